package com.ralrotec;

/**
 * Each field is the integer id of one view, used with findViewById and in click handlers to tell
 * views apart. The values must match the ids in the app's packaged resource table, because lookup
 * goes by number, not by name. Every field is a static final int with a constant initializer, so
 * Java copies the value into each class that reads it. Editing a number here leaves stale copies
 * in classes compiled earlier, and the same view is then found under two different ids. For the
 * same reason the fields can serve as case labels in a switch over View.getId(). The fields are
 * sorted by name in ASCII order: capitalised names first, then the lowercase ones. Their order
 * says nothing about the order of the values.
 */
public final class R$id {
    /**
     * The Button_part_n values are 2 apart (…528, …530, …532, …534) because radio_button ids sit
     * in the odd slots between them. So Button_part_0 + 1 is radio_button0, not Button_part_1. Map
     * between these views with explicit tables, never with id arithmetic.
     */
    public static final int Button_part_0 = 2131362528;
    public static final int Button_part_1 = 2131362530;
    public static final int Button_part_2 = 2131362532;
    public static final int Button_part_3 = 2131362534;
    public static final int HSView_movieDate = 2131361888;
    public static final int ItemInfo1 = 2131362016;
    public static final int ItemInfo2 = 2131362021;
    public static final int ItemTextTime = 2131362017;
    public static final int ItemTitle = 2131362014;
    /**
     * LinearLayout (2131362525) is unrelated to LinearLayout1 (2131362074) and LinearLayout2
     * (2131362075). The shared prefix does not mean nearby values, and the gap here is 450.
     */
    public static final int LinearLayout = 2131362525;
    /**
     * LinearLayout1 and LinearLayout2 happen to be consecutive, one apart. No code should rely on
     * that.
     */
    public static final int LinearLayout1 = 2131362074;
    public static final int LinearLayout2 = 2131362075;
    public static final int LinearLayoutPoi = 2131362469;
    public static final int LinearLayoutPopup = 2131362468;
    public static final int ListView_nav_search_list_poi = 2131362446;
    /**
     * PoiAddress and poiAddress are two different constants (2131362471 and 2131362465), because
     * Java names are case-sensitive. Swapping them still compiles, but findViewById then looks for
     * a different view and returns null if that view is not in the current hierarchy.
     */
    public static final int PoiAddress = 2131362471;
    /**
     * PoiName (2131362470) and poiName (2131362464) differ only in the case of the first letter.
     * They are separate ids, so a change in capitalisation when copying a lookup targets another
     * view.
     */
    public static final int PoiName = 2131362470;
    public static final int Servicetel = 2131362166;
    public static final int VideoView01 = 2131362670;
    public static final int about_img = 2131362378;
    public static final int accountBalance = 2131362255;
    public static final int accountBalanceName = 2131362254;
    public static final int activity_desc = 2131361926;
    public static final int activity_desc_date = 2131361927;
    public static final int activity_dialog_img = 2131362671;
    public static final int activity_img = 2131361921;
    public static final int activity_over = 2131361923;
    public static final int add_card_btn = 2131362216;
    public static final int add_card_btn2 = 2131362214;
    public static final int add_fav_cinema_btn = 2131362232;
    /**
     * alipay, btn_alipay, btn_alipay_wap, lyt_alipay, lyt_alipay_wap, rl_alipay_wap and
     * btn_ali_wap are seven separate constants with seven separate values. Code that picks among
     * them must name the exact one its layout declares.
     */
    public static final int alipay = 2131362262;
    public static final int all_city = 2131362347;
    public static final int amap = 2131362435;
    public static final int area = 2131362443;
    public static final int back_btn = 2131362141;
    /**
     * big_qrcode_img (2131362675) and img_qrcode (2131362737) are different ids. Lookups for the
     * large and the small image must not be swapped.
     */
    public static final int big_qrcode_img = 2131362675;
    public static final int body = 2131361800;
    public static final int body2 = 2131362181;
    public static final int bodylist = 2131362340;
    public static final int bodylist2 = 2131362336;
    /**
     * The field name equals the resource name, so references must use this exact spelling. The
     * same holds for other names in this class spelled differently from the plain word, such as
     * mycard_money_hostory, text_bototom, text_dialot_buy_tip and tx_moiveName.
     */
    public static final int bookUserMoblieEdit = 2131362539;
    public static final int bookUserNameEdit = 2131362538;
    /**
     * This is the smallest value in the class. 2131361792 is 0x7F0A0000: top byte 0x7F, next byte
     * 0x0A, lower 16 bits 0. All fields here share the prefix 0x7F0A, so only the low 16 bits tell
     * them apart. The top byte 0x7F leaves the sign bit clear, so every id here is a positive int
     * and never collides with View.NO_ID (-1).
     */
    public static final int bottom = 2131361792;
    public static final int bottomImg = 2131362260;
    public static final int bottom_btn_bar = 2131361807;
    public static final int bottom_btn_part = 2131362543;
    public static final int bottombar = 2131362440;
    public static final int btnUserFeedback = 2131362746;
    /**
     * btn_Next (2131362478) and btn_next (2131362544) differ only in case. A click handler that
     * switches on getId() must list whichever one its layout actually uses, or the case never
     * matches.
     */
    public static final int btn_Next = 2131362478;
    public static final int btn_Order_refresh = 2131362146;
    public static final int btn_about_share = 2131362387;
    public static final int btn_activity_join = 2131361925;
    public static final int btn_add_alipass = 2131362165;
    public static final int btn_add_coupon = 2131362218;
    public static final int btn_ali_wap = 2131362270;
    public static final int btn_alipay = 2131362263;
    public static final int btn_alipay_wap = 2131362608;
    public static final int btn_bindphone_getnum = 2131362127;
    public static final int btn_book_cinemacard = 2131362540;
    public static final int btn_book_no_cinemacard = 2131362541;
    public static final int btn_buy_tip = 2131361838;
    /**
     * btn_cancel/btn_ok (2131361860/…861), btn_dialog_tips_cancel/ok (…854/…855) and
     * btn_coupon_combos_cancel/ok (…837/…846) are different pairs with different values. A switch
     * must name the pair its dialog uses.
     */
    public static final int btn_cancel = 2131361860;
    public static final int btn_cinema_detail = 2131361804;
    public static final int btn_cmbc = 2131362277;
    public static final int btn_coming_notify = 2131362087;
    public static final int btn_coupon_combos_cancel = 2131361837;
    public static final int btn_coupon_combos_ok = 2131361846;
    /**
     * btn_dialog_tips_cancel and btn_dialog_tips_ok are consecutive here, 2131361854 and
     * 2131361855. That holds only while their resources keep this order.
     */
    public static final int btn_dialog_tips_cancel = 2131361854;
    public static final int btn_dialog_tips_ok = 2131361855;
    public static final int btn_get_user_record_comform = 2131361899;
    public static final int btn_get_user_record_getnum = 2131361898;
    public static final int btn_get_user_record_login = 2131361901;
    public static final int btn_goods_comform = 2131362177;
    public static final int btn_left_poster = 2131362412;
    public static final int btn_leying_pay = 2131362284;
    public static final int btn_myaccount_recharge = 2131362244;
    public static final int btn_myleying_coupon = 2131361919;
    public static final int btn_myleying_edit = 2131361913;
    public static final int btn_myleying_login = 2131361906;
    public static final int btn_myleying_mycard = 2131361916;
    public static final int btn_myleying_myfav = 2131361918;
    public static final int btn_myleying_myrecord = 2131361917;
    public static final int btn_myleying_recharge = 2131361912;
    public static final int btn_myleying_register = 2131361905;
    /**
     * btn_next is distinct from btn_Next above. Both values must stay as they are for switches
     * written against either name.
     */
    public static final int btn_next = 2131362544;
    /**
     * btn_ok is one above btn_cancel, but the coupon-combos pair is nine apart. Do not derive one
     * button id from the other.
     */
    public static final int btn_ok = 2131361861;
    public static final int btn_pay_mode_cine_card_book = 2131362586;
    public static final int btn_pay_mode_leying_login = 2131362594;
    public static final int btn_position = 2131362438;
    public static final int btn_promotion_info = 2131362564;
    public static final int btn_refresh = 2131362312;
    public static final int btn_releaseRemind = 2131362715;
    public static final int btn_reset_comform = 2131362325;
    public static final int btn_return_to_result = 2131362104;
    public static final int btn_right_poster = 2131362413;
    public static final int btn_save_photo = 2131362728;
    /**
     * btn_save_ticket_image and btn_save_photo are separate ids, 2131362164 and 2131362728.
     */
    public static final int btn_save_ticket_image = 2131362164;
    public static final int btn_send = 2131362138;
    public static final int btn_send_suggestion = 2131362363;
    public static final int btn_service_phone = 2131362168;
    public static final int btn_set_position = 2131362436;
    public static final int btn_setting = 2131362388;
    public static final int btn_showing_list_buy = 2131362097;
    public static final int btn_tab2_cinema_detail = 2131362338;
    public static final int btn_tab2_map = 2131362331;
    public static final int btn_ticketCode_share = 2131362555;
    public static final int btn_ticket_pay = 2131362114;
    /**
     * btn_union_pay (2131362621) and btn_unionpay (2131362290) are different ids and are not
     * interchangeable. lyt_union_pay and unionpay are different again.
     */
    public static final int btn_union_pay = 2131362621;
    /**
     * This value is 331 below btn_union_pay's. The two names only look alike.
     */
    public static final int btn_unionpay = 2131362290;
    public static final int buttonServiceAgreement = 2131362322;
    public static final int buttonchangepw = 2131362134;
    public static final int buttongettextnum = 2131362318;
    public static final int buttonlogin = 2131362201;
    public static final int buttonregist = 2131362323;
    public static final int buttonregister = 2131362200;
    public static final int buyTicketInfo = 2131362545;
    public static final int buy_detail_content = 2131362556;
    public static final int card_buy_tip = 2131362202;
    public static final int card_buy_tip2 = 2131362204;
    public static final int card_info_detail = 2131362237;
    public static final int card_info_scrollview = 2131362235;
    public static final int card_login_btn = 2131362128;
    public static final int card_tip = 2131362742;
    public static final int cb_ali_wallet = 2131362403;
    public static final int cb_notip = 2131361859;
    public static final int change_mode = 2131362409;
    public static final int chat_icon = 2131362137;
    public static final int chat_img_leying = 2131361962;
    public static final int chat_img_user = 2131361965;
    public static final int checkBox_agree = 2131362321;
    public static final int check_coupon_select = 2131361984;
    public static final int child_tv = 2131361863;
    public static final int cinemaLine2 = 2131362552;
    public static final int cinema_address_ico = 2131362691;
    public static final int cinema_adress = 2131361975;
    public static final int cinema_distance = 2131361970;
    public static final int cinema_icon_card = 2131362023;
    public static final int cinema_icon_groupon = 2131362024;
    public static final int cinema_icon_seat = 2131362022;
    public static final int cinema_img = 2131361974;
    public static final int cinema_name = 2131361973;
    public static final int cinema_telephone_ico = 2131362694;
    public static final int cinema_telephone_title = 2131362695;
    public static final int cinematitle = 2131361817;
    public static final int city_name = 2131362442;
    public static final int cmbc_pay = 2131362276;
    public static final int code_Name = 2131362732;
    public static final int code_xuliehao = 2131362734;
    public static final int code_xuliehao_Name = 2131362733;
    public static final int code_yanzhengma = 2131362736;
    public static final int code_yanzhengma_Name = 2131362735;
    public static final int comboAdd = 2131362032;
    public static final int comboInfo = 2131362026;
    public static final int comboName = 2131362027;
    public static final int comboNumber = 2131362033;
    public static final int comboPart = 2131362029;
    public static final int comboPrice = 2131362030;
    public static final int comboReduce = 2131362034;
    public static final int coupon = 2131362018;
    public static final int date_sp = 2131362498;
    /**
     * The debug_* ids fall in two runs of five consecutive values. debug_detail_time..netSize run
     * from 2131361819 to 2131361823, and debug_item_time..netSize from 2131361824 to 2131361828.
     * Within each run the order is time, message, request, response, netSize, not the alphabetical
     * order listed here. Do not compute one from another, because reordering the resources moves
     * them.
     */
    public static final int debugMessageList = 2131361831;
    public static final int debug_detail_message = 2131361820;
    public static final int debug_detail_netSize = 2131361823;
    public static final int debug_detail_request = 2131361821;
    public static final int debug_detail_response = 2131361822;
    /**
     * This is the lowest of the debug_detail group, 2131361819. The other four follow at +1..+4 in
     * the order message, request, response, netSize.
     */
    public static final int debug_detail_time = 2131361819;
    public static final int debug_item_message = 2131361825;
    public static final int debug_item_netSize = 2131361828;
    public static final int debug_item_request = 2131361826;
    public static final int debug_item_response = 2131361827;
    /**
     * This is the lowest of the debug_item group, 2131361824, one above debug_detail_netSize. So
     * the two groups touch without a gap, and a range check on one group can spill into the other.
     */
    public static final int debug_item_time = 2131361824;
    public static final int default_btn = 2131362250;
    public static final int del_btn = 2131362249;
    public static final int dialog_message = 2131361842;
    public static final int dialog_title = 2131361841;
    public static final int down_pb = 2131362186;
    public static final int editTextRechargeMoney = 2131362257;
    public static final int edit_loginName_quickfail = 2131362668;
    public static final int edit_loginPswd_quickfail = 2131362669;
    public static final int edittext_bind_phone = 2131362125;
    public static final int edittext_bindphone_textnum = 2131362126;
    public static final int edittext_get_user_record_phone = 2131361895;
    public static final int edittext_get_user_record_textnum = 2131361897;
    public static final int edittext_user_phone_email = 2131362370;
    public static final int edittextgettextnum = 2131362317;
    public static final int et_add_coupon_number = 2131362220;
    public static final int et_add_coupon_verify_code = 2131362222;
    public static final int et_moblie_number = 2131362122;
    public static final int et_moblie_number_header = 2131362121;
    public static final int et_sendmessage = 2131362139;
    public static final int etnewpw = 2131362131;
    public static final int etnewpwagain = 2131362132;
    public static final int etoriginalpw = 2131362130;
    public static final int expand_top = 2131362013;
    public static final int expandable = 2131362348;
    /**
     * expandableListView (2131362143), expandableListView_movielist (2131362361) and expandable
     * (2131362348) are three different ids. The prefix match gives no link between their views.
     */
    public static final int expandableListView = 2131362143;
    public static final int expandableListView_movielist = 2131362361;
    public static final int fill = 2131361796;
    public static final int filter_selected = 2131362507;
    public static final int fl_activity_img = 2131361920;
    public static final int flash = 2131362537;
    public static final int flipper_details = 2131362410;
    public static final int gallery_flow = 2131362354;
    public static final int gallery_movies = 2131362352;
    public static final int gallery_stagePhoto = 2131362724;
    public static final int goodsAdd = 2131362042;
    public static final int goodsName = 2131362038;
    public static final int goodsNumber = 2131362041;
    public static final int goodsPrice = 2131362037;
    public static final int goodsReduce = 2131362040;
    public static final int goods_desc = 2131362039;
    public static final int goods_head = 2131362642;
    public static final int grid_select_date = 2131362357;
    public static final int grid_select_hallTime = 2131362358;
    public static final int group_tv = 2131361864;
    public static final int guide4_img = 2131361981;
    public static final int gv_filterDate = 2131361889;
    public static final int gv_movieDate = 2131362523;
    /**
     * hallScreen, screenline and text_screen_movieName are three different ids, 2131362509..511,
     * consecutive in that order.
     */
    public static final int hallScreen = 2131362509;
    public static final int head_arrowImageView = 2131362068;
    public static final int head_contentLayout = 2131362067;
    public static final int head_lastUpdatedTextView = 2131362071;
    public static final int head_progressBar = 2131362069;
    public static final int head_tipsTextView = 2131362070;
    public static final int hotlist_coupon_info = 2131362020;
    public static final int hotlist_list = 2131362427;
    public static final int imageActivity = 2131362019;
    public static final int imageMoviePoster = 2131362062;
    public static final int image_icon = 2131362264;
    public static final int image_icon04 = 2131362291;
    public static final int image_icon2 = 2131362271;
    public static final int image_icon3 = 2131362278;
    public static final int image_icon4 = 2131362285;
    public static final int image_layout = 2131362076;
    public static final int image_more = 2131362294;
    public static final int image_more01 = 2131362267;
    public static final int image_more02 = 2131362274;
    public static final int image_more2 = 2131362288;
    public static final int image_more3 = 2131362281;
    public static final int image_time = 2131362101;
    public static final int imgBtn_Share = 2131362105;
    /**
     * imgBtn_Title_Left_Back, back_btn and titlebar_return_btn are three separate ids. A handler
     * keyed on one does not fire for the others.
     */
    public static final int imgBtn_Title_Left_Back = 2131362173;
    public static final int imgBtn_Title_Right_Help = 2131362109;
    public static final int imgBtn_enter_help = 2131362493;
    public static final int imgBtn_help = 2131362495;
    public static final int imgBtn_leying_login = 2131362573;
    public static final int imgMovieType = 2131362063;
    public static final int img_activity = 2131361982;
    public static final int img_activity_type = 2131361928;
    public static final int img_add_coupon_line = 2131362221;
    public static final int img_add_coupon_line2 = 2131362224;
    public static final int img_add_coupon_verify_code = 2131362223;
    public static final int img_card_default_icon = 2131362060;
    public static final int img_cinema_bottom_line = 2131361966;
    public static final int img_cinema_goods2 = 2131361879;
    public static final int img_cinema_location = 2131361969;
    /**
     * img_close (2131362334) and img_colse (2131361882) are two distinct ids. Each name matches
     * its own resource exactly, so neither can stand in for the other, and renaming one without
     * its resource breaks the lookup.
     */
    public static final int img_close = 2131362334;
    /**
     * This name is used as it stands, and its resource carries the same spelling. Its value is not
     * the same as img_close's.
     */
    public static final int img_colse = 2131361882;
    public static final int img_cominging_list = 2131362077;
    public static final int img_coupon_combos_line1 = 2131361847;
    public static final int img_coupon_combos_title = 2131361832;
    public static final int img_coupon_icon = 2131361988;
    public static final int img_coupon_line = 2131361993;
    public static final int img_coupon_status = 2131361989;
    public static final int img_coupon_tip = 2131361997;
    public static final int img_dialog_tips_icon = 2131361851;
    public static final int img_dialog_tips_title = 2131361849;
    public static final int img_goods = 2131362036;
    public static final int img_leying_user_icon = 2131361903;
    public static final int img_lianchang = 2131362007;
    public static final int img_line111 = 2131361816;
    public static final int img_line_moblie_number = 2131362652;
    public static final int img_movie_time_line = 2131362504;
    public static final int img_movie_type = 2131362500;
    public static final int img_name998 = 2131361941;
    public static final int img_network = 2131362461;
    /**
     * img_noname11, img_noname99, layout_noname9/11/88/99, text_noname99 and noname0..2 are
     * distinct ids. Their suffix digits do not match their values, and each must be referenced by
     * its exact name.
     */
    public static final int img_noname11 = 2131362059;
    public static final int img_noname99 = 2131362376;
    public static final int img_normal = 2131361810;
    public static final int img_not_card_bottom = 2131362702;
    public static final int img_pay_mode_cine_card_more = 2131361881;
    public static final int img_pay_mode_cine_card_select_status = 2131362582;
    public static final int img_pay_mode_coupon_more = 2131362589;
    public static final int img_pay_mode_leying_select_status = 2131362595;
    public static final int img_pay_mode_more_select_status = 2131362599;
    public static final int img_pay_mode_more_third_icon = 2131362601;
    public static final int img_qrcode = 2131362737;
    public static final int img_recharge_next = 2131362211;
    public static final int img_s_2 = 2131362679;
    public static final int img_schedule_item_time = 2131362003;
    public static final int img_screen_line = 2131362515;
    public static final int img_screen_line_left = 2131362513;
    public static final int img_screen_line_right = 2131362514;
    public static final int img_seat = 2131361978;
    public static final int img_select_coupon_combos_icon = 2131361834;
    public static final int img_select_third_title = 2131362654;
    public static final int img_select_third_title_icon = 2131362655;
    public static final int img_showing_list = 2131362088;
    public static final int img_sms = 2131361896;
    public static final int img_stagePhoto = 2131362072;
    public static final int img_text_bg_line = 2131362415;
    public static final int img_text_bg_line2 = 2131362420;
    /**
     * img_third_icon1..4 are 2131362603, …609, …616, …623. Each sits just below its tv_third_name,
     * except icon4, which sits one above tv_third_name4.
     */
    public static final int img_third_icon1 = 2131362603;
    public static final int img_third_icon2 = 2131362609;
    public static final int img_third_icon3 = 2131362616;
    public static final int img_third_icon4 = 2131362623;
    public static final int img_third_line1 = 2131362656;
    public static final int img_third_line2 = 2131362613;
    public static final int img_third_line3 = 2131362619;
    public static final int img_third_line4 = 2131362626;
    public static final int img_third_status1 = 2131362606;
    public static final int img_third_status2 = 2131362612;
    public static final int img_third_status3 = 2131362618;
    public static final int img_third_status4 = 2131362625;
    public static final int img_title_now = 2131362329;
    public static final int img_title_trailer_now = 2131362432;
    public static final int img_top = 2131362172;
    public static final int img_top2 = 2131362648;
    public static final int img_top22 = 2131362647;
    public static final int imgbtn_cinema_detail = 2131361967;
    public static final int item_list_body = 2131361971;
    public static final int item_list_body2 = 2131362056;
    public static final int item_poster = 2131362061;
    public static final int layout1 = 2131362025;
    public static final int layout11 = 2131362741;
    public static final int layout111 = 2131362740;
    public static final int layout21 = 2131361878;
    public static final int layout311 = 2131361876;
    public static final int layout9 = 2131362035;
    public static final int layout_3 = 2131362345;
    public static final int layout_adress = 2131362690;
    public static final int layout_all_filter = 2131362339;
    public static final int layout_area_choice = 2131362682;
    public static final int layout_bottom_btn = 2131362236;
    public static final int layout_bottom_part = 2131361932;
    public static final int layout_bottom_part_left = 2131361933;
    public static final int layout_bottom_part_left_text = 2131361934;
    public static final int layout_bottom_part_right = 2131361939;
    public static final int layout_bottom_part_right_status = 2131361940;
    public static final int layout_card_login = 2131362203;
    public static final int layout_card_login_btn = 2131362199;
    public static final int layout_changepw = 2131362207;
    public static final int layout_ciname_name = 2131361972;
    public static final int layout_cinema_goods = 2131362653;
    public static final int layout_city = 2131362327;
    public static final int layout_combo = 2131362028;
    public static final int layout_content = 2131362689;
    public static final int layout_couon_tip = 2131362169;
    public static final int layout_coupon_detail = 2131362147;
    public static final int layout_coupon_info = 2131362148;
    public static final int layout_coupon_name = 2131361996;
    public static final int layout_coupon_text = 2131361995;
    public static final int layout_daytime = 2131362043;
    public static final int layout_feature_choice = 2131362684;
    public static final int layout_filter = 2131362360;
    public static final int layout_filter_tab2 = 2131362335;
    public static final int layout_four_feat = 2131361915;
    public static final int layout_get_user_record = 2131361890;
    public static final int layout_goods = 2131362641;
    public static final int layout_img_title_now = 2131362406;
    public static final int layout_img_title_ticket_coupon = 2131362428;
    public static final int layout_item_poster_buy = 2131362064;
    public static final int layout_left = 2131361947;
    public static final int layout_leying_login = 2131362198;
    public static final int layout_line = 2131362259;
    public static final int layout_line2 = 2131362268;
    public static final int layout_line3 = 2131362275;
    public static final int layout_line4 = 2131362282;
    public static final int layout_listmode = 2131362425;
    public static final int layout_login = 2131361907;
    public static final int layout_login_card_pw = 2131362189;
    public static final int layout_login_name = 2131361894;
    public static final int layout_login_name_card = 2131362187;
    public static final int layout_mid = 2131361952;
    public static final int layout_middle = 2131361914;
    public static final int layout_money = 2131362644;
    public static final int layout_movie_date = 2131362497;
    public static final int layout_movie_info = 2131362499;
    public static final int layout_movie_name_format = 2131362078;
    public static final int layout_my_leying = 2131361877;
    public static final int layout_mycard_money = 2131362243;
    public static final int layout_no_card_login = 2131362191;
    public static final int layout_noname11 = 2131362153;
    public static final int layout_noname88 = 2131362373;
    public static final int layout_noname9 = 2131362369;
    public static final int layout_noname99 = 2131362371;
    public static final int layout_part1 = 2131362729;
    public static final int layout_part2 = 2131362731;
    public static final int layout_play_desc = 2131362085;
    public static final int layout_poster = 2131362411;
    public static final int layout_poster_coming_desc = 2131362414;
    public static final int layout_poster_desc = 2131362419;
    public static final int layout_recharge_results = 2131362296;
    public static final int layout_recharge_results_Content = 2131362295;
    public static final int layout_right = 2131361956;
    public static final int layout_search_title = 2131362377;
    public static final int layout_seatmap_movie_time = 2131362503;
    public static final int layout_seatmap_movie_time_1 = 2131362505;
    public static final int layout_seats = 2131362050;
    public static final int layout_sel_cinema = 2131361892;
    public static final int layout_send_suggestion_check_leying_feedback = 2131362372;
    public static final int layout_status = 2131362646;
    public static final int layout_tab2_choice = 2131362676;
    public static final int layout_thirdpay = 2131362117;
    public static final int layout_ticket_pay_goods = 2131362574;
    public static final int layout_time_choice = 2131362680;
    public static final int layout_titilebar = 2131361891;
    public static final int layout_title_bar = 2131362341;
    public static final int layout_today_choice = 2131362677;
    public static final int layout_top_part = 2131361929;
    public static final int layout_type = 2131362048;
    public static final int layout_unlogin = 2131361904;
    public static final int layout_update_tip = 2131361857;
    public static final int layout_user_info = 2131361908;
    /**
     * left, right, top, fill and stroke follow bottom as the next-lowest values, 2131361793 to
     * 2131361797. They are separate ids from layout_left, layout_right and img_top.
     */
    public static final int left = 2131361793;
    public static final int left_top_position = 2131362508;
    public static final int leftnum = 2131362015;
    public static final int letter_view = 2131362349;
    public static final int leyingCheckBox = 2131362195;
    public static final int leyingpay = 2131362283;
    public static final int line_area = 2131362445;
    public static final int linear_list = 2131361805;
    /**
     * listView (2131362182) and listview (2131362140) are two separate ids that differ only in
     * case. A lookup with the wrong one finds no view in a layout that declares only the other.
     */
    public static final int listView = 2131362182;
    public static final int listhistory = 2131361806;
    public static final int listmovie = 2131362362;
    public static final int listtrailer = 2131362433;
    /**
     * listview is lowercase throughout, and its value differs from listView's.
     */
    public static final int listview = 2131362140;
    public static final int listview_cinema = 2131362337;
    public static final int list_cards = 2131362215;
    public static final int list_coupon_combos = 2131361848;
    public static final int list_fav_cinema = 2131362233;
    public static final int list_leying_card = 2131362184;
    public static final int list_movieTime = 2131362524;
    public static final int list_my_coupons = 2131362231;
    public static final int list_my_goods = 2131362178;
    public static final int ll_changepw_titlebar = 2131362129;
    public static final int ll_list = 2131362142;
    public static final int ll_main_movie_detail = 2131362704;
    public static final int ll_register_titlebar = 2131362314;
    public static final int ll_resetpw_titlebar = 2131362324;
    public static final int ll_titlebar = 2131362326;
    public static final int loading_lay = 2131362458;
    public static final int log_out_btn = 2131362213;
    public static final int loginCardNum = 2131362188;
    public static final int loginCardPW = 2131362190;
    public static final int loginResetPwd = 2131362197;
    public static final int loginUserNameEdit = 2131362192;
    public static final int login_name_et = 2131361893;
    public static final int loginauto = 2131362196;
    public static final int loginpwedit = 2131362194;
    public static final int lv_area = 2131362673;
    public static final int lyt_add_coupon = 2131362219;
    public static final int lyt_add_coupon_area = 2131362217;
    public static final int lyt_alipay = 2131362602;
    public static final int lyt_alipay_wap = 2131362607;
    public static final int lyt_bottom_part = 2131362475;
    public static final int lyt_buy_fail_no_login_tips = 2131362660;
    public static final int lyt_buy_fail_tips = 2131362659;
    public static final int lyt_cast_info = 2131362718;
    public static final int lyt_cmbc = 2131362614;
    public static final int lyt_combos_info_list = 2131362163;
    public static final int lyt_coupon_icon = 2131361987;
    public static final int lyt_coupon_info = 2131361986;
    public static final int lyt_coupon_info_left = 2131361994;
    public static final int lyt_coupon_info_right = 2131361999;
    public static final int lyt_coupon_pay_info = 2131362225;
    public static final int lyt_coupon_select = 2131361983;
    public static final int lyt_coupons_num_list = 2131362160;
    public static final int lyt_dialog_tips = 2131361850;
    public static final int lyt_dialog_tips_btn = 2131361853;
    public static final int lyt_goods_comform = 2131362174;
    public static final int lyt_help = 2131362494;
    public static final int lyt_include_order_tips = 2131362123;
    public static final int lyt_include_ticket_face_part = 2131362658;
    public static final int lyt_include_ticket_info = 2131362115;
    public static final int lyt_include_ticket_pay_mode = 2131362116;
    public static final int lyt_include_ticket_status_part = 2131362649;
    public static final int lyt_include_ticket_third_pay = 2131362118;
    public static final int lyt_moblie_number = 2131362119;
    public static final int lyt_moblie_number_topColor = 2131362120;
    public static final int lyt_movie_info = 2131362723;
    public static final int lyt_movie_time = 2131362004;
    public static final int lyt_order_info = 2131362657;
    public static final int lyt_order_tips_phone = 2131361873;
    public static final int lyt_pay = 2131362110;
    public static final int lyt_pay_mode_cine_card = 2131362579;
    public static final int lyt_pay_mode_cine_card1 = 2131362580;
    public static final int lyt_pay_mode_cine_card_info = 2131362583;
    public static final int lyt_pay_mode_coupon = 2131362587;
    public static final int lyt_pay_mode_leying = 2131362591;
    public static final int lyt_pay_mode_select_area = 2131362578;
    public static final int lyt_pay_mode_third = 2131362596;
    public static final int lyt_screen_line = 2131362512;
    /**
     * lyt_seats_info (2131362479) and lyt_seats_info_show (2131362481) are two apart.
     * tx_seat_Info_tips (2131362480) takes the value between them.
     */
    public static final int lyt_seats_info = 2131362479;
    public static final int lyt_seats_info_show = 2131362481;
    public static final int lyt_selectMovieDate = 2131361887;
    public static final int lyt_selectNumber = 2131362031;
    public static final int lyt_select_btn = 2131361836;
    public static final int lyt_select_coupon_combos = 2131361833;
    public static final int lyt_stagePhoto_info = 2131362716;
    public static final int lyt_thumbnail = 2131362521;
    public static final int lyt_ticket_code_part = 2131362640;
    public static final int lyt_trailer = 2131362705;
    public static final int lyt_tx_seat_Info_line1 = 2131362482;
    public static final int lyt_tx_seat_Info_line2 = 2131362487;
    public static final int lyt_union_pay = 2131362620;
    public static final int main = 2131362434;
    public static final int main_radio = 2131362527;
    public static final int main_titlebar = 2131362674;
    public static final int movieTime = 2131362474;
    public static final int movie_StagePhoto = 2131362717;
    public static final int movie_area = 2131362710;
    public static final int movie_area_tag = 2131362709;
    public static final int movie_director = 2131362720;
    public static final int movie_director_tag = 2131362719;
    public static final int movie_durition = 2131362712;
    public static final int movie_durition_tag = 2131362711;
    public static final int movie_first_show_time = 2131362714;
    public static final int movie_first_show_time_tag = 2131362713;
    public static final int movie_img = 2131362706;
    public static final int movie_info = 2131362355;
    public static final int movie_player_mask = 2131362099;
    public static final int movie_selectDateTime = 2131362522;
    public static final int movie_star = 2131362722;
    public static final int movie_star_tag = 2131362721;
    public static final int movie_type = 2131362708;
    public static final int movie_type_tag = 2131362707;
    public static final int mycard_book_hostory = 2131362248;
    public static final int mycard_cardnum = 2131362239;
    public static final int mycard_cinemaname = 2131362238;
    public static final int mycard_jifen = 2131362242;
    public static final int mycard_level = 2131362241;
    /**
     * This name is kept letter for letter. Changing it here alone breaks every reference and no
     * longer matches its resource.
     */
    public static final int mycard_money_hostory = 2131362247;
    public static final int mycard_money_text = 2131362245;
    public static final int mycard_order_list = 2131362246;
    public static final int mycard_valid = 2131362240;
    /**
     * mymoney_text, mycard_money_text and text_myleying_user_money are three separate fields with
     * values that differ. They share wording in their names, not ids.
     */
    public static final int mymoney_text = 2131362209;
    public static final int mysinglecard_nettip = 2131362234;
    public static final int n_progress = 2131362457;
    public static final int n_text = 2131362456;
    public static final int n_title = 2131362455;
    public static final int network = 2131362462;
    public static final int network_lay = 2131362460;
    public static final int network_tip = 2131362463;
    public static final int no = 2131361845;
    /**
     * noname0 (2131362364) and noname1 (2131362365) are consecutive, but noname2 (2131362368) is
     * three further on.
     */
    public static final int noname0 = 2131362364;
    public static final int noname1 = 2131362365;
    public static final int noname2 = 2131362368;
    public static final int notification_cb = 2131362401;
    public static final int notification_icon = 2131362449;
    public static final int notification_text = 2131362451;
    public static final int notification_time = 2131362452;
    public static final int notification_title = 2131362450;
    public static final int pay_fail_mid = 2131362667;
    public static final int pb_loading_data = 2131362447;
    /**
     * This lowercase id, 2131362465, is not the same as PoiAddress (2131362471). The two are six
     * apart and belong to different views.
     */
    public static final int poiAddress = 2131362465;
    public static final int poiName = 2131362464;
    public static final int popup_view_img = 2131362467;
    public static final int priceAdd = 2131361815;
    public static final int priceName = 2131361811;
    public static final int priceNumber = 2131361814;
    public static final int priceReduce = 2131361813;
    public static final int priceleyingFee = 2131361812;
    public static final int priceselect = 2131361809;
    public static final int pwd_container = 2131362193;
    /**
     * Each value here sits one above the Button_part field that precedes it: 2131362528 + 1 =
     * 2131362529. The suffix numbers of the two groups do not line up past index 1. radio_button3
     * follows Button_part_2 and radio_button4 follows Button_part_3. Pair views by the field that
     * names them, not by suffix digits.
     */
    public static final int radio_button0 = 2131362529;
    public static final int radio_button1 = 2131362531;
    public static final int radio_button3 = 2131362533;
    public static final int radio_button4 = 2131362535;
    public static final int rechargeName = 2131362256;
    public static final int recharge_tip = 2131362258;
    public static final int regestername = 2131362316;
    public static final int registerpw = 2131362319;
    public static final int registerpwagain = 2131362320;
    public static final int result_line = 2131362309;
    public static final int results_coupon_code = 2131362150;
    public static final int right = 2131361794;
    public static final int rl_activity_desc = 2131361924;
    public static final int rl_address = 2131362687;
    public static final int rl_adress = 2131362439;
    public static final int rl_alipay_wap = 2131362269;
    public static final int rl_bottom = 2131362136;
    public static final int rl_cinema_detail = 2131361968;
    public static final int rl_city_list = 2131362346;
    public static final int rl_flowview = 2131362332;
    public static final int rl_gps_city = 2131362342;
    public static final int rl_hotlist = 2131362405;
    public static final int rl_layout = 2131362135;
    public static final int rl_main_movielist = 2131362359;
    public static final int rl_phone = 2131362693;
    public static final int rl_title = 2131362431;
    public static final int schedule_item_blank = 2131362053;
    public static final int schedule_item_bottom_line = 2131362055;
    /**
     * The schedule_item_* ids are scattered across the range, between 2131361945 and 2131362055. A
     * name prefix cannot be turned into a numeric range check.
     */
    public static final int schedule_item_cinemaname = 2131361954;
    public static final int schedule_item_content = 2131361945;
    public static final int schedule_item_content_inner = 2131361946;
    public static final int schedule_item_endtime = 2131362006;
    public static final int schedule_item_format = 2131362049;
    public static final int schedule_item_leyingprice = 2131362012;
    public static final int schedule_item_moviename = 2131361953;
    /**
     * schedule_item_num1 and schedule_item_num2 are consecutive (2131362738 and 2131362739), but
     * they sit far from the other schedule_item_* fields, which lie near 2131361945..2131362055.
     */
    public static final int schedule_item_num1 = 2131362738;
    public static final int schedule_item_num2 = 2131362739;
    public static final int schedule_item_playdate = 2131361948;
    public static final int schedule_item_playtime = 2131361950;
    public static final int schedule_item_price = 2131361955;
    public static final int schedule_item_price_ll = 2131362047;
    public static final int schedule_item_seats = 2131362052;
    public static final int schedule_item_time = 2131362044;
    public static final int schedule_item_time_line_top = 2131362045;
    public static final int schedule_item_time_ll = 2131362046;
    public static final int schedule_item_top = 2131362054;
    public static final int schedule_item_type = 2131361951;
    public static final int schedule_item_type_img = 2131361949;
    public static final int schedule_item_what_room = 2131362051;
    /**
     * screenline (2131362510), img_screen_line (2131362515), img_screen_line_left (2131362513),
     * img_screen_line_right (2131362514) and lyt_screen_line (2131362512) are all different ids.
     * Each must be looked up by its own name.
     */
    public static final int screenline = 2131362510;
    public static final int scrollBar_gallery1 = 2131362353;
    public static final int scrollImageView = 2131362444;
    public static final int scroll_cinema = 2131362315;
    public static final int seatDrawCross = 2131362519;
    public static final int seat_gridview = 2131362520;
    public static final int seat_samllmap_rel = 2131362492;
    public static final int seat_scrollView = 2131362518;
    public static final int seatline = 2131362517;
    public static final int seatlineFrame = 2131362516;
    public static final int seatmap_movie_info = 2131362496;
    public static final int setting_about = 2131362394;
    public static final int setting_about_checkversion_text = 2131362747;
    public static final int setting_about_soft_version = 2131362748;
    public static final int setting_about_weixin = 2131362383;
    public static final int setting_aggrement_text = 2131362404;
    public static final int setting_ali_wallet = 2131362402;
    public static final int setting_bind_phone = 2131362208;
    public static final int setting_city_text = 2131362386;
    public static final int setting_clear_cache = 2131362396;
    public static final int setting_intro = 2131362381;
    public static final int setting_my_feedback = 2131362389;
    public static final int setting_my_feedback_text = 2131362390;
    public static final int setting_my_leying_text = 2131362397;
    public static final int setting_my_money_history = 2131362212;
    public static final int setting_my_notification = 2131362400;
    public static final int setting_my_range_text = 2131362399;
    public static final int setting_new = 2131362536;
    public static final int setting_search_range = 2131362398;
    public static final int setting_server_phone = 2131362385;
    public static final int setting_title_bar = 2131361829;
    public static final int setting_update = 2131362391;
    public static final int setting_version = 2131362395;
    public static final int share_content = 2131362366;
    public static final int stagePhoto_count = 2131362727;
    public static final int stagePhoto_index = 2131362726;
    public static final int stagePhoto_num_min = 2131362725;
    /**
     * stroke is 2131361797, five above bottom (0x7F0A0000 + 5 = 0x7F0A0005).
     */
    public static final int stroke = 2131361797;
    public static final int sv_content = 2131362205;
    public static final int textName = 2131362065;
    public static final int textView = 2131362466;
    public static final int textView01 = 2131361862;
    public static final int textViewAddress = 2131362692;
    public static final int textViewNotice = 2131362701;
    public static final int textViewPhone = 2131362696;
    public static final int textViewRoute = 2131362698;
    public static final int textViewbuilding = 2131362700;
    public static final int text_222 = 2131362423;
    public static final int text_about_version = 2131362382;
    public static final int text_about_weixin = 2131362384;
    public static final int text_activity_detail_title_name = 2131362103;
    public static final int text_after_num_showing_list = 2131362094;
    public static final int text_after_play_num__showing_list = 2131362096;
    public static final int text_area = 2131362683;
    public static final int text_bind_phone = 2131362210;
    /**
     * This is a separate field from text_bottom-style names elsewhere, and the spelling must stay
     * as written.
     */
    public static final int text_bototom = 2131361808;
    public static final int text_btn_Refresh = 2131362313;
    public static final int text_buy_and_coupon_money = 2131361938;
    public static final int text_buy_and_coupon_num = 2131361937;
    public static final int text_buy_and_coupon_order_date = 2131361931;
    public static final int text_buy_and_coupon_order_id = 2131361930;
    public static final int text_buy_and_coupon_status_1 = 2131361942;
    public static final int text_buy_and_coupon_status_2 = 2131361943;
    public static final int text_buy_and_coupon_status_3 = 2131361944;
    public static final int text_buy_and_coupon_title = 2131361935;
    public static final int text_buy_and_coupon_under_title = 2131361936;
    public static final int text_can_use_current_play = 2131362057;
    public static final int text_card_balance = 2131362306;
    public static final int text_card_buy_date = 2131361960;
    public static final int text_card_buy_left = 2131361958;
    public static final int text_card_buy_money_change = 2131361961;
    public static final int text_card_buy_order_id = 2131361957;
    public static final int text_card_buy_status = 2131361959;
    public static final int text_card_jifen = 2131362308;
    public static final int text_choose_recharge = 2131362261;
    public static final int text_cinemaCard_Info = 2131362547;
    public static final int text_cinemaCard_name = 2131362546;
    public static final int text_cinema_area = 2131362730;
    public static final int text_cinema_feature = 2131362685;
    public static final int text_cinema_num_showing_list = 2131362093;
    public static final int text_cityGPS = 2131362343;
    public static final int text_city_name = 2131362328;
    public static final int text_coupon = 2131362430;
    public static final int text_coupon_status = 2131362002;
    public static final int text_default_card = 2131362058;
    public static final int text_dialog_tips_msg = 2131361852;
    /**
     * This name is used as it stands, and it is a different id from btn_buy_tip, card_buy_tip and
     * card_buy_tip2.
     */
    public static final int text_dialot_buy_tip = 2131361835;
    public static final int text_goods = 2131362643;
    public static final int text_goods_money = 2131362176;
    public static final int text_leying_card_title = 2131362183;
    public static final int text_movie_cast_cominging_list = 2131362084;
    public static final int text_movie_desc_cominging_list = 2131362083;
    public static final int text_movie_desc_showing_list = 2131362091;
    public static final int text_movie_format_cominging_list = 2131362081;
    public static final int text_movie_format_showing_list = 2131362090;
    public static final int text_movie_name_cominging_list = 2131362080;
    public static final int text_movie_name_showing_list = 2131362089;
    public static final int text_movie_people_cominging_list = 2131362079;
    public static final int text_myaccount_nickname = 2131362206;
    public static final int text_myleying_user_leftmoney = 2131361911;
    public static final int text_myleying_user_money = 2131361910;
    public static final int text_myleying_user_name = 2131361909;
    public static final int text_noname99 = 2131362374;
    public static final int text_notip = 2131361858;
    public static final int text_now = 2131362407;
    public static final int text_nowCityGPS = 2131362344;
    public static final int text_order_service_phone = 2131361875;
    public static final int text_payStatus1 = 2131362650;
    public static final int text_payStatus2 = 2131362651;
    public static final int text_people = 2131362082;
    public static final int text_play_num_showing_list = 2131362095;
    public static final int text_poster_blank = 2131362417;
    public static final int text_poster_buy = 2131362066;
    public static final int text_poster_cinemas = 2131362422;
    public static final int text_poster_coming_showtime = 2131362416;
    public static final int text_poster_people_see = 2131362418;
    public static final int text_poster_plays = 2131362424;
    public static final int text_poster_showtime = 2131362421;
    /**
     * The text_recharge_n ids are 2 apart, from 2131362297 to 2131362307. The slots between them
     * hold other fields: OrderNumber (…298), User (…300), CardType (…302), money (…304) and
     * text_card_balance (…306). text_card_jifen (…308) follows text_recharge_5. So text_recharge_0
     * + 1 is text_recharge_OrderNumber, not text_recharge_1.
     */
    public static final int text_recharge_0 = 2131362297;
    public static final int text_recharge_1 = 2131362299;
    public static final int text_recharge_2 = 2131362301;
    public static final int text_recharge_3 = 2131362303;
    public static final int text_recharge_4 = 2131362305;
    /**
     * This is 2131362307, the last of the six even-spaced text_recharge_n ids. Adding 2 gives
     * 2131362309, which is result_line.
     */
    public static final int text_recharge_5 = 2131362307;
    /**
     * text_recharge_CardType is 2131362302, wedged between text_recharge_2 and text_recharge_3.
     * The numbered and named recharge fields interleave by value.
     */
    public static final int text_recharge_CardType = 2131362302;
    public static final int text_recharge_OrderNumber = 2131362298;
    public static final int text_recharge_User = 2131362300;
    public static final int text_recharge_money = 2131362304;
    public static final int text_recharge_result_state = 2131362310;
    public static final int text_recharge_total = 2131361818;
    public static final int text_round = 2131362699;
    public static final int text_route = 2131362697;
    public static final int text_screen_movieName = 2131362511;
    public static final int text_seat_Info = 2131362551;
    public static final int text_seat_name = 2131362550;
    public static final int text_selected_goods = 2131362175;
    public static final int text_setting_check_update = 2131362392;
    public static final int text_setting_check_update_status = 2131362393;
    public static final int text_soon = 2131362408;
    public static final int text_suggest_leying = 2131362375;
    public static final int text_ticket = 2131362429;
    public static final int text_ticketOrderState = 2131362145;
    public static final int text_ticket_name = 2131362548;
    public static final int text_ticket_num = 2131362549;
    public static final int text_time = 2131362681;
    public static final int text_tip98 = 2131361902;
    public static final int text_tip99 = 2131361900;
    public static final int text_title = 2131362437;
    public static final int text_titleName = 2131361803;
    public static final int text_title_moiveName = 2131362542;
    public static final int text_title_name = 2131362107;
    public static final int text_title_status = 2131362554;
    public static final int text_title_time = 2131362108;
    public static final int text_today = 2131362678;
    public static final int text_today_cominging_list = 2131362086;
    public static final int text_today_showing_list = 2131362092;
    public static final int text_tule1 = 2131361839;
    public static final int text_tule2 = 2131361840;
    public static final int text_wap_title_name = 2131362745;
    public static final int textleft = 2131362367;
    public static final int ticket_cinemacard_pricelayout = 2131362553;
    public static final int ticket_info_mid = 2131362560;
    public static final int ticket_refresh = 2131362311;
    public static final int tips_icon = 2131362743;
    public static final int tips_msg = 2131362744;
    public static final int title = 2131362124;
    public static final int titleImg = 2131362252;
    public static final int titleImg3 = 2131362253;
    public static final int titlebar = 2131361801;
    public static final int titlebar_extend_btn = 2131362686;
    /**
     * This is 2131361802, next to titlebar (2131361801) and text_titleName (2131361803). Those are
     * three different views.
     */
    public static final int titlebar_return_btn = 2131361802;
    public static final int titlebar_text = 2131362703;
    public static final int top = 2131361795;
    public static final int topbar = 2131362350;
    public static final int topic_act_state_text = 2131361922;
    public static final int trailer_Title = 2131362100;
    public static final int trailer_desc_1 = 2131362102;
    public static final int trailer_img = 2131362098;
    public static final int tv = 2131362185;
    public static final int tvAppName = 2131361976;
    public static final int tvMovieAbstruct = 2131361977;
    public static final int tv_adress = 2131362441;
    public static final int tv_ali01 = 2131362265;
    public static final int tv_ali02 = 2131362266;
    public static final int tv_ali03 = 2131362272;
    public static final int tv_ali04 = 2131362273;
    public static final int tv_area_title = 2131362672;
    public static final int tv_chatcontent = 2131361963;
    public static final int tv_cinema_list_title = 2131362330;
    public static final int tv_cmbc = 2131362279;
    public static final int tv_cmbc2 = 2131362280;
    public static final int tv_content = 2131361856;
    public static final int tv_date = 2131361799;
    public static final int tv_find_pw = 2131362133;
    public static final int tv_left_money = 2131362287;
    public static final int tv_leying_about = 2131362380;
    public static final int tv_leying_about_debug_version = 2131362379;
    public static final int tv_leyingpay = 2131362286;
    public static final int tv_loading = 2131362448;
    public static final int tv_moive_name = 2131362453;
    public static final int tv_moviedetail = 2131362454;
    public static final int tv_recharge_title = 2131362251;
    public static final int tv_seat_hao = 2131361980;
    public static final int tv_seat_pai = 2131361979;
    public static final int tv_sendtime = 2131361964;
    /**
     * The four numbered "third" groups do not share a common stride. tv_third_name1..4 are
     * 2131362604, …610, …615, …622, which are steps of 6, 5 and 7. Within a group the order also
     * varies: group 3 has status before info, and group 4 has its icon between name and info.
     * Loops over 1..4 must read these from arrays built from the named fields.
     */
    public static final int tv_third_info1 = 2131362605;
    public static final int tv_third_info2 = 2131362611;
    public static final int tv_third_info3 = 2131362617;
    public static final int tv_third_info4 = 2131362624;
    /**
     * This is 2131362604, the start of group 1, which runs name, info, status at +0, +1, +2. The
     * next group starts at tv_third_name2 = 2131362610, six higher.
     */
    public static final int tv_third_name1 = 2131362604;
    public static final int tv_third_name2 = 2131362610;
    /**
     * This is 2131362615, only five above tv_third_name2 (2131362610). So an offset worked out
     * from groups 1 and 2 lands on the wrong view here.
     */
    public static final int tv_third_name3 = 2131362615;
    public static final int tv_third_name4 = 2131362622;
    public static final int tv_upay = 2131362292;
    public static final int tv_upay02 = 2131362293;
    /**
     * tv_week (2131361798) and tv_date (2131361799) come right after stroke and are one apart.
     * Consecutive values do not mean the views sit in the same layout.
     */
    public static final int tv_week = 2131361798;
    public static final int tx1 = 2131362226;
    public static final int tx2 = 2131362229;
    public static final int tx3 = 2131362230;
    public static final int tx_1 = 2131361883;
    public static final int tx_2 = 2131361884;
    public static final int tx_3 = 2131361885;
    public static final int tx_4 = 2131361886;
    public static final int tx_Order_ID = 2131362144;
    public static final int tx_activityName = 2131361866;
    public static final int tx_activityName_header = 2131361865;
    public static final int tx_basic_price = 2131362502;
    public static final int tx_cinemaName = 2131362351;
    public static final int tx_cinemaName_header = 2131362629;
    public static final int tx_cinema_info = 2131362557;
    public static final int tx_cinemacard_tips = 2131362559;
    public static final int tx_combos_header = 2131362161;
    public static final int tx_coupon3 = 2131362000;
    public static final int tx_coupon4 = 2131362001;
    /**
     * Here the value comes before its header: tx_couponNum is 2131361867 and tx_couponNum_header
     * is 2131361868. tx_moiveName_header (2131362627) sits below tx_moiveName (2131362628). Do not
     * assume a _header id is one less or one more than its value field.
     */
    public static final int tx_couponNum = 2131361867;
    public static final int tx_couponNum_header = 2131361868;
    public static final int tx_couponPayMoney = 2131362159;
    public static final int tx_coupon_combo = 2131361992;
    public static final int tx_coupon_date = 2131361998;
    public static final int tx_coupon_info = 2131361991;
    public static final int tx_coupon_name = 2131361990;
    public static final int tx_coupon_validity = 2131361985;
    public static final int tx_coupons_header = 2131362158;
    public static final int tx_form_pay_mode_header = 2131362634;
    public static final int tx_leying_price = 2131362501;
    public static final int tx_moeny_head = 2131362645;
    public static final int tx_moiveName = 2131362628;
    /**
     * The header is one below its value here, 2131362627 against 2131362628. tx_couponNum shows
     * the reverse order, so the relation holds only pair by pair.
     */
    public static final int tx_moiveName_header = 2131362627;
    public static final int tx_moive_info = 2131362639;
    public static final int tx_money = 2131362636;
    public static final int tx_movieDate = 2131362473;
    public static final int tx_movieDate_week = 2131362472;
    public static final int tx_movieName = 2131362356;
    public static final int tx_movieTime = 2131362631;
    public static final int tx_movieTime_header = 2131362630;
    public static final int tx_movie_hallName = 2131362010;
    public static final int tx_movie_hallSeat = 2131362011;
    public static final int tx_movie_language = 2131362008;
    public static final int tx_movie_playtime = 2131362005;
    public static final int tx_movie_s_e_time = 2131362506;
    public static final int tx_movie_type = 2131362009;
    public static final int tx_oder_pay_money_header = 2131362635;
    public static final int tx_oder_pay_status = 2131362638;
    public static final int tx_oder_pay_status_header = 2131362637;
    public static final int tx_order_status = 2131362558;
    public static final int tx_order_tips_1 = 2131361872;
    public static final int tx_order_tips_2 = 2131362170;
    public static final int tx_order_tips_2_1 = 2131362661;
    public static final int tx_order_tips_2_2 = 2131362662;
    public static final int tx_order_tips_2_3 = 2131362663;
    public static final int tx_order_tips_3 = 2131362171;
    public static final int tx_order_tips_3_1 = 2131362664;
    public static final int tx_order_tips_3_2 = 2131362665;
    public static final int tx_order_tips_3_3 = 2131362666;
    public static final int tx_order_tips_header = 2131361871;
    public static final int tx_order_tips_phone = 2131361874;
    public static final int tx_overTime = 2131361870;
    public static final int tx_overTime_header = 2131361869;
    public static final int tx_payStatus = 2131362162;
    public static final int tx_payType = 2131362157;
    public static final int tx_payType_header = 2131362156;
    /**
     * tx_pay_final (2131362112) and tx_pay_final_name (2131362111) are one apart in reverse of
     * their listed order. tx_pay_final_money and tx_pay_final_num (2131362227, 2131362228) sit far
     * from both.
     */
    public static final int tx_pay_final = 2131362112;
    public static final int tx_pay_final_money = 2131362227;
    public static final int tx_pay_final_name = 2131362111;
    public static final int tx_pay_final_num = 2131362228;
    public static final int tx_pay_mode_cine_card_money = 2131362585;
    public static final int tx_pay_mode_cine_card_name = 2131362581;
    public static final int tx_pay_mode_cine_card_number = 2131362584;
    public static final int tx_pay_mode_coupon_info = 2131362590;
    public static final int tx_pay_mode_coupon_name = 2131362588;
    public static final int tx_pay_mode_leying_info = 2131362593;
    public static final int tx_pay_mode_leying_name = 2131362592;
    public static final int tx_pay_mode_more_money = 2131362598;
    public static final int tx_pay_mode_more_name = 2131362597;
    public static final int tx_pay_mode_more_third_name = 2131362600;
    public static final int tx_pay_mode_title = 2131361880;
    public static final int tx_pay_select_tips = 2131362577;
    public static final int tx_pay_select_tips1 = 2131362575;
    public static final int tx_pay_select_tips2 = 2131362576;
    public static final int tx_promoName = 2131362155;
    public static final int tx_promoName_header = 2131362154;
    public static final int tx_results_1 = 2131362151;
    public static final int tx_results_code = 2131362152;
    /**
     * The seat info fields form two runs of four consecutive ids: line1_1..4 = 2131362483..486 and
     * line2_1..4 = 2131362488..491. lyt_tx_seat_Info_line2 (2131362487) sits between the runs. A
     * loop over both rows with one base id plus 0..7 would hit the layout instead of a text field.
     */
    public static final int tx_seat_Info_line1_1 = 2131362483;
    public static final int tx_seat_Info_line1_2 = 2131362484;
    public static final int tx_seat_Info_line1_3 = 2131362485;
    public static final int tx_seat_Info_line1_4 = 2131362486;
    /**
     * This is 2131362488, five above tx_seat_Info_line1_1, not four, because
     * lyt_tx_seat_Info_line2 takes the slot in between.
     */
    public static final int tx_seat_Info_line2_1 = 2131362488;
    public static final int tx_seat_Info_line2_2 = 2131362489;
    public static final int tx_seat_Info_line2_3 = 2131362490;
    public static final int tx_seat_Info_line2_4 = 2131362491;
    public static final int tx_seat_Info_tips = 2131362480;
    public static final int tx_seatpay_final_name = 2131362476;
    public static final int tx_seatpay_totalMoney = 2131362477;
    public static final int tx_seats = 2131362633;
    public static final int tx_seats_header = 2131362632;
    public static final int tx_second_line_1 = 2131362566;
    public static final int tx_second_line_1_header = 2131362565;
    public static final int tx_second_line_2 = 2131362568;
    public static final int tx_second_line_2_header = 2131362567;
    public static final int tx_service_money = 2131362113;
    public static final int tx_service_phone_name = 2131362167;
    public static final int tx_status = 2131362149;
    public static final int tx_third_line_1 = 2131362570;
    public static final int tx_third_line_1_header = 2131362569;
    public static final int tx_third_line_2 = 2131362572;
    public static final int tx_third_line_2_header = 2131362571;
    public static final int tx_ticket_basic_price = 2131362563;
    public static final int tx_ticket_leying_price = 2131362562;
    public static final int tx_ticket_leying_price_header = 2131362561;
    /**
     * unionpay is its own id, separate from btn_unionpay, btn_union_pay and lyt_union_pay.
     */
    public static final int unionpay = 2131362289;
    public static final int update_cancel = 2131361843;
    public static final int video_image = 2131362688;
    /**
     * viewGroup (2131362180) is one above viewPager (2131362179), although it is listed first
     * here.
     */
    public static final int viewGroup = 2131362180;
    public static final int viewPager = 2131362179;
    public static final int view_stagePhoto_loading = 2131362073;
    /**
     * viewflow (2131362333) and viewflowindic (2131362426) are unrelated values. One cannot be
     * found from the other by offset.
     */
    public static final int viewflow = 2131362333;
    public static final int viewflowindic = 2131362426;
    /**
     * This is the largest value in the class. 2131362749 is 0x7F0A03BD, which is 957 above bottom
     * (0x7F0A0000). That span covers 958 values, the same count as the fields declared here.
     * Sorted by name this field is not last, so the last field in the listing is not the highest
     * id.
     */
    public static final int wapView = 2131362749;
    public static final int wapview_activity_detail = 2131362106;
    public static final int waterprint = 2131362459;
    public static final int welcome = 2131362526;
    public static final int yes = 2131361844;
    /**
     * This is the last field by name and not the largest value. wapView, at 2131362749, is the top
     * of the range.
     */
    public static final int yingyuantitle = 2131361830;
}
