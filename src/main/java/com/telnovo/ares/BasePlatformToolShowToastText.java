package com.telnovo.ares;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows "text" in a short toast. The toast is made on the UI thread; this method returns at once.
 */
public class BasePlatformToolShowToastText implements BasePlatformToolActionListener {
    @Override
    public String run(JSONObject obj) throws JSONException {
        final String text = obj.getString("text");
        ares.getSharedAres().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ares.getSharedAres(), text, Toast.LENGTH_SHORT).show();
            }
        });
        return "";
    }
}
