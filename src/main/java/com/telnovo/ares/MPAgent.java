package com.telnovo.ares;

/**
 * Flush hook ares calls on pause, stop and quit.
 */
public class MPAgent {
    public static void flush() {
        // Nothing records to MPAgent, so there is nothing to write out.
    }
}
