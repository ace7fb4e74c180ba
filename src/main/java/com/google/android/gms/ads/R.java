package com.google.android.gms.ads;

public final class R {

    public static final class attr {
        public static final int adSize = 0x7f040022;
        public static final int adSizes = 0x7f040023;
        public static final int adUnitId = 0x7f040024;
        public static final int circleCrop = 0x7f040031;
        public static final int imageAspectRatio = 0x7f040061;
        public static final int imageAspectRatioAdjust = 0x7f040062;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 0x7f060024;
        public static final int common_signin_btn_dark_text_default = 0x7f060025;
        public static final int common_signin_btn_dark_text_disabled = 0x7f060026;
        public static final int common_signin_btn_dark_text_focused = 0x7f060027;
        public static final int common_signin_btn_dark_text_pressed = 0x7f060028;
        public static final int common_signin_btn_default_background = 0x7f060029;
        public static final int common_signin_btn_light_text_default = 0x7f06002a;
        public static final int common_signin_btn_light_text_disabled = 0x7f06002b;
        public static final int common_signin_btn_light_text_focused = 0x7f06002c;
        public static final int common_signin_btn_light_text_pressed = 0x7f06002d;
        public static final int common_signin_btn_text_dark = 0x7f06002e;
        public static final int common_signin_btn_text_light = 0x7f06002f;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f080037;
        public static final int common_ic_googleplayservices = 0x7f080038;
        public static final int common_signin_btn_icon_dark = 0x7f080039;
        public static final int common_signin_btn_icon_disabled_dark = 0x7f08003a;
        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f08003b;
        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f08003c;
        public static final int common_signin_btn_icon_disabled_light = 0x7f08003d;
        public static final int common_signin_btn_icon_focus_dark = 0x7f08003e;
        public static final int common_signin_btn_icon_focus_light = 0x7f08003f;
        public static final int common_signin_btn_icon_light = 0x7f080040;
        public static final int common_signin_btn_icon_normal_dark = 0x7f080041;
        public static final int common_signin_btn_icon_normal_light = 0x7f080042;
        public static final int common_signin_btn_icon_pressed_dark = 0x7f080043;
        public static final int common_signin_btn_icon_pressed_light = 0x7f080044;
        public static final int common_signin_btn_text_dark = 0x7f080045;
        public static final int common_signin_btn_text_disabled_dark = 0x7f080046;
        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f080047;
        public static final int common_signin_btn_text_disabled_focus_light = 0x7f080048;
        public static final int common_signin_btn_text_disabled_light = 0x7f080049;
        public static final int common_signin_btn_text_focus_dark = 0x7f08004a;
        public static final int common_signin_btn_text_focus_light = 0x7f08004b;
        public static final int common_signin_btn_text_light = 0x7f08004c;
        public static final int common_signin_btn_text_normal_dark = 0x7f08004d;
        public static final int common_signin_btn_text_normal_light = 0x7f08004e;
        public static final int common_signin_btn_text_pressed_dark = 0x7f08004f;
        public static final int common_signin_btn_text_pressed_light = 0x7f080050;
        public static final int ic_plusone_medium_off_client = 0x7f080051;
        public static final int ic_plusone_small_off_client = 0x7f080052;
        public static final int ic_plusone_standard_off_client = 0x7f080053;
        public static final int ic_plusone_tall_off_client = 0x7f080054;
    }

    public static final class id {
        public static final int adjust_height = 0x7f090012;
        public static final int adjust_width = 0x7f090013;
        public static final int none = 0x7f090043;
        public static final int normal = 0x7f090044;
        public static final int wrap_content = 0x7f090075;
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f0a0004;
    }

    public static final class raw {
        public static final int gtm_analytics = 0x7f0d0000;
    }

    public static final class string {
        public static final int accept = 0x7f0e0014;
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f0e0018;
        public static final int auth_google_play_services_client_google_display_name = 0x7f0e0019;
        public static final int common_android_wear_notification_needs_update_text = 0x7f0e001b;
        public static final int common_android_wear_update_text = 0x7f0e001c;
        public static final int common_android_wear_update_title = 0x7f0e001d;
        public static final int common_google_play_services_api_unavailable_text = 0x7f0e001e;
        public static final int common_google_play_services_enable_button = 0x7f0e001f;
        public static final int common_google_play_services_enable_text = 0x7f0e0020;
        public static final int common_google_play_services_enable_title = 0x7f0e0021;
        public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f0e0022;
        public static final int common_google_play_services_install_button = 0x7f0e0023;
        public static final int common_google_play_services_install_text_phone = 0x7f0e0024;
        public static final int common_google_play_services_install_text_tablet = 0x7f0e0025;
        public static final int common_google_play_services_install_title = 0x7f0e0026;
        public static final int common_google_play_services_invalid_account_text = 0x7f0e0027;
        public static final int common_google_play_services_invalid_account_title = 0x7f0e0028;
        public static final int common_google_play_services_needs_enabling_title = 0x7f0e0029;
        public static final int common_google_play_services_network_error_text = 0x7f0e002a;
        public static final int common_google_play_services_network_error_title = 0x7f0e002b;
        public static final int common_google_play_services_notification_needs_update_title = 0x7f0e002c;
        public static final int common_google_play_services_notification_ticker = 0x7f0e002d;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f0e002e;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f0e002f;
        public static final int common_google_play_services_unknown_issue = 0x7f0e0030;
        public static final int common_google_play_services_unsupported_text = 0x7f0e0031;
        public static final int common_google_play_services_unsupported_title = 0x7f0e0032;
        public static final int common_google_play_services_update_button = 0x7f0e0033;
        public static final int common_google_play_services_update_text = 0x7f0e0034;
        public static final int common_google_play_services_update_title = 0x7f0e0035;
        public static final int common_google_play_services_updating_text = 0x7f0e0036;
        public static final int common_google_play_services_updating_title = 0x7f0e0037;
        public static final int common_open_on_phone = 0x7f0e0038;
        public static final int common_signin_button_text = 0x7f0e0039;
        public static final int common_signin_button_text_long = 0x7f0e003a;
        public static final int create_calendar_message = 0x7f0e003d;
        public static final int create_calendar_title = 0x7f0e003e;
        public static final int decline = 0x7f0e0040;
        public static final int store_picture_message = 0x7f0e004e;
        public static final int store_picture_title = 0x7f0e004f;
    }

    public static final class style {
        public static final int Theme_IAPTheme = 0x7f0f00c8;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {0x7f040022, 0x7f040023, 0x7f040024};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {0x7f040031, 0x7f040061, 0x7f040062};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
    }
}
