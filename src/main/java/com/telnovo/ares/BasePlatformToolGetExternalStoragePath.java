/*
 * Answers the external storage path action with an empty string and ignores the request object.
 */
package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

public class BasePlatformToolGetExternalStoragePath implements BasePlatformToolActionListener {

    @Override
    public String run(JSONObject obj) throws JSONException {
        return "";
    }
}
