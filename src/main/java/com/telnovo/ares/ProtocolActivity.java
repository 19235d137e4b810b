/*
 * Shows the user agreement page bundled in the app's assets in a WebView.
 */
package com.telnovo.ares;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebView;

public class ProtocolActivity extends Activity{

    private Resources resources;
    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        packageName = getApplication().getPackageName();

        // The layout and view ids are resolved by resource name in the app's own package; a name
        // that is not found gives id 0.
        setContentView(resources.getIdentifier("activity_protocol","layout",packageName));

        WebView webView = (WebView) findViewById(resources.getIdentifier("protocol", "id", packageName));
        webView.loadUrl("file:///android_asset/user_agreement.html");
    }
}
