package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the URL directQuit opens before the process ends. An empty "url" means none is opened.
 */
public class BasePlatformToolSetOpenURLBeforeQuit implements BasePlatformToolActionListener {
    @Override
    public String run(JSONObject obj) throws JSONException {
        ares.getSharedAres().openUrlbeforeQuit = obj.getString("url");
        return "";
    }
}
