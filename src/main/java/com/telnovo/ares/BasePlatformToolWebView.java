/*
 * Shows a web page as a full-window overlay on the shared ares activity. run reads the URL, posts
 * the view work to the UI thread, and returns "" at once, before the page appears. The overlay is
 * a FrameLayout holding a full-size WebView with JavaScript enabled and an "X" button in the
 * top-right corner, added to the window's decor view. Closing the overlay removes it and calls
 * closeWebViewListener, and navigation requests from the page call jumpWebViewListener.
 */
package com.telnovo.ares;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class BasePlatformToolWebView implements BasePlatformToolActionListener {
    @Override
    public String run(JSONObject obj) throws JSONException {
        // Throws JSONException when url is missing, and doAction turns that into an empty result.
        final String url  = obj.getString("url");
        // With no shared activity, the request is dropped and nothing is shown.
        if(ares.getSharedAres() == null)
        {
            return "";
        }
        if (url != null){
        ares.getSharedAres().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final FrameLayout frameLayout = new FrameLayout(ares.getSharedAres());

                    // Adding the overlay to the decor view places it above the activity's own
                    // content.
                    final ViewGroup view =  (ViewGroup)ares.getSharedAres().getWindow().getDecorView();

                    final Button closebutton = new Button(ares.getSharedAres());
                    closebutton.setText("X");


                    FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.TOP | Gravity.RIGHT);

                    closebutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removing the frame drops both the page and the button. The close
                            // listener then receives null, so it must not read its argument.
                            view.removeView(frameLayout);
                            if (ares.getSharedAres().closeWebViewListener != null) {
                                try {
                                    ares.getSharedAres().closeWebViewListener.run(null);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                    final WebView webView = new WebView( ares.getSharedAres());
                    webView.loadUrl(url);
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient()
                    {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Called for each navigation the WebView asks about, but not for the
                            // loadUrl above. Returning the default result lets the WebView load
                            // the new URL itself after the listener runs.
                            if (ares.getSharedAres().jumpWebViewListener != null)
                            {
                                try {
                                    Log.i("ares","ares in finishListener != null ");
                                    ares.getSharedAres().jumpWebViewListener.run(null);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            return super.shouldOverrideUrlLoading(view,url);
                        }});

                    FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                    FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            Gravity.CENTER);

                    // The button is added after the WebView, so it is drawn on top of the page.
                    frameLayout.addView(webView,webViewParams);
                    frameLayout.addView(closebutton,btnParams);
                    view.addView(frameLayout,fl);
                }
            });
        }
        return "";
    }
}
