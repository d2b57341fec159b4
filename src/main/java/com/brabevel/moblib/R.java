package com.brabevel.moblib;

public final class R {

    private R() {}

    public static final class string {

        public static final int app_name = 0x7f0c00c0;

        public static final int path = 0x7f0c0480;

        public static final int ssdk_accountkit = 0x7f0c061c;

        public static final int ssdk_alipay = 0x7f0c061d;

        public static final int ssdk_alipay_client_inavailable = 0x7f0c061e;

        public static final int ssdk_alipaymoments = 0x7f0c061f;

        public static final int ssdk_bluetooth = 0x7f0c0620;

        public static final int ssdk_cmcc = 0x7f0c0621;

        public static final int ssdk_cmcc_auth = 0x7f0c0622;

        public static final int ssdk_cmcc_exchange_account = 0x7f0c0623;

        public static final int ssdk_cmcc_get_vercode = 0x7f0c0624;

        public static final int ssdk_cmcc_loading_text = 0x7f0c0625;

        public static final int ssdk_cmcc_login_again = 0x7f0c0626;

        public static final int ssdk_cmcc_login_argree = 0x7f0c0627;

        public static final int ssdk_cmcc_login_grant = 0x7f0c0628;

        public static final int ssdk_cmcc_login_one_key = 0x7f0c0629;

        public static final int ssdk_cmcc_owner_number = 0x7f0c062a;

        public static final int ssdk_cmcc_phone_number = 0x7f0c062b;

        public static final int ssdk_cmcc_quick_login = 0x7f0c062c;

        public static final int ssdk_cmcc_send_again = 0x7f0c062d;

        public static final int ssdk_cmcc_send_sms_bar = 0x7f0c062e;

        public static final int ssdk_cmcc_terms_of_service = 0x7f0c062f;

        public static final int ssdk_cmcc_title_logon = 0x7f0c0630;

        public static final int ssdk_cmcc_ver_code = 0x7f0c0631;

        public static final int ssdk_dingding = 0x7f0c0632;

        public static final int ssdk_dont_keep_activitys_client = 0x7f0c0633;

        public static final int ssdk_douban = 0x7f0c0634;

        public static final int ssdk_douyin = 0x7f0c0635;

        public static final int ssdk_dropbox = 0x7f0c0636;

        public static final int ssdk_email = 0x7f0c0637;

        public static final int ssdk_evernote = 0x7f0c0638;

        public static final int ssdk_facebook = 0x7f0c0639;

        public static final int ssdk_facebookmessenger = 0x7f0c063a;

        public static final int ssdk_facebookmessenger_client_inavailable = 0x7f0c063b;

        public static final int ssdk_flickr = 0x7f0c063c;

        public static final int ssdk_foursquare = 0x7f0c063d;

        public static final int ssdk_gender_female = 0x7f0c063e;

        public static final int ssdk_gender_male = 0x7f0c063f;

        public static final int ssdk_google_plus_client_inavailable = 0x7f0c0640;

        public static final int ssdk_googleplus = 0x7f0c0641;

        public static final int ssdk_hwaccount = 0x7f0c0642;

        public static final int ssdk_instagram = 0x7f0c0643;

        public static final int ssdk_instagram_client_inavailable = 0x7f0c0644;

        public static final int ssdk_instapager_email_or_password_incorrect = 0x7f0c0645;

        public static final int ssdk_instapager_login_html = 0x7f0c0646;

        public static final int ssdk_instapaper = 0x7f0c0647;

        public static final int ssdk_instapaper_email = 0x7f0c0648;

        public static final int ssdk_instapaper_login = 0x7f0c0649;

        public static final int ssdk_instapaper_logining = 0x7f0c064a;

        public static final int ssdk_instapaper_pwd = 0x7f0c064b;

        public static final int ssdk_kaixin = 0x7f0c064c;

        public static final int ssdk_kakaostory = 0x7f0c064d;

        public static final int ssdk_kakaostory_client_inavailable = 0x7f0c064e;

        public static final int ssdk_kakaotalk = 0x7f0c064f;

        public static final int ssdk_kakaotalk_client_inavailable = 0x7f0c0650;

        public static final int ssdk_laiwang = 0x7f0c0652;

        public static final int ssdk_laiwang_client_inavailable = 0x7f0c0653;

        public static final int ssdk_laiwangmoments = 0x7f0c0654;

        public static final int ssdk_line = 0x7f0c0655;

        public static final int ssdk_line_client_inavailable = 0x7f0c0656;

        public static final int ssdk_linkedin = 0x7f0c0657;

        public static final int ssdk_meipai = 0x7f0c0659;

        public static final int ssdk_mingdao = 0x7f0c065a;

        public static final int ssdk_mingdao_share_content = 0x7f0c065b;

        public static final int ssdk_neteasemicroblog = 0x7f0c065c;

        public static final int ssdk_pinterest = 0x7f0c0661;

        public static final int ssdk_pinterest_client_inavailable = 0x7f0c0662;

        public static final int ssdk_plurk = 0x7f0c0663;

        public static final int ssdk_pocket = 0x7f0c0664;

        public static final int ssdk_qq = 0x7f0c0665;

        public static final int ssdk_qq_client_inavailable = 0x7f0c0666;

        public static final int ssdk_qzone = 0x7f0c0667;

        public static final int ssdk_reddit = 0x7f0c0668;

        public static final int ssdk_renren = 0x7f0c0669;

        public static final int ssdk_share_to_facebook = 0x7f0c066a;

        public static final int ssdk_share_to_googleplus = 0x7f0c066b;

        public static final int ssdk_share_to_mingdao = 0x7f0c066c;

        public static final int ssdk_share_to_qq = 0x7f0c066d;

        public static final int ssdk_share_to_qzone = 0x7f0c066e;

        public static final int ssdk_share_to_qzone_default = 0x7f0c066f;

        public static final int ssdk_share_to_youtube = 0x7f0c0670;

        public static final int ssdk_shortmessage = 0x7f0c0671;

        public static final int ssdk_sina_web_close = 0x7f0c0672;

        public static final int ssdk_sina_web_login_title = 0x7f0c0673;

        public static final int ssdk_sina_web_net_error = 0x7f0c0674;

        public static final int ssdk_sina_web_refresh = 0x7f0c0675;

        public static final int ssdk_sina_web_title = 0x7f0c0676;

        public static final int ssdk_sinaweibo = 0x7f0c0677;

        public static final int ssdk_sms_btn_next = 0x7f0c0678;

        public static final int ssdk_sms_btn_sende_voice = 0x7f0c0679;

        public static final int ssdk_sms_btn_submit = 0x7f0c067a;

        public static final int ssdk_sms_china = 0x7f0c067b;

        public static final int ssdk_sms_choose_country = 0x7f0c067c;

        public static final int ssdk_sms_code = 0x7f0c067d;

        public static final int ssdk_sms_country_search = 0x7f0c067e;

        public static final int ssdk_sms_dialog_btn_back = 0x7f0c067f;

        public static final int ssdk_sms_dialog_btn_cancel = 0x7f0c0680;

        public static final int ssdk_sms_dialog_btn_login = 0x7f0c0681;

        public static final int ssdk_sms_dialog_btn_ok = 0x7f0c0682;

        public static final int ssdk_sms_dialog_btn_sure = 0x7f0c0683;

        public static final int ssdk_sms_dialog_btn_wait = 0x7f0c0684;

        public static final int ssdk_sms_dialog_close_identify_page = 0x7f0c0685;

        public static final int ssdk_sms_dialog_confirm_des = 0x7f0c0686;

        public static final int ssdk_sms_dialog_confirm_title = 0x7f0c0687;

        public static final int ssdk_sms_dialog_error_code = 0x7f0c0688;

        public static final int ssdk_sms_dialog_error_des = 0x7f0c0689;

        public static final int ssdk_sms_dialog_error_desc_100 = 0x7f0c068a;

        public static final int ssdk_sms_dialog_error_desc_101 = 0x7f0c068b;

        public static final int ssdk_sms_dialog_error_desc_102 = 0x7f0c068c;

        public static final int ssdk_sms_dialog_error_desc_103 = 0x7f0c068d;

        public static final int ssdk_sms_dialog_error_desc_104 = 0x7f0c068e;

        public static final int ssdk_sms_dialog_error_desc_105 = 0x7f0c068f;

        public static final int ssdk_sms_dialog_error_desc_106 = 0x7f0c0690;

        public static final int ssdk_sms_dialog_error_desc_107 = 0x7f0c0691;

        public static final int ssdk_sms_dialog_error_desc_108 = 0x7f0c0692;

        public static final int ssdk_sms_dialog_error_desc_109 = 0x7f0c0693;

        public static final int ssdk_sms_dialog_error_title = 0x7f0c0694;

        public static final int ssdk_sms_dialog_login_success = 0x7f0c0695;

        public static final int ssdk_sms_dialog_net_error = 0x7f0c0696;

        public static final int ssdk_sms_dialog_send_success = 0x7f0c0697;

        public static final int ssdk_sms_dialog_smart_dec = 0x7f0c0698;

        public static final int ssdk_sms_dialog_smart_title = 0x7f0c0699;

        public static final int ssdk_sms_dialog_system_error = 0x7f0c069a;

        public static final int ssdk_sms_dialog_voice_text = 0x7f0c069b;

        public static final int ssdk_sms_input_code_hint = 0x7f0c069c;

        public static final int ssdk_sms_input_phone_hint = 0x7f0c069d;

        public static final int ssdk_sms_input_voice_code = 0x7f0c069e;

        public static final int ssdk_sms_login = 0x7f0c069f;

        public static final int ssdk_sms_phone = 0x7f0c06a0;

        public static final int ssdk_sms_send_again = 0x7f0c06a1;

        public static final int ssdk_sms_top_identify_text = 0x7f0c06a2;

        public static final int ssdk_sms_top_text = 0x7f0c06a3;

        public static final int ssdk_sms_zone = 0x7f0c06a4;

        public static final int ssdk_sohumicroblog = 0x7f0c06a6;

        public static final int ssdk_sohusuishenkan = 0x7f0c06a7;

        public static final int ssdk_symbol_ellipsis = 0x7f0c06a8;

        public static final int ssdk_telecom = 0x7f0c06a9;

        public static final int ssdk_telegram = 0x7f0c06aa;

        public static final int ssdk_telegram_client_inavailable = 0x7f0c06ab;

        public static final int ssdk_tencentweibo = 0x7f0c06ac;

        public static final int ssdk_tumblr = 0x7f0c06ad;

        public static final int ssdk_twitter = 0x7f0c06ae;

        public static final int ssdk_use_login_button = 0x7f0c06af;

        public static final int ssdk_vkontakte = 0x7f0c06b0;

        public static final int ssdk_website = 0x7f0c06b2;

        public static final int ssdk_wechat = 0x7f0c06b3;

        public static final int ssdk_wechat_client_inavailable = 0x7f0c06b4;

        public static final int ssdk_wechatfavorite = 0x7f0c06b5;

        public static final int ssdk_wechatmoments = 0x7f0c06b6;

        public static final int ssdk_weibo_oauth_regiseter = 0x7f0c06b7;

        public static final int ssdk_weibo_upload_content = 0x7f0c06b8;

        public static final int ssdk_wework = 0x7f0c06b9;

        public static final int ssdk_whatsapp = 0x7f0c06ba;

        public static final int ssdk_whatsapp_client_inavailable = 0x7f0c06bb;

        public static final int ssdk_yixin = 0x7f0c06bd;

        public static final int ssdk_yixin_client_inavailable = 0x7f0c06be;

        public static final int ssdk_yixinmoments = 0x7f0c06bf;

        public static final int ssdk_youdao = 0x7f0c06c0;

        public static final int ssdk_youtube = 0x7f0c06c1;

        private string() {}

    }

    public static final class id {

        public static final int ssdk_sina_web_title_id = 0x7f080409;

        public static final int ssdk_sms_id_clCountry = 0x7f08040a;

        public static final int ssdk_sms_id_et_put_identify = 0x7f08040b;

        public static final int ssdk_sms_id_ivSearch = 0x7f08040c;

        public static final int ssdk_sms_id_iv_clear = 0x7f08040d;

        public static final int ssdk_sms_id_llSearch = 0x7f08040e;

        public static final int ssdk_sms_id_llTitle = 0x7f08040f;

        public static final int ssdk_sms_id_ll_back = 0x7f080410;

        public static final int ssdk_sms_id_tv_title = 0x7f080411;

        private id() {}

    }

    public static final class drawable {

        public static final int ssdk_auth_title_back = 0x7f0705e2;

        public static final int ssdk_back_arr = 0x7f0705e3;

        public static final int ssdk_checkboxed = 0x7f0705e4;

        public static final int ssdk_country_back_arrow = 0x7f0705e5;

        public static final int ssdk_country_cl_divider = 0x7f0705e6;

        public static final int ssdk_country_clear_search = 0x7f0705e7;

        public static final int ssdk_country_search_icon = 0x7f0705e8;

        public static final int ssdk_country_sharesdk_icon = 0x7f0705e9;

        public static final int ssdk_exception_icon = 0x7f0705ea;

        public static final int ssdk_identify_icon = 0x7f0705eb;

        public static final int ssdk_input_bg_focus = 0x7f0705ec;

        public static final int ssdk_left_back = 0x7f0705ed;

        public static final int ssdk_load_dot_white = 0x7f0705ee;

        public static final int ssdk_loading = 0x7f0705ef;

        public static final int ssdk_logo = 0x7f0705f0;

        public static final int ssdk_mobile_logo = 0x7f0705f1;

        public static final int ssdk_title_div = 0x7f0705f2;

        public static final int ssdk_weibo_common_shadow_top = 0x7f0705f3;

        public static final int ssdk_weibo_empty_failed = 0x7f0705f4;

        private drawable() {}

    }

    public static final class array {

        public static final int smssdk_country_group_a = 0x7f020030;

        public static final int smssdk_country_group_b = 0x7f020031;

        public static final int smssdk_country_group_c = 0x7f020032;

        public static final int smssdk_country_group_d = 0x7f020033;

        public static final int smssdk_country_group_e = 0x7f020034;

        public static final int smssdk_country_group_f = 0x7f020035;

        public static final int smssdk_country_group_g = 0x7f020036;

        public static final int smssdk_country_group_h = 0x7f020037;

        public static final int smssdk_country_group_i = 0x7f020038;

        public static final int smssdk_country_group_j = 0x7f020039;

        public static final int smssdk_country_group_k = 0x7f02003a;

        public static final int smssdk_country_group_l = 0x7f02003b;

        public static final int smssdk_country_group_m = 0x7f02003c;

        public static final int smssdk_country_group_n = 0x7f02003d;

        public static final int smssdk_country_group_o = 0x7f02003e;

        public static final int smssdk_country_group_p = 0x7f02003f;

        public static final int smssdk_country_group_q = 0x7f020040;

        public static final int smssdk_country_group_r = 0x7f020041;

        public static final int smssdk_country_group_s = 0x7f020042;

        public static final int smssdk_country_group_t = 0x7f020043;

        public static final int smssdk_country_group_u = 0x7f020044;

        public static final int smssdk_country_group_v = 0x7f020045;

        public static final int smssdk_country_group_w = 0x7f020046;

        public static final int smssdk_country_group_x = 0x7f020047;

        public static final int smssdk_country_group_y = 0x7f020048;

        public static final int smssdk_country_group_z = 0x7f020049;

        private array() {}

    }

}
