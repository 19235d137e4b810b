package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the game to the background (home screen) through ares.switchToBackground. The activity is
 * not finished.
 */
public class BasePlatformToolSwitchToBackground implements BasePlatformToolActionListener {
    @Override
    public String run(JSONObject obj) throws JSONException {
        ares.getSharedAres().switchToBackground();
        return "";
    }
}
