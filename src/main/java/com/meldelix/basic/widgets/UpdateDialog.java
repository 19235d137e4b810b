/*
 * Wraps a non-cancellable AlertDialog that holds a progress bar and a percent label. Every public
 * method posts its work to the activity's UI thread, so callers may use any thread. show makes the
 * dialog visible and destroy dismisses it.
 */
package com.meldelix.basic.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.basicsdk.R;

import java.text.DecimalFormat;

public class UpdateDialog {

	private UpdateProgressView uProgress;
	private TextView percentCount;
	private AlertDialog mDialog;
	private Activity gameAct;
	DecimalFormat decimalFormat = new DecimalFormat("0.0");

	public UpdateDialog(Activity act,String text){
		gameAct = act;
		LayoutInflater factory = act.getLayoutInflater();
		final RelativeLayout textEntryView = (RelativeLayout) factory.inflate(R.layout.mst_progress_dialog, null);
		uProgress = (UpdateProgressView) textEntryView.findViewById(R.id.mProgress);
		percentCount = (TextView) textEntryView.findViewById(R.id.percentCount);
		mDialog = new AlertDialog.Builder(act).setMessage(text)
		.setView(textEntryView).setCancelable(false).create();
	}

	public void update(final float d, final float total){
		gameAct.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				uProgress.setMaxCount(total);
				uProgress.setCurrentCount(d);
				// Percent with one decimal place: d of 512 out of a total of 2048 gives
				// 512*100/2048, shown as 25.0%.
				percentCount.setText(decimalFormat.format(d*100f/total)+"%");
			} 

		});
	}

	public void show(){
		gameAct.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				mDialog.show();
			} 

		});

	}

	public void destroy() {
		gameAct.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				mDialog.dismiss();
			} 
		});

	}

}
