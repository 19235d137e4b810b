/*
 * Reads the app's package name, version name and code, display label and application meta-data
 * once, in the constructor, and exposes them through getters; only the CPS source can be changed
 * afterwards. If the package lookup fails, the error is logged and the fields not yet filled stay
 * null or 0.
 */
package com.meldelix.basic.model;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meldelix.basic.core.BasicSDKLog;

public class MeldelixPackage{
	private String packageName;
    private String versionText;
    private int versionCode;
    private String cpsSource;
    private String appName;
    private ApplicationInfo appInfo;
    
	public MeldelixPackage(Application act) {
		super();
		this.packageName = act.getPackageName();
    	PackageManager pm = act.getPackageManager();
    	try {
			PackageInfo pInfo = pm.getPackageInfo(this.packageName, PackageManager.GET_CONFIGURATIONS);
			this.versionText = pInfo.versionName;
			this.versionCode = pInfo.versionCode;
			this.appName = (String) pInfo.applicationInfo.loadLabel(pm);
                        // Meta-data is filled only when requested with GET_META_DATA, so a second
                        // lookup is made; cpsSource stays null when there is no meta-data or no
                        // MST_CPS_SOURCE key.
                        this.appInfo = pm.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA);
                        if(this.appInfo.metaData != null)
                            this.cpsSource = this.appInfo.metaData.getString("MST_CPS_SOURCE");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			
			BasicSDKLog.e("get package info error");
		}
	}
        
        public ApplicationInfo getAppInfo(){
            return this.appInfo;
        }

	public String getPackageName() {
		return packageName;
	}
	public String getVersionText() {
		return versionText;
	}
	public int getVersionCode() {
		return versionCode;
	}
    public String getCpsSource() {
        return cpsSource;
    }
        /**
         * Replaces the manifest value for the life of this object.
         */
        public void setCpsSource(String cpsSource){
                this.cpsSource = cpsSource;
        }
	public String getAppName() {
		return appName;
	}
}
