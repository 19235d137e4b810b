package com.telnovo.ares;

import com.weibo.sdk.android.Oauth2AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers "1" when there is no Sina Weibo token or it is no longer valid (empty or expired), else
 * "0".
 */
public class BasePlatformToolSinaWeiboIsExpired implements BasePlatformToolActionListener {
    @Override
    public String run(JSONObject obj) throws JSONException {
        Oauth2AccessToken token = ares.getSharedAres().sinaToken;
        return (token == null || !token.isSessionValid()) ? "1" : "0";
    }
}
