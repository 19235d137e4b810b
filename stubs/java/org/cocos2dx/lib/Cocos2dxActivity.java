/* Stand-in for the Cocos2d-x engine's Cocos2dxActivity (Java side of the engine): only what the
 * project's activities call. The lifecycle methods are Activity's own. */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    private String packageName;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
