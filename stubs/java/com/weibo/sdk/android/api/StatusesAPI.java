/* Stand-in for the Sina Weibo SDK (an outside sign-in service, not rebuilt here): posting a status
 * makes the status from what is sent (a new id, the text, the time) instead of posting it. */
package com.weibo.sdk.android.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class StatusesAPI {
    private static final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());

    private Oauth2AccessToken mToken;

    public StatusesAPI(Oauth2AccessToken token) {
        mToken = token;
    }

    /** Answers on the main looper, never inside this call. */
    public void update(final String content, final RequestListener listener) {
        final Oauth2AccessToken token = mToken;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || !token.isSessionValid()) {
                    listener.onError(new WeiboException("invalid_access_token"));
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    listener.onError(new WeiboException("content is null"));
                    return;
                }
                try {
                    JSONObject status = new JSONObject();
                    status.put("id", nextId.incrementAndGet());
                    status.put("text", content);
                    status.put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date()));
                    listener.onComplete(status.toString());
                } catch (JSONException e) {
                    listener.onError(new WeiboException(e.getMessage()));
                }
            }
        });
    }
}
