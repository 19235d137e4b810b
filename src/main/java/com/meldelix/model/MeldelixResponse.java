/*
 * Wraps a JSON reply string: it keeps the raw text and reads the result code, description and
 * optional data object, with any missing key falling back to org.json's opt defaults.
 */
package com.meldelix.model;

import org.json.JSONException;
import org.json.JSONObject;

public class MeldelixResponse {
    private int result;
    private String description;
    private JSONObject data; //可为空
    private String originResponse;

    public MeldelixResponse(String jsonStr) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        originResponse = jsonStr;
        result = json.optInt("result");
        description = json.optString("description");
        data = json.optJSONObject("data");
    }


    public int getResult() {
        return result;
    }

    public String getDescription() {
        return description;
    }

    public JSONObject getData() {
        // Callers get an empty object instead of null when the reply had no data object.
        return data == null ? new JSONObject() : data;
    }

    public String getOriginResponse() {
        return originResponse;
    }

}
