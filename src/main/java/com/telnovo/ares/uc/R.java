package com.telnovo.ares.uc;

/**
 * Class containing resource identifiers used throughout the project.
 */
public final class R {

    public static final class anim {
        public static final int mst_custom_dialog_enter = 0x7f040000;
        public static final int mst_custom_dialog_exit = 0x7f040001;
    }

    public static final class attr {
    }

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
        public static final int background = 0x7f020000;
        public static final int bg_loading_view = 0x7f020001;
        public static final int fill_stroke = 0x7f020002;
        public static final int gameicon = 0x7f020003;
        public static final int icon = 0x7f020004;
        public static final int mst_custom_dialog_normal_shap_button = 0x7f020005;
        public static final int mst_custom_dialog_press_shap_negative_but = 0x7f020006;
        public static final int mst_custom_dialog_press_shap_positive_but = 0x7f020007;
        public static final int mst_custom_dialog_selector = 0x7f020008;
        public static final int mst_custom_dialog_selector_negative_but = 0x7f020009;
        public static final int mst_custom_dialog_selector_positive_but = 0x7f02000a;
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
        public static final int sdk_init_loading = 0x7f020018;
        public static final int ssdk_auth_title_back = 0x7f020019;
        public static final int ssdk_back_arr = 0x7f02001a;
        public static final int ssdk_logo = 0x7f02001b;
        public static final int ssdk_oks_classic_alipay = 0x7f02001c;
        public static final int ssdk_oks_classic_alipaymoments = 0x7f02001d;
        public static final int ssdk_oks_classic_bluetooth = 0x7f02001e;
        public static final int ssdk_oks_classic_check_checked = 0x7f02001f;
        public static final int ssdk_oks_classic_check_default = 0x7f020020;
        public static final int ssdk_oks_classic_douban = 0x7f020021;
        public static final int ssdk_oks_classic_dropbox = 0x7f020022;
        public static final int ssdk_oks_classic_email = 0x7f020023;
        public static final int ssdk_oks_classic_evernote = 0x7f020024;
        public static final int ssdk_oks_classic_facebook = 0x7f020025;
        public static final int ssdk_oks_classic_facebookmessenger = 0x7f020026;
        public static final int ssdk_oks_classic_flickr = 0x7f020027;
        public static final int ssdk_oks_classic_foursquare = 0x7f020028;
        public static final int ssdk_oks_classic_googleplus = 0x7f020029;
        public static final int ssdk_oks_classic_instagram = 0x7f02002a;
        public static final int ssdk_oks_classic_instapaper = 0x7f02002b;
        public static final int ssdk_oks_classic_kaixin = 0x7f02002c;
        public static final int ssdk_oks_classic_kakaostory = 0x7f02002d;
        public static final int ssdk_oks_classic_kakaotalk = 0x7f02002e;
        public static final int ssdk_oks_classic_laiwang = 0x7f02002f;
        public static final int ssdk_oks_classic_laiwangmoments = 0x7f020030;
        public static final int ssdk_oks_classic_line = 0x7f020031;
        public static final int ssdk_oks_classic_linkedin = 0x7f020032;
        public static final int ssdk_oks_classic_mingdao = 0x7f020033;
        public static final int ssdk_oks_classic_pinterest = 0x7f020034;
        public static final int ssdk_oks_classic_platform_cell_back = 0x7f020035;
        public static final int ssdk_oks_classic_platfrom_cell_back_nor = 0x7f02004a;
        public static final int ssdk_oks_classic_platfrom_cell_back_sel = 0x7f02004b;
        public static final int ssdk_oks_classic_pocket = 0x7f020036;
        public static final int ssdk_oks_classic_progressbar = 0x7f020037;
        public static final int ssdk_oks_classic_qq = 0x7f020038;
        public static final int ssdk_oks_classic_qzone = 0x7f020039;
        public static final int ssdk_oks_classic_renren = 0x7f02003a;
        public static final int ssdk_oks_classic_shortmessage = 0x7f02003b;
        public static final int ssdk_oks_classic_sinaweibo = 0x7f02003c;
        public static final int ssdk_oks_classic_tencentweibo = 0x7f02003d;
        public static final int ssdk_oks_classic_tumblr = 0x7f02003e;
        public static final int ssdk_oks_classic_twitter = 0x7f02003f;
        public static final int ssdk_oks_classic_vkontakte = 0x7f020040;
        public static final int ssdk_oks_classic_wechat = 0x7f020041;
        public static final int ssdk_oks_classic_wechatfavorite = 0x7f020042;
        public static final int ssdk_oks_classic_wechatmoments = 0x7f020043;
        public static final int ssdk_oks_classic_whatsapp = 0x7f020044;
        public static final int ssdk_oks_classic_yixin = 0x7f020045;
        public static final int ssdk_oks_classic_yixinmoments = 0x7f020046;
        public static final int ssdk_oks_classic_youdao = 0x7f020047;
        public static final int ssdk_oks_ptr_ptr = 0x7f020048;
        public static final int ssdk_title_div = 0x7f020049;
    }

    public static final class id {
        public static final int ProgressText = 0x7f0a0026;
        public static final int YinSi = 0x7f0a0004;
        public static final int YongHu = 0x7f0a0003;
        public static final int but_ok = 0x7f0a0007;
        public static final int but_return = 0x7f0a0006;
        public static final int ck_system = 0x7f0a0005;
        public static final int firstLine = 0x7f0a0023;
        public static final int game_gl_surfaceview = 0x7f0a0009;
        public static final int iv_icon = 0x7f0a000e;
        public static final int ll_content = 0x7f0a000d;
        public static final int loadingFrame = 0x7f0a000a;
        public static final int loadingImage = 0x7f0a000b;
        public static final int mProgress = 0x7f0a0030;
        public static final int mst_back_linearlayout = 0x7f0a0033;
        public static final int mst_custom_dialog_checkbox = 0x7f0a001a;
        public static final int mst_custom_dialog_linearlayout_checkbox = 0x7f0a0019;
        public static final int mst_custom_dialog_linearlayout_checkbox_message = 0x7f0a0016;
        public static final int mst_custom_dialog_linearlayout_content_message = 0x7f0a0017;
        public static final int mst_custom_dialog_linearlayout_psitive_negtive_but = 0x7f0a0013;
        public static final int mst_custom_dialog_linearlayout_title = 0x7f0a0011;
        public static final int mst_custom_dialog_negativeButton = 0x7f0a0014;
        public static final int mst_custom_dialog_positiveButton = 0x7f0a0015;
        public static final int mst_custom_dialog_relativelayout = 0x7f0a0010;
        public static final int mst_custom_dialog_textview_message = 0x7f0a0018;
        public static final int mst_custom_dialog_textview_title = 0x7f0a0012;
        public static final int mst_dowanload_activity_dialog_linearlayout_message = 0x7f0a0021;
        public static final int mst_dowanload_activity_message = 0x7f0a0022;
        public static final int mst_download_activity_dialog_linearlayout_title = 0x7f0a001b;
        public static final int mst_download_activity_dialog_textview_title = 0x7f0a001c;
        public static final int mst_download_activity_linearlayout_but = 0x7f0a001f;
        public static final int mst_download_activity_positiveButton = 0x7f0a0020;
        public static final int mst_download_activity_progressbar = 0x7f0a001e;
        public static final int mst_game_back = 0x7f0a0034;
        public static final int mst_network_activity_dialog_linearlayout_message = 0x7f0a002e;
        public static final int mst_network_activity_linearlayout_but = 0x7f0a002b;
        public static final int mst_network_activity_message = 0x7f0a002f;
        public static final int mst_network_activity_negativeButton = 0x7f0a002c;
        public static final int mst_network_activity_positiveButton = 0x7f0a002d;
        public static final int mst_network_dialog_linearlayout_title = 0x7f0a0029;
        public static final int mst_network_dialog_relativelayout = 0x7f0a0028;
        public static final int mst_network_dialog_textview_title = 0x7f0a002a;
        public static final int mst_progress_text = 0x7f0a001d;
        public static final int mst_webview = 0x7f0a0038;
        public static final int mst_webview_back = 0x7f0a003a;
        public static final int mst_webview_forward = 0x7f0a003b;
        public static final int mst_webview_linearlayout_00 = 0x7f0a0037;
        public static final int mst_webview_linearlayout_01 = 0x7f0a0032;
        public static final int mst_webview_linearlayout_02 = 0x7f0a0039;
        public static final int mst_webview_refresh = 0x7f0a003c;
        public static final int mst_webview_title = 0x7f0a0035;
        public static final int mst_webview_title_01 = 0x7f0a0036;
        public static final int notificationImage = 0x7f0a0024;
        public static final int notificationTitle = 0x7f0a0025;
        public static final int percentCount = 0x7f0a0031;
        public static final int privacy = 0x7f0a0000;
        public static final int probar = 0x7f0a0027;
        public static final int progressBar1 = 0x7f0a000c;
        public static final int protocol = 0x7f0a0001;
        public static final int text = 0x7f0a0002;
        public static final int textField = 0x7f0a0008;
        public static final int tv_text = 0x7f0a000f;
    }

    public static final class layout {
        public static final int activity_privacy = 0x7f030000;
        public static final int activity_protocol = 0x7f030001;
        public static final int dialog_privacy_show = 0x7f030002;
        public static final int game_demo = 0x7f030003;
        public static final int loading_view = 0x7f030004;
        public static final int mst_custom_dialog_layout = 0x7f030005;
        public static final int mst_download_activity_dialog_layout = 0x7f030006;
        public static final int mst_download_notification = 0x7f030007;
        public static final int mst_network_dialog_layout = 0x7f030008;
        public static final int mst_progress_dialog = 0x7f030009;
        public static final int mst_webview_act_main = 0x7f03000a;
        public static final int splash_layout = 0x7f03000b;
    }

    public static final class string {
        public static final int app_name = 0x7f060056;
        public static final int hebe_name = 0x7f060079;
        public static final int initPercent = 0x7f060058;
        public static final int mst_back = 0x7f060057;
        public static final int mst_cancel = 0x7f060061;
        public static final int mst_delect = 0x7f060074;
        public static final int mst_delect_gamepackage = 0x7f060073;
        public static final int mst_delect_install_package = 0x7f060072;
        public static final int mst_download = 0x7f060068;
        public static final int mst_download_background_hint = 0x7f060075;
        public static final int mst_download_gamepackage_success = 0x7f06006e;
        public static final int mst_download_process = 0x7f06006a;
        public static final int mst_download_process_wait = 0x7f06006c;
        public static final int mst_download_progress_end = 0x7f060070;
        public static final int mst_download_progress_start = 0x7f06006f;
        public static final int mst_download_success = 0x7f06006d;
        public static final int mst_download_success_update = 0x7f06006b;
        public static final int mst_exit_game = 0x7f060077;
        public static final int mst_net_error = 0x7f060063;
        public static final int mst_network_busy = 0x7f060078;
        public static final int mst_network_gps_message = 0x7f060069;
        public static final int mst_network_prompt = 0x7f060067;
        public static final int mst_network_prompt_message = 0x7f060065;
        public static final int mst_network_set = 0x7f060066;
        public static final int mst_next_request = 0x7f060076;
        public static final int mst_notification_title = 0x7f06005d;
        public static final int mst_ok = 0x7f060060;
        public static final int mst_progress_downloading = 0x7f06005f;
        public static final int mst_progress_init = 0x7f06005e;
        public static final int mst_prompt = 0x7f060071;
        public static final int mst_update_title = 0x7f060062;
        public static final int mst_wait = 0x7f060064;
        public static final int pc_logout_message = 0x7f06007f;
        public static final int pc_platform_tool_name = 0x7f06007a;
        public static final int permission_dialog_message = 0x7f06005a;
        public static final int permission_dialog_title = 0x7f060059;
        public static final int permission_never_show_dialog_message = 0x7f06005c;
        public static final int permission_never_show_dialog_title = 0x7f06005b;
        public static final int quit_message = 0x7f06007b;
        public static final int quit_no = 0x7f06007e;
        public static final int quit_title = 0x7f06007c;
        public static final int quit_yes = 0x7f06007d;
        public static final int ssdk_alipay = 0x7f06004b;
        public static final int ssdk_alipay_client_inavailable = 0x7f06001b;
        public static final int ssdk_alipaymoments = 0x7f06004c;
        public static final int ssdk_bluetooth = 0x7f06003f;
        public static final int ssdk_douban = 0x7f06002c;
        public static final int ssdk_dropbox = 0x7f060036;
        public static final int ssdk_email = 0x7f060027;
        public static final int ssdk_evernote = 0x7f06002e;
        public static final int ssdk_facebook = 0x7f060023;
        public static final int ssdk_facebookmessenger = 0x7f060048;
        public static final int ssdk_facebookmessenger_client_inavailable = 0x7f06001c;
        public static final int ssdk_flickr = 0x7f060034;
        public static final int ssdk_foursquare = 0x7f060031;
        public static final int ssdk_google_plus_client_inavailable = 0x7f060011;
        public static final int ssdk_googleplus = 0x7f060030;
        public static final int ssdk_instagram = 0x7f060038;
        public static final int ssdk_instagram_client_inavailable = 0x7f060014;
        public static final int ssdk_instapager_email_or_password_incorrect = 0x7f060047;
        public static final int ssdk_instapager_login_html = 0x7f060000;
        public static final int ssdk_instapaper = 0x7f060042;
        public static final int ssdk_instapaper_email = 0x7f060043;
        public static final int ssdk_instapaper_login = 0x7f060045;
        public static final int ssdk_instapaper_logining = 0x7f060046;
        public static final int ssdk_instapaper_pwd = 0x7f060044;
        public static final int ssdk_kaixin = 0x7f060026;
        public static final int ssdk_kakaostory = 0x7f06003d;
        public static final int ssdk_kakaostory_client_inavailable = 0x7f060018;
        public static final int ssdk_kakaotalk = 0x7f06003c;
        public static final int ssdk_kakaotalk_client_inavailable = 0x7f060017;
        public static final int ssdk_laiwang = 0x7f060049;
        public static final int ssdk_laiwang_client_inavailable = 0x7f06001a;
        public static final int ssdk_laiwangmoments = 0x7f06004a;
        public static final int ssdk_line = 0x7f06003e;
        public static final int ssdk_line_client_inavailable = 0x7f060016;
        public static final int ssdk_linkedin = 0x7f06002f;
        public static final int ssdk_mingdao = 0x7f06003b;
        public static final int ssdk_mingdao_share_content = 0x7f060051;
        public static final int ssdk_neteasemicroblog = 0x7f06002b;
        public static final int ssdk_oks_cancel = 0x7f060006;
        public static final int ssdk_oks_confirm = 0x7f060008;
        public static final int ssdk_oks_contacts = 0x7f060009;
        public static final int ssdk_oks_multi_share = 0x7f060007;
        public static final int ssdk_oks_pull_to_refresh = 0x7f06000a;
        public static final int ssdk_oks_refreshing = 0x7f06000c;
        public static final int ssdk_oks_release_to_refresh = 0x7f06000b;
        public static final int ssdk_oks_share = 0x7f060001;
        public static final int ssdk_oks_share_canceled = 0x7f060005;
        public static final int ssdk_oks_share_completed = 0x7f060004;
        public static final int ssdk_oks_share_failed = 0x7f060003;
        public static final int ssdk_oks_sharing = 0x7f060002;
        public static final int ssdk_pinterest = 0x7f060033;
        public static final int ssdk_pinterest_client_inavailable = 0x7f060013;
        public static final int ssdk_plurk = 0x7f06004d;
        public static final int ssdk_pocket = 0x7f060041;
        public static final int ssdk_qq = 0x7f060032;
        public static final int ssdk_qq_client_inavailable = 0x7f060012;
        public static final int ssdk_qzone = 0x7f06001f;
        public static final int ssdk_renren = 0x7f060025;
        public static final int ssdk_share_to_facebook = 0x7f060050;
        public static final int ssdk_share_to_googleplus = 0x7f060053;
        public static final int ssdk_share_to_mingdao = 0x7f060052;
        public static final int ssdk_share_to_qq = 0x7f06004f;
        public static final int ssdk_share_to_qzone = 0x7f06004e;
        public static final int ssdk_share_to_qzone_default = 0x7f060054;
        public static final int ssdk_shortmessage = 0x7f060028;
        public static final int ssdk_sinaweibo = 0x7f06001d;
        public static final int ssdk_sohumicroblog = 0x7f060029;
        public static final int ssdk_sohusuishenkan = 0x7f06002a;
        public static final int ssdk_tencentweibo = 0x7f06001e;
        public static final int ssdk_tumblr = 0x7f060035;
        public static final int ssdk_twitter = 0x7f060024;
        public static final int ssdk_use_login_button = 0x7f060055;
        public static final int ssdk_vkontakte = 0x7f060037;
        public static final int ssdk_website = 0x7f06000e;
        public static final int ssdk_wechat = 0x7f060020;
        public static final int ssdk_wechat_client_inavailable = 0x7f060010;
        public static final int ssdk_wechatfavorite = 0x7f060022;
        public static final int ssdk_wechatmoments = 0x7f060021;
        public static final int ssdk_weibo_oauth_regiseter = 0x7f06000d;
        public static final int ssdk_weibo_upload_content = 0x7f06000f;
        public static final int ssdk_whatsapp = 0x7f060040;
        public static final int ssdk_whatsapp_client_inavailable = 0x7f060019;
        public static final int ssdk_yixin = 0x7f060039;
        public static final int ssdk_yixin_client_inavailable = 0x7f060015;
        public static final int ssdk_yixinmoments = 0x7f06003a;
        public static final int ssdk_youdao = 0x7f06002d;
        public static final int xiaomiHD = 0x7f060080;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f090000;
        public static final int AppTheme = 0x7f090001;
        public static final int mst_activity_dialog_transcutestyle = 0x7f090004;
        public static final int mst_custom_dialog = 0x7f090002;
        public static final int mst_custom_dialog_animation = 0x7f090003;
    }

    public static final class xml {
        public static final int activity_privacy = 0x7f050000;
        public static final int activity_protocol = 0x7f050001;
        public static final int dcn_fileprovider_paths = 0x7f050002;
        public static final int network_security_config = 0x7f050003;
        public static final int sdk_file_paths = 0x7f050004;
    }
}
