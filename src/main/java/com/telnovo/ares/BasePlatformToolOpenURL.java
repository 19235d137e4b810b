package com.telnovo.ares;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens "url" in the browser (ACTION_VIEW). The game keeps running behind it.
 */
public class BasePlatformToolOpenURL implements BasePlatformToolActionListener {
    @Override
    public String run(JSONObject obj) throws JSONException {
        // A missing "url" throws JSONException, and doAction turns that into "".
        final String url = obj.getString("url");
        // Started from the UI thread, as directQuit does; this method returns at once.
        ares.getSharedAres().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                ares.getSharedAres().startActivity(it);
            }
        });
        return "";
    }
}
