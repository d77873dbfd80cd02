package com.netease.ntunisdk.qrcode;

public final class R {
	public static final class style {
		public static final int unisdk_protocol_dialog = 0x7f090007;
		public static final int unisdk_webview_dialog = 0x7f090008;
	}
	public static final class string {
		public static final int unisdk_protocol_confirm = 0x7f08003e;
		public static final int unisdk_protocol_accept = 0x7f08003f;
		public static final int unisdk_protocol_reject = 0x7f080040;
		public static final int unisdk_protocol_title = 0x7f08003d;
		public static final int ntunisdk_head_tv = 0x7f08011c;
		public static final int ntunisdk_scan_fail = 0x7f08011d;
		public static final int ntunisdk_camera_tips = 0x7f08011e;
		public static final int ntunisdk_scan_tips = 0x7f08011f;
	}
	public static final class raw {
		public static final int ntunisdk_beep = 0x7f050001;
	}
	public static final class drawable {
		public static final int ntunisdk_open_flash = 0x7f020158;
		public static final int ntunisdk_back = 0x7f020155;
		public static final int unisdk_protocol_red_btn_selector = 0x7f02002d;
		public static final int ntunisdk_open_album_selector = 0x7f020153;
		public static final int unisdk_protocol_left_white = 0x7f02002a;
		public static final int ntunisdk_open_album = 0x7f020156;
		public static final int unisdk_protocol_line = 0x7f02002b;
		public static final int unisdk_protocol_green_btn_selector = 0x7f020028;
		public static final int unisdk_protocol_logo = 0x7f02002c;
		public static final int ntunisdk_open_flash_selected = 0x7f020159;
		public static final int unisdk_protocol_right_white = 0x7f02002f;
		public static final int unisdk_webview_close = 0x7f020030;
		public static final int ntunisdk_open_album_selected = 0x7f020157;
		public static final int unisdk_protocol_left = 0x7f020029;
		public static final int unisdk_protocol_right = 0x7f02002e;
		public static final int ntunisdk_open_flash_selector = 0x7f020154;
	}
	public static final class dimen {
		public static final int unisdk_protocol_view_btn_width = 0x7f070009;
		public static final int ntunisdk_head_text_size = 0x7f070088;
		public static final int ntunisdk_cature_view__btns_layout_w = 0x7f07008a;
		public static final int ntunisdk_camera_text_size = 0x7f070089;
		public static final int unisdk_protocol_view_top_height = 0x7f070007;
		public static final int ntunisdk_cature_view__btns_layout_h = 0x7f07008b;
		public static final int unisdk_protocol_view_bottom_height = 0x7f070008;
	}
	public static final class layout {
		public static final int ntunisdk_scanner_land = 0x7f030056;
		public static final int unisdk_webview_progressdialog = 0x7f03000b;
		public static final int unisdk_protocol_view = 0x7f03000a;
		public static final int ntunisdk_scanner_port = 0x7f030057;
	}
	public static final class id {
		public static final int unisdk_protocol_accept_btn = 0x7f0c0023;
		public static final int ntunisdk_return_scan_result = 0x7f0c010d;
		public static final int ntunisdk_auto_focus = 0x7f0c0104;
		public static final int open_album_btn = 0x7f0c0117;
		public static final int ntunisdk_launch_product_query = 0x7f0c010a;
		public static final int ntunisdk_search_book_contents_failed = 0x7f0c010e;
		public static final int ntunisdk_scanner_toolbar_back = 0x7f0c0111;
		public static final int protocol_center_layout = 0x7f0c0025;
		public static final int progressBar1 = 0x7f0c0029;
		public static final int unisdk_protocol_confirm_btn = 0x7f0c001f;
		public static final int ntunisdk_quit = 0x7f0c010b;
		public static final int ntunisdk_viewfinder_content = 0x7f0c0114;
		public static final int ntunisdk_decode = 0x7f0c0105;
		public static final int unisdk_protocol_left_btn = 0x7f0c0026;
		public static final int ntunisdk_scanner_view = 0x7f0c0113;
		public static final int unisdk_protocol_right_btn = 0x7f0c0027;
		public static final int open_flash_btn = 0x7f0c0116;
		public static final int unisdk_protocol_reject_ll = 0x7f0c0020;
		public static final int unisdk_protocol_page_tv = 0x7f0c001c;
		public static final int ntunisdk_decode_failed = 0x7f0c0106;
		public static final int unisdk_protocol_logo_iv = 0x7f0c001a;
		public static final int ntunisdk_restart_preview = 0x7f0c010c;
		public static final int unisdk_protocol_reject_btn = 0x7f0c0021;
		public static final int protocol_agree_tv = 0x7f0c0024;
		public static final int unisdk_protocol_botttom_layout = 0x7f0c001d;
		public static final int unisdk_protocol_tv = 0x7f0c0028;
		public static final int ntunisdk_encode_succeeded = 0x7f0c0109;
		public static final int ntunisdk_head_rlt = 0x7f0c0110;
		public static final int unisdk_protocol_accept_ll = 0x7f0c0022;
		public static final int unisdk_protocol_confirm_ll = 0x7f0c001e;
		public static final int ntunisdk_encode_failed = 0x7f0c0108;
		public static final int ntunisdk_decode_succeeded = 0x7f0c0107;
		public static final int btns_layout = 0x7f0c0115;
		public static final int ntunisdk_scanner_toolbar_title = 0x7f0c0112;
		public static final int unisdk_protocol_title_tv = 0x7f0c001b;
		public static final int ntunisdk_search_book_contents_succeeded = 0x7f0c010f;
		public static final int unisdk_protocol_top_layout = 0x7f0c0019;
	}
	public static final class color {
		public static final int unisdk_protocol_color_dark_red = 0x7f06000a;
		public static final int unisdk_protocol_color_light_red = 0x7f060009;
		public static final int unisdk_protocol_color_dark_green = 0x7f060008;
		public static final int ntunisdk_viewfinder_frame = 0x7f060090;
		public static final int ntunisdk_laser_color = 0x7f060092;
		public static final int ntunisdk_viewfinder_mask = 0x7f06008e;
		public static final int ntunisdk_corner_color = 0x7f060093;
		public static final int unisdk_protocol_color_white = 0x7f060006;
		public static final int unisdk_protocol_color_light_green = 0x7f060007;
		public static final int ntunisdk_head_bg = 0x7f06008c;
		public static final int ntunisdk_head_text = 0x7f06008d;
		public static final int ntunisdk_result_view = 0x7f06008f;
		public static final int ntunisdk_result_point_color = 0x7f060091;
	}
	public static final class bool {
		public static final int unisdk_common_isTablet = 0x7f0b0000;
	}
	public static final class attr {
	}
}
