/*
 * Handles two broadcasts, and both are sent to this same receiver. An alarm broadcast carrying
 * "title" and "message" extras posts an auto-cancelling notification. Tapping that notification
 * sends the second broadcast back here. The second broadcast brings the app to the screen by
 * starting its launcher activity, but only when the app's package is not already on the top task.
 * The two action strings are the only state that links the steps.
 */
package com.meldelix.basic.model;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.meldelix.basic.core.BasicSDKLog;
import com.meldelix.basicsdk.R;

import java.util.List;

public class MeldelixPushReceiver extends BroadcastReceiver{
	public static final String LOCAL_PUSH_RECEIVER = "com.meldelix.basic.utils.ALARM_RECEIVER";
	private static final String LOCAL_NOTIFY_RECEIVER = "com.meldelix.basic.utils.NOTIFY_RECEIVER";

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		if(LOCAL_PUSH_RECEIVER.equals(intent.getAction())){
			BasicSDKLog.d("receive alarm");
			Intent focusIntent = new Intent(context, MeldelixPushReceiver.class);
			focusIntent.setAction(LOCAL_NOTIFY_RECEIVER);
			// Request code 0 and a fixed action mean every notification shares one PendingIntent.
			// FLAG_UPDATE_CURRENT only replaces its extras, and this intent carries none.
			PendingIntent focusPendingIntent = PendingIntent.getBroadcast(context, 0, focusIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Build Notification Info
			Notification.Builder builder = new Notification.Builder(context);
			builder.setAutoCancel(true);
			// Setting Title/msg for Notification
			builder.setContentTitle(intent.getStringExtra("title"));
			builder.setContentText(intent.getStringExtra("message"));			
			builder.setDefaults(Notification.DEFAULT_ALL);

			// Setting Icon for Notification
			builder.setSmallIcon(R.drawable.icon);

			builder.setContentIntent(focusPendingIntent);

			Notification notification = builder.build();
			// Seconds since the epoch, truncated to int. Alarms in the same second share an id, so
			// the later notification replaces the earlier: 5,000 ms and 5,999 ms both give id 5.
			int id = (int) (System.currentTimeMillis() / 1000L);
			nm.notify(id, notification);
		}else if(LOCAL_NOTIFY_RECEIVER.equals(intent.getAction())){
			BasicSDKLog.d("receive notify");
			String packageName = context.getPackageName();
			// Relaunching is skipped when the app already owns the top task, so an open app is
			// left as it is.
			if(!isGameRunning(context,packageName)){
				Intent mainIntent = new Intent(Intent.ACTION_MAIN,null);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				mainIntent.setPackage(packageName);
				PackageManager pm = context.getPackageManager();

				List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);

				// Takes the first launcher activity the package manager lists for this package.
				ResolveInfo main = apps.iterator().next();
				String className = main.activityInfo.name;
				ComponentName cn = new ComponentName(packageName,className);
				Intent launch = new Intent();
				// NEW_TASK is required because a receiver's context is not an Activity.
				launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launch.addCategory(Intent.CATEGORY_LAUNCHER);
				launch.setComponent(cn);
				context.startActivity(launch);
			}
		}
	}

	private boolean isGameRunning(Context context,String packageName){
		boolean openFlag = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
		// getRunningTasks(1) asks for at most the single top task. An empty list leaves the result
		// false.
		List<RunningTaskInfo> ll = am.getRunningTasks(1);  
		for(RunningTaskInfo task : ll){  
			if(packageName.equals(task.topActivity.getPackageName())){
				openFlag = true;
				break;
			}
		}
		return openFlag;
	}

}
