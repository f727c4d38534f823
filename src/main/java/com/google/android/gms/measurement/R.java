package com.google.android.gms.measurement;

public final class R {

    public static final class attr {
        public static final int buttonSize = 0x7f010116;
        public static final int cameraBearing = 0x7f0100b9;
        public static final int cameraTargetLat = 0x7f0100ba;
        public static final int cameraTargetLng = 0x7f0100bb;
        public static final int cameraTilt = 0x7f0100bc;
        public static final int cameraZoom = 0x7f0100bd;
        public static final int circleCrop = 0x7f0100b7;
        public static final int colorScheme = 0x7f010117;
        public static final int imageAspectRatio = 0x7f0100b6;
        public static final int imageAspectRatioAdjust = 0x7f0100b5;
        public static final int liteMode = 0x7f0100be;
        public static final int mapType = 0x7f0100b8;
        public static final int scopeUris = 0x7f010118;
        public static final int uiCompass = 0x7f0100bf;
        public static final int uiMapToolbar = 0x7f0100c7;
        public static final int uiRotateGestures = 0x7f0100c0;
        public static final int uiScrollGestures = 0x7f0100c1;
        public static final int uiTiltGestures = 0x7f0100c2;
        public static final int uiZoomControls = 0x7f0100c3;
        public static final int uiZoomGestures = 0x7f0100c4;
        public static final int useViewLifecycle = 0x7f0100c5;
        public static final int zOrderOnTop = 0x7f0100c6;
        public static final int ambientEnabled = 0x7f0100c8;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 0x7f0c0020;
        public static final int common_google_signin_btn_text_dark = 0x7f0c0092;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0c0021;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0c0022;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0c0023;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0c0024;
        public static final int common_google_signin_btn_text_light = 0x7f0c0093;
        public static final int common_google_signin_btn_text_light_default = 0x7f0c0025;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0c0026;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0c0027;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0c0028;
        public static final int common_plus_signin_btn_text_dark = 0x7f0c0094;
        public static final int common_plus_signin_btn_text_dark_default = 0x7f0c0029;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0c002a;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f0c002b;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0c002c;
        public static final int common_plus_signin_btn_text_light = 0x7f0c0095;
        public static final int common_plus_signin_btn_text_light_default = 0x7f0c002d;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f0c002e;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f0c002f;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f0c0030;
        public static final int place_autocomplete_prediction_primary_text = 0x7f0c005f;
        public static final int place_autocomplete_prediction_primary_text_highlight = 0x7f0c0060;
        public static final int place_autocomplete_prediction_secondary_text = 0x7f0c0061;
        public static final int place_autocomplete_search_hint = 0x7f0c0062;
        public static final int place_autocomplete_search_text = 0x7f0c0063;
        public static final int place_autocomplete_separator = 0x7f0c0064;
    }

    public static final class dimen {
        public static final int place_autocomplete_button_padding = 0x7f090077;
        public static final int place_autocomplete_powered_by_google_height = 0x7f090078;
        public static final int place_autocomplete_powered_by_google_start = 0x7f090079;
        public static final int place_autocomplete_prediction_height = 0x7f09007a;
        public static final int place_autocomplete_prediction_horizontal_margin = 0x7f09007b;
        public static final int place_autocomplete_prediction_primary_text = 0x7f09007c;
        public static final int place_autocomplete_prediction_secondary_text = 0x7f09007d;
        public static final int place_autocomplete_progress_horizontal_margin = 0x7f09007e;
        public static final int place_autocomplete_progress_size = 0x7f09007f;
        public static final int place_autocomplete_separator_start = 0x7f090080;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f020093;
        public static final int common_google_signin_btn_icon_dark = 0x7f020094;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f020095;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f020096;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f020097;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f020098;
        public static final int common_google_signin_btn_icon_light = 0x7f020099;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f02009a;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f02009b;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f02009c;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f02009d;
        public static final int common_google_signin_btn_text_dark = 0x7f02009e;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f02009f;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0200a0;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f0200a1;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0200a2;
        public static final int common_google_signin_btn_text_light = 0x7f0200a3;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0200a4;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0200a5;
        public static final int common_google_signin_btn_text_light_normal = 0x7f0200a6;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0200a7;
        public static final int common_ic_googleplayservices = 0x7f0200a8;
        public static final int common_plus_signin_btn_icon_dark = 0x7f0200a9;
        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f0200aa;
        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f0200ab;
        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f0200ac;
        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f0200ad;
        public static final int common_plus_signin_btn_icon_light = 0x7f0200ae;
        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f0200af;
        public static final int common_plus_signin_btn_icon_light_focused = 0x7f0200b0;
        public static final int common_plus_signin_btn_icon_light_normal = 0x7f0200b1;
        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f0200b2;
        public static final int common_plus_signin_btn_text_dark = 0x7f0200b3;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0200b4;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f0200b5;
        public static final int common_plus_signin_btn_text_dark_normal = 0x7f0200b6;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0200b7;
        public static final int common_plus_signin_btn_text_light = 0x7f0200b8;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f0200b9;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f0200ba;
        public static final int common_plus_signin_btn_text_light_normal = 0x7f0200bb;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f0200bc;
        public static final int places_ic_clear = 0x7f0201d2;
        public static final int places_ic_search = 0x7f0201d3;
        public static final int powered_by_google_dark = 0x7f0201d4;
        public static final int powered_by_google_light = 0x7f0201d5;
    }

    public static final class id {
        public static final int place_autocomplete_clear_button = 0x7f0d0238;
        public static final int place_autocomplete_powered_by_google = 0x7f0d023a;
        public static final int place_autocomplete_progress = 0x7f0d023b;
        public static final int place_autocomplete_prediction_primary_text = 0x7f0d023c;
        public static final int place_autocomplete_prediction_secondary_text = 0x7f0d023d;
        public static final int place_autocomplete_search_button = 0x7f0d0236;
        public static final int place_autocomplete_search_input = 0x7f0d0237;
        public static final int place_autocomplete_separator = 0x7f0d0239;
        public static final int none = 0x7f0d0019;
        public static final int normal = 0x7f0d0015;
        public static final int dark = 0x7f0d004b;
        public static final int icon_only = 0x7f0d0047;
        public static final int wide = 0x7f0d0049;
        public static final int standard = 0x7f0d0048;
        public static final int auto = 0x7f0d004a;
        public static final int adjust_width = 0x7f0d0028;
        public static final int adjust_height = 0x7f0d0027;
        public static final int wrap_content = 0x7f0d001e;
        public static final int hybrid = 0x7f0d0029;
        public static final int satellite = 0x7f0d002a;
        public static final int terrain = 0x7f0d002b;
        public static final int light = 0x7f0d004c;
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f0b0009;
    }

    public static final class layout {
        public static final int place_autocomplete_fragment = 0x7f0400b6;
        public static final int place_autocomplete_item_powered_by_google = 0x7f0400b7;
        public static final int place_autocomplete_item_prediction = 0x7f0400b8;
        public static final int place_autocomplete_progress = 0x7f0400b9;
    }

    public static final class raw {
        public static final int gtm_analytics = 0x7f060000;
    }

    public static final class string {
        public static final int common_google_play_services_api_unavailable_text = 0x7f070024;
        public static final int common_google_play_services_enable_button = 0x7f070025;
        public static final int common_google_play_services_enable_text = 0x7f070026;
        public static final int common_google_play_services_enable_title = 0x7f070027;
        public static final int common_google_play_services_install_button = 0x7f070028;
        public static final int common_google_play_services_install_text_phone = 0x7f070029;
        public static final int common_google_play_services_install_text_tablet = 0x7f07002a;
        public static final int common_google_play_services_install_title = 0x7f07002b;
        public static final int common_google_play_services_invalid_account_text = 0x7f07002c;
        public static final int common_google_play_services_invalid_account_title = 0x7f07002d;
        public static final int common_google_play_services_network_error_text = 0x7f07002e;
        public static final int common_google_play_services_network_error_title = 0x7f07002f;
        public static final int common_google_play_services_notification_ticker = 0x7f070030;
        public static final int common_google_play_services_restricted_profile_text = 0x7f070031;
        public static final int common_google_play_services_restricted_profile_title = 0x7f070032;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f070033;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f070034;
        public static final int common_google_play_services_unknown_issue = 0x7f070035;
        public static final int common_google_play_services_unsupported_text = 0x7f070036;
        public static final int common_google_play_services_unsupported_title = 0x7f070037;
        public static final int common_google_play_services_update_button = 0x7f070038;
        public static final int common_google_play_services_update_text = 0x7f070039;
        public static final int common_google_play_services_update_title = 0x7f07003a;
        public static final int common_google_play_services_updating_text = 0x7f07003b;
        public static final int common_google_play_services_updating_title = 0x7f07003c;
        public static final int common_google_play_services_wear_update_text = 0x7f07003d;
        public static final int common_open_on_phone = 0x7f07003e;
        public static final int common_signin_button_text = 0x7f07003f;
        public static final int common_signin_button_text_long = 0x7f070040;
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f07004b;
        public static final int auth_google_play_services_client_google_display_name = 0x7f07004c;
        public static final int place_autocomplete_clear_button = 0x7f070042;
        public static final int place_autocomplete_search_hint = 0x7f070043;
    }

    public static final class style {
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {0x7f0100b5, 0x7f0100b6,
                0x7f0100b7};

        public static final int LoadingImageView_imageAspectRatioAdjust = 0;

        public static final int LoadingImageView_imageAspectRatio = 1;

        public static final int LoadingImageView_circleCrop = 2;

        public static final int[] MapAttrs = {0x7f0100b8, 0x7f0100b9,
                0x7f0100ba,
                0x7f0100bb, 0x7f0100bc, 0x7f0100bd, 0x7f0100be, 0x7f0100bf,
                0x7f0100c0, 0x7f0100c1, 0x7f0100c2, 0x7f0100c3, 0x7f0100c4,
                0x7f0100c5, 0x7f0100c6, 0x7f0100c7, 0x7f0100c8};

        public static final int MapAttrs_mapType = 0;

        public static final int MapAttrs_cameraBearing = 1;

        public static final int MapAttrs_cameraTargetLat = 2;

        public static final int MapAttrs_cameraTargetLng = 3;

        public static final int MapAttrs_cameraTilt = 4;

        public static final int MapAttrs_cameraZoom = 5;

        public static final int MapAttrs_liteMode = 6;

        public static final int MapAttrs_uiCompass = 7;

        public static final int MapAttrs_uiRotateGestures = 8;

        public static final int MapAttrs_uiScrollGestures = 9;

        public static final int MapAttrs_uiTiltGestures = 10;

        public static final int MapAttrs_uiZoomControls = 11;

        public static final int MapAttrs_uiZoomGestures = 12;

        public static final int MapAttrs_useViewLifecycle = 13;

        public static final int MapAttrs_zOrderOnTop = 14;

        public static final int MapAttrs_uiMapToolbar = 15;

        public static final int MapAttrs_ambientEnabled = 16;

        public static final int[] SignInButton = {0x7f010116, 0x7f010117,
                0x7f010118};

        public static final int SignInButton_buttonSize = 0;

        public static final int SignInButton_colorScheme = 1;

        public static final int SignInButton_scopeUris = 2;

    }
}
