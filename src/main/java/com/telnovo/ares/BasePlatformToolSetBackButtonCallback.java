package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the Lua global function the back key calls instead of the Java handling. An empty
 * "callback" clears it.
 */
public class BasePlatformToolSetBackButtonCallback implements BasePlatformToolActionListener {
    @Override
    public String run(JSONObject obj) throws JSONException {
        ares.getSharedAres().luaCallbackOnClickBackButton = obj.getString("callback");
        return "";
    }
}
