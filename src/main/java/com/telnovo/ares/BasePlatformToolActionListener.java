package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One platform action. run gets the parsed request (ares passes null when it runs a lifecycle
 * listener) and returns the answer string for Lua.
 */
public interface BasePlatformToolActionListener {
    String run(JSONObject obj) throws JSONException;
}
