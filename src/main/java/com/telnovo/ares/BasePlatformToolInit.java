package com.telnovo.ares;

/**
 * Hook BasePlatformTool runs after its built-in registrations.
 */
public class BasePlatformToolInit {
    public static void init() {
        // No further actions to register.
    }
}
