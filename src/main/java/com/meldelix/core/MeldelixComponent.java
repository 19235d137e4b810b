package com.meldelix.core;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Base of every component. Lifecycle calls do nothing unless a component overrides them. mst is
 * null in the share and adstat wrappers, which Meldelix builds while the singleton is being built.
 */
public abstract class MeldelixComponent implements ActivityCycle {
	protected Meldelix mst = Meldelix.getInstance();
	protected MeldelixCallBacker mcb;
	protected String compType;
	private String compName;
	private String compVersion;
	private HashMap<String, String> cfg;

	public void setCompName(String compName) {
		this.compName = compName;
	}

	public String getCompName() {
		return compName;
	}

	public void setCompVersion(String compVersion) {
		this.compVersion = compVersion;
	}

	public String getCompVersion() {
		return compVersion;
	}

	/**
	 * The map given through Meldelix.setCompConfig for this component; null when none was set.
	 */
	public void setCfg(HashMap<String, String> cfg) {
		this.cfg = cfg;
	}

	public String getCfg(String key) {
		return cfg == null ? null : cfg.get(key);
	}

	public void setMcb(MeldelixCallBacker mcb) {
		this.mcb = mcb;
	}

	/**
	 * A method is supported when the component's own class declares it, e.g. UC's exitPop.
	 */
	public boolean isMethodSupported(String method) {
		for (Method m : getClass().getDeclaredMethods()) {
			if (m.getName().equals(method)) {
				return true;
			}
		}
		return false;
	}

	public void userInfoChanged(HashMap<String, String> userInfo) {
	}

	@Override
	public void initApp(Application application) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}
