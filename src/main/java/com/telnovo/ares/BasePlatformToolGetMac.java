/*
 * Answers the MAC query with the fixed string "deviceId" and ignores the request.
 */
package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

public class BasePlatformToolGetMac implements BasePlatformToolActionListener {
    @Override
    public String run(JSONObject obj) throws JSONException {
        return "deviceId";
    }
}
