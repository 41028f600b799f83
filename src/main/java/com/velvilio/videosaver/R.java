package com.velvilio.videosaver;

public final class R {
    private R() {}

    public static final class color {
        public static final int bg = 2131034145;
        public static final int black = 2131034146;
        public static final int colorAccent = 2131034164;
        public static final int colorBlack = 2131034165;
        public static final int colorPrimary = 2131034166;
        public static final int colorPrimaryDark = 2131034167;
        public static final int colorRedLight = 2131034168;
        public static final int gray = 2131034226;
        public static final int ic_launcher_background = 2131034229;
        public static final int icon = 2131034230;
        public static final int popup_btn = 2131034706;
        public static final int text = 2131034731;
        public static final int tintGreen = 2131034732;
        public static final int white = 2131034735;

        private color() {}
    }

    public static final class drawable {
        public static final int btn_bg = 2131165273;
        public static final int home_btn = 2131165308;
        public static final int ic_about = 2131165309;
        public static final int ic_back = 2131165310;
        public static final int ic_baseline_star = 2131165311;
        public static final int ic_camera = 2131165312;
        public static final int ic_delete = 2131165314;
        public static final int ic_feedback = 2131165315;
        public static final int ic_help = 2131165316;
        public static final int ic_info = 2131165317;
        public static final int ic_launcher_foreground = 2131165319;
        public static final int ic_loader_def = 2131165320;
        public static final int ic_menu = 2131165324;
        public static final int ic_more = 2131165325;
        public static final int ic_play = 2131165330;
        public static final int ic_rate = 2131165331;
        public static final int ic_round_share = 2131165332;
        public static final int ic_rsave_status = 2131165333;
        public static final int ic_security = 2131165334;
        public static final int ic_share = 2131165335;
        public static final int ic_videocam = 2131165336;
        public static final int ic_whatsapp = 2131165337;
        public static final int logo = 2131165338;
        public static final int popup_bg = 2131165380;
        public static final int tab_in = 2131165381;
        public static final int trans_bg = 2131165386;
        public static final int wab = 2131165387;
        public static final int whatsapp = 2131165388;
        public static final int whatsapp_icon = 2131165389;

        private drawable() {}
    }

    public static final class id {
        public static final int alertLay = 2131230790;
        public static final int appTitle = 2131230797;
        public static final int back = 2131230805;
        public static final int banner_main = 2131230806;
        public static final int btn_info = 2131230819;
        public static final int btn_rate = 2131230820;
        public static final int btn_wa = 2131230821;
        public static final int btn_wapp = 2131230822;
        public static final int btn_wapp_bus = 2131230823;
        public static final int cv_no = 2131230859;
        public static final int cv_yes = 2131230860;
        public static final int dotLoader = 2131230880;
        public static final int drawer_layout = 2131230887;
        public static final int fab_switchVersion = 2131230905;
        public static final int footer = 2131230919;
        public static final int grantPermission = 2131230927;
        public static final int img_btn_delete = 2131230945;
        public static final int img_btn_share = 2131230946;
        public static final int img_re_post = 2131230947;
        public static final int layout_close_dialog = 2131230957;
        public static final int layout_dialog_main = 2131230958;
        public static final int layout_main = 2131230959;
        public static final int main_logo = 2131230968;
        public static final int main_tabbed = 2131230969;
        public static final int main_toolbar = 2131230970;
        public static final int nav_about = 2131231026;
        public static final int nav_feedback = 2131231027;
        public static final int nav_privacy_policy = 2131231028;
        public static final int nav_rate = 2131231029;
        public static final int nav_share = 2131231030;
        public static final int nav_view = 2131231031;
        public static final int openNav = 2131231048;
        public static final int recycler_status_saver = 2131231070;
        public static final int statusLoader = 2131231129;
        public static final int tv_no = 2131231184;
        public static final int tv_yes = 2131231185;
        public static final int txt3 = 2131231186;
        public static final int txt_msg = 2131231187;
        public static final int vpager = 2131231200;
        public static final int wa_detail_image = 2131231201;
        public static final int wa_detail_video = 2131231202;
        public static final int wa_play = 2131231203;
        public static final int wa_thumbnail = 2131231204;

        private id() {}
    }

    public static final class layout {
        public static final int activity_main = 2131427356;
        public static final int activity_main_drawer = 2131427357;
        public static final int activity_splash = 2131427358;
        public static final int activity_status_details = 2131427359;
        public static final int dialog_layout_exit_app = 2131427378;
        public static final int fragment_status_save = 2131427379;
        public static final int item_status = 2131427380;
        public static final int nav_header = 2131427429;
        public static final int popup_lay = 2131427436;

        private layout() {}
    }

    public static final class menu {
        public static final int main_menu = 2131492864;

        private menu() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_foreground = 2131558401;
        public static final int ic_launcher_round = 2131558402;

        private mipmap() {}
    }

    public static final class string {
        public static final int admob_id = 2131689499;
        public static final int app_name = 2131689501;
        public static final int banner = 2131689503;
        public static final int interstitial = 2131689539;
        public static final int love = 2131689542;
        public static final int openAds = 2131689621;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 2131755016;
        public static final int AppThemeSplash = 2131755017;
        public static final int MyToolbar = 2131755303;
        public static final int RatingBar = 2131755318;
        public static final int TabLayoutStyle = 2131755386;

        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 2131886080;
        public static final int data_extraction_rules = 2131886081;
        public static final int path_provider = 2131886083;

        private xml() {}
    }
}
