/* Stand-in for the Sina Weibo SDK (an outside sign-in service, not rebuilt here): receives the
 * result of Weibo.authorize. */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
    /** values holds "access_token" and "expires_in" (seconds). */
    void onComplete(Bundle values);

    /** The user closed the authorisation page (the stand-in has no page, so never). */
    void onCancel();

    void onWeiboException(WeiboException e);
}
