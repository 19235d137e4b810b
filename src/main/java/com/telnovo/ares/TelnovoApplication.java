/*
 * Sets the UC account and ShareSDK share component options, registers both components with the
 * Meldelix singleton, and initializes it when the app process starts.
 */
package com.telnovo.ares;

import android.app.Application;

import com.meldelix.components.ShareSDKComponent;
import com.meldelix.components.UCComponent;
import com.meldelix.core.Meldelix;

public class TelnovoApplication extends Application {
    /**
     * Shared static strings that start empty; nothing in this class writes them.
     */
    public static String access_token = "";
    public static String pid = "";
    public static String name = "";
    public static String cur_tran = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // 组件配置要在组件创建之前设置，组件要在 initApp 之前注册
        Meldelix mst = Meldelix.getInstance();
        // Each call sets one value, given as component name, then key, then value.
        mst.setCompConfig("UC", "gameId", "1001");
        mst.setCompConfig("ShareSDK", "appKey", "ares_share");
        mst.setCompConfig("ShareSDK", "wechatAppId", "ares_wechat");
        mst.setMstAccountComp(new UCComponent());
        mst.setMstShareComp(new ShareSDKComponent());
        mst.initApp(this);
    }
}
