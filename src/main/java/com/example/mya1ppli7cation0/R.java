package com.example.mya1ppli7cation0;

public final class R {

    public static final class anim {
        public static final int rotate = 0x7f010024;
        public static final int scale = 0x7f010025;
        private anim() {}
    }

    public static final class color {
        public static final int black = 0x7f050021;
        public static final int main_text = 0x7f0501b4;
        public static final int primary_color = 0x7f050256;
        public static final int purple_200 = 0x7f05025f;
        public static final int purple_500 = 0x7f050260;
        public static final int purple_700 = 0x7f050261;
        public static final int teal_200 = 0x7f05026e;
        public static final int teal_700 = 0x7f05026f;
        public static final int white = 0x7f050272;
        private color() {}
    }

    public static final class drawable {
        public static final int ic_launcher_background = 0x7f07009b;
        public static final int ic_launcher_foreground = 0x7f07009c;
        public static final int selector_feedback_type = 0x7f0700ea;
        public static final int shape_bg_dialog = 0x7f0700eb;
        public static final int shape_bg_edittext = 0x7f0700ec;
        public static final int shape_bg_setting = 0x7f0700ed;
        public static final int shape_dialog_btn = 0x7f0700ee;
        public static final int shape_feedback_type = 0x7f0700ef;
        public static final int shape_feedback_type_checked = 0x7f0700f0;
        public static final int shape_loading = 0x7f0700f1;
        public static final int shape_node_bg = 0x7f0700f2;
        public static final int shape_node_bg_expand = 0x7f0700f3;
        public static final int shape_node_bg_last = 0x7f0700f4;
        public static final int shape_node_bg_mid = 0x7f0700f5;
        public static final int shape_pot_green = 0x7f0700f6;
        public static final int shape_pot_red = 0x7f0700f7;
        public static final int shape_pot_white = 0x7f0700f8;
        public static final int shape_pot_yellow = 0x7f0700f9;
        public static final int shape_server_bg = 0x7f0700fa;
        public static final int shape_server_bg_expand = 0x7f0700fb;
        public static final int shape_server_bg_last = 0x7f0700fc;
        public static final int shape_server_bg_mid = 0x7f0700fd;
        public static final int share_main_btn = 0x7f0700fe;
        private drawable() {}
    }

    public static final class id {
        public static final int btn_back = 0x7f080071;
        public static final int btn_cancel = 0x7f080072;
        public static final int btn_close = 0x7f080073;
        public static final int btn_issue = 0x7f080074;
        public static final int btn_ok = 0x7f080075;
        public static final int btn_ok2 = 0x7f080076;
        public static final int btn_other = 0x7f080077;
        public static final int btn_refrsh = 0x7f080078;
        public static final int btn_setting = 0x7f080079;
        public static final int btn_slow = 0x7f08007a;
        public static final int editText = 0x7f0800c6;
        public static final int iv_app = 0x7f080103;
        public static final int iv_connect = 0x7f080104;
        public static final int iv_loading = 0x7f080105;
        public static final int iv_top = 0x7f080106;
        public static final int layout_ban = 0x7f08010b;
        public static final int layout_btn = 0x7f08010c;
        public static final int layout_node = 0x7f08010e;
        public static final int layout_rate = 0x7f08010f;
        public static final int layout_root = 0x7f080110;
        public static final int layout_small = 0x7f080111;
        public static final int layout_top = 0x7f080112;
        public static final int lottie_view = 0x7f08011d;
        public static final int radio_group = 0x7f080184;
        public static final int rateProgress = 0x7f080185;
        public static final int recycler_view = 0x7f080188;
        public static final int tool_bar = 0x7f0801f8;
        public static final int tv_content = 0x7f080204;
        public static final int tv_download = 0x7f080205;
        public static final int tv_ip = 0x7f080206;
        public static final int tv_server = 0x7f080207;
        public static final int tv_title = 0x7f080208;
        public static final int tv_upload = 0x7f080209;
        public static final int tv_version = 0x7f08020a;
        private id() {}
    }

    public static final class layout {
        public static final int activity_agree = 0x7f0b001c;
        public static final int activity_feedback = 0x7f0b001d;
        public static final int activity_first = 0x7f0b001e;
        public static final int activity_main = 0x7f0b001f;
        public static final int activity_node = 0x7f0b0020;
        public static final int activity_result = 0x7f0b0021;
        public static final int activity_setting = 0x7f0b0022;
        public static final int dialog_block = 0x7f0b0036;
        public static final int dialog_loading = 0x7f0b0037;
        public static final int dialog_rating = 0x7f0b0038;
        public static final int dialog_tips = 0x7f0b0039;
        public static final int dialog_update = 0x7f0b003a;
        public static final int item_node = 0x7f0b003b;
        public static final int item_node_group = 0x7f0b003c;
        public static final int item_setting = 0x7f0b003d;
        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_back = 0x7f0d0000;
        public static final int ic_close = 0x7f0d0001;
        public static final int ic_down = 0x7f0d0002;
        public static final int ic_faq_down = 0x7f0d0003;
        public static final int ic_faq_up = 0x7f0d0004;
        public static final int ic_fast = 0x7f0d0005;
        public static final int ic_launcher = 0x7f0d0006;
        public static final int ic_launcher_foreground = 0x7f0d0007;
        public static final int ic_launcher_round = 0x7f0d0008;
        public static final int ic_next = 0x7f0d0009;
        public static final int ic_rate_nor = 0x7f0d000a;
        public static final int ic_rate_sel = 0x7f0d000b;
        public static final int ic_refresh = 0x7f0d000c;
        public static final int ic_setting = 0x7f0d000d;
        public static final int ic_up = 0x7f0d000e;
        public static final int img_flower = 0x7f0d000f;
        public static final int img_report_fail = 0x7f0d0010;
        public static final int img_report_success = 0x7f0d0011;
        public static final int pic_fail = 0x7f0d0012;
        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 0x7f10001e;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f100035;
        public static final int default_web_client_id = 0x7f10004c;
        public static final int facebook_app_id = 0x7f10005b;
        public static final int facebook_client_token = 0x7f10005c;
        public static final int fb_login_protocol_scheme = 0x7f100060;
        public static final int gcm_defaultSenderId = 0x7f100062;
        public static final int google_api_key = 0x7f100064;
        public static final int google_app_id = 0x7f100065;
        public static final int google_crash_reporting_api_key = 0x7f100066;
        public static final int google_storage_bucket = 0x7f100067;
        public static final int project_id = 0x7f1000f0;
        public static final int url_privacy = 0x7f100128;
        private string() {}
    }

    public static final class style {
        public static final int Theme_MyA1ppli7cation0 = 0x7f11024a;
        public static final int boldText = 0x7f11041d;
        public static final int mainBtn = 0x7f11041e;
        public static final int mainText = 0x7f11041f;
        public static final int mainText2 = 0x7f110420;
        public static final int ownToolbarBack = 0x7f110421;
        public static final int ownToolbarText = 0x7f110422;
        public static final int serverText = 0x7f110423;
        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 0x7f130000;
        public static final int data_extraction_rules = 0x7f130001;
        public static final int network_security_config = 0x7f130003;
        private xml() {}
    }

    private R() {}
}
