/* Stand-in for the Sina Weibo SDK (an outside sign-in service, not rebuilt here): receives the
 * answer of an API call. */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

public interface RequestListener {
    /** response is the JSON text the call answers with. */
    void onComplete(String response);

    void onError(WeiboException e);
}
