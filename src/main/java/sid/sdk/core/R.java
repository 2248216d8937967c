package sid.sdk.core;

public final class R {

    public static final class attr {
        public static int sidButtonClientId = 2130969675;
        public static int sidButtonCornerRadius = 2130969676;
        public static int sidButtonLoader = 2130969677;
        public static int sidButtonStrokeColor = 2130969678;
        public static int sidButtonText = 2130969679;
        public static int sidButtonType = 2130969680;

        private attr() {
        }
    }

    public static final class bool {
        public static int sidButtonIsTablet = 2131034117;

        private bool() {
        }
    }

    public static final class color {
        public static int color_sid_button_grey = 2131099701;
        public static int color_sid_button_primary = 2131099702;
        public static int color_sid_button_white = 2131099703;
        public static int color_sid_text_button_white = 2131099704;
        public static int color_sid_theme_default = 2131099705;

        private color() {
        }
    }

    public static final class dimen {
        public static int sid_constraint_match_parent = 2131166080;
        public static int sid_corner_default = 2131166081;
        public static int sid_corner_large = 2131166082;
        public static int sid_corner_small = 2131166083;
        public static int sid_large_border_height = 2131166084;
        public static int sid_logo_padding = 2131166085;
        public static int sid_max_height = 2131166086;
        public static int sid_medium_border_height = 2131166087;
        public static int sid_min_height = 2131166088;
        public static int sid_padding_tiny = 2131166089;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ic_sid_anim_sb_logo_16dp = 2131231162;
        public static int ic_sid_anim_sb_logo_22dp = 2131231163;
        public static int ic_sid_anim_sb_logo_26dp = 2131231164;
        public static int ic_sid_arrow_big = 2131231165;
        public static int ic_sid_arrow_left = 2131231166;
        public static int ic_sid_arrow_right = 2131231167;
        public static int ic_sid_baseline_close_24dp = 2131231168;
        public static int ic_sid_cross = 2131231169;
        public static int ic_sid_cross_black = 2131231170;
        public static int ic_sid_cross_without_curve = 2131231171;

        private drawable() {
        }
    }

    public static final class id {
        public static int continue_on = 2131361956;
        public static int default_type = 2131361972;
        public static int fill = 2131362036;
        public static int login = 2131362175;
        public static int login_short = 2131362176;
        public static int progress = 2131362307;
        public static int root_view = 2131362329;
        public static int sid_login_text_view = 2131362378;
        public static int toolbar = 2131362462;
        public static int web_view = 2131362499;
        public static int white_type = 2131362501;

        private id() {
        }
    }

    public static final class integer {
        public static int sid_animation_circle_duration = 2131427401;
        public static int sid_animation_path_alpha_duration = 2131427402;

        private integer() {
        }
    }

    public static final class layout {
        public static int sid_button_layout = 2131558559;
        public static int sid_web_view_activity = 2131558560;

        private layout() {
        }
    }

    public static final class raw {
        public static int actalis_root_ca = 2131951616;
        public static int global_sign = 2131951619;
        public static int harica_root_ca = 2131951620;
        public static int id_sb_ru = 2131951621;
        public static int id_sb_ru_ext = 2131951622;
        public static int id_sb_ru_root = 2131951623;
        public static int id_sb_ru_x11 = 2131951624;
        public static int rusca_root_rsa2022 = 2131951628;
        public static int rusca_sub_rsa2022 = 2131951629;
        public static int sbca_ext = 2131951630;
        public static int sbca_ext_web = 2131951631;
        public static int sbca_int = 2131951632;
        public static int sbca_root_ext = 2131951633;
        public static int sbca_root_int = 2131951634;
        public static int sbca_test_ext = 2131951635;
        public static int sbca_test_ext_g2 = 2131951636;
        public static int sbca_test_int = 2131951637;
        public static int sbca_test_int_g2 = 2131951638;
        public static int sbca_test_root_ext = 2131951639;
        public static int sbca_test_root_int = 2131951640;

        private raw() {
        }
    }

    public static final class string {
        public static int browser_not_found = 2132017310;
        public static int browser_or_webview_not_found = 2132017311;
        public static int sid_auth_by_continue = 2132017631;
        public static int sid_browser_header_back_button_text = 2132017632;
        public static int sid_browser_header_close_button_text = 2132017633;
        public static int sid_browser_not_found_toast = 2132017634;
        public static int sid_close_button_desctiption = 2132017635;
        public static int sid_continue_sid_logo_text = 2132017636;
        public static int sid_ds_continue = 2132017637;
        public static int sid_elk_error_button = 2132017638;
        public static int sid_elk_error_description = 2132017639;
        public static int sid_elk_error_title = 2132017640;
        public static int sid_error_screen_image_description = 2132017641;
        public static int sid_fill_sid_logo_text = 2132017642;
        public static int sid_login_as_text = 2132017643;
        public static int sid_login_sb_id_logo_text = 2132017644;
        public static int sid_login_short_sid_logo_text = 2132017645;
        public static int sid_open_sb_description = 2132017646;
        public static int sid_open_sb_title = 2132017647;
        public static int sid_rotate_spinner_default_description = 2132017648;
        public static int sid_rotate_spinner_label_animation = 2132017649;
        public static int sid_sb_host = 2132017650;
        public static int sid_sb_scheme = 2132017651;
        public static int sid_talkback_click_text = 2132017652;
        public static int sid_user_info_image_description = 2132017653;
        public static int sid_versions_error_message_format = 2132017654;
        public static int sid_versions_info_message_format = 2132017655;
        public static int sid_versions_warning_message_format = 2132017656;
        public static int sms_sender = 2132017659;

        private string() {
        }
    }

    public static final class style {
        public static int SIDAppModalStyle = 2132083121;
        public static int SIDBottomSheetDialogTheme = 2132083122;

        private style() {
        }
    }

    public static final class styleable {
        public static int SIDButton_sidButtonClientId;
        public static int SIDButton_sidButtonCornerRadius = 1;
        public static int SIDButton_sidButtonLoader = 2;
        public static int SIDButton_sidButtonStrokeColor = 3;
        public static int SIDButton_sidButtonText = 4;
        public static int SIDButton_sidButtonType = 5;
        public static int[] SIDButton = ru.renvoza.bristol_app.R.styleable.SIDButton;

        private styleable() {
        }
    }

    private R() {
    }
}
