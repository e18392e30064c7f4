package com.ralrotec;

/**
 * Dimension IDs share the 0x7f07 prefix. The low 16 bits are the entry index: title_bar_h is
 * 0x7f070010, entry 16, and tab4_list_paddingleft is entry 0. Fields are sorted by name, so
 * reading neighbouring lines tells nothing about ID order. A width and height pair can appear in
 * either numeric order. Every value is a compile-time constant inlined into calling code, so
 * changing one without rebuilding its users leaves them pointing at the old entry. No two fields
 * here share a value, and a duplicate would make two names resolve to the same dimension.
 */
public final class R$dimen {
    public static final int cinemaDetailFontSize = 0x7f07000e;
    public static final int cinemaDetailPhoneImageWidth = 0x7f07000f;
    public static final int cinema_detail_name_bg_h = 0x7f070032;
    public static final int cinema_detail_pic_h = 0x7f070021;
    public static final int cinema_detail_pic_w = 0x7f070022;
    public static final int cinemalist_selector_height = 0x7f070031;
    public static final int coupon_combos_list_h = 0x7f07002f;
    public static final int coupondiscount_bot_h = 0x7f07002e;
    public static final int detail_ui_pading = 0x7f070033;
    public static final int dialog_left_space = 0x7f070007;
    public static final int divide_tag_height = 0x7f070023;
    public static final int divider_h = 0x7f070003;
    public static final int flowview_height = 0x7f070042;
    public static final int horizontalscrollbar_height = 0x7f070009;
    public static final int horizontalscrollbar_width = 0x7f070008;
    public static final int hotlist_flowview_h = 0x7f070030;
    public static final int item_cinema_list_btn_bar_content_height = 0x7f07001b;
    public static final int item_cinema_list_btn_bar_height = 0x7f07001a;
    public static final int item_cinema_list_btn_bar_mapbar_width = 0x7f07001c;
    public static final int item_list_movie_cinema_format_h = 0x7f07002c;
    public static final int item_list_movie_cinema_format_w = 0x7f07002d;
    public static final int item_list_movie_cinema_info_btn_h = 0x7f07002a;
    public static final int item_list_movie_cinema_info_btn_w = 0x7f07002b;
    public static final int item_movie_list_btn_bar_paddingright_width = 0x7f07001e;
    public static final int item_setting_btn_bar_right_btn_w = 0x7f07001d;
    public static final int item_upcoming_img_h = 0x7f070029;
    public static final int item_upcoming_img_w = 0x7f070028;
    /**
     * The height (0x04) sits just below the width (0x05), the reverse of the tab1 pair, where the
     * width has the lower ID.
     */
    public static final int large_poster_h = 0x7f070004;
    public static final int large_poster_w = 0x7f070005;
    public static final int light_space = 0x7f070006;
    public static final int list_item_areaname_img_height = 0x7f070012;
    public static final int list_item_startx = 0x7f070011;
    public static final int listview_item_height_buy_or_pay = 0x7f070014;
    public static final int listview_paddingleft = 0x7f070013;
    public static final int movie_cinema_list_h = 0x7f07000b;
    public static final int movie_detail_pic_h = 0x7f07001f;
    public static final int movie_detail_pic_w = 0x7f070020;
    public static final int movie_info_margin_left = 0x7f070048;
    public static final int movie_stage_photo_height = 0x7f07004b;
    public static final int play_edition_width = 0x7f070018;
    public static final int play_left_padding = 0x7f07003a;
    public static final int play_margin_left = 0x7f070016;
    public static final int play_margin_right = 0x7f070015;
    public static final int play_padding = 0x7f070017;
    public static final int play_price_width = 0x7f070019;
    public static final int play_time_flag_width = 0x7f07003b;
    public static final int popmenu_height = 0x7f070039;
    public static final int popmenu_width = 0x7f070035;
    public static final int popmenu_width2 = 0x7f070036;
    public static final int popmenu_width_list = 0x7f070037;
    public static final int popmenu_yoff = 0x7f070034;
    public static final int poster_bottom_desc_height = 0x7f070044;
    public static final int poster_bottom_desc_poster_distance = 0x7f070045;
    public static final int poster_left_btn_distance = 0x7f07003d;
    public static final int poster_left_btn_width = 0x7f07003c;
    public static final int poster_padding_top = 0x7f070046;
    public static final int scrollbar_slider_width = 0x7f07000a;
    public static final int setting_item_height = 0x7f07000d;
    /**
     * The width, 0x7f070001, is the entry before this height, 0x7f070002.
     */
    public static final int tab1_now_img_height = 0x7f070002;
    public static final int tab1_now_img_width = 0x7f070001;
    public static final int tab2_cinema_list_h = 0x7f07000c;
    public static final int tab2_filter_padding = 0x7f070038;
    public static final int tab4_list_paddingleft = 0x7f070000;
    public static final int tab_bottom_bg_height = 0x7f070043;
    public static final int ticket_pay_detail_left = 0x7f070049;
    public static final int ticket_pay_header_to_left = 0x7f07003e;
    public static final int ticket_pay_header_to_left2 = 0x7f070047;
    public static final int ticket_pay_mode_item_header_padding_left = 0x7f070040;
    public static final int ticket_pay_mode_item_height = 0x7f07003f;
    public static final int ticket_pay_mode_item_padding_top = 0x7f070041;
    /**
     * This is the highest dimension entry, 0x4c, making 77 IDs from 0x00.
     */
    public static final int ticket_pay_mode_title_height = 0x7f07004c;
    public static final int ticket_pay_padding_left = 0x7f07004a;
    public static final int title_bar_h = 0x7f070010;
    public static final int top_btn_h = 0x7f070024;
    public static final int top_btn_w = 0x7f070025;
    public static final int trailer_item_list_h = 0x7f070027;
    /**
     * The width (0x26) comes before the height (0x27) here, unlike large_poster_h/w.
     */
    public static final int trailer_item_list_w = 0x7f070026;
}
