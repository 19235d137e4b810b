package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forgets the Sina Weibo token (ares.sinaToken becomes null). The request's fields are ignored.
 */
public class BasePlatformToolSinaWeiboLogout implements BasePlatformToolActionListener {
    @Override
    public String run(JSONObject obj) throws JSONException {
        ares.getSharedAres().sinaToken = null;
        return "";
    }
}
