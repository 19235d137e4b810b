/* Stand-in for ShareSDK's short message platform: needs no outside app. */
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
    public static final String NAME = "ShortMessage";

    public ShortMessage() {
        super(NAME, null);
    }
}
