/*
 * Wraps a ProgressDialog as a modal wait indicator whose text defaults to the mst_wait string.
 */
package com.meldelix.widgets;

import android.app.Activity;
import android.app.ProgressDialog;

import com.meldelix.android.R;

/**
 * 
 * [等待对话框]
 *
 */
public class MeldelixProgressDialog {
	
	private ProgressDialog dlg;
	private String message = "";
	
	/**
	 * [<b>构造方法</b>]
	 * @param activity
	 */
	public MeldelixProgressDialog(Activity activity) {
		dlg = new ProgressDialog(activity);
		message = activity.getString(R.string.mst_wait);
	}
	
	/**
	 * [<b>设置消息</b>]
	 * @param msg
	 */
	public void setMessage(String msg) {
		// Only stored here; the text takes effect the next time startWaiting shows the dialog.
		message = msg;
	}
	
	/**
	 * [<b>开始等待</b>]
	 */
	public void startWaiting() {
		// Does nothing while the dialog is already visible. The dialog cannot be cancelled by back
		// or by an outside touch.
		if (dlg == null || !dlg.isShowing()) {
			dlg.setCancelable(false);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setMessage(message);
			dlg.show();
		}
	}
	
	/**
	 * [<b>停止等待</b>]
	 */
	public void stopWaiting() {
		// Dismisses only a visible dialog, so repeated calls do nothing.
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
	}
	
}
