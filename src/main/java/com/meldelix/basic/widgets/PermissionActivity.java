/*
 * Asks the user for runtime permissions and finishes with result 0 when all are held, or 1 when
 * they are refused or not supplied. The launching intent says whether to ask ("needGrant") and
 * which permissions to ask for ("permissions"). The two storage permissions and the phone-state
 * permission are added to any supplied list. Ungranted permissions are explained in a dialog whose
 * button triggers the system request. onRequestPermissionsResult turns the answer into a result,
 * first showing a second dialog when the user can no longer be asked.
 */
package com.meldelix.basic.widgets;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.meldelix.basicsdk.R;

import java.util.ArrayList;

public class PermissionActivity extends Activity{
	private final static int REQUEST_PERMISSION = 100;
	private ArrayList<String> permissionArray = null;

	/**
	 * Static list of ungranted permissions, filled in onCreate and read by the dialog button when
	 * requesting.
	 */
	private static ArrayList needPermission = null;
	private String[] originPermission = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
		Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE };

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean isNeedGrant = (boolean)getIntent().getExtras().get("needGrant");

		// When needGrant is false nothing is checked and result 0 is returned at once.
		if(!isNeedGrant){
			exitPermissionActivity(0);
			return;
		}

		permissionArray = (ArrayList)getIntent().getExtras().get("permissions");

		// For example, a "permissions" extra holding only CAMERA grows to CAMERA plus the three
		// base permissions. If just CAMERA and READ_PHONE_STATE are missing, only those two are
		// requested.
		if(permissionArray != null){
			for(String permission: originPermission){
				if(!permissionArray.contains(permission)) {
					permissionArray.add(permission);
				}
			}

			needPermission = new ArrayList<String>();

			for(String permissionName: permissionArray){
				if (!checkIsAskPermission(permissionName)) {
					needPermission.add(permissionName);
				}
			}

			if(needPermission.size() > 0){
				showDialog(getResources().getString(R.string.permission_dialog_title), getResources().getString(R.string.permission_dialog_message), 0);
				return;
			}else{
				exitPermissionActivity(0);
				return;
			}
		}else{
			// A missing "permissions" list counts as refused.
			exitPermissionActivity(1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		if (requestCode == REQUEST_PERMISSION) {
			// The first refused permission; an empty result (a cancelled request) counts as storage refused.
			String denied = grantResults.length > 0 ? null : Manifest.permission.WRITE_EXTERNAL_STORAGE;
			for (int i = 0; i < grantResults.length; i++) {
				if (denied == null && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					denied = permissions[i];
				}
			}
			if (denied == null) {
				exitPermissionActivity(0);
			}else {
				// True means the permission may be asked for again, so the activity finishes with
				// 1. False after a refusal usually means asking is blocked, so a dialog explains
				// this before finishing with 1.
				if(ActivityCompat.shouldShowRequestPermissionRationale(this, denied)){
					exitPermissionActivity(1);
				}else{
					showDialog(getResources().getString(R.string.permission_never_show_dialog_title), getResources().getString(R.string.permission_never_show_dialog_message), 1);
					return;
				}
			}
		}
	}
	
	private void showDialog(String title, String message, final int type){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(title);
		// The dialog cannot be cancelled, so its button is the only way out. Type 0 requests
		// needPermission and type 1 finishes with result 1.
		dialog.setCancelable(false);
		dialog.setMessage(message);
		dialog.setPositiveButton("確定", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(type == 0){
					ActivityCompat.requestPermissions(PermissionActivity.this, (String[]) needPermission.toArray(new String[needPermission.size()]),
							REQUEST_PERMISSION);
				}else{
					exitPermissionActivity(1);
				}
			}
		});

		dialog.create();
		dialog.show();
	}

	private boolean checkIsAskPermission(String permissionName) {
		// 检测是否有得到权限
		return ContextCompat.checkSelfPermission(this, permissionName) == PackageManager.PERMISSION_GRANTED;
	}

	/*
	 * 0: permission granted
	 * 1: permission denied
	 */ 
	private void exitPermissionActivity(int result){
		setResult(result);
		finish();
	}
}
