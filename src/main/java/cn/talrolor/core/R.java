package cn.talrolor.core;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {
        }

        public static final int fade_in = 2130771996;
        public static final int fade_out = 2130771997;
    }

    public static final class array {
        private array() {
        }

        public static final int cameraPermissionNames = 2130903040;
        public static final int normalPermissionNames = 2130903041;
        public static final int options = 2130903042;
    }

    public static final class attr {
        private attr() {
        }

        public static final int PermissionBackround = 2130968576;
        public static final int PermissionBgFilterColor = 2130968577;
        public static final int PermissionButtonBackground = 2130968578;
        public static final int PermissionButtonTextColor = 2130968579;
        public static final int PermissionIconFilterColor = 2130968580;
        public static final int PermissionItemTextColor = 2130968581;
        public static final int PermissionMsgColor = 2130968582;
        public static final int PermissionTitleColor = 2130968583;
        public static final int fullscreenBackgroundColor = 2130968973;
        public static final int fullscreenTextColor = 2130968974;
    }

    public static final class color {
        private color() {
        }

        public static final int black = 2131099681;
        public static final int black_overlay = 2131099682;
        public static final int blue_color = 2131099683;
        public static final int colorAccent = 2131099697;
        public static final int colorPrimary = 2131099698;
        public static final int colorPrimaryDark = 2131099699;
        public static final int dialog_bg = 2131099738;
        public static final int light_blue_600 = 2131099749;
        public static final int light_blue_900 = 2131099750;
        public static final int light_blue_A200 = 2131099751;
        public static final int light_blue_A400 = 2131099752;
        public static final int text_black_color = 2131099868;
        public static final int text_gray_color = 2131099869;
        public static final int white = 2131099878;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int common_tip_dialog_width = 2131165271;
        public static final int fingerprint_verify_dialog_width = 2131165332;
        public static final int font_large = 2131165333;
        public static final int font_normal = 2131165334;
        public static final int font_normal2 = 2131165335;
        public static final int font_normal3 = 2131165336;
        public static final int font_small = 2131165337;
        public static final int font_tiny = 2131165338;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int common_round_corner_white_bg = 2131230816;
        public static final int guide_1 = 2131230822;
        public static final int guide_2 = 2131230823;
        public static final int guide_3 = 2131230824;
        public static final int ic_launcher_background = 2131230827;
        public static final int ic_launcher_foreground = 2131230828;
        public static final int logo = 2131230833;
        public static final int shape_bg_white = 2131230867;
        public static final int shape_btn_next = 2131230868;
        public static final int share_image = 2131230869;
    }

    public static final class id {
        private id() {
        }

        public static final int goto_settings = 2131296436;
        public static final int gvPermission = 2131296444;
        public static final int icon = 2131296450;
        public static final int imageView2 = 2131296456;
        public static final int llRoot = 2131296475;
        public static final int ll_double_button_container = 2131296476;
        public static final int name = 2131296531;
        public static final int tvDesc = 2131296681;
        public static final int tvTitle = 2131296682;
        public static final int tv_cancel = 2131296683;
        public static final int tv_confirm = 2131296684;
        public static final int tv_kindly_reminder = 2131296685;
        public static final int tv_single_button_confirm = 2131296686;
        public static final int tv_tip_content = 2131296687;
        public static final int viewPager = 2131296693;
        public static final int webView = 2131296701;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_guide = 2131492892;
        public static final int activity_main = 2131492893;
        public static final int activity_mini = 2131492894;
        public static final int activity_splash = 2131492895;
        public static final int common_tip_dialog = 2131492896;
        public static final int dialog_request_permission = 2131492913;
        public static final int guid_view1 = 2131492914;
        public static final int guid_view2 = 2131492915;
        public static final int guid_view3 = 2131492916;
        public static final int permission_info_item = 2131492966;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_round = 2131558401;
        public static final int ic_prompt_alert_warn = 2131558402;
        public static final int ic_prompt_close = 2131558403;
        public static final int ic_prompt_error = 2131558404;
        public static final int ic_prompt_info = 2131558405;
        public static final int ic_prompt_loading = 2131558406;
        public static final int ic_prompt_success = 2131558407;
        public static final int ic_prompt_warn = 2131558408;
        public static final int launcher = 2131558409;
        public static final int permission_ic_camera = 2131558410;
        public static final int permission_ic_location = 2131558411;
        public static final int permission_ic_storage = 2131558412;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131755035;
        public static final int cancel = 2131755039;
        public static final int close_presentation = 2131755045;
        public static final int confirm = 2131755046;
        public static final int dismiss = 2131755047;
        public static final int dummy_button = 2131755048;
        public static final int dummy_content = 2131755049;
        public static final int fail_location = 2131755054;
        public static final int kindly_reminder = 2131755058;
        public static final int next = 2131755114;
        public static final int not_get_permission = 2131755115;
        public static final int open_camera_permission_tip = 2131755116;
        public static final int open_location_permission_tip = 2131755117;
        public static final int open_photo_permission_tip = 2131755118;
        public static final int permission_apply = 2131755124;
        public static final int permission_camera = 2131755125;
        public static final int permission_denied = 2131755126;
        public static final int permission_denied_with_naac = 2131755127;
        public static final int permission_dialog_msg = 2131755128;
        public static final int permission_dialog_title = 2131755129;
        public static final int permission_go_to_setting = 2131755130;
        public static final int permission_location = 2131755131;
        public static final int permission_reject = 2131755132;
        public static final int permission_storage = 2131755133;
        public static final int permission_title = 2131755134;
        public static final int presentation_page = 2131755135;
        public static final int show_dialog = 2131755137;
        public static final int show_presentation = 2131755138;
        public static final int start_location = 2131755139;
        public static final int success_location = 2131755141;
        public static final int title_activity_document = 2131755142;
    }

    public static final class style {
        private style() {
        }

        public static final int AppTheme = 2131820552;
        public static final int CustomTheme_Dialog = 2131820777;
        public static final int MyAlertButton = 2131820789;
        public static final int PermissionDefaultNormalStyle = 2131820790;
        public static final int ThemeOverlay_Project_FullscreenContainer = 2131821066;
        public static final int Theme_AppCompat_Light_Dialog_Alert_Self = 2131820956;
        public static final int Theme_Chedian = 2131820961;
        public static final int Theme_Chedian_Fullscreen = 2131820962;
        public static final int TransparentDialogStyle = 2131821068;
        public static final int Widget_Theme_Chedian_ActionBar_Fullscreen = 2131821275;
        public static final int Widget_Theme_Chedian_ButtonBar_Fullscreen = 2131821276;
        public static final int commonTipDialogStyle = 2131821278;
        public static final int dialogWindowAnim = 2131821279;
        public static final int notAnimation = 2131821280;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FullscreenAttrs = {
                R.attr.fullscreenBackgroundColor, R.attr.fullscreenTextColor
        };

        public static final int FullscreenAttrs_fullscreenBackgroundColor = 0;
        public static final int FullscreenAttrs_fullscreenTextColor = 1;
    }

    public static final class xml {
        private xml() {
        }

        public static final int backup_rules = 2131951616;
        public static final int data_extraction_rules = 2131951617;
        public static final int file_paths = 2131951618;
        public static final int nfc_tech_filter = 2131951619;
    }
}
