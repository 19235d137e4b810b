package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quits at once through ares.directQuit, without asking. The request's fields are ignored.
 */
public class BasePlatformToolQuitGame implements BasePlatformToolActionListener {
    @Override
    public String run(JSONObject obj) throws JSONException {
        ares.getSharedAres().directQuit();
        return "";
    }
}
