package com.fenletix.plugin.permission;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int fenletix_background_gray = 2131034264;
        public static final int fenletix_btn_blue = 2131034278;
        public static final int fenletix_btn_blue_pressed = 2131034279;
        public static final int fenletix_btn_gray = 2131034280;
        public static final int fenletix_dark = 2131034281;
        public static final int fenletix_title_blue = 2131034286;
        public static final int tm = 2131034457;

        private color() {
        }
    }

    public static final class dimen {
        public static final int fenletix_autologin_textsize = 2131099860;
        public static final int fenletix_common_textsize_l = 2131099861;
        public static final int fenletix_common_textsize_m = 2131099862;
        public static final int fenletix_common_textsize_s = 2131099863;
        public static final int fenletix_common_title_height = 2131099864;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int fenletix_calendar = 2131165357;
        public static final int fenletix_camera = 2131165358;
        public static final int fenletix_checkbox_bg = 2131165359;
        public static final int fenletix_checkbox_normal = 2131165360;
        public static final int fenletix_checkbox_sel = 2131165361;
        public static final int fenletix_contacts = 2131165362;
        public static final int fenletix_corner_button = 2131165363;
        public static final int fenletix_corner_button_normal = 2131165364;
        public static final int fenletix_corner_button_pressed = 2131165365;
        public static final int fenletix_corner_gray = 2131165366;
        public static final int fenletix_corner_title = 2131165367;
        public static final int fenletix_dialog_corner_bg = 2131165368;
        public static final int fenletix_location = 2131165369;
        public static final int fenletix_microphone = 2131165370;
        public static final int fenletix_phone = 2131165371;
        public static final int fenletix_sensors = 2131165372;
        public static final int fenletix_sms = 2131165373;
        public static final int fenletix_storage = 2131165374;
        public static final int fenletix_title_back = 2131165375;
        public static final int fenletix_title_left_bg = 2131165376;

        private drawable() {
        }
    }

    public static final class id {
        public static final int fenletix_btn_ok = 2131230972;
        public static final int fenletix_p_back = 2131230975;
        public static final int fenletix_p_title = 2131230976;
        public static final int fenletix_p_titlebar = 2131230977;
        public static final int fenletix_p_webprotocol = 2131230978;
        public static final int fenletix_permission_gridview = 2131230979;
        public static final int fenletix_permission_item_bg = 2131230980;
        public static final int fenletix_permission_item_img = 2131230981;
        public static final int fenletix_permission_item_name = 2131230982;
        public static final int fenletix_permission_item_wrapper = 2131230983;
        public static final int fenletix_protocol_addr = 2131230984;
        public static final int fenletix_protocol_addr2 = 2131230985;
        public static final int fenletix_protocol_cancel = 2131230986;
        public static final int fenletix_protocol_checkbox = 2131230987;
        public static final int fenletix_protocol_ok = 2131230988;
        public static final int fenletix_protocol_tip_layout = 2131230989;
        public static final int u8_agree = 2131231386;
        public static final int u8_no_agree = 2131231387;
        public static final int u8_protocol_webview = 2131231388;
        public static final int u8_webview_protocol = 2131231389;

        private id() {
        }
    }

    public static final class layout {
        public static final int fenletix_permission_dialog_layout = 2131427403;
        public static final int fenletix_permission_grid_item = 2131427404;
        public static final int fenletix_permission_gridview_layout = 2131427405;
        public static final int fenletix_protocol_confirm_layout = 2131427406;
        public static final int fenletix_protocol_dialog_layout = 2131427407;
        public static final int fenletix_protocol_webview = 2131427408;
        public static final int fenletix_protocol_webview_content = 2131427409;

        private layout() {
        }
    }

    public static final class style {
        public static final int fenletix_common_divide = 2131821307;
        public static final int fenletix_common_title = 2131821308;
        public static final int fenletix_permission_dialog = 2131821309;

        private style() {
        }
    }

    public static final class string {
        public static final int fenletix_permission_confirm_cancel = 2131755132;
        public static final int fenletix_permission_confirm_ok = 2131755133;
        public static final int fenletix_permission_confirm_title = 2131755134;
        public static final int fenletix_permission_confirm_txt1 = 2131755135;
        public static final int fenletix_permission_confirm_txt2 = 2131755136;
        public static final int fenletix_permission_desc = 2131755137;
        public static final int fenletix_permission_exit_tip = 2131755138;
        public static final int fenletix_permission_ok = 2131755139;
        public static final int fenletix_permission_protocol = 2131755140;
        public static final int fenletix_permission_read = 2131755141;
        public static final int fenletix_permission_tip = 2131755142;
        public static final int fenletix_permission_title = 2131755143;
        public static final int identifier_hiad_str_2 = 2131755180;
        public static final int identifier_hiad_str_3 = 2131755181;

        private string() {
        }
    }
}
