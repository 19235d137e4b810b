/* Stand-in for the Sina Weibo SDK (an outside sign-in service, not rebuilt here): an access
 * token and the time it expires. */
package com.weibo.sdk.android;

import android.text.TextUtils;

public class Oauth2AccessToken {
    private String mAccessToken;
    private long mExpiresTime;

    /**
     * @param accessToken the token
     * @param expiresIn its lifetime in seconds, counted from now
     */
    public Oauth2AccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
        mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public String getToken() {
        return mAccessToken;
    }

    /** Expiry time in ms since the epoch. */
    public long getExpiresTime() {
        return mExpiresTime;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mAccessToken) && System.currentTimeMillis() < mExpiresTime;
    }
}
