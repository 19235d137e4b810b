/*
 * Shows a network prompt with a title, a message and one or two buttons, all taken from the
 * launching intent's extras. The isCancelBut extra picks the mode. When it is false, only the
 * confirm button shows, and it opens network settings and then ends the whole process. When it is
 * true, the confirm button hands downloadUrl to DownLoadService and closes the screen, and the
 * second button just closes it. Any key press also ends the process.
 */
package com.meldelix.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldelix.android.R;
import com.meldelix.download.DownLoadService;
import com.meldelix.download.NetWorkUtils;
import com.meldelix.utils.MeldelixLog;

public class MeldelixNetworkDialogActivity extends Activity {

	private TextView netTitle;
	private TextView netMessage;
	private Button positionBut;
	private Button negativeBut;
	private Context context;
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mst_network_dialog_layout);
		context = this.getApplicationContext();
		initViews();

		Intent intent = this.getIntent();

		String title = intent.getStringExtra("title");
		String message = intent.getStringExtra("message");
		String confirmBut = intent.getStringExtra("confirmBut");
		String cancelBut = intent.getStringExtra("cancelBut");
		// A missing extra counts as false, which gives the settings-and-exit mode.
		final boolean isCancelBut = intent.getBooleanExtra("isCancelBut", false);
		final String downloadUrl = intent.getStringExtra("downloadUrl");

		netTitle.setText(title);
		netMessage.setText(message);

		positionBut.setText(confirmBut);
		positionBut.setBackgroundResource(R.color.mst_bule);
		positionBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The settings request is issued before the process is killed, so these two calls
				// must stay in this order.
				if (!isCancelBut) {
					NetWorkUtils.openSetting(context);
					Process.killProcess(Process.myPid());
				} else {
					// The service gets the URL under "path" and the flag isNetworkAtyLaunch set to
					// true. A null downloadUrl is put into the intent as it is.
					Intent itDownloadSer = new Intent(context, DownLoadService.class);
					itDownloadSer.putExtra("path", downloadUrl);
					itDownloadSer.putExtra("isNetworkAtyLaunch", true);
					context.startService(itDownloadSer);
					finish();
				}
			}
		});
		// Swaps the background while the button is pressed. Returning false leaves the event
		// unhandled, so the click listener above still fires.
		positionBut.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					positionBut.setBackgroundResource(R.color.mst_lightgray);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					positionBut.setBackgroundResource(R.color.mst_bule);
				}
				return false;
			}
		});

		// The cancel button only appears in download mode, but its text and listeners are still
		// set while it is hidden.
		if (!isCancelBut) {
			negativeBut.setVisibility(View.GONE);
		}
		negativeBut.setText(cancelBut);
		negativeBut.setBackgroundResource(R.color.mst_lightgray);
		negativeBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MeldelixLog.d(">>>>>>>>>negativeBut>>>>>>>>");
				finish();
			}
		});
		negativeBut.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					negativeBut.setBackgroundResource(R.color.mst_gray);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					negativeBut.setBackgroundResource(R.color.mst_lightgray);
				}
				return false;
			}
		});

		// Touches outside the window do not close it, so the user has to pick a button or press a
		// key.
		setFinishOnTouchOutside(false);
	}

	private void initViews() {
		netTitle = (TextView) this.findViewById(R.id.mst_network_dialog_textview_title);
		netMessage = (TextView) this.findViewById(R.id.mst_network_activity_message);
		positionBut = (Button) this.findViewById(R.id.mst_network_activity_positiveButton);
		negativeBut = (Button) this.findViewById(R.id.mst_network_activity_negativeButton);
	}
	
	/**
	 * Every key, back included, kills the app's own process before the default key handling is
	 * asked for.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Process.killProcess(Process.myPid());
		return super.onKeyDown(keyCode, event);
	}

}
