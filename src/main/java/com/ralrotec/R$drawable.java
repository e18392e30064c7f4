package com.ralrotec;

/**
 * Drawable resource IDs, one int per drawable, in the Android R-class layout. The build tools
 * generate these values again on every build, so a hand edit here is overwritten, and an ID can
 * change between builds when drawables are added or removed. Because every field is a static final
 * int with a constant initializer, Java copies the value into each class that reads it at compile
 * time. A class compiled against an older copy of this file keeps the old number until it is
 * recompiled too, and may then load the wrong image or fail the lookup.
 */
public final class R$drawable {
    /**
     * Each ID packs three parts into one int: the top byte is the package, the next byte is the
     * resource type, and the low 16 bits are the entry index. For example, 0x7f020000 splits into
     * package 0x7f, type 0x02 and entry 0x0000. 0x7f is the package byte Android gives to an app's
     * own resources, as opposed to the system's 0x01. Every field in this class shares the 0x7f02
     * prefix, so only the low 16 bits tell them apart. Any number here must stay unique, and it
     * must not be 0, which Android never uses as a resource ID.
     */
    public static final int account_icon_about=0x7f020000;
    public static final int account_icon_advice=0x7f020001;
    public static final int account_icon_card=0x7f020002;
    public static final int account_icon_card_cinema=0x7f020003;
    public static final int account_icon_city=0x7f020004;
    public static final int account_icon_clear=0x7f020005;
    public static final int account_icon_code=0x7f020006;
    public static final int account_icon_confirm=0x7f020007;
    public static final int account_icon_customer=0x7f020008;
    public static final int account_icon_distance=0x7f020009;
    public static final int account_icon_fav=0x7f02000a;
    public static final int account_icon_guide=0x7f02000b;
    public static final int account_icon_help=0x7f02000c;
    public static final int account_icon_jifen=0x7f02000d;
    public static final int account_icon_licence=0x7f02000e;
    public static final int account_icon_mail=0x7f02000f;
    public static final int account_icon_money=0x7f020010;
    public static final int account_icon_nickname=0x7f020011;
    public static final int account_icon_period=0x7f020012;
    public static final int account_icon_phone=0x7f020013;
    public static final int account_icon_push=0x7f020014;
    public static final int account_icon_pwd=0x7f020015;
    public static final int account_icon_setting=0x7f020016;
    public static final int account_icon_support=0x7f020017;
    public static final int account_icon_ticket=0x7f020018;
    public static final int account_icon_update=0x7f020019;
    public static final int account_icon_wallet=0x7f02001a;
    public static final int activitydefaultbg=0x7f02001b;
    public static final int ad_btn_close=0x7f02001c;
    public static final int ad_default_banner=0x7f02001d;
    public static final int ad_page_control=0x7f02001e;
    public static final int ad_page_control_selected=0x7f02001f;
    public static final int arrow=0x7f020020;
    public static final int auth_follow_cb_chd=0x7f020021;
    public static final int auth_follow_cb_unc=0x7f020022;
    public static final int auth_title_back=0x7f020023;
    public static final int bg_add_card_select_cinema=0x7f020024;
    public static final int bg_bottom=0x7f020025;
    public static final int bg_dialog_about=0x7f020026;
    public static final int bg_dialog_button=0x7f020027;
    public static final int bg_dialog_button1=0x7f020028;
    public static final int bg_dialog_input=0x7f020029;
    public static final int bg_dialog_mid=0x7f02002a;
    public static final int bg_dialog_top=0x7f02002b;
    public static final int bg_login_edit=0x7f02002c;
    public static final int bg_my_leying=0x7f02002d;
    public static final int bg_order_login=0x7f02002e;
    /**
     * The field order is alphabetical, but the IDs are not. This entry sits at 0x159, far past its
     * neighbours at 0x02e and 0x02f, because the IDs grouped at the top of the range do not follow
     * name order. Code must not use numeric order to pick an adjacent drawable or to iterate over
     * these fields.
     */
    public static final int black=0x7f020159;
    /**
     * The ID is 0x155 while the next field is 0x02f. This is the same top-of-range group as black,
     * so neighbouring fields do not hold neighbouring IDs.
     */
    public static final int blue=0x7f020155;
    public static final int btn_back_nor=0x7f02002f;
    public static final int btn_cancel_back=0x7f020030;
    public static final int btn_check=0x7f020031;
    public static final int btn_check_selected=0x7f020032;
    public static final int btn_detail_a=0x7f020033;
    public static final int btn_edit=0x7f020034;
    public static final int btn_hotlist_mode_list=0x7f020035;
    public static final int btn_hotlist_mode_poster=0x7f020036;
    public static final int btn_login=0x7f020037;
    public static final int btn_my_cinemacard=0x7f020038;
    public static final int btn_my_coupon=0x7f020039;
    public static final int btn_my_favorite=0x7f02003a;
    public static final int btn_my_order=0x7f02003b;
    public static final int btn_nav_back=0x7f02003c;
    public static final int btn_nav_back_s=0x7f02003d;
    public static final int btn_nav_detail=0x7f02003e;
    public static final int btn_nav_detail_s=0x7f02003f;
    public static final int btn_nav_fav=0x7f020040;
    public static final int btn_nav_help=0x7f020041;
    public static final int btn_nav_list=0x7f020042;
    public static final int btn_nav_list_s=0x7f020043;
    public static final int btn_nav_map=0x7f020044;
    public static final int btn_nav_map_s=0x7f020045;
    public static final int btn_nav_nofav=0x7f020046;
    public static final int btn_nav_pic=0x7f020047;
    public static final int btn_nav_pic_s=0x7f020048;
    public static final int btn_nav_share=0x7f020049;
    public static final int btn_nav_share_s=0x7f02004a;
    public static final int btn_notify=0x7f02004b;
    public static final int btn_notify_s=0x7f02004c;
    public static final int btn_order_small=0x7f02004d;
    public static final int btn_play=0x7f02004e;
    public static final int btn_radio=0x7f02004f;
    public static final int btn_radio_selected=0x7f020050;
    public static final int btn_recharge=0x7f020051;
    public static final int btn_register=0x7f020052;
    public static final int btn_right_arrow=0x7f020053;
    public static final int btn_short_big=0x7f020054;
    public static final int btn_short_big_selected=0x7f020055;
    public static final int btn_small=0x7f020056;
    public static final int btn_small_selected=0x7f020057;
    public static final int btntickertypeadd=0x7f020058;
    public static final int btntickertypejian=0x7f020059;
    public static final int bus=0x7f02005a;
    public static final int car=0x7f02005b;
    public static final int cell_afternoon=0x7f02005c;
    public static final int cell_morning=0x7f02005d;
    public static final int cell_night=0x7f02005e;
    public static final int choose_help_button=0x7f02005f;
    public static final int choose_seat_help=0x7f020060;
    public static final int choose_seat_title_l=0x7f020061;
    public static final int choose_seat_title_m=0x7f020062;
    public static final int choose_seat_title_r=0x7f020063;
    public static final int cinema_goods_tip1=0x7f020064;
    public static final int cinema_goods_tip2=0x7f020065;
    public static final int cinema_goods_tip_close=0x7f020066;
    public static final int cinema_icon_location=0x7f020067;
    public static final int cinema_menu_bg_m=0x7f020068;
    public static final int cinema_timetab_arrow=0x7f020069;
    public static final int cinema_timetab_left=0x7f02006a;
    public static final int cinema_timetab_right=0x7f02006b;
    public static final int cinemadefault=0x7f02006c;
    public static final int cityicon=0x7f02006d;
    public static final int clock=0x7f02006e;
    public static final int combo_bottom=0x7f02006f;
    public static final int combo_middle=0x7f020070;
    public static final int combo_top=0x7f020071;
    public static final int control_switch_off=0x7f020072;
    public static final int control_switch_on=0x7f020073;
    public static final int coupon_can_use=0x7f020074;
    public static final int coupon_can_use_left=0x7f020075;
    public static final int coupon_can_use_right=0x7f020076;
    public static final int coupon_overtime=0x7f020077;
    public static final int coupon_overtime_left=0x7f020078;
    public static final int coupon_overtime_right=0x7f020079;
    public static final int coupon_used=0x7f02007a;
    public static final int coupon_used_left=0x7f02007b;
    public static final int coupon_used_right=0x7f02007c;
    public static final int coupon_using=0x7f02007d;
    public static final int coupon_using_left=0x7f02007e;
    public static final int coupon_using_right=0x7f02007f;
    public static final int default0=0x7f020080;
    public static final int detail_icon_map=0x7f020081;
    public static final int detail_icon_phone=0x7f020082;
    public static final int dialog_bg=0x7f020083;
    public static final int divider=0x7f020084;
    public static final int diving_grey=0x7f020085;
    public static final int edittext1=0x7f020086;
    public static final int edittext_back=0x7f020087;
    public static final int editview_bg=0x7f020088;
    public static final int end=0x7f020089;
    public static final int feedback=0x7f02008a;
    public static final int filter_01=0x7f02008b;
    public static final int filter_02=0x7f02008c;
    public static final int filter_03=0x7f02008d;
    public static final int filter_04=0x7f02008e;
    public static final int filter_06=0x7f02008f;
    public static final int filter_btn_bg=0x7f020090;
    public static final int filter_line=0x7f020091;
    public static final int filter_selected=0x7f020092;
    public static final int filter_time=0x7f020093;
    public static final int firstpagetab1=0x7f020094;
    public static final int firstpagetab2=0x7f020095;
    public static final int firstpagetab4=0x7f020096;
    public static final int firstpagetab5=0x7f020097;
    public static final int goods=0x7f020098;
    /**
     * The ID is 0x15b, the largest in the class, even though the name sorts near the middle.
     * Comparing IDs against a threshold would misplace it.
     */
    public static final int gray=0x7f02015b;
    public static final int gray_gradient=0x7f020099;
    public static final int gray_point=0x7f02009a;
    /**
     * The ID is 0x157, from the top-of-range group, placed between 0x09a and 0x09b by name only.
     */
    public static final int green=0x7f020157;
    public static final int home_bottom_bg=0x7f02009b;
    public static final int home_leftbtn=0x7f02009c;
    public static final int home_reminderbtn=0x7f02009d;
    public static final int home_reminderbtn_p=0x7f02009e;
    public static final int home_rightbtn=0x7f02009f;
    public static final int home_tabwidget_1=0x7f0200a0;
    public static final int home_tabwidget_2=0x7f0200a1;
    public static final int hotdefault=0x7f0200a2;
    public static final int huodong_dialog_default=0x7f0200a3;
    public static final int ic_launcher=0x7f0200a4;
    public static final int icon_01=0x7f0200a5;
    public static final int icon_02=0x7f0200a6;
    public static final int icon_03=0x7f0200a7;
    public static final int icon_04=0x7f0200a8;
    public static final int icon_05=0x7f0200a9;
    public static final int icon_activity=0x7f0200aa;
    public static final int icon_activity_hot=0x7f0200ab;
    public static final int icon_activity_timeout=0x7f0200ac;
    public static final int icon_card=0x7f0200ad;
    public static final int icon_card_default=0x7f0200ae;
    public static final int icon_continuous=0x7f0200af;
    public static final int icon_coupon=0x7f0200b0;
    public static final int icon_coupon_canuse=0x7f0200b1;
    public static final int icon_coupon_invalid=0x7f0200b2;
    public static final int icon_coupon_used=0x7f0200b3;
    public static final int icon_dialog_call=0x7f0200b4;
    public static final int icon_dialog_cancel_order=0x7f0200b5;
    public static final int icon_dialog_cinemas=0x7f0200b6;
    public static final int icon_dialog_continuous_play=0x7f0200b7;
    public static final int icon_dialog_coupon=0x7f0200b8;
    public static final int icon_dialog_tip=0x7f0200b9;
    public static final int icon_dialog_update=0x7f0200ba;
    public static final int icon_face=0x7f0200bb;
    public static final int icon_leying_default_portrait=0x7f0200bc;
    public static final int icon_ly=0x7f0200bd;
    public static final int icon_mess=0x7f0200be;
    public static final int icon_ticket=0x7f0200bf;
    public static final int icon_time=0x7f0200c0;
    public static final int icon_user=0x7f0200c1;
    public static final int icon_wifi=0x7f0200c2;
    public static final int image_coupon_default=0x7f0200c3;
    public static final int image_coupon_default_s=0x7f0200c4;
    public static final int img_bg_filter=0x7f0200c5;
    public static final int img_cancel=0x7f0200c6;
    public static final int info=0x7f0200c7;
    public static final int infoicon=0x7f0200c8;
    public static final int item_bottom_xuxian=0x7f0200c9;
    public static final int loading_bg=0x7f0200ca;
    public static final int logo_douban=0x7f0200cb;
    public static final int logo_dropbox=0x7f0200cc;
    public static final int logo_email=0x7f0200cd;
    public static final int logo_evernote=0x7f0200ce;
    public static final int logo_facebook=0x7f0200cf;
    public static final int logo_flickr=0x7f0200d0;
    public static final int logo_foursquare=0x7f0200d1;
    public static final int logo_googleplus=0x7f0200d2;
    public static final int logo_instagram=0x7f0200d3;
    public static final int logo_kaixin=0x7f0200d4;
    public static final int logo_linkedin=0x7f0200d5;
    public static final int logo_mingdao=0x7f0200d6;
    public static final int logo_neteasemicroblog=0x7f0200d7;
    public static final int logo_pinterest=0x7f0200d8;
    public static final int logo_qq=0x7f0200d9;
    public static final int logo_qq1=0x7f0200da;
    public static final int logo_qzone=0x7f0200db;
    public static final int logo_qzone1=0x7f0200dc;
    public static final int logo_renren=0x7f0200dd;
    public static final int logo_shortmessage=0x7f0200de;
    public static final int logo_shortmessage1=0x7f0200df;
    public static final int logo_sinaweibo=0x7f0200e0;
    public static final int logo_sinaweibo1=0x7f0200e1;
    public static final int logo_sohumicroblog=0x7f0200e2;
    public static final int logo_sohusuishenkan=0x7f0200e3;
    public static final int logo_tencentweibo=0x7f0200e4;
    public static final int logo_tencentweibo1=0x7f0200e5;
    public static final int logo_tumblr=0x7f0200e6;
    public static final int logo_twitter=0x7f0200e7;
    public static final int logo_vkontakte=0x7f0200e8;
    public static final int logo_wechat=0x7f0200e9;
    public static final int logo_wechat1=0x7f0200ea;
    public static final int logo_wechatfavorite=0x7f0200eb;
    public static final int logo_wechatmoments=0x7f0200ec;
    public static final int logo_wechatmoments1=0x7f0200ed;
    public static final int logo_yixin=0x7f0200ee;
    public static final int logo_yixinmoments=0x7f0200ef;
    public static final int logo_youdao=0x7f0200f0;
    public static final int ly_bg_title=0x7f0200f1;
    public static final int ly_selector_item_main=0x7f0200f2;
    public static final int ly_selector_item_popmenu=0x7f0200f3;
    public static final int ly_selector_item_secondary=0x7f0200f4;
    public static final int mainframe=0x7f0200f5;
    public static final int man=0x7f0200f6;
    public static final int map_area_bg=0x7f0200f7;
    public static final int mapcitybg=0x7f0200f8;
    public static final int mark_3d=0x7f0200f9;
    public static final int mark_imax_2d=0x7f0200fa;
    public static final int mark_imax_3d=0x7f0200fb;
    public static final int menu_03=0x7f0200fc;
    public static final int menu_04=0x7f0200fd;
    public static final int menu_06=0x7f0200fe;
    public static final int menu_07=0x7f0200ff;
    public static final int menu_d_03=0x7f020100;
    public static final int menu_d_04=0x7f020101;
    public static final int menu_d_06=0x7f020102;
    public static final int menu_d_07=0x7f020103;
    public static final int message_bubble_user=0x7f020104;
    public static final int messagebubblegray=0x7f020105;
    public static final int movie_ditail_title_actor=0x7f020106;
    public static final int movie_ditail_title_photo=0x7f020107;
    public static final int movie_ditail_title_story=0x7f020108;
    public static final int movie_list_divider=0x7f020109;
    public static final int moviedetaildefault=0x7f02010a;
    public static final int navigation_next_item=0x7f02010b;
    public static final int order_bottom=0x7f02010c;
    public static final int order_detail_bottom=0x7f02010d;
    public static final int order_detail_bottom2=0x7f02010e;
    public static final int order_detail_line=0x7f02010f;
    public static final int order_detail_middle=0x7f020110;
    public static final int order_detail_top=0x7f020111;
    public static final int order_line=0x7f020112;
    public static final int pin=0x7f020113;
    public static final int play_line=0x7f020114;
    public static final int point=0x7f020115;
    public static final int popmenu_bg_new=0x7f020116;
    public static final int popmenu_top=0x7f020117;
    public static final int poster_text_bg=0x7f020118;
    /**
     * The ID is 0x15a, from the top-of-range group, between 0x118 and 0x119 by name only.
     */
    public static final int purple=0x7f02015a;
    /**
     * The ID is 0x156, from the top-of-range group. The field that follows returns to the low
     * sequence at 0x119.
     */
    public static final int red=0x7f020156;
    public static final int save_ticket=0x7f020119;
    public static final int seat=0x7f02011a;
    public static final int seat_empty=0x7f02011b;
    public static final int seat_love=0x7f02011c;
    public static final int seat_nav=0x7f02011d;
    public static final int seat_nav_select=0x7f02011e;
    public static final int seat_nav_sold=0x7f02011f;
    public static final int seat_select=0x7f020120;
    public static final int seat_sold=0x7f020121;
    public static final int seat_v=0x7f020122;
    public static final int selcet=0x7f020123;
    public static final int selector_bg_return_btn=0x7f020124;
    public static final int selector_btn_cinema_address=0x7f020125;
    public static final int selector_btn_detail=0x7f020126;
    public static final int selector_btn_notify_cancel=0x7f020127;
    public static final int selector_checkbox_login=0x7f020128;
    public static final int selector_checkbox_on_off=0x7f020129;
    public static final int selector_cinema_list_bg=0x7f02012a;
    public static final int selector_filter_grid=0x7f02012b;
    public static final int selector_item_play_list=0x7f02012c;
    public static final int selector_login_text_focus=0x7f02012d;
    public static final int selector_movie_cinema_list_bg=0x7f02012e;
    public static final int selector_mycards_list_item=0x7f02012f;
    public static final int selector_popwindow_list_bg=0x7f020130;
    public static final int selector_poster_gallery_buy=0x7f020131;
    public static final int selector_poster_gallery_cancel=0x7f020132;
    public static final int selector_share=0x7f020133;
    public static final int selector_shoinglist_buy=0x7f020134;
    public static final int send_u=0x7f020135;
    public static final int sendbuttonxml=0x7f020136;
    public static final int setting_new=0x7f020137;
    public static final int shape_white_rectangle_search=0x7f020138;
    public static final int share_bg_top_line=0x7f020139;
    public static final int share_tb_back=0x7f02013a;
    public static final int share_vp_back=0x7f02013b;
    public static final int slider_1=0x7f02013c;
    public static final int slider_2=0x7f02013d;
    public static final int ssdk_auth_title_back=0x7f02013e;
    public static final int ssdk_back_arr=0x7f02013f;
    public static final int ssdk_logo=0x7f020140;
    public static final int ssdk_oks_ptr_ptr=0x7f020141;
    public static final int ssdk_title_div=0x7f020142;
    public static final int start=0x7f020143;
    public static final int tab_vip=0x7f020144;
    public static final int ticket_normal=0x7f020145;
    public static final int ticket_vip=0x7f020146;
    public static final int ticket_vip_discount=0x7f020147;
    public static final int title_back=0x7f020148;
    public static final int title_shadow=0x7f020149;
    public static final int toast_bg=0x7f02014a;
    public static final int toast_ok=0x7f02014b;
    public static final int toast_warning=0x7f02014c;
    public static final int trailerdefault=0x7f02014d;
    public static final int transparent=0x7f02014e;
    public static final int userguide1=0x7f02014f;
    public static final int userguide2=0x7f020150;
    public static final int userguide3=0x7f020151;
    public static final int userguide4=0x7f020152;
    /**
     * Here name order and ID order disagree even between adjacent fields: white is 0x154, but
     * white_point, one line below, is 0x153. Code that steps through IDs would meet white_point
     * first.
     */
    public static final int white=0x7f020154;
    /**
     * This is the last entry of the sequence that starts at 0x000. The top-of-range group
     * continues from here: 0x154 for white, then 0x155 to 0x15b spread across the file.
     */
    public static final int white_point=0x7f020153;
    /**
     * The entry indices run from 0x000 to 0x15b (347) with no gaps or repeats, so the 348 fields
     * here use 348 distinct IDs. A new drawable takes the next free index, or causes renumbering,
     * and changes the total accordingly.
     */
    public static final int yellow=0x7f020158;
}
