/*
 * Declares the hooks a host forwards to this layer: one application-level setup call, the activity
 * lifecycle steps, and the new-intent, activity-result, configuration-change and permission-result
 * callbacks.
 */
package com.meldelix.core;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface ActivityCycle {
    public void initApp(Application application);

    public void onCreate(Bundle savedInstanceState);

    public void onStart();

    public void onRestart();

    public void onResume();

    public void onPause();

    public void onStop();

    public void onDestroy();

    public void onNewIntent(Intent intent);

    public void onActivityResult(int requestCode, int resultCode, Intent intent);

    public void onConfigurationChanged(Configuration newConfig);

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults);

}
