package com.telnovo.ares;

import com.weibo.sdk.android.Oauth2AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets ares.sinaToken from "token" and "expires_in" (its remaining lifetime in seconds, counted
 * from now), e.g. to restore a token Lua saved after SinaWeiboLogin.
 */
public class BasePlatformToolSinaWeiboSetAuth implements BasePlatformToolActionListener {
    @Override
    public String run(JSONObject obj) throws JSONException {
        // Both fields are required and expires_in must be a number; otherwise this throws,
        // doAction answers "" and the token is left as it was.
        String token = obj.getString("token");
        long expiresIn = obj.getLong("expires_in");
        ares.getSharedAres().sinaToken = new Oauth2AccessToken(token, String.valueOf(expiresIn));
        return "";
    }
}
