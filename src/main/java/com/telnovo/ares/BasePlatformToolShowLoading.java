package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes "style" to ares.showProgress: 1 shows the loading frame, 2 the frame and its image, any
 * other value hides them once every show has been matched by a hide.
 */
public class BasePlatformToolShowLoading implements BasePlatformToolActionListener {
    @Override
    public String run(JSONObject obj) throws JSONException {
        // getInt also accepts a numeric string such as "1".
        ares.getSharedAres().showProgress(obj.getInt("style"));
        return "";
    }
}
