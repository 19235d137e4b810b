/*
 * Turns system connectivity changes into an app broadcast with action com.network.state.action and
 * an int extra network_state: 1 for Wi-Fi, 2 for mobile, and -1 when there is no connectivity
 * manager or no active network. The receiver is registered in onCreate and unregistered in
 * onDestroy, so it listens only while the service exists.
 */
package com.meldelix.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.meldelix.utils.MeldelixLog;

public class NetWrokServiceListener extends Service {
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			MeldelixLog.d("NetWrokServiceListener BroadcastReceiver");
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			if (manager == null) {
				networkBroadCast(context, intent, -1);
			} else {
				NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
				if (activeNetwork == null) {
					networkBroadCast(context, intent, -1);
				} else {
					int networkType = activeNetwork.getType();
					// Other network types send no broadcast, so listeners keep whatever state they
					// last received.
					switch (networkType) {
					case ConnectivityManager.TYPE_MOBILE:
						networkBroadCast(context, intent, 2);
						break;
					case ConnectivityManager.TYPE_WIFI:
						networkBroadCast(context, intent, 1);
						break;
					default:
						break;
					}
				}
				
			}
		}
	};
	
	private void networkBroadCast(Context context, Intent intent, int state) {
		// The incoming system intent is reused, so its original extras travel along with the new
		// action and state.
		intent.setAction("com.network.state.action");
		intent.putExtra("network_state", state);
		context.sendBroadcast(intent);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		MeldelixLog.d("NetWrokServiceListener onCreate");
		IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);		
        registerReceiver(mReceiver, mFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	

}
