package com.telnovo.ares;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Follows connectivity changes into ares.networkStatus: "none" with no connected active network,
 * else "wifi" or "mobile". ares starts it in onCreate and onRestart and stops it in onStop.
 */
public class NetworkConnectivityListener {
    private Context mContext;
    private BroadcastReceiver mReceiver;

    public void startListening(Context context) {
        mContext = context;
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                String status;
                if (info == null || !info.isConnected()) {
                    status = "none";
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    status = "wifi";
                } else {
                    status = "mobile";
                }
                Log.d("ares", "networkStatus: " + status);
                ares.getSharedAres().networkStatus = status;
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stopListening() {
        // onStop can come more than once after a single onCreate; only the first unregisters.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
            mContext = null;
        }
    }
}
