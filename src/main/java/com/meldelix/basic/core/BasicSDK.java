/*
 * Holds one shared instance that an app initialises with its Application and then uses to read
 * package and device details, open URLs, store key-value data, schedule local notifications, track
 * battery level and run location updates behind a runtime permission request. initApplication must
 * run first: many other methods use the device, package, keychain and application fields it sets,
 * and onCreate registers its battery receiver through the stored application. Location is a round
 * trip. requestNeedPermission stores one listener in a static field and starts PermissionActivity
 * for a result. onActivityResult with the matching request code then hands the result code to that
 * listener, which starts BasicLocationManager when the code is 0.
 */
package com.meldelix.basic.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.meldelix.basic.interfaces.BasicSDKLocationListener;
import com.meldelix.basic.interfaces.BasicSDKPermissionListener;
import com.meldelix.basic.model.BasicLocationManager;
import com.meldelix.basic.model.MeldelixDevice;
import com.meldelix.basic.model.MeldelixPackage;
import com.meldelix.basic.model.MeldelixPushReceiver;
import com.meldelix.basic.model.SimulateKeychain;
import com.meldelix.basic.widgets.MeldelixWebViewActivity;
import com.meldelix.basic.widgets.MeldelixWebViewActivitySimple;
import com.meldelix.basic.widgets.PermissionActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class BasicSDK {
        private Application app;
	private SimulateKeychain sk;
	private MeldelixDevice mstDevice;
	private MeldelixPackage mstPackage;
        /**
         * Created eagerly; the private constructor keeps this the only instance, and getInstance
         * returns it.
         */
        private static BasicSDK usdk = new BasicSDK();
        private AlarmManager pushAlarm;
        /**
         * Every PendingIntent handed to the alarm service by setLocalPush, kept so cancelLocalPush
         * can cancel them.
         */
        private List<PendingIntent> lpi = new ArrayList<PendingIntent>();
        private BroadcastReceiver batteryReceiver;
        /**
         * A fraction from 0 to 1, not a percentage; it stays 1.0 until the first battery broadcast
         * arrives.
         */
        private float batteryPercent = 1.0f;
        /**
         * Static, so stopLocationService stops whichever location manager was started last.
         */
        private static BasicLocationManager location;

        /**
         * Request code passed to startActivityForResult; onActivityResult forwards only results
         * that carry this code.
         */
        private final static int PERMISSION_STATUS = 666;
        /**
         * Only one listener is held, so a second requestNeedPermission before the first result
         * replaces it and the earlier caller is never called back.
         */
        private static BasicSDKPermissionListener permissionListener;


	
	/**
	 * Set from screen metrics in initApplication; public and static so it can be read without the
	 * instance.
	 */
	public static int orientation = Configuration.ORIENTATION_PORTRAIT;
	
        private BasicSDK(){}
	
//==== BEGIN PUBLIC METHOD ================
        
        public static BasicSDK getInstance(){
            return BasicSDK.usdk;
        }
        
        public void initApplication(Application application){
            // Package and device objects are built once, so repeated calls keep the first ones,
            // while the keychain and application are replaced every time.
            if(mstPackage == null)
                this.mstPackage = new MeldelixPackage(application);
            if(mstDevice == null)
		this.mstDevice = new MeldelixDevice(application);
            DisplayMetrics dm = application.getResources().getDisplayMetrics();
            this.sk = new SimulateKeychain();
            // Only switches to landscape when the screen is wider than tall; otherwise the current
            // value, portrait by default, is kept.
            if (dm.widthPixels > dm.heightPixels)
                    BasicSDK.orientation = Configuration.ORIENTATION_LANDSCAPE;
            
            this.app = application;
        }
        
        public void onCreate(Bundle savedInstanceState){
            
            // Each call registers a new receiver in place of the stored one, which is unregistered
            // first.
            onDestroy();
            // The receiver derives batteryPercent from the broadcast's level and scale extras;
            // defaults of 0 and 100 apply when an extra is missing.
            BasicSDK.this.batteryReceiver = new BroadcastReceiver(){
                @Override
                public void onReceive(Context context, Intent intent) {
                    int level = intent.getIntExtra("level", 0);
                    int scale = intent.getIntExtra("scale", 100);
                    // A zero scale would divide by zero, so that broadcast is ignored and the old
                    // value kept.
                    if(scale != 0){
                        // Integer division comes first, then a float division. Level 57 and scale
                        // 100 give 5700/100 = 57, then 0.57; level 1 and scale 3 give 33, then
                        // 0.33.
                        BasicSDK.this.batteryPercent = level * 100/scale;
                        BasicSDK.this.batteryPercent = BasicSDK.this.batteryPercent / 100;
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Battery-changed is a sticky broadcast, so registering delivers the current level at
            // once; app must already be set by initApplication.
            this.app.registerReceiver(this.batteryReceiver, intentFilter);
        }
        
        public void onDestroy(){
            // Unregistering can throw, for instance when the receiver is no longer registered; the
            // error is logged and the field keeps its value.
            try{
                if(this.batteryReceiver != null){
                    this.app.unregisterReceiver(this.batteryReceiver);
                    this.batteryReceiver = null;
                }
            }catch(Exception e){
                    BasicSDKLog.e("unregisterReceiver error");
            }
        }
	
	public MeldelixPackage getMeldelixPackage(){
        	return this.mstPackage;
	}
	
	public MeldelixDevice getMeldelixDevice(){
        	return this.mstDevice;
        }
	
        public String getDeviceID(){
            return "ddddd";
        }
	
	/**
	 * @return device details ;
	 */
	public String getDeviceInfo(){
        	// Needs initApplication first; the text is the JSON built by
        	// MeldelixDevice.getDeviceDetail.
        	return mstDevice.getDeviceDetail();
	}
	
	
	/**
	 * @param url 
	 * @param type = 2 then it will open the browser , 3 then it will open MeldelixWebViewActivity , else it will open MeldelixWebViewActivitySimple
	 */
	public void loadUrl(final Activity gameAct , final String url, final int type) {
            // Null or empty URLs are only logged and nothing is opened.
            if(url != null && !"".equals(url))
            {
		// The browser intent is started directly on the calling thread, while the WebView
		// activities are started from the UI thread through runOnUiThread.
		if(type == 2){
                    Uri uri = Uri.parse(url);   
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);   
                    gameAct.startActivity(it);
		}else{
			gameAct.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Intent intent;
					if(type == 3)
					{
                                            intent = new Intent(gameAct, MeldelixWebViewActivity.class);
					}
					else
					{
                                            intent = new Intent(gameAct, MeldelixWebViewActivitySimple.class);
					}
					// Both WebView activities receive the same extras, including the type that
					// chose between them.
					intent.putExtra("type", type);
					intent.putExtra("url", url);
					gameAct.startActivity(intent);
				}
			});
		}
            }else{
                    BasicSDKLog.e("url is empty");
            }
	}
	
	
	public String getNetworkStatus(){
            // Maps the device's connected check to the strings 1 and 0.
            return this.mstDevice.getNetworkStatus()? "1" : "0"; 
	}
	
	public void saveDataInDevice(String key, String value){
            // Null keys or values are dropped without logging; sk exists only after
            // initApplication.
            if(key!=null && value != null)
		this.sk.saveData(key, value);
	}
	
	public String getDataFromDevice(String key){
        	return this.sk.getData(key);
	}
	
	/**
	 * @param timestamp;
	 * @param message;
	 */
	public void setLocalPush(long timestamp,String message){
            if(app == null){
                    BasicSDKLog.e("set local push failed");
                    return ;
            }

            // timestamp is wall-clock milliseconds, because RTC_WAKEUP measures against the system
            // clock and wakes the device when the alarm fires.
            pushAlarm = (AlarmManager) this.app.getSystemService(Context.ALARM_SERVICE);
            Intent pushIntent = new Intent();
            pushIntent.setClass(this.app, MeldelixPushReceiver.class);
            pushIntent.setAction("com.meldelix.basic.utils.ALARM_RECEIVER");
            pushIntent.putExtra("title", this.mstPackage.getAppName());
            pushIntent.putExtra("message", message);
            // Request code 0 and an intent that matches by class and action give back the same
            // PendingIntent on every call, with FLAG_UPDATE_CURRENT swapping in the new title and
            // message; setting an alarm with it replaces any alarm already set for it.
            PendingIntent pushPendingIntent = PendingIntent.getBroadcast(this.app.getApplicationContext(), 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            pushAlarm.set(AlarmManager.RTC_WAKEUP, timestamp, pushPendingIntent);
            // The list gains an entry on every call, even when it is the same PendingIntent as
            // before.
            this.lpi.add(pushPendingIntent);
	}
	
	public void cancelLocalPush(){
            // pushAlarm is set only by setLocalPush, so cancelling before any push was scheduled
            // just logs.
            if(pushAlarm == null){
                    BasicSDKLog.e("cancel push failed");
                    return ;
            }

            for(int i=0;i<this.lpi.size();i++){
                this.pushAlarm.cancel(this.lpi.get(i));
            }
	}
	
	public float getBatteryPercent() {
            return this.batteryPercent;
	}
        
        //获取地址信息
        public void startLocationService(final Activity activity,final BasicSDKLocationListener listener,final long miniDistance,final long miniTime){
            //获取定位权限
            ArrayList<String> permission = new ArrayList<String>();
            permission.add("android.permission.ACCESS_COARSE_LOCATION");
            permission.add("android.permission.ACCESS_FINE_LOCATION");
            this.requestNeedPermission(activity, permission, new BasicSDKPermissionListener() {
                @Override
                public void finish(int statusCode) {
                    // A result code of 0 counts as granted; any other code shows the toast and
                    // starts nothing.
                    if(statusCode == 0){
                        // A fresh manager replaces the static one each time permission is granted.
                        location = new BasicLocationManager();
                        // miniTime is taken in seconds and turned into milliseconds, so 5 becomes
                        // 5000.
                        location.startLocation(activity, listener, miniDistance, miniTime*1000);
                    }else{
                        Toast.makeText(activity,"定位权限未获得，请前去手动设置",Toast.LENGTH_SHORT).show();
                    }
                }
            });    
        }
        
        public void stopLocationService(){
            if(location != null){
                location.stopLocation();
            }
        }
        
        //运行时权限注册
        public void requestNeedPermission(Activity act,ArrayList<String> permission,BasicSDKPermissionListener listener){
            permissionListener = listener;
            
            // The intent is built on the application context but started from the given activity,
            // so the result comes back to that activity.
            Intent it = new Intent(this.app,PermissionActivity.class);
            // Runtime permissions exist from Android 6.0 (M) on; below that the permission list is
            // not sent and needGrant is false.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                it.putExtra("permissions", permission);
                it.putExtra("needGrant", true);
            }else{
                it.putExtra("needGrant", false);
            }
            act.startActivityForResult(it, this.PERMISSION_STATUS);
        }
        
        public void onActivityResult(int requestCode, int resultCode, Intent data){
            // Results with other request codes are ignored; permissionListener is null until
            // requestNeedPermission has run.
            if(requestCode == this.PERMISSION_STATUS){
                this.permissionListener.finish(resultCode);
            }
        }
        
//==== END PUBLIC METHOD ================
}
