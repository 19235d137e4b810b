package com.telnovo.ares.uc;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
