package com.meldelix.android;

public final class R {
    public static final class anim {
        public static final int mst_custom_dialog_enter = 2130968576;
        public static final int mst_custom_dialog_exit = 2130968577;
    }

    public static final class color {
        public static final int mst_bule = 2131230720;
        public static final int mst_gray = 2131230722;
        public static final int mst_lightgray = 2131230721;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
    }

    public static final class drawable {
        public static final int bg_loading_view = 2130837505;
        public static final int icon = 2130837508;
        public static final int mst_custom_dialog_normal_shap_button = 2130837509;
        public static final int mst_custom_dialog_press_shap_negative_but = 2130837510;
        public static final int mst_custom_dialog_press_shap_positive_but = 2130837511;
        public static final int mst_custom_dialog_selector = 2130837512;
        public static final int mst_custom_dialog_selector_negative_but = 2130837513;
        public static final int mst_custom_dialog_selector_positive_but = 2130837514;
        public static final int mst_exit = 2130837515;
        public static final int mst_webview_back = 2130837516;
        public static final int mst_webview_back_press = 2130837517;
        public static final int mst_webview_back_selector = 2130837518;
        public static final int mst_webview_boder = 2130837519;
        public static final int mst_webview_forwart = 2130837520;
        public static final int mst_webview_forwart_press = 2130837521;
        public static final int mst_webview_forwart_selector = 2130837522;
        public static final int mst_webview_night_back_bar_selector = 2130837523;
        public static final int mst_webview_refresh = 2130837524;
        public static final int mst_webview_refresh_press = 2130837525;
        public static final int mst_webview_refresh_selector = 2130837526;
        public static final int pushicon = 2130837527;
        public static final int sdk_init_loading = 2130837528;
        public static final int ssdk_auth_title_back = 2130837529;
        public static final int ssdk_back_arr = 2130837530;
        public static final int ssdk_logo = 2130837531;
        public static final int ssdk_oks_classic_alipay = 2130837532;
        public static final int ssdk_oks_classic_alipaymoments = 2130837533;
        public static final int ssdk_oks_classic_bluetooth = 2130837534;
        public static final int ssdk_oks_classic_check_checked = 2130837535;
        public static final int ssdk_oks_classic_check_default = 2130837536;
        public static final int ssdk_oks_classic_douban = 2130837537;
        public static final int ssdk_oks_classic_dropbox = 2130837538;
        public static final int ssdk_oks_classic_email = 2130837539;
        public static final int ssdk_oks_classic_evernote = 2130837540;
        public static final int ssdk_oks_classic_facebook = 2130837541;
        public static final int ssdk_oks_classic_facebookmessenger = 2130837542;
        public static final int ssdk_oks_classic_flickr = 2130837543;
        public static final int ssdk_oks_classic_foursquare = 2130837544;
        public static final int ssdk_oks_classic_googleplus = 2130837545;
        public static final int ssdk_oks_classic_instagram = 2130837546;
        public static final int ssdk_oks_classic_instapaper = 2130837547;
        public static final int ssdk_oks_classic_kaixin = 2130837548;
        public static final int ssdk_oks_classic_kakaostory = 2130837549;
        public static final int ssdk_oks_classic_kakaotalk = 2130837550;
        public static final int ssdk_oks_classic_laiwang = 2130837551;
        public static final int ssdk_oks_classic_laiwangmoments = 2130837552;
        public static final int ssdk_oks_classic_line = 2130837553;
        public static final int ssdk_oks_classic_linkedin = 2130837554;
        public static final int ssdk_oks_classic_mingdao = 2130837555;
        public static final int ssdk_oks_classic_pinterest = 2130837556;
        public static final int ssdk_oks_classic_platform_cell_back = 2130837557;
        public static final int ssdk_oks_classic_pocket = 2130837558;
        public static final int ssdk_oks_classic_progressbar = 2130837559;
        public static final int ssdk_oks_classic_qq = 2130837560;
        public static final int ssdk_oks_classic_qzone = 2130837561;
        public static final int ssdk_oks_classic_renren = 2130837562;
        public static final int ssdk_oks_classic_shortmessage = 2130837563;
        public static final int ssdk_oks_classic_sinaweibo = 2130837564;
        public static final int ssdk_oks_classic_tencentweibo = 2130837565;
        public static final int ssdk_oks_classic_tumblr = 2130837566;
        public static final int ssdk_oks_classic_twitter = 2130837567;
        public static final int ssdk_oks_classic_vkontakte = 2130837568;
        public static final int ssdk_oks_classic_wechat = 2130837569;
        public static final int ssdk_oks_classic_wechatfavorite = 2130837570;
        public static final int ssdk_oks_classic_wechatmoments = 2130837571;
        public static final int ssdk_oks_classic_whatsapp = 2130837572;
        public static final int ssdk_oks_classic_yixin = 2130837573;
        public static final int ssdk_oks_classic_yixinmoments = 2130837574;
        public static final int ssdk_oks_classic_youdao = 2130837575;
        public static final int ssdk_oks_ptr_ptr = 2130837576;
        public static final int ssdk_title_div = 2130837577;
        public static final int ssdk_oks_classic_platfrom_cell_back_nor = 2130837578;
        public static final int ssdk_oks_classic_platfrom_cell_back_sel = 2130837579;
    }

    public static final class id {
        public static final int ProgressText = 2131361830;
        public static final int firstLine = 2131361827;
        public static final int iv_icon = 2131361806;
        public static final int ll_content = 2131361805;
        public static final int mProgress = 2131361840;
        public static final int mst_back_linearlayout = 2131361843;
        public static final int mst_custom_dialog_checkbox = 2131361818;
        public static final int mst_custom_dialog_linearlayout_checkbox = 2131361817;
        public static final int mst_custom_dialog_linearlayout_checkbox_message = 2131361814;
        public static final int mst_custom_dialog_linearlayout_content_message = 2131361815;
        public static final int mst_custom_dialog_linearlayout_psitive_negtive_but = 2131361811;
        public static final int mst_custom_dialog_linearlayout_title = 2131361809;
        public static final int mst_custom_dialog_negativeButton = 2131361812;
        public static final int mst_custom_dialog_positiveButton = 2131361813;
        public static final int mst_custom_dialog_relativelayout = 2131361808;
        public static final int mst_custom_dialog_textview_message = 2131361816;
        public static final int mst_custom_dialog_textview_title = 2131361810;
        public static final int mst_dowanload_activity_dialog_linearlayout_message = 2131361825;
        public static final int mst_dowanload_activity_message = 2131361826;
        public static final int mst_download_activity_dialog_linearlayout_title = 2131361819;
        public static final int mst_download_activity_dialog_textview_title = 2131361820;
        public static final int mst_download_activity_linearlayout_but = 2131361823;
        public static final int mst_download_activity_positiveButton = 2131361824;
        public static final int mst_download_activity_progressbar = 2131361822;
        public static final int mst_game_back = 2131361844;
        public static final int mst_network_activity_dialog_linearlayout_message = 2131361838;
        public static final int mst_network_activity_linearlayout_but = 2131361835;
        public static final int mst_network_activity_message = 2131361839;
        public static final int mst_network_activity_negativeButton = 2131361836;
        public static final int mst_network_activity_positiveButton = 2131361837;
        public static final int mst_network_dialog_linearlayout_title = 2131361833;
        public static final int mst_network_dialog_relativelayout = 2131361832;
        public static final int mst_network_dialog_textview_title = 2131361834;
        public static final int mst_progress_text = 2131361821;
        public static final int mst_webview = 2131361848;
        public static final int mst_webview_back = 2131361850;
        public static final int mst_webview_forward = 2131361851;
        public static final int mst_webview_linearlayout_00 = 2131361847;
        public static final int mst_webview_linearlayout_01 = 2131361842;
        public static final int mst_webview_linearlayout_02 = 2131361849;
        public static final int mst_webview_refresh = 2131361852;
        public static final int mst_webview_title = 2131361845;
        public static final int mst_webview_title_01 = 2131361846;
        public static final int notificationImage = 2131361828;
        public static final int notificationTitle = 2131361829;
        public static final int percentCount = 2131361841;
        public static final int probar = 2131361831;
        public static final int tv_text = 2131361807;
    }

    public static final class layout {
        public static final int loading_view = 2130903044;
        public static final int mst_custom_dialog_layout = 2130903045;
        public static final int mst_download_activity_dialog_layout = 2130903046;
        public static final int mst_download_notification = 2130903047;
        public static final int mst_network_dialog_layout = 2130903048;
        public static final int mst_progress_dialog = 2130903049;
        public static final int mst_webview_act_main = 2130903050;
    }

    public static final class string {
        public static final int app_name = 2131099734;
        public static final int ssdk_instapager_login_html = 2131099648;
        public static final int ssdk_oks_share = 2131099649;
        public static final int ssdk_oks_sharing = 2131099650;
        public static final int ssdk_oks_share_failed = 2131099651;
        public static final int ssdk_oks_share_completed = 2131099652;
        public static final int ssdk_oks_share_canceled = 2131099653;
        public static final int ssdk_oks_cancel = 2131099654;
        public static final int ssdk_oks_multi_share = 2131099655;
        public static final int ssdk_oks_confirm = 2131099656;
        public static final int ssdk_oks_contacts = 2131099657;
        public static final int ssdk_oks_pull_to_refresh = 2131099658;
        public static final int ssdk_oks_release_to_refresh = 2131099659;
        public static final int ssdk_oks_refreshing = 2131099660;
        public static final int ssdk_weibo_oauth_regiseter = 2131099661;
        public static final int ssdk_website = 2131099662;
        public static final int ssdk_weibo_upload_content = 2131099663;
        public static final int ssdk_wechat_client_inavailable = 2131099664;
        public static final int ssdk_google_plus_client_inavailable = 2131099665;
        public static final int ssdk_qq_client_inavailable = 2131099666;
        public static final int ssdk_pinterest_client_inavailable = 2131099667;
        public static final int ssdk_instagram_client_inavailable = 2131099668;
        public static final int ssdk_yixin_client_inavailable = 2131099669;
        public static final int ssdk_line_client_inavailable = 2131099670;
        public static final int ssdk_kakaotalk_client_inavailable = 2131099671;
        public static final int ssdk_kakaostory_client_inavailable = 2131099672;
        public static final int ssdk_whatsapp_client_inavailable = 2131099673;
        public static final int ssdk_laiwang_client_inavailable = 2131099674;
        public static final int ssdk_alipay_client_inavailable = 2131099675;
        public static final int ssdk_facebookmessenger_client_inavailable = 2131099676;
        public static final int ssdk_sinaweibo = 2131099677;
        public static final int ssdk_tencentweibo = 2131099678;
        public static final int ssdk_qzone = 2131099679;
        public static final int ssdk_wechat = 2131099680;
        public static final int ssdk_wechatmoments = 2131099681;
        public static final int ssdk_wechatfavorite = 2131099682;
        public static final int ssdk_facebook = 2131099683;
        public static final int ssdk_twitter = 2131099684;
        public static final int ssdk_renren = 2131099685;
        public static final int ssdk_kaixin = 2131099686;
        public static final int ssdk_email = 2131099687;
        public static final int ssdk_shortmessage = 2131099688;
        public static final int ssdk_sohumicroblog = 2131099689;
        public static final int ssdk_sohusuishenkan = 2131099690;
        public static final int ssdk_neteasemicroblog = 2131099691;
        public static final int ssdk_douban = 2131099692;
        public static final int ssdk_youdao = 2131099693;
        public static final int ssdk_evernote = 2131099694;
        public static final int ssdk_linkedin = 2131099695;
        public static final int ssdk_googleplus = 2131099696;
        public static final int ssdk_foursquare = 2131099697;
        public static final int ssdk_qq = 2131099698;
        public static final int ssdk_pinterest = 2131099699;
        public static final int ssdk_flickr = 2131099700;
        public static final int ssdk_tumblr = 2131099701;
        public static final int ssdk_dropbox = 2131099702;
        public static final int ssdk_vkontakte = 2131099703;
        public static final int ssdk_instagram = 2131099704;
        public static final int ssdk_yixin = 2131099705;
        public static final int ssdk_yixinmoments = 2131099706;
        public static final int ssdk_mingdao = 2131099707;
        public static final int ssdk_kakaotalk = 2131099708;
        public static final int ssdk_kakaostory = 2131099709;
        public static final int ssdk_line = 2131099710;
        public static final int ssdk_bluetooth = 2131099711;
        public static final int ssdk_whatsapp = 2131099712;
        public static final int ssdk_pocket = 2131099713;
        public static final int ssdk_instapaper = 2131099714;
        public static final int ssdk_instapaper_email = 2131099715;
        public static final int ssdk_instapaper_pwd = 2131099716;
        public static final int ssdk_instapaper_login = 2131099717;
        public static final int ssdk_instapaper_logining = 2131099718;
        public static final int ssdk_instapager_email_or_password_incorrect = 2131099719;
        public static final int ssdk_facebookmessenger = 2131099720;
        public static final int ssdk_laiwang = 2131099721;
        public static final int ssdk_laiwangmoments = 2131099722;
        public static final int ssdk_alipay = 2131099723;
        public static final int ssdk_alipaymoments = 2131099724;
        public static final int ssdk_plurk = 2131099725;
        public static final int ssdk_share_to_qzone = 2131099726;
        public static final int ssdk_share_to_qq = 2131099727;
        public static final int ssdk_share_to_facebook = 2131099728;
        public static final int ssdk_mingdao_share_content = 2131099729;
        public static final int ssdk_share_to_mingdao = 2131099730;
        public static final int ssdk_share_to_googleplus = 2131099731;
        public static final int ssdk_share_to_qzone_default = 2131099732;
        public static final int ssdk_use_login_button = 2131099733;
        public static final int mst_back = 2131099735;
        public static final int initPercent = 2131099736;
        public static final int permission_dialog_title = 2131099737;
        public static final int permission_dialog_message = 2131099738;
        public static final int permission_never_show_dialog_title = 2131099739;
        public static final int permission_never_show_dialog_message = 2131099740;
        public static final int mst_notification_title = 2131099741;
        public static final int mst_progress_init = 2131099742;
        public static final int mst_progress_downloading = 2131099743;
        public static final int mst_ok = 2131099744;
        public static final int mst_cancel = 2131099745;
        public static final int mst_update_title = 2131099746;
        public static final int mst_net_error = 2131099747;
        public static final int mst_wait = 2131099748;
        public static final int mst_network_prompt_message = 2131099749;
        public static final int mst_network_set = 2131099750;
        public static final int mst_network_prompt = 2131099751;
        public static final int mst_download = 2131099752;
        public static final int mst_network_gps_message = 2131099753;
        public static final int mst_download_process = 2131099754;
        public static final int mst_download_success_update = 2131099755;
        public static final int mst_download_process_wait = 2131099756;
        public static final int mst_download_success = 2131099757;
        public static final int mst_download_gamepackage_success = 2131099758;
        public static final int mst_download_progress_start = 2131099759;
        public static final int mst_download_progress_end = 2131099760;
        public static final int mst_prompt = 2131099761;
        public static final int mst_delect_install_package = 2131099762;
        public static final int mst_delect_gamepackage = 2131099763;
        public static final int mst_delect = 2131099764;
        public static final int mst_download_background_hint = 2131099765;
        public static final int mst_next_request = 2131099766;
        public static final int mst_exit_game = 2131099767;
        public static final int mst_network_busy = 2131099768;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int mst_custom_dialog = 2131296258;
        public static final int mst_custom_dialog_animation = 2131296259;
        public static final int mst_activity_dialog_transcutestyle = 2131296260;
    }

    public static final class xml {
        public static final int sdk_file_paths = 2131034116;
    }
}
