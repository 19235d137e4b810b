/* Stand-in for the Sina Weibo SDK (an outside sign-in service, not rebuilt here): the error the
 * authorisation and the API calls report. */
package com.weibo.sdk.android;

public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}
