package com.nd.sdp.android.module.ucmaincomlan;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 资源ID，构造方法中保留对Hack的引用（永不执行）
 *
 */
public final class R {
    public R() {
    	if (Boolean.FALSE)
        	System.out.println(Hack.class);
	}

    public static final class string {
        public static final int app_name = 0x7F09046F;
        public static final int app_name_ucmaincomlan = 0x7F0905B0;
        public static final int maincomponent_SDCard_unavailable = 0x7F090BBB;
        public static final int maincomponent_apk_changed = 0x7F090BBC;
        public static final int maincomponent_can_not_move_to_more = 0x7F090BBD;
        public static final int maincomponent_cancel = 0x7F090BBE;
        public static final int maincomponent_check_update_error_downloading = 0x7F090BBF;
        public static final int maincomponent_check_update_error_json = 0x7F090BC0;
        public static final int maincomponent_check_update_error_latest_version = 0x7F090BC1;
        public static final int maincomponent_check_update_error_network = 0x7F090BC2;
        public static final int maincomponent_check_update_error_others = 0x7F090BC3;
        public static final int maincomponent_check_update_error_request = 0x7F090BC4;
        public static final int maincomponent_click_to_move_tag = 0x7F090BC5;
        public static final int maincomponent_common_quit_hint = 0x7F090BC6;
        public static final int maincomponent_confirm = 0x7F090BC7;
        public static final int maincomponent_download_content = 0x7F090BC8;
        public static final int maincomponent_download_content_without_name = 0x7F090BC9;
        public static final int maincomponent_download_file_failed = 0x7F090BCA;
        public static final int maincomponent_exist_app = 0x7F090BCB;
        public static final int maincomponent_file_error = 0x7F090BCD;
        public static final int maincomponent_install = 0x7F090BCE;
        public static final int maincomponent_last_tag_must_to_keep = 0x7F090BCF;
        public static final int maincomponent_log_out_error = 0x7F090BD2;
        public static final int maincomponent_login_again = 0x7F090BD4;
        public static final int maincomponent_logout_fail_chinese = 0x7F090BD5;
        public static final int maincomponent_logout_success_chinese = 0x7F090BD6;
        public static final int maincomponent_more = 0x7F090BD7;
        public static final int maincomponent_network_unavailable = 0x7F090BD8;
        public static final int maincomponent_not_wifi_download_tip = 0x7F090BD9;
        public static final int maincomponent_retry = 0x7F090BDB;
        public static final int maincomponent_set_tabs = 0x7F090BDC;
        public static final int maincomponent_turn_on_download_manager = 0x7F090BDD;
        public static final int maincomponent_update = 0x7F090BDE;
        public static final int maincomponent_update_now = 0x7F090BDF;
        public static final int maincomponent_updating = 0x7F090BE0;
        public static final int uc_component_account_not_exist = 0x7F090CC4;
        public static final int uc_component_account_restrict = 0x7F09256E;
        public static final int uc_component_apk_not_installed = 0x7F090CC5;
        public static final int uc_component_app_name = 0x7F090CC6;
        public static final int uc_component_cancel = 0x7F090CC8;
        public static final int uc_component_change_avatar = 0x7F090CC9;
        public static final int uc_component_check_password = 0x7F090CCA;
        public static final int uc_component_choose_from_gallery = 0x7F090CCC;
        public static final int uc_component_choose_identity = 0x7F090CCD;
        public static final int uc_component_choose_identity_fail = 0x7F090CCE;
        public static final int uc_component_choose_organization = 0x7F090CCF;
        public static final int uc_component_clip = 0x7F090CD0;
        public static final int uc_component_clip_file_save_fail = 0x7F090CD1;
        public static final int uc_component_complete_info = 0x7F090CD2;
        public static final int uc_component_complete_info_ok = 0x7F090CD3;
        public static final int uc_component_confirm_pw = 0x7F090CD4;
        public static final int uc_component_confirm_pw_hint = 0x7F090CD5;
        public static final int uc_component_copyright = 0x7F090CD6;
        public static final int uc_component_empty_nickname = 0x7F090CD7;
        public static final int uc_component_find_password = 0x7F090CD8;
        public static final int uc_component_find_password_input_mobile_tip = 0x7F090CD9;
        public static final int uc_component_finish = 0x7F090CDA;
        public static final int uc_component_forget_password = 0x7F090CDB;
        public static final int uc_component_get_msg_code = 0x7F090CDC;
        public static final int uc_component_get_user_info = 0x7F090CDD;
        public static final int uc_component_get_user_info_fail = 0x7F090CDE;
        public static final int uc_component_getting_identity = 0x7F090CDF;
        public static final int uc_component_input_mobile = 0x7F090CE0;
        public static final int uc_component_input_msg_code = 0x7F090CE1;
        public static final int uc_component_input_nickname = 0x7F090CE2;
        public static final int uc_component_input_password = 0x7F090CE3;
        public static final int uc_component_input_password_again = 0x7F090CE4;
        public static final int uc_component_invalid_argument = 0x7F090CE5;
        public static final int uc_component_logging_out = 0x7F090CE6;
        public static final int uc_component_login = 0x7F090CE7;
        public static final int uc_component_login_empty_name = 0x7F090CE8;
        public static final int uc_component_login_empty_psw = 0x7F090CE9;
        public static final int uc_component_login_fail = 0x7F090CEA;
        public static final int uc_component_login_fail_chs = 0x7F090CEB;
        public static final int uc_component_login_fail_org_no_surport = 0x7F090CEC;
        public static final int uc_component_login_hint_account = 0x7F090CED;
        public static final int uc_component_login_hint_psw = 0x7F090CEE;
        public static final int uc_component_login_login = 0x7F090CEF;
        public static final int uc_component_login_name_title = 0x7F090CF0;
        public static final int uc_component_login_psw_title = 0x7F090CF1;
        public static final int uc_component_login_success_chs = 0x7F090CF2;
        public static final int uc_component_logout = 0x7F090CF3;
        public static final int uc_component_logout_fail_chs = 0x7F090CF4;
        public static final int uc_component_logout_hint = 0x7F090CF5;
        public static final int uc_component_logout_success_chs = 0x7F090CF7;
        public static final int uc_component_mobile = 0x7F090CF8;
        public static final int uc_component_mobile_has_register = 0x7F090CF9;
        public static final int uc_component_mobile_incorrect = 0x7F090CFA;
        public static final int uc_component_mod_init_pw = 0x7F090CFB;
        public static final int uc_component_mod_init_pw_hint = 0x7F090CFC;
        public static final int uc_component_mod_pw = 0x7F090CFD;
        public static final int uc_component_mod_pw_fail = 0x7F090CFE;
        public static final int uc_component_mod_pw_success = 0x7F090CFF;
        public static final int uc_component_mod_user_info = 0x7F090D00;
        public static final int uc_component_mod_user_info_ok = 0x7F090D01;
        public static final int uc_component_network_error = 0x7F090D02;
        public static final int uc_component_network_unavailable = 0x7F090D03;
        public static final int uc_component_new_pw_hint = 0x7F090D04;
        public static final int uc_component_next_step = 0x7F090D05;
        public static final int uc_component_nickname = 0x7F090D06;
        public static final int uc_component_no_account = 0x7F090D07;
        public static final int uc_component_old_pw = 0x7F090D08;
        public static final int uc_component_old_pw_not_correct = 0x7F090D09;
        public static final int uc_component_org_not_exist = 0x7F090D0A;
        public static final int uc_component_password_not_correct = 0x7F090D0B;
        public static final int uc_component_pw_not_match = 0x7F090D0C;
        public static final int uc_component_pw_restrict = 0x7F092570;
        public static final int uc_component_pw_same = 0x7F090D0D;
        public static final int uc_component_reg = 0x7F090D0E;
        public static final int uc_component_reg_fail = 0x7F090D0F;
        public static final int uc_component_reg_ok = 0x7F090D10;
        public static final int uc_component_register = 0x7F090D11;
        public static final int uc_component_resend_msg_code = 0x7F090D12;
        public static final int uc_component_reset_pw_fail = 0x7F090D13;
        public static final int uc_component_reset_pw_ok = 0x7F090D14;
        public static final int uc_component_sdp_img_description = 0x7F090D15;
        public static final int uc_component_send_msg_fail = 0x7F090D16;
        public static final int uc_component_set_password = 0x7F090D17;
        public static final int uc_component_setting_identity = 0x7F090D18;
        public static final int uc_component_sms_expired = 0x7F090D19;
        public static final int uc_component_sms_invalid = 0x7F090D1A;
        public static final int uc_component_sms_send_failure = 0x7F090D1B;
        public static final int uc_component_sms_tip = 0x7F090D1C;
        public static final int uc_component_sms_type_invalid = 0x7F090D1D;
        public static final int uc_component_submit = 0x7F090D1E;
        public static final int uc_component_take_from_camera = 0x7F090D1F;
        public static final int uc_component_third_login = 0x7F090D20;
        public static final int uc_component_third_login_facebook = 0x7F090D21;
        public static final int uc_component_third_login_qq = 0x7F090D22;
        public static final int uc_component_third_login_twitter = 0x7F090D23;
        public static final int uc_component_third_login_wechat = 0x7F090D24;
        public static final int uc_component_third_login_weibo = 0x7F090D25;
        public static final int uc_component_unknown_error = 0x7F090D26;
        public static final int uc_component_upload_avatar_fail = 0x7F090D27;
        public static final int uc_component_uploading_avatar = 0x7F090D28;
        public static final int uc_component_user_not_exist = 0x7F090D29;
        public static final int uc_component_view_big_avatar = 0x7F090D2A;
        public static final int uc_component_yes = 0x7F090D2B;

        public string() {
        	if (Boolean.FALSE)
            	System.out.println(Hack.class);
		}
    }
}
