package com.google.android.gms.plus;

public final class R {
	public static final class styleable {
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_circleCrop = 2;
		public static final int SignInButton_buttonSize = 0;
		public static final int SignInButton_colorScheme = 1;
		public static final int SignInButton_scopeUris = 2;
		public static final int[] LoadingImageView = {
			R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop
		};
		public static final int[] SignInButton = {
			R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris
		};
	}
	public static final class style {
	}
	public static final class string {
		public static final int auth_google_play_services_client_facebook_display_name = 2131427331;
		public static final int auth_google_play_services_client_google_display_name = 2131427332;
		public static final int common_android_wear_notification_needs_update_text = 2131427359;
		public static final int common_android_wear_update_text = 2131427360;
		public static final int common_android_wear_update_title = 2131427361;
		public static final int common_google_play_services_api_unavailable_text = 2131427362;
		public static final int common_google_play_services_enable_button = 2131427363;
		public static final int common_google_play_services_enable_text = 2131427364;
		public static final int common_google_play_services_enable_title = 2131427365;
		public static final int common_google_play_services_error_notification_requested_by_msg = 2131427366;
		public static final int common_google_play_services_install_button = 2131427367;
		public static final int common_google_play_services_install_text_phone = 2131427368;
		public static final int common_google_play_services_install_text_tablet = 2131427369;
		public static final int common_google_play_services_install_title = 2131427370;
		public static final int common_google_play_services_invalid_account_text = 2131427371;
		public static final int common_google_play_services_invalid_account_title = 2131427372;
		public static final int common_google_play_services_needs_enabling_title = 2131427373;
		public static final int common_google_play_services_network_error_text = 2131427374;
		public static final int common_google_play_services_network_error_title = 2131427375;
		public static final int common_google_play_services_notification_needs_update_title = 2131427376;
		public static final int common_google_play_services_notification_ticker = 2131427377;
		public static final int common_google_play_services_sign_in_failed_text = 2131427378;
		public static final int common_google_play_services_sign_in_failed_title = 2131427379;
		public static final int common_google_play_services_unknown_issue = 2131427380;
		public static final int common_google_play_services_unsupported_text = 2131427381;
		public static final int common_google_play_services_unsupported_title = 2131427382;
		public static final int common_google_play_services_update_button = 2131427383;
		public static final int common_google_play_services_update_text = 2131427384;
		public static final int common_google_play_services_update_title = 2131427385;
		public static final int common_google_play_services_updating_text = 2131427386;
		public static final int common_google_play_services_updating_title = 2131427387;
		public static final int common_open_on_phone = 2131427388;
		public static final int common_signin_button_text = 2131427389;
		public static final int common_signin_button_text_long = 2131427390;
	}
	public static final class raw {
	}
	public static final class integer {
		public static final int google_play_services_version = 2131296256;
	}
	public static final class id {
		public static final int adjust_height = 2131230722;
		public static final int adjust_width = 2131230723;
		public static final int auto = 2131230728;
		public static final int dark = 2131230729;
		public static final int icon_only = 2131230725;
		public static final int light = 2131230730;
		public static final int none = 2131230724;
		public static final int normal = 2131230732;
		public static final int standard = 2131230726;
		public static final int wide = 2131230727;
	}
	public static final class drawable {
		public static final int common_full_open_on_phone = 2130837545;
		public static final int common_google_signin_btn_icon_dark = 2130837546;
		public static final int common_google_signin_btn_icon_dark_disabled = 2130837547;
		public static final int common_google_signin_btn_icon_dark_focused = 2130837548;
		public static final int common_google_signin_btn_icon_dark_normal = 2130837549;
		public static final int common_google_signin_btn_icon_dark_pressed = 2130837550;
		public static final int common_google_signin_btn_icon_light = 2130837551;
		public static final int common_google_signin_btn_icon_light_disabled = 2130837552;
		public static final int common_google_signin_btn_icon_light_focused = 2130837553;
		public static final int common_google_signin_btn_icon_light_normal = 2130837554;
		public static final int common_google_signin_btn_icon_light_pressed = 2130837555;
		public static final int common_google_signin_btn_text_dark = 2130837556;
		public static final int common_google_signin_btn_text_dark_disabled = 2130837557;
		public static final int common_google_signin_btn_text_dark_focused = 2130837558;
		public static final int common_google_signin_btn_text_dark_normal = 2130837559;
		public static final int common_google_signin_btn_text_dark_pressed = 2130837560;
		public static final int common_google_signin_btn_text_light = 2130837561;
		public static final int common_google_signin_btn_text_light_disabled = 2130837562;
		public static final int common_google_signin_btn_text_light_focused = 2130837563;
		public static final int common_google_signin_btn_text_light_normal = 2130837564;
		public static final int common_google_signin_btn_text_light_pressed = 2130837565;
		public static final int common_ic_googleplayservices = 2130837566;
		public static final int common_plus_signin_btn_icon_dark = 2130837567;
		public static final int common_plus_signin_btn_icon_dark_disabled = 2130837568;
		public static final int common_plus_signin_btn_icon_dark_focused = 2130837569;
		public static final int common_plus_signin_btn_icon_dark_normal = 2130837570;
		public static final int common_plus_signin_btn_icon_dark_pressed = 2130837571;
		public static final int common_plus_signin_btn_icon_light = 2130837572;
		public static final int common_plus_signin_btn_icon_light_disabled = 2130837573;
		public static final int common_plus_signin_btn_icon_light_focused = 2130837574;
		public static final int common_plus_signin_btn_icon_light_normal = 2130837575;
		public static final int common_plus_signin_btn_icon_light_pressed = 2130837576;
		public static final int common_plus_signin_btn_text_dark = 2130837577;
		public static final int common_plus_signin_btn_text_dark_disabled = 2130837578;
		public static final int common_plus_signin_btn_text_dark_focused = 2130837579;
		public static final int common_plus_signin_btn_text_dark_normal = 2130837580;
		public static final int common_plus_signin_btn_text_dark_pressed = 2130837581;
		public static final int common_plus_signin_btn_text_light = 2130837582;
		public static final int common_plus_signin_btn_text_light_disabled = 2130837583;
		public static final int common_plus_signin_btn_text_light_focused = 2130837584;
		public static final int common_plus_signin_btn_text_light_normal = 2130837585;
		public static final int common_plus_signin_btn_text_light_pressed = 2130837586;
		public static final int ic_plusone_medium_off_client = 2130837621;
		public static final int ic_plusone_small_off_client = 2130837622;
		public static final int ic_plusone_standard_off_client = 2130837623;
		public static final int ic_plusone_tall_off_client = 2130837624;
	}
	public static final class color {
		public static final int common_action_bar_splitter = 2131099656;
		public static final int common_google_signin_btn_text_dark = 2131099734;
		public static final int common_google_signin_btn_text_dark_default = 2131099657;
		public static final int common_google_signin_btn_text_dark_disabled = 2131099658;
		public static final int common_google_signin_btn_text_dark_focused = 2131099659;
		public static final int common_google_signin_btn_text_dark_pressed = 2131099660;
		public static final int common_google_signin_btn_text_light = 2131099735;
		public static final int common_google_signin_btn_text_light_default = 2131099661;
		public static final int common_google_signin_btn_text_light_disabled = 2131099662;
		public static final int common_google_signin_btn_text_light_focused = 2131099663;
		public static final int common_google_signin_btn_text_light_pressed = 2131099664;
		public static final int common_plus_signin_btn_text_dark = 2131099736;
		public static final int common_plus_signin_btn_text_dark_default = 2131099665;
		public static final int common_plus_signin_btn_text_dark_disabled = 2131099666;
		public static final int common_plus_signin_btn_text_dark_focused = 2131099667;
		public static final int common_plus_signin_btn_text_dark_pressed = 2131099668;
		public static final int common_plus_signin_btn_text_light = 2131099737;
		public static final int common_plus_signin_btn_text_light_default = 2131099669;
		public static final int common_plus_signin_btn_text_light_disabled = 2131099670;
		public static final int common_plus_signin_btn_text_light_focused = 2131099671;
		public static final int common_plus_signin_btn_text_light_pressed = 2131099672;
	}
	public static final class attr {
		public static final int imageAspectRatioAdjust = 2130772006;
		public static final int imageAspectRatio = 2130772007;
		public static final int circleCrop = 2130772008;
		public static final int buttonSize = 2130772009;
		public static final int colorScheme = 2130772010;
		public static final int scopeUris = 2130772011;
	}
}
