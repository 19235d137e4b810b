package com.telnovo.ares;

import android.os.Bundle;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Authorises with Sina Weibo using "app_key" and "redirect_url", keeps the token in
 * ares.sinaToken and tells Lua through platformToolCallback, e.g.
 * {"action":"SinaWeiboLogin","result":"success","token":"...","expires_time":1700000000000}.
 * A failed authorisation sends "result":"fail" with "error", a cancelled one "result":"cancel".
 * Answers "" at once; the result comes later.
 */
public class BasePlatformToolSinaWeiboLogin implements BasePlatformToolActionListener {
    @Override
    public String run(JSONObject obj) throws JSONException {
        // An empty or missing app_key makes the authorisation fail, and Lua hears "fail".
        final String appKey = obj.optString("app_key");
        final String redirectUrl = obj.optString("redirect_url");
        // The SDK's authorisation page must be opened on the UI thread.
        ares.getSharedAres().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Weibo.getInstance(appKey, redirectUrl).authorize(ares.getSharedAres(), new WeiboAuthListener() {
                    @Override
                    public void onComplete(Bundle values) {
                        Oauth2AccessToken token = new Oauth2AccessToken(values.getString("access_token"), values.getString("expires_in"));
                        ares.getSharedAres().sinaToken = token;
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("action", "SinaWeiboLogin");
                            jo.put("result", "success");
                            jo.put("token", token.getToken());
                            jo.put("expires_time", token.getExpiresTime());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ares.platformToolCallback(jo.toString());
                    }

                    @Override
                    public void onCancel() {
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("action", "SinaWeiboLogin");
                            jo.put("result", "cancel");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ares.platformToolCallback(jo.toString());
                    }

                    @Override
                    public void onWeiboException(WeiboException e) {
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("action", "SinaWeiboLogin");
                            jo.put("result", "fail");
                            jo.put("error", e.getMessage());
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                        ares.platformToolCallback(jo.toString());
                    }
                });
            }
        });
        return "";
    }
}
