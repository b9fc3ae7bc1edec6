package com.jalmezo.sdk;

public final class R {
    private R() {
    }
    public static final class anim {
        public static final int over_sea_popup_anim_fade_in = 0x7f010032;
        public static final int over_sea_popup_anim_fade_out = 0x7f010033;
        private anim() {
        }
    }
    public static final class color {
        public static final int over_sea_bind_color = 0x7f050120;
        public static final int over_sea_black = 0x7f050121;
        public static final int over_sea_color_gray = 0x7f050122;
        public static final int over_sea_edit_color = 0x7f050123;
        public static final int over_sea_edit_hint_color = 0x7f050124;
        public static final int over_sea_edit_light_hint_color = 0x7f050125;
        public static final int over_sea_line_color = 0x7f050126;
        public static final int over_sea_login_phone_edit_line_color = 0x7f050127;
        public static final int over_sea_login_phone_others_text_color = 0x7f050128;
        public static final int over_sea_sign_up_color = 0x7f050129;
        public static final int over_sea_text_background_gray = 0x7f05012a;
        public static final int over_sea_text_gray = 0x7f05012b;
        public static final int over_sea_text_orange = 0x7f05012c;
        public static final int over_sea_trans = 0x7f05012d;
        public static final int over_sea_white = 0x7f05012e;
        private color() {
        }
    }
    public static final class dimen {
        public static final int over_sea_dp_0_5 = 0x7f0601c6;
        public static final int over_sea_dp_1 = 0x7f0601c7;
        public static final int over_sea_dp_10 = 0x7f0601c8;
        public static final int over_sea_dp_100 = 0x7f0601c9;
        public static final int over_sea_dp_102 = 0x7f0601ca;
        public static final int over_sea_dp_109 = 0x7f0601cb;
        public static final int over_sea_dp_110 = 0x7f0601cc;
        public static final int over_sea_dp_119 = 0x7f0601cd;
        public static final int over_sea_dp_12 = 0x7f0601ce;
        public static final int over_sea_dp_135 = 0x7f0601cf;
        public static final int over_sea_dp_136 = 0x7f0601d0;
        public static final int over_sea_dp_14 = 0x7f0601d1;
        public static final int over_sea_dp_148 = 0x7f0601d2;
        public static final int over_sea_dp_15 = 0x7f0601d3;
        public static final int over_sea_dp_16 = 0x7f0601d4;
        public static final int over_sea_dp_161 = 0x7f0601d5;
        public static final int over_sea_dp_17 = 0x7f0601d6;
        public static final int over_sea_dp_170 = 0x7f0601d7;
        public static final int over_sea_dp_172 = 0x7f0601d8;
        public static final int over_sea_dp_18 = 0x7f0601d9;
        public static final int over_sea_dp_2 = 0x7f0601da;
        public static final int over_sea_dp_20 = 0x7f0601db;
        public static final int over_sea_dp_24 = 0x7f0601dc;
        public static final int over_sea_dp_258 = 0x7f0601dd;
        public static final int over_sea_dp_26 = 0x7f0601de;
        public static final int over_sea_dp_270 = 0x7f0601df;
        public static final int over_sea_dp_28 = 0x7f0601e0;
        public static final int over_sea_dp_282 = 0x7f0601e1;
        public static final int over_sea_dp_3 = 0x7f0601e2;
        public static final int over_sea_dp_30 = 0x7f0601e3;
        public static final int over_sea_dp_301 = 0x7f0601e4;
        public static final int over_sea_dp_303 = 0x7f0601e5;
        public static final int over_sea_dp_315 = 0x7f0601e6;
        public static final int over_sea_dp_316 = 0x7f0601e7;
        public static final int over_sea_dp_32 = 0x7f0601e8;
        public static final int over_sea_dp_330 = 0x7f0601e9;
        public static final int over_sea_dp_34 = 0x7f0601ea;
        public static final int over_sea_dp_343 = 0x7f0601eb;
        public static final int over_sea_dp_38 = 0x7f0601ec;
        public static final int over_sea_dp_40 = 0x7f0601ed;
        public static final int over_sea_dp_43 = 0x7f0601ee;
        public static final int over_sea_dp_44 = 0x7f0601ef;
        public static final int over_sea_dp_450 = 0x7f0601f0;
        public static final int over_sea_dp_46 = 0x7f0601f1;
        public static final int over_sea_dp_48 = 0x7f0601f2;
        public static final int over_sea_dp_5 = 0x7f0601f3;
        public static final int over_sea_dp_50 = 0x7f0601f4;
        public static final int over_sea_dp_51 = 0x7f0601f5;
        public static final int over_sea_dp_58 = 0x7f0601f6;
        public static final int over_sea_dp_6 = 0x7f0601f7;
        public static final int over_sea_dp_60 = 0x7f0601f8;
        public static final int over_sea_dp_66 = 0x7f0601f9;
        public static final int over_sea_dp_8 = 0x7f0601fa;
        public static final int over_sea_dp_80 = 0x7f0601fb;
        public static final int over_sea_dp_85 = 0x7f0601fc;
        public static final int over_sea_dp_9 = 0x7f0601fd;
        public static final int over_sea_sp_12 = 0x7f0601fe;
        public static final int over_sea_sp_13 = 0x7f0601ff;
        public static final int over_sea_sp_14 = 0x7f060200;
        public static final int over_sea_sp_15 = 0x7f060201;
        public static final int over_sea_sp_16 = 0x7f060202;
        public static final int over_sea_sp_18 = 0x7f060203;
        public static final int over_sea_sp_20 = 0x7f060204;
        private dimen() {
        }
    }

    public static final class drawable {
        public static final int over_sea_all_login_edittext_shape = 0x7f070106;
        public static final int over_sea_back = 0x7f070107;
        public static final int over_sea_bind_google = 0x7f070108;
        public static final int over_sea_bind_item_shape = 0x7f070109;
        public static final int over_sea_bindtype_state_bind = 0x7f07010a;
        public static final int over_sea_bindtype_state_unbind = 0x7f07010b;
        public static final int over_sea_button_gray_shape = 0x7f07010c;
        public static final int over_sea_button_shape = 0x7f07010d;
        public static final int over_sea_change_button = 0x7f07010e;
        public static final int over_sea_checked = 0x7f07010f;
        public static final int over_sea_clear_pwd = 0x7f070110;
        public static final int over_sea_close = 0x7f070111;
        public static final int over_sea_delete = 0x7f070112;
        public static final int over_sea_dialog_cancel_shape = 0x7f070113;
        public static final int over_sea_dialog_loading = 0x7f070114;
        public static final int over_sea_dialog_loading_img = 0x7f070115;
        public static final int over_sea_expend = 0x7f070116;
        public static final int over_sea_hide_password = 0x7f070117;
        public static final int over_sea_history_expend_list_item_shape = 0x7f070118;
        public static final int over_sea_histroy_main_shape = 0x7f070119;
        public static final int over_sea_loading_bg = 0x7f07011a;
        public static final int over_sea_login_facebook = 0x7f07011b;
        public static final int over_sea_login_google = 0x7f07011c;
        public static final int over_sea_login_guest = 0x7f07011d;
        public static final int over_sea_login_history_text_shape = 0x7f07011e;
        public static final int over_sea_login_line = 0x7f07011f;
        public static final int over_sea_login_mailbox = 0x7f070120;
        public static final int over_sea_login_more = 0x7f070121;
        public static final int over_sea_login_pgs = 0x7f070122;
        public static final int over_sea_login_top_line_shape = 0x7f070123;
        public static final int over_sea_login_twitter = 0x7f070124;
        public static final int over_sea_logintype_follow_code = 0x7f070125;
        public static final int over_sea_logo = 0x7f070126;
        public static final int over_sea_register_checkbox_shape = 0x7f070127;
        public static final int over_sea_show_password = 0x7f070128;
        public static final int over_sea_text_gray_shape = 0x7f070129;
        public static final int over_sea_uncheck = 0x7f07012a;
        public static final int over_sea_white_bg_shape = 0x7f07012b;
        private drawable() {
        }
    }

    public static final class id {
        public static final int account_tv = 0x7f080030;
        public static final int bind_content_linearlayout = 0x7f08005b;
        public static final int center_tv = 0x7f080085;
        public static final int dialog_loading_view = 0x7f0800c2;
        public static final int login_exit_dialog_agree = 0x7f080146;
        public static final int login_exit_dialog_agree_button = 0x7f080147;
        public static final int login_exit_dialog_cancel = 0x7f080148;
        public static final int login_exit_dialog_cancel_button = 0x7f080149;
        public static final int login_exit_dialog_content_text = 0x7f08014a;
        public static final int login_history_spinner_item_delete_icon = 0x7f08014b;
        public static final int login_history_spinner_item_icon = 0x7f08014c;
        public static final int login_type_iv = 0x7f08014d;
        public static final int over_sea_account_layout = 0x7f08019c;
        public static final int over_sea_account_login_account_edittext = 0x7f08019d;
        public static final int over_sea_account_login_button = 0x7f08019e;
        public static final int over_sea_account_login_encounter_problems = 0x7f08019f;
        public static final int over_sea_account_login_password_edittext = 0x7f0801a0;
        public static final int over_sea_account_login_password_show_image = 0x7f0801a1;
        public static final int over_sea_account_login_register_email = 0x7f0801a2;
        public static final int over_sea_bind_button = 0x7f0801a3;
        public static final int over_sea_bind_or_unbind_email_button = 0x7f0801a4;
        public static final int over_sea_bind_or_unbind_email_close = 0x7f0801a5;
        public static final int over_sea_bind_or_unbind_email_code_edittext = 0x7f0801a6;
        public static final int over_sea_bind_or_unbind_email_edittext = 0x7f0801a7;
        public static final int over_sea_bind_or_unbind_email_get_code_text = 0x7f0801a8;
        public static final int over_sea_bind_or_unbind_email_title = 0x7f0801a9;
        public static final int over_sea_bind_phone_close_image = 0x7f0801aa;
        public static final int over_sea_bind_status_image = 0x7f0801ab;
        public static final int over_sea_bind_tips = 0x7f0801ac;
        public static final int over_sea_bind_type_image = 0x7f0801ad;
        public static final int over_sea_bind_type_list = 0x7f0801ae;
        public static final int over_sea_bind_type_name_text = 0x7f0801af;
        public static final int over_sea_bind_type_nick_name_text = 0x7f0801b0;
        public static final int over_sea_close_imageview = 0x7f0801b1;
        public static final int over_sea_common_page_title_back_image = 0x7f0801b2;
        public static final int over_sea_common_page_title_close_image = 0x7f0801b3;
        public static final int over_sea_delete_account_btn_layout = 0x7f0801b4;
        public static final int over_sea_email_code_edittext = 0x7f0801b5;
        public static final int over_sea_email_text = 0x7f0801b6;
        public static final int over_sea_email_with_code_login = 0x7f0801b7;
        public static final int over_sea_fourteen_age_cb = 0x7f0801b8;
        public static final int over_sea_fourteen_age_content = 0x7f0801b9;
        public static final int over_sea_fourteen_layout = 0x7f0801ba;
        public static final int over_sea_get_email_code_text = 0x7f0801bb;
        public static final int over_sea_guest_login_button = 0x7f0801bc;
        public static final int over_sea_guest_login_image = 0x7f0801bd;
        public static final int over_sea_history_account_layout = 0x7f0801be;
        public static final int over_sea_history_login_account_expend_icon = 0x7f0801bf;
        public static final int over_sea_history_login_account_icon = 0x7f0801c0;
        public static final int over_sea_history_login_account_text = 0x7f0801c1;
        public static final int over_sea_history_login_button = 0x7f0801c2;
        public static final int over_sea_history_login_expend_list = 0x7f0801c3;
        public static final int over_sea_history_login_others_text = 0x7f0801c4;
        public static final int over_sea_history_login_password_edittext = 0x7f0801c5;
        public static final int over_sea_history_login_password_parent = 0x7f0801c6;
        public static final int over_sea_history_login_password_show_image = 0x7f0801c7;
        public static final int over_sea_history_spinner_item_parent = 0x7f0801c8;
        public static final int over_sea_history_spinner_item_text = 0x7f0801c9;
        public static final int over_sea_history_title_layout = 0x7f0801ca;
        public static final int over_sea_left_space_view = 0x7f0801cb;
        public static final int over_sea_login_more_type_recyclerview = 0x7f0801cc;
        public static final int over_sea_login_others_type_item = 0x7f0801cd;
        public static final int over_sea_login_success_tips_relativelayout = 0x7f0801ce;
        public static final int over_sea_login_text = 0x7f0801cf;
        public static final int over_sea_login_view_bottom_line = 0x7f0801d0;
        public static final int over_sea_more_login_back = 0x7f0801d1;
        public static final int over_sea_progress_bar = 0x7f0801d2;
        public static final int over_sea_progress_text_view = 0x7f0801d3;
        public static final int over_sea_register_account_edittext = 0x7f0801d4;
        public static final int over_sea_register_layout = 0x7f0801d5;
        public static final int over_sea_register_login_button = 0x7f0801d6;
        public static final int over_sea_register_password_first_edittext = 0x7f0801d7;
        public static final int over_sea_register_password_first_show_edittext = 0x7f0801d8;
        public static final int over_sea_register_password_second_edittext = 0x7f0801d9;
        public static final int over_sea_register_password_second_show_edittext = 0x7f0801da;
        public static final int over_sea_relay_code_login_back = 0x7f0801db;
        public static final int over_sea_relay_code_login_button = 0x7f0801dc;
        public static final int over_sea_relay_code_login_code_edittext = 0x7f0801dd;
        public static final int over_sea_relay_code_login_password_edittext = 0x7f0801de;
        public static final int over_sea_relay_code_login_password_show_edittext = 0x7f0801df;
        public static final int over_sea_right_space_view = 0x7f0801e0;
        public static final int over_sea_rules_cb = 0x7f0801e1;
        public static final int over_sea_rules_content = 0x7f0801e2;
        public static final int over_sea_type_name_text = 0x7f0801e3;
        public static final int over_sea_verify_button = 0x7f0801e4;
        public static final int paly_best_delete_account_cancel_delete_btn = 0x7f0801e7;
        public static final int paly_best_delete_account_second_title_tv = 0x7f0801e8;
        public static final int paly_best_delete_account_switch_account_btn = 0x7f0801e9;
        public static final int paly_best_delete_account_title_tv = 0x7f0801ea;
        public static final int paly_best_delete_cancel_tips_tv = 0x7f0801eb;
        public static final int paly_best_delete_reason_tv = 0x7f0801ec;
        public static final int paly_best_delete_time_tv = 0x7f0801ed;
        public static final int paly_best_delete_user_info_tv = 0x7f0801ee;
        public static final int paly_best_login_content_layout = 0x7f0801ef;
        public static final int swithc_account_iv = 0x7f080251;
        public static final int view_container = 0x7f0802a5;
        private id() {
        }
    }

    public static final class layout {
        public static final int fragment_over_sea_bind_email = 0x7f0b003a;
        public static final int fragment_over_sea_bind_email_pwd = 0x7f0b003b;
        public static final int fragment_over_sea_bind_third = 0x7f0b003c;
        public static final int fragment_over_sea_email_login = 0x7f0b003d;
        public static final int fragment_over_sea_history_login = 0x7f0b003e;
        public static final int fragment_over_sea_main_login = 0x7f0b003f;
        public static final int fragment_over_sea_more_login = 0x7f0b0040;
        public static final int fragment_over_sea_register_login = 0x7f0b0041;
        public static final int fragment_over_sea_relay_code_login = 0x7f0b0042;
        public static final int fragment_over_sea_verification = 0x7f0b0043;
        public static final int layout_over_sea_bind_item = 0x7f0b0060;
        public static final int layout_over_sea_common_page_title = 0x7f0b0061;
        public static final int layout_over_sea_delete_acccount_tips = 0x7f0b0062;
        public static final int layout_over_sea_dialog_loading = 0x7f0b0063;
        public static final int layout_over_sea_exit_dialog = 0x7f0b0064;
        public static final int layout_over_sea_history_account_list = 0x7f0b0065;
        public static final int layout_over_sea_login_others_type_item = 0x7f0b0066;
        public static final int layout_over_sea_login_success_tips = 0x7f0b0067;
        public static final int layout_over_sea_main_layout = 0x7f0b0068;
        public static final int layout_over_sea_register_tips_dialog = 0x7f0b0069;
        public static final int layout_over_sea_spinner_item = 0x7f0b006a;
        private layout() {
        }
    }

    public static final class string {
        public static final int facebook_app_id = 0x7f100057;
        public static final int facebook_client_token = 0x7f100058;
        public static final int fb_login_protocol_scheme = 0x7f10005d;
        public static final int over_sea_accept_all = 0x7f1000f0;
        public static final int over_sea_accept_all_rules = 0x7f1000f1;
        public static final int over_sea_accept_all_rules_age_14 = 0x7f1000f2;
        public static final int over_sea_account = 0x7f1000f3;
        public static final int over_sea_account_in_black_list = 0x7f1000f4;
        public static final int over_sea_account_login_account_edit_hint_text = 0x7f1000f5;
        public static final int over_sea_account_login_button_text = 0x7f1000f6;
        public static final int over_sea_account_login_password_edit_hint_text = 0x7f1000f7;
        public static final int over_sea_account_login_under_edit_left_text = 0x7f1000f8;
        public static final int over_sea_account_must_be_not_null = 0x7f1000f9;
        public static final int over_sea_account_pwd_login_text = 0x7f1000fa;
        public static final int over_sea_account_with_pwd_login = 0x7f1000fb;
        public static final int over_sea_age_14 = 0x7f1000fc;
        public static final int over_sea_already_login_can_not_login_again = 0x7f1000fd;
        public static final int over_sea_already_read_rules = 0x7f1000fe;
        public static final int over_sea_authorization_login_failed = 0x7f1000ff;
        public static final int over_sea_back = 0x7f100100;
        public static final int over_sea_bind_account_bind_button_text = 0x7f100101;
        public static final int over_sea_bind_account_binded_button_text = 0x7f100102;
        public static final int over_sea_bind_account_title_text = 0x7f100103;
        public static final int over_sea_bind_account_to_bind = 0x7f100104;
        public static final int over_sea_bind_account_to_unbind = 0x7f100105;
        public static final int over_sea_bind_account_to_unbind_account = 0x7f100106;
        public static final int over_sea_bind_account_unbind_button_text = 0x7f100107;
        public static final int over_sea_bind_failed_please_retry_login = 0x7f100108;
        public static final int over_sea_bind_phone_tips_text = 0x7f100109;
        public static final int over_sea_bind_success = 0x7f10010a;
        public static final int over_sea_bind_tips_first = 0x7f10010b;
        public static final int over_sea_bind_tips_sencond = 0x7f10010c;
        public static final int over_sea_cancel_exit = 0x7f10010d;
        public static final int over_sea_cancel_login = 0x7f10010e;
        public static final int over_sea_cancel_text = 0x7f10010f;
        public static final int over_sea_click_more_times = 0x7f100110;
        public static final int over_sea_code = 0x7f100111;
        public static final int over_sea_confirm = 0x7f100112;
        public static final int over_sea_current_account_is_guest = 0x7f100113;
        public static final int over_sea_data_error = 0x7f100114;
        public static final int over_sea_delete_account_cancel_and_login_tips = 0x7f100115;
        public static final int over_sea_delete_account_cancel_delete = 0x7f100116;
        public static final int over_sea_delete_account_canceled = 0x7f100117;
        public static final int over_sea_delete_account_deleting_reason = 0x7f100118;
        public static final int over_sea_delete_account_deleting_second_title = 0x7f100119;
        public static final int over_sea_delete_account_deleting_title = 0x7f10011a;
        public static final int over_sea_delete_account_rejected_second_title = 0x7f10011b;
        public static final int over_sea_delete_account_rejected_title = 0x7f10011c;
        public static final int over_sea_delete_account_switch_account = 0x7f10011d;
        public static final int over_sea_delete_account_time = 0x7f10011e;
        public static final int over_sea_delete_account_under_review_reason = 0x7f10011f;
        public static final int over_sea_delete_account_under_review_second_title = 0x7f100120;
        public static final int over_sea_delete_account_under_review_title = 0x7f100121;
        public static final int over_sea_delete_account_user_info = 0x7f100122;
        public static final int over_sea_email = 0x7f100123;
        public static final int over_sea_email_pwd_bind_title = 0x7f100124;
        public static final int over_sea_email_pwd_login_problem = 0x7f100125;
        public static final int over_sea_email_verification_successful = 0x7f100126;
        public static final int over_sea_email_with_code_login = 0x7f100127;
        public static final int over_sea_enter_the_verification_code = 0x7f100128;
        public static final int over_sea_exit = 0x7f100129;
        public static final int over_sea_facebook = 0x7f10012a;
        public static final int over_sea_forgot_pwd = 0x7f10012b;
        public static final int over_sea_game_rules = 0x7f10012c;
        public static final int over_sea_get_bind_list_error = 0x7f10012d;
        public static final int over_sea_get_email_code = 0x7f10012e;
        public static final int over_sea_google = 0x7f10012f;
        public static final int over_sea_google_play_games = 0x7f100130;
        public static final int over_sea_guest = 0x7f100131;
        public static final int over_sea_guest_login_button_text = 0x7f100132;
        public static final int over_sea_guest_login_under_button_text = 0x7f100133;
        public static final int over_sea_history_delete_login_sure_text = 0x7f100134;
        public static final int over_sea_i_readed_and_accept = 0x7f100135;
        public static final int over_sea_incorrect_verification_code = 0x7f100136;
        public static final int over_sea_input_and_continue = 0x7f100137;
        public static final int over_sea_is_confirm_exit = 0x7f100138;
        public static final int over_sea_is_confirm_logout = 0x7f100139;
        public static final int over_sea_is_confirm_switch_account = 0x7f10013a;
        public static final int over_sea_is_delete_history_login_info = 0x7f10013b;
        public static final int over_sea_line = 0x7f10013c;
        public static final int over_sea_loading = 0x7f10013d;
        public static final int over_sea_login_failed_please_retry_login = 0x7f10013e;
        public static final int over_sea_login_time_out = 0x7f10013f;
        public static final int over_sea_main_login_fragment_account_title = 0x7f100140;
        public static final int over_sea_main_login_fragment_code_title = 0x7f100141;
        public static final int over_sea_more_login_title_text = 0x7f100142;
        public static final int over_sea_need_reserve_limit_one_bind_type = 0x7f100143;
        public static final int over_sea_network_error = 0x7f100144;
        public static final int over_sea_network_is_bad = 0x7f100145;
        public static final int over_sea_no_login_tips = 0x7f100146;
        public static final int over_sea_other_login_type = 0x7f100147;
        public static final int over_sea_pay_cancel = 0x7f100148;
        public static final int over_sea_pay_failed = 0x7f100149;
        public static final int over_sea_please_input_email_code = 0x7f10014a;
        public static final int over_sea_please_input_valid_email = 0x7f10014b;
        public static final int over_sea_please_install_xxx_first = 0x7f10014c;
        public static final int over_sea_privacy_rules = 0x7f10014d;
        public static final int over_sea_pwd_must_be_not_null = 0x7f10014e;
        public static final int over_sea_query_failed = 0x7f10014f;
        public static final int over_sea_register_login_account_edit_hint_text = 0x7f100150;
        public static final int over_sea_register_login_button_text = 0x7f100151;
        public static final int over_sea_register_login_password_edit_hint_text = 0x7f100152;
        public static final int over_sea_register_login_password_hint_text = 0x7f100153;
        public static final int over_sea_register_login_password_hint_text_number = 0x7f100154;
        public static final int over_sea_register_password_type_error_toast = 0x7f100155;
        public static final int over_sea_relay_login_account_edit_hint_text = 0x7f100156;
        public static final int over_sea_relay_login_title_text = 0x7f100157;
        public static final int over_sea_sdk_name = 0x7f100158;
        public static final int over_sea_second_password_no_match = 0x7f100159;
        public static final int over_sea_security_verification = 0x7f10015a;
        public static final int over_sea_send_back = 0x7f10015b;
        public static final int over_sea_send_email_code_fail = 0x7f10015c;
        public static final int over_sea_send_email_code_success = 0x7f10015d;
        public static final int over_sea_send_email_code_to = 0x7f10015e;
        public static final int over_sea_send_verification_code_to = 0x7f10015f;
        public static final int over_sea_sign_with_facebook = 0x7f100160;
        public static final int over_sea_sign_with_google = 0x7f100161;
        public static final int over_sea_sign_with_line = 0x7f100162;
        public static final int over_sea_sign_with_twitter = 0x7f100163;
        public static final int over_sea_twitter = 0x7f100164;
        public static final int over_sea_unbind_email_get_code_text = 0x7f100165;
        public static final int over_sea_unbind_email_second_hint_text = 0x7f100166;
        public static final int over_sea_verification_code_has_expired = 0x7f100167;
        public static final int over_sea_welcome_guest = 0x7f100168;
        public static final int over_sea_welcome_login_success = 0x7f100169;
        private string() {
        }
    }

    public static final class style {
        public static final int over_sea_activity_style = 0x7f1102ff;
        public static final int over_sea_button_style = 0x7f110300;
        public static final int over_sea_button_style_width_match_parent = 0x7f110301;
        public static final int over_sea_edit_style = 0x7f110302;
        public static final int over_sea_edit_style_no_magin = 0x7f110303;
        public static final int over_sea_edit_style_width_match_parent = 0x7f110304;
        public static final int over_sea_loading_style = 0x7f110305;
        public static final int over_sea_popup_style = 0x7f110306;
        public static final int over_sea_tips_dialog_style = 0x7f110307;
        private style() {
        }
    }
}
