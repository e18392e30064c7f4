package com.ralrotec;

/**
 * Color IDs share the 0x7f08 prefix. Listing order is by name, and names starting with a capital
 * come before lowercase ones, so WhiteSmoke comes first even though black holds entry 0x0000. Each
 * value is inlined into callers at compile time, so changing it requires recompiling them.
 */
public final class R$color {
    public static final int WhiteSmoke = 0x7f080003;
    public static final int aaa_app_text_new_color1 = 0x7f08000a;
    public static final int aaa_app_text_new_color2 = 0x7f08000b;
    public static final int aaa_app_text_new_color3 = 0x7f08000c;
    public static final int aaa_app_text_new_color4 = 0x7f08000d;
    public static final int aaa_app_text_new_color5 = 0x7f08000e;
    public static final int aaa_app_text_new_color6 = 0x7f08000f;
    public static final int aaa_app_text_new_color7 = 0x7f080010;
    public static final int aaa_app_text_new_color_poster_buy_bg = 0x7f080011;
    public static final int aaa_app_text_new_color_poster_buy_bg_s = 0x7f080012;
    public static final int aaa_app_text_new_color_poster_cancel_novity_color = 0x7f080013;
    public static final int aaa_app_text_new_color_poster_cancel_novity_color_s = 0x7f080014;
    public static final int app_bg_color1 = 0x7f080020;
    public static final int app_bg_color2 = 0x7f080021;
    public static final int app_bg_color3 = 0x7f080022;
    public static final int app_bg_color4 = 0x7f080023;
    /**
     * The two button colors take 0x29 and 0x2a, after app_text_color1 to 5 at 0x24 to 0x28.
     * Sorting by name puts them between app_bg_color4 and app_text_color1.
     */
    public static final int app_text_btn_color1 = 0x7f080029;
    public static final int app_text_btn_color2 = 0x7f08002a;
    public static final int app_text_color1 = 0x7f080024;
    public static final int app_text_color2 = 0x7f080025;
    public static final int app_text_color3 = 0x7f080026;
    public static final int app_text_color4 = 0x7f080027;
    public static final int app_text_color5 = 0x7f080028;
    public static final int black = 0x7f080000;
    public static final int deep_transparent = 0x7f080005;
    public static final int gray = 0x7f080002;
    public static final int gray_transparent = 0x7f080006;
    public static final int listview_bottom_color = 0x7f080007;
    /**
     * The new_ button colors (0x1d to 0x1f) have higher IDs than the new_ text colors listed after
     * them (0x15 to 0x1c).
     */
    public static final int new_app_text_btn_color1 = 0x7f08001d;
    public static final int new_app_text_btn_color2 = 0x7f08001e;
    public static final int new_app_text_btn_color3 = 0x7f08001f;
    public static final int new_app_text_color1 = 0x7f080015;
    public static final int new_app_text_color2 = 0x7f080016;
    public static final int new_app_text_color3 = 0x7f080017;
    public static final int new_app_text_color4 = 0x7f080018;
    public static final int new_app_text_color5 = 0x7f080019;
    public static final int new_app_text_color6 = 0x7f08001a;
    public static final int new_app_text_color7 = 0x7f08001b;
    public static final int new_app_text_color8 = 0x7f08001c;
    public static final int orange = 0x7f080008;
    public static final int titlebg_bottom_line = 0x7f080009;
    public static final int transparent = 0x7f080004;
    public static final int white = 0x7f080001;
}
