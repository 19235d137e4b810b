package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets what the back key does when no Lua callback is set: "quit" asks to quit, "hide" (or any
 * other value) sends the game to the background. The value comes in "backAction".
 */
public class BasePlatformToolSetBackButtonAction implements BasePlatformToolActionListener {
    @Override
    public String run(JSONObject obj) throws JSONException {
        ares.getSharedAres().backButtonAction = obj.getString("backAction");
        return "";
    }
}
