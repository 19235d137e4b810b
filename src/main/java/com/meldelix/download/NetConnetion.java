/*
 * Reads a URL's ETag header on an AsyncTask background thread and turns it into an APK file name.
 * The name goes to the success callback on the main thread; a null result calls the fail callback
 * instead. The work starts as soon as the object is constructed, so callers only create it and
 * wait for a callback.
 */
package com.meldelix.download;

import android.os.AsyncTask;

import com.meldelix.utils.MeldelixLog;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 连接网络
 */
public class NetConnetion {


    public NetConnetion(final String url, final SuccessCallback successCallback, final FailCallback failCallback) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String result = null;
                HttpURLConnection urlConn = null;
                try {
                    URL murl = new URL(url);
                    urlConn = (HttpURLConnection) murl.openConnection();
                    urlConn.setConnectTimeout(5000);
                    urlConn.setRequestMethod("GET");
                    // Quotes are stripped and .apk is appended, so a header of "abc" gives
                    // abc.apk. If the header is missing, the replace call throws, the result
                    // becomes null, and onFail follows.
                    result = urlConn.getHeaderField("ETag").replace("\"","")+".apk";
                    MeldelixLog.i("NetConnetion::"+url);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                } finally {
                    if (urlConn != null) {
                        urlConn.disconnect();
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                if (result != null) {
                    if (successCallback != null) {
                        successCallback.onSuccess(result);
                    }
                } else {
                    if (failCallback != null) {
                        failCallback.onFail();
                    }
                }
                super.onPostExecute(result);
            }

        }.execute();
    }

    public interface SuccessCallback{
        void onSuccess(String result);
    }

    public interface FailCallback{
        void onFail();
    }

}
