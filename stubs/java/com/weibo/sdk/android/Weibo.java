/* Stand-in for the Sina Weibo SDK (an outside sign-in service, not rebuilt here): authorisation
 * issues a fresh random token for any non-empty app key, without a login page or network. */
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.util.UUID;

public class Weibo {
    /** Lifetime of an issued token, in seconds (one day). */
    private static final long EXPIRES_IN = 24 * 60 * 60;

    private static Weibo instance;

    private String mAppKey;

    public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
        if (instance == null) {
            instance = new Weibo();
        }
        // The stand-in has no login page to send back to, so redirectUrl is not kept.
        instance.mAppKey = appKey;
        return instance;
    }

    /** Answers on the main looper, never inside this call. */
    public void authorize(Context context, final WeiboAuthListener listener) {
        final String appKey = mAppKey;
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appKey)) {
                    listener.onWeiboException(new WeiboException("invalid_client: app_key is empty"));
                    return;
                }
                Bundle values = new Bundle();
                values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
                values.putString("expires_in", String.valueOf(EXPIRES_IN));
                listener.onComplete(values);
            }
        });
    }
}
