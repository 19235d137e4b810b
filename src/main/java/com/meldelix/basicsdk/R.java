package com.meldelix.basicsdk;

public final class R {
	public static final class color {
		public static final int mst_bule = 0x7f080000;
		public static final int mst_gray = 0x7f080002;
		public static final int mst_lightgray = 0x7f080001;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f070000;
		public static final int activity_vertical_margin = 0x7f070001;
	}

	public static final class drawable {
		public static final int icon = 0x7f020004;
		public static final int mst_exit = 0x7f02000b;
		public static final int mst_webview_back = 0x7f02000c;
		public static final int mst_webview_back_press = 0x7f02000d;
		public static final int mst_webview_back_selector = 0x7f02000e;
		public static final int mst_webview_boder = 0x7f02000f;
		public static final int mst_webview_forwart = 0x7f020010;
		public static final int mst_webview_forwart_press = 0x7f020011;
		public static final int mst_webview_forwart_selector = 0x7f020012;
		public static final int mst_webview_night_back_bar_selector = 0x7f020013;
		public static final int mst_webview_refresh = 0x7f020014;
		public static final int mst_webview_refresh_press = 0x7f020015;
		public static final int mst_webview_refresh_selector = 0x7f020016;
		public static final int pushicon = 0x7f020017;
	}

	public static final class id {
		public static final int mProgress = 0x7f0a0030;
		public static final int mst_back_linearlayout = 0x7f0a0033;
		public static final int mst_game_back = 0x7f0a0034;
		public static final int mst_webview = 0x7f0a0038;
		public static final int mst_webview_back = 0x7f0a003a;
		public static final int mst_webview_forward = 0x7f0a003b;
		public static final int mst_webview_linearlayout_00 = 0x7f0a0037;
		public static final int mst_webview_linearlayout_01 = 0x7f0a0032;
		public static final int mst_webview_linearlayout_02 = 0x7f0a0039;
		public static final int mst_webview_refresh = 0x7f0a003c;
		public static final int mst_webview_title = 0x7f0a0035;
		public static final int mst_webview_title_01 = 0x7f0a0036;
		public static final int percentCount = 0x7f0a0031;
	}

	public static final class layout {
		public static final int mst_progress_dialog = 0x7f030009;
		public static final int mst_webview_act_main = 0x7f03000a;
	}

	public static final class string {
		public static final int app_name = 0x7f060056;
		public static final int initPercent = 0x7f060058;
		public static final int mst_back = 0x7f060057;
		public static final int permission_dialog_message = 0x7f06005a;
		public static final int permission_dialog_title = 0x7f060059;
		public static final int permission_never_show_dialog_message = 0x7f06005c;
		public static final int permission_never_show_dialog_title = 0x7f06005b;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f090000;

		public static final int AppTheme = 0x7f090001;
	}
}
