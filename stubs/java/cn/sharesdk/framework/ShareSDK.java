/* Stand-in for ShareSDK (sharing to outside networks; no outside app is installed here): keeps
 * the context and app key from initSDK, the timeouts and each platform's dev info, and hands out
 * the platforms. */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {
    private static Context context;
    private static String appKey;
    private static int connTimeout;
    private static int readTimeout;
    private static final HashMap<String, HashMap<String, Object>> devInfos = new HashMap<String, HashMap<String, Object>>();

    public static synchronized void initSDK(Context context, String appKey) {
        ShareSDK.context = context.getApplicationContext();
        ShareSDK.appKey = appKey;
    }

    public static synchronized void setConnTimeout(int timeout) {
        connTimeout = timeout;
    }

    public static synchronized void setReadTimeout(int timeout) {
        readTimeout = timeout;
    }

    public static synchronized void setPlatformDevInfo(String name, HashMap<String, Object> devInfo) {
        devInfos.put(name, new HashMap<String, Object>(devInfo));
    }

    /** A new platform for the name, or null for an unknown name. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (QZone.NAME.equals(name)) {
            return new QZone();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        } else if (ShortMessage.NAME.equals(name)) {
            return new ShortMessage();
        }
        return null;
    }

    /** The context from initSDK, null before it. */
    static synchronized Context getContext() {
        return context;
    }

    static synchronized HashMap<String, Object> getDevInfo(String name) {
        return devInfos.get(name);
    }
}
