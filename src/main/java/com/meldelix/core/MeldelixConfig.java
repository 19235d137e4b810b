package com.meldelix.core;

/**
 * APIs are paths on the publisher's server, whose address is MST_SERVER_URL in assets/mst_cfg.ini;
 * an absolute URL (like the login API from the init answer) is used as it is.
 */
public class MeldelixConfig {
	public static final String APP_ID = "1001";
	public static final String ORIENTATION = "landscape";
	public static final String INIT_API = "api/init";
	public static final String LOGIN_API = "api/login";
	public static final String GET_BILL_API = "api/bill";
	public static final String CHECK_BILL_API = "api/bill_check";
}
