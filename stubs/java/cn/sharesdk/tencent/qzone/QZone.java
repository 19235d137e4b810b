/* Stand-in for ShareSDK's QZone platform: shares through the QQ app (com.tencent.mobileqq). */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super(NAME, "com.tencent.mobileqq");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
