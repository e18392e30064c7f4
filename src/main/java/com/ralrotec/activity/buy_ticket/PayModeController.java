/*
 * Drives the payment-mode part of the ticket payment screen: wallet balance, cinema member card,
 * coupons, cinema goods and four online payment rows. The constructor restores the saved mode and
 * member card from shared preferences into static state. init() then binds the views and listeners
 * and chooses the starting mode; it has to run before any refresh method, because those methods
 * use the bound views. The selection lives in static flags (leyingSelected, cardSelected, payMode)
 * next to static fields of SelectSeatActivity, Ticket_Pay_New and the card and coupon lists. Card
 * payment moves through requests on the activity (requestCinemaConfig, requestUsableCards,
 * submitOrder) and through public steps such as onCardPaySelected and onCardCanUseChecked.
 */
package com.ralrotec.activity.buy_ticket;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrotec.LeyingTicketApp;
import com.ralrotec.R;
import com.ralrotec.activity.AppActivityDetail;
import com.ralrotec.activity.MyCardsList;
import com.ralrotec.activity.MyCouponListCenter;
import com.ralrotec.activity.MyGoodsList;
import com.ralrotec.cinemacard.model.CardSession;
import com.ralrotec.cinemacard.model.CardState;
import com.ralrotec.cinemacard.request.CardUsableQuery;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.config.StatHelper;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.CardInfo;
import com.ralrotec.model.PayModeItem;
import com.ralrotec.model.Summary;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.ShowTimeUtil;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.MessageDialog;

import java.text.ParseException;
import java.util.ArrayList;

public class PayModeController {

	/**
	 * Wallet and card selection are static, so they outlive this controller; the constructor
	 * resets both to false before choosing a default. The code keeps them mutually exclusive:
	 * selecting one clears the other.
	 */
	protected static boolean leyingSelected;
	protected static boolean cardSelected;
	/**
	 * 1 means the card is the default and 0 means the wallet; -1 is the preference fallback, which
	 * selects neither.
	 */
	public static int defaultPayMode = -1;
	/**
	 * 2 to 5 name the online rows (payItems index = payMode - 2) as refreshPayModeText shows; 0
	 * means no online mode is chosen.
	 */
	public static int payMode;
	/**
	 * Shared by every instance; bindViews reads entries 0 to 3 by position, so the list must keep
	 * at least four items.
	 */
	public static ArrayList<PayModeItem> payItems = new ArrayList<PayModeItem>();
	// The online rows in payMode order 2..5 (Alipay app, Alipay web, CMB, UnionPay), all shown
	// with the texts of the layout.
	static {
		for (int i = 0; i < 4; i++) {
			payItems.add(new PayModeItem("1", null, null, null));
		}
	}
	
	private String selectedCinemaId;
	private String selectedCardNum;

	private LayoutInflater inflater;
	
	private RelativeLayout goodsLayout;
	private TextView goodsNameText;
	private TextView goodsDetailText;
	
	private RelativeLayout topLayout;
	private LinearLayout onlinePayLayout;
	private TextView priceTitleText;
	private TextView priceText;
	private Button payModeButton;
	private ImageButton leyingCheckBox;
	private RelativeLayout goodsTipLayout;
	
	// cinema card
	private RelativeLayout cinemaCardLayout;
	private RelativeLayout cardSelectedLayout;
	private TextView cardTitleText;
	private TextView cardNumberText;
	private TextView cardPriceText;
	private Button cardRechargeButton;
	private ImageButton cinemaCardCheckBox;
	
	// coupon
	private RelativeLayout couponLayout;
	private TextView couponTitleText;
	private TextView couponInfoText;
	private TextView discountText;
	private TextView totalAmountText;
	
	private ImageView promoIconView;
	private TextView payModeNameText;
	private ImageView payModeIcon;
	
	private RelativeLayout payItem1Layout;
	ImageView payItem1Icon;
	private TextView payItem1TitleText;
	private TextView payItem1DescText;
	private Button payItem1Button;
	
	private RelativeLayout payItem2Layout;
	ImageView payItem2Icon;
	private TextView payItem2TitleText;
	private TextView payItem2DescText;
	private Button payItem2Button;
	private RelativeLayout payItem3Layout;
	ImageView payItem3Icon;
	private TextView payItem3TitleText;
	private TextView payItem3DescText;
	private Button payItem3Button;
	private RelativeLayout payItem4Layout;
	ImageView payItem4Icon;
	private TextView payItem4TitleText;
	private TextView payItem4DescText;
	private Button payItem4Button;
	private String logTag = "Ticket_Pay_Pay_Mode";
	public Ticket_Pay_New payActivity;
	/**
	 * Set once onCardPaySelected has run; payWithCinemaCard then skips the cinema-config request.
	 */
	boolean cardSelectRequested = false;
	/**
	 * Cleared here before each card toggle; when onCardPaySelected finds it set, it takes the
	 * booking path instead of card selection.
	 */
	boolean cardSelectPending;
	/**
	 * Set when init starts a refresh for a logged-in user; onResumeRefresh uses it once and then
	 * clears it.
	 */
	private boolean pendingCardPay = false;

	public PayModeController(Ticket_Pay_New payActivity) {

		this.payActivity = payActivity;
		
		// Goods picked on an earlier order are dropped, so refreshSelectedInfo starts with empty
		// goods text.
		MyGoodsList.clearGoods();

		inflater = LayoutInflater.from( this.payActivity);
		cardSelectRequested = false;
		Ticket_CinemaCard_TicketType.ticketsConfirmed = false;
		leyingSelected = false;
		cardSelected = false;
		
		// With a cinema coupon in use, the default mode comes from the app-wide preference, and
		// that default is also the fallback for the saved online mode. Without one, the card is
		// forced as default and the online mode falls back to 0.
		if(payActivity.isCinemaCouponUsed()){
			defaultPayMode  = LeyingTicketApp.getShareHelper().getInt("SHARE_PAY_MODE", -1);
			payMode = Ticket_Pay_New.getShareHelper().getInt("SHARE_PAY_T3D_MODE", defaultPayMode);
		}else{
			defaultPayMode = 1;
			payMode = Ticket_Pay_New.getShareHelper().getInt("SHARE_PAY_T3D_MODE", 0);
		}
		
		// The CMB and UnionPay rows are hidden while launchedFromAlipay (see the end of bindViews), so a
		// saved payMode of 4 or 5 would point at a row the user cannot see. Fall back to 0 in that
		// case.
		if( CommonUtils.launchedFromAlipay && payMode >= 4){
			payMode = 0;
		}
		// Drops a saved online mode whose row is hidden by its showFlag. Example: payItems.get(1)
		// has showFlag "0" and the saved payMode is 3 (1 + 2), so payMode becomes 0.
		for(int i=0;i<payItems.size();i++){
			if (((Summary)payItems.get(i)).showFlag.equals("0")) {
	        	if(payMode == (i+2)){
	        		payMode = 0 ;
	        	}
	        }
		}
		
		if (defaultPayMode == 1) {
			cardSelected = true;
		} else if (defaultPayMode == 0) {
			// The wallet is preselected only for a logged-in user; otherwise it stays off until
			// login returns with resultCode 2.
			if (CommonUtils.isLoggedIn()) {
				leyingSelected = true;
			} else {
				leyingSelected = false;
			}
		}
		
		MyCardsList.startConnect();
		
		selectedCardNum = Ticket_Pay_New.getShareHelper().getString(
				"SHARE_CINEMA_CARDNUM_PAY", "");
		selectedCinemaId = Ticket_Pay_New.getShareHelper().getString(
				"SHARE_CINEMA_ID_DEFAULT_PAY", "");
		
		// 支付页面默认支付会员卡 
		if( MyCardsList.cardList.size() > 0 ){
			for (int j = 0; j < MyCardsList.cardList.size(); j++) {
				CardInfo card = (CardInfo) MyCardsList.cardList.get(j);
				if (card.cardNumber.equals(selectedCardNum)
						&& card.cinemaId.equals(selectedCinemaId)) {
					SelectSeatActivity.cinemaInfo = card;
				}
			}
		}else{
			SelectSeatActivity.cinemaInfo = null;
		}
	}
	
	/**
	 * Finds every view of the section and applies the server-supplied look of each of the four
	 * online rows: hide when showFlag is "0", replace the title or subtitle only when non-empty,
	 * recolor the subtitle.
	 */
	private void bindViews(){

		topLayout = (RelativeLayout) payActivity.findViewById(R.id.lyt_pay_mode_leying);
		priceTitleText = (TextView) payActivity.findViewById(R.id.txt_pay_mode_leying_1);
		priceText = (TextView) payActivity.findViewById(R.id.txt_pay_mode_leying_2);
		payModeButton = (Button) payActivity.findViewById(R.id.btn_pay_mode_leying);
		leyingCheckBox = (ImageButton) payActivity.findViewById(R.id.img_pay_mode_leying);

		cinemaCardLayout = (RelativeLayout) payActivity.findViewById(R.id.lyt_pay_mode_cine_card1);
		cardSelectedLayout = (RelativeLayout) payActivity.findViewById(R.id.lyt_pay_mode_cine_card_info);
		cardTitleText = (TextView) payActivity.findViewById(R.id.txt_pay_mode_cine_card_1);
		cardNumberText = (TextView) payActivity.findViewById(R.id.txt_pay_mode_cine_card_2);
		cardPriceText = (TextView) payActivity.findViewById(R.id.txt_pay_mode_cine_card_3);
		cardRechargeButton = (Button) payActivity.findViewById(R.id.btn_pay_mode_cine_card);
		cinemaCardCheckBox = (ImageButton) payActivity.findViewById(R.id.img_pay_mode_cine_card1);
		
		goodsTipLayout = (RelativeLayout) payActivity.findViewById(R.id.layout_pay_cine_tip);
		
		goodsLayout = (RelativeLayout) payActivity.findViewById(R.id.lyl_buy_cine_layout);
		goodsNameText = (TextView) payActivity.findViewById(R.id.txt_buy_cine_title);
		goodsDetailText = (TextView) payActivity.findViewById(R.id.txt_buy_cine_desc);

		couponLayout = (RelativeLayout) payActivity.findViewById(R.id.lyt_pay_mode_coupon1);
		couponTitleText = (TextView) payActivity.findViewById(R.id.txt_pay_mode_coupon1);
		couponInfoText = (TextView) payActivity.findViewById(R.id.txt_pay_mode_coupon_info);

		discountText = (TextView) payActivity.findViewById(R.id.txt_ticket_pay_2);
		totalAmountText = (TextView) payActivity.findViewById(R.id.txt_ticket_pay_3);

		promoIconView = (ImageView) payActivity.findViewById(R.id.img_sale_price_type);
		payModeNameText = (TextView) payActivity.findViewById(R.id.txt_pay_mode_title);
		payModeIcon = (ImageView) payActivity.findViewById(R.id.img_pay_mode);

		onlinePayLayout = (LinearLayout) payActivity.findViewById(R.id.lyl_pay_mode);

		payItem1Layout = (RelativeLayout) payActivity.findViewById(R.id.layout_pay_onLine);
		payItem1Icon = (ImageView) payActivity.findViewById(R.id.img_pay_mode_online);
		payItem1TitleText = (TextView) payActivity.findViewById(R.id.txt_pay_mode_online_1);
		payItem1DescText = (TextView) payActivity.findViewById(R.id.txt_pay_mode_online_2);
		payItem1Button = (Button) payActivity.findViewById(R.id.btn_pay_mode_online);
		payItem1Button.setOnClickListener(new AlipayClickListener(this));
		Summary s = (Summary) payItems.get(0);
		if (s.showFlag.equals("0")) {
			payItem1Layout.setVisibility(View.GONE);
		}
		
		if (StringUtils.isNotEmpty(s.title)) {
			payItem1TitleText.setText(s.title);
		}
		
		if (StringUtils.isNotEmpty(s.subtitle)) {
			payItem1DescText.setText(s.subtitle);
		}
		
		// colorArgb must hold four comma-separated integers in alpha, red, green, blue order, e.g.
		// "255,0,128,0" gives opaque green. Fewer parts throw ArrayIndexOutOfBoundsException and a
		// non-number throws NumberFormatException.
		if (StringUtils.isNotEmpty(s.colorArgb)) {
 			String[] spItems = s.colorArgb.split(",");
			int color = Color.argb(
					Integer.valueOf(spItems[0]),
					Integer.valueOf(spItems[1]),
					Integer.valueOf(spItems[2]),
					Integer.valueOf(spItems[3]));
			payItem1DescText.setTextColor(color);
	 	}

		payItem2Layout = (RelativeLayout) payActivity.findViewById(R.id.layout_pay_wap);
		payItem2Icon = (ImageView) payActivity.findViewById(R.id.img_pay_mode_wap);
		payItem2TitleText = (TextView) payActivity.findViewById(R.id.txt_pay_mode_wap_1);
		payItem2DescText = (TextView) payActivity.findViewById(R.id.txt_pay_mode_wap_2);
		payItem2Button = (Button) payActivity.findViewById(R.id.btn_pay_mode_wap);
		payItem2Button.setOnClickListener(new AlipayWapClickListener(this));
		// Same steps as row one; s is reused for each row's item.
		s = (Summary) payItems.get(1);
		if (s.showFlag.equals("0")) {
			payItem2Layout.setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(s.title)) {
			payItem2TitleText.setText(s.title);
		}
		if (StringUtils.isNotEmpty(s.subtitle)) {
			payItem2DescText.setText(s.subtitle);
		}
		if (StringUtils.isNotEmpty(s.colorArgb)) {
 			String[] spItems = s.colorArgb.split(",");
			int color = Color.argb(
					Integer.valueOf(spItems[0]),
					Integer.valueOf(spItems[1]),
					Integer.valueOf(spItems[2]),
					Integer.valueOf(spItems[3]));
			payItem2DescText.setTextColor(color);
	 	}
		
		payItem3Layout = (RelativeLayout) payActivity.findViewById(R.id.layout_pay_cmb);
		payItem3Icon = (ImageView) payActivity.findViewById(R.id.img_pay_mode_cmb);
		payItem3TitleText = (TextView) payActivity.findViewById(R.id.txt_pay_mode_cmb_1);
		payItem3DescText = (TextView) payActivity.findViewById(R.id.txt_pay_mode_cmb_2);
		payItem3Button = (Button) payActivity.findViewById(R.id.btn_pay_mode_cmb);
		payItem3Button.setOnClickListener(new CmbcClickListener(this));
		s = (Summary) payItems.get(2);
		if (s.showFlag.equals("0")) {
			payItem3Layout.setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(s.title)) {
			payItem3TitleText.setText(s.title);
		}
		if (StringUtils.isNotEmpty(s.subtitle)) {
			payItem3DescText.setText(s.subtitle);
		}
		if (StringUtils.isNotEmpty(s.colorArgb)) {
 			String[] spItems = s.colorArgb.split(",");
			int color = Color.argb(
					Integer.valueOf(spItems[0]),
					Integer.valueOf(spItems[1]),
					Integer.valueOf(spItems[2]),
					Integer.valueOf(spItems[3]));
			payItem3DescText.setTextColor(color);
	 	}

		payItem4Layout = (RelativeLayout) payActivity.findViewById(R.id.layout_pay_ump);
		payItem4Icon = (ImageView) payActivity.findViewById(R.id.img_pay_mode_ump);
		payItem4TitleText = (TextView) payActivity.findViewById(R.id.txt_pay_mode_ump_1);
		payItem4DescText = (TextView) payActivity.findViewById(R.id.txt_pay_mode_ump_2);
		payItem4Button = (Button) payActivity.findViewById(R.id.btn_pay_mode_ump);
		payItem4Button.setOnClickListener(new UnionPayClickListener(this));
		s = (Summary) payItems.get(3);
		if (s.showFlag.equals("0")) {
			payItem4Layout.setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(s.title)) {
			payItem4TitleText.setText(s.title);
		}
		if (StringUtils.isNotEmpty(s.subtitle)) {
			payItem4DescText.setText(s.subtitle);
		}
		if (StringUtils.isNotEmpty(s.colorArgb)) {
 			String[] spItems = s.colorArgb.split(",");
			int color = Color.argb(
					Integer.valueOf(spItems[0]),
					Integer.valueOf(spItems[1]),
					Integer.valueOf(spItems[2]),
					Integer.valueOf(spItems[3]));
			payItem4DescText.setTextColor(color);
	 	}
		
		// Applied after the showFlag checks, so rows three and four stay hidden in this case
		// whatever their flags say.
		if (CommonUtils.launchedFromAlipay) {
			payItem3Layout.setVisibility(View.GONE);
			payItem4Layout.setVisibility(View.GONE);
		}
	}

	/**
	 * In this class balance_icon_pressed marks an unselected box and balance_icon_normal a
	 * selected one, so this clears the look of all four online rows.
	 */
	final void resetPayItemIcons(){
		payItem1Icon.setBackgroundResource(R.drawable.balance_icon_pressed);
		payItem2Icon.setBackgroundResource(R.drawable.balance_icon_pressed);
		payItem3Icon.setBackgroundResource(R.drawable.balance_icon_pressed);
		payItem4Icon.setBackgroundResource(R.drawable.balance_icon_pressed);
	}
	
	/**
	 * Only the wallet box, the card box and the card recharge button get listeners here; the
	 * online rows get theirs in bindViews and the layouts go through onClick_pay_mode.
	 */
	private void bindClickListeners(){
		
		cardRechargeButton.setOnClickListener(new CineCardClickListener(this));
		leyingCheckBox.setOnClickListener(new LeyingSelectListener(this));
		cinemaCardCheckBox.setOnClickListener(new LeyingSelectStatusListener(this));
	}
	
	/**
	 * Turns the wallet off if it is on, opens login if the user is logged out, and otherwise turns
	 * it on. In every branch the card is then deselected and the price is recomputed, even while
	 * the login page is opening.
	 */
	final void toggleLeyingPay(){
		
		LogUtil.debug("selectMode_Leying", CommonUtils.isLoggedIn() + " " + leyingSelected);
		if (leyingSelected) {
			leyingSelected = false;
			leyingCheckBox.setBackgroundResource(R.drawable.balance_icon_pressed);
			
		} else if (!CommonUtils.isLoggedIn()) {
			payActivity.openLogin();
			StatHelper.logEvent(payActivity, "LYOrderLogin");
			
		} else {
			leyingSelected = true;
			leyingCheckBox.setBackgroundResource(R.drawable.balance_icon_normal);
			StatHelper.logEvent(payActivity, "LYOrderWallet");
			
		}
		cancelCinemaCardPay();
		payActivity.updatePriceDisplay();
	}
	
	/**
	 * If the card is on, it is turned off and, when a cinema coupon is in use, the online rows
	 * come back. If it is off, the card flow starts and the card is marked selected at once,
	 * before any request has finished.
	 */
	final void toggleCinemaCardPay(){
		
		LogUtil.debug("selectMode_CinemaCard", "paySelect_CinemaCard:"+ cardSelected);
		cardSelectPending = false;
		if (cardSelected) {
			cancelCinemaCardPay();
			if (payActivity.isCinemaCouponUsed()) {
				onlinePayLayout.setVisibility(View.VISIBLE);
			}
			payActivity.updatePriceDisplay();
		} else {
			payWithCinemaCard();
			selectCinemaCardMode();
		}
	}

	/**
	 * Asks the user to confirm a booking; the seat hold lasts until CardState.keepBookMinute
	 * minutes before the show. The dialog is kept on the activity's extraDialog field.
	 */
	private void showHoldTimeDialog() {
		
		payActivity.extraDialog = new MessageDialog(payActivity, R.style.dialog, 0);
		payActivity.extraDialog.setMessage("座位预订后，该座位将被保留至开场前"+CardState.keepBookMinute+"分钟，确认预订吗？");
		payActivity.extraDialog.setPositiveButton("确定", new OrderBookClickListener(this));
		payActivity.extraDialog.setNegativeButton("取消", new DismissDialogListener(this));
		payActivity.extraDialog.show();
	}
	
	/**
	 * Passes the hall and the chosen seat ids to the coupon list. It is started without a result
	 * code, and onResumeRefresh redraws the coupon text when the screen comes back.
	 */
	private void gotoCouponList(){
		
		Intent intent = new Intent();
		intent.setClass(payActivity, MyCouponListCenter.class);
		intent.putExtra("selectHall", payActivity.hall);
		intent.putExtra("seatids", payActivity.getSeatIds());
		
		payActivity.startActivity(intent);
	}
	
	/**
	 * Opens the cinema's goods list for this cinema and hall; the summary texts it leaves in
	 * MyGoodsList are shown by refreshSelectedInfo.
	 */
	private void gotoGoodsList(){
		
		Intent intent = new Intent();
		intent.setClass(payActivity, MyGoodsList.class);
		intent.putExtra("cinemaId", payActivity.hall.getCinemaId());
		intent.putExtra("hallId", payActivity.hall.getHallId());
		LogUtil.debug("", " ticket_Pay.selectHall.getCinemaId():"+ payActivity.hall.getCinemaId());
		LogUtil.debug("", " ticket_Pay.selectHall.getShowId():"+ payActivity.hall.getHallId());
		payActivity.startActivity(intent);
	}
	
	/**
	 * Must run after the constructor and before any refresh, because it binds the views those
	 * methods use.
	 */
	public void init(){
		
		LogUtil.error(logTag + " init", "cardsInfo.size:"+ MyCardsList.cardList.size());
		bindViews();
		bindClickListeners();
		
		if (payActivity.isPayEnabled()) {
			goodsLayout.setVisibility(View.VISIBLE);
			// The goods tip shows only on the first payment screen ever: the flag is saved at
			// once, so later visits skip it.
			if (!LeyingTicketApp.getShareHelper().getBoolean("SHARE_SHOW_CINEMA_GOODS_TIP", false)) {
				goodsTipLayout.setVisibility(View.VISIBLE);
				LeyingTicketApp.getShareHelper().putBoolean("SHARE_SHOW_CINEMA_GOODS_TIP", true);
			}
		} else {
			goodsLayout.setVisibility(View.GONE);
		}

		// Coupons from an earlier order are cleared before anything reads them.
		MyCouponListCenter.couponList.clear();
		Ticket_Pay_New.usedCouponList.clear();
		if (StringUtils.isNotEmpty(AppActivityDetail.promoType) && AppActivityDetail.promoType.equals("2")) {
			couponLayout.setVisibility(View.GONE);
		}

		// Without a cinema coupon only the card path remains: wallet, coupon and online rows are
		// hidden, the activity gets state 101 and the card flow starts right away.
		if (!payActivity.isCinemaCouponUsed()) {
			topLayout.setVisibility(View.GONE);
			couponLayout.setVisibility(View.GONE);
			onlinePayLayout.setVisibility(View.GONE);
			
			payActivity.setState(101,"");
			cardSelected = true;
			payWithCinemaCard();
			selectCinemaCardMode();
			
		} else {
			// A logged-in user with location on gets fresh data first; pendingCardPay lets
			// onResumeRefresh start the card flow later, if the card is still selected.
			if (CommonUtils.isLoggedIn() && CommonUtils.isLocationEnabled) {
				pendingCardPay = true;
				payActivity.startConnect();
			}else {
				// Logged out or without location, all amounts are zeroed so no totals from an
				// earlier order remain.
				SelectSeatActivity.discountAmount = 0;
				SelectSeatActivity.totalAmount = 0;
				SelectSeatActivity.paidAmount = 0;
				SelectSeatActivity.seatCount = 0;
				SelectSeatActivity.unitPrice = 0;
				if (defaultPayMode == 1) {
					cardSelected = true;
					payWithCinemaCard();
					selectCinemaCardMode();
				}
				if (!CommonUtils.isLocationEnabled) {
					couponLayout.setVisibility(View.GONE);
				}
			}
		}
		// Only the default mode's checkbox is drawn here; the other keeps its layout look unless
		// the card calls above changed it.
		if (defaultPayMode == 0) {
			if (leyingSelected) {
				leyingCheckBox.setBackgroundResource(R.drawable.balance_icon_normal);
			} else {
				leyingCheckBox.setBackgroundResource(R.drawable.balance_icon_pressed);
			}
		} else if (defaultPayMode == 1) {
			if (cardSelected) {
				cinemaCardCheckBox.setBackgroundResource(R.drawable.balance_icon_normal);
			} else {
				cinemaCardCheckBox.setBackgroundResource(R.drawable.balance_icon_pressed);
			}
		}
	}
	
	/**
	 * Only resultCode is examined, requestCode is just logged. 3 drops the card, 2 means a login
	 * finished, and 365001 carries the chosen card in the "MyCardsInfo" extra, so data must not be
	 * null in that case.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		
		LogUtil.debug("onActivityResult", "requestCode:"+requestCode+" resultCode:"+resultCode);
		
		if (resultCode == 3) {
			cancelCinemaCardPay();
		}  else if (resultCode == 2) {
			if (StringUtils.isNotEmpty(AppConfig.sessionId)) {
				// The wallet is off at this point unless it was preselected, so the toggle
				// normally turns it on for the new session.
				toggleLeyingPay();
				// 登陆后刷新界面
                if (CommonUtils.isLocationEnabled) {
                        payActivity.startConnect();
                }
			}
		}else if (resultCode == 365001) {
			SelectSeatActivity.cinemaInfo = (CardInfo) data.getSerializableExtra("MyCardsInfo");
			refreshSelectedInfo();
			// The chosen card is checked and priced for this show as the saved card is.
			payActivity.requestUsableCards();
		} 
		
	}
	
	/**
	 * Redraws goods, wallet balance, card, coupon and online mode texts from the shared static
	 * state.
	 */
	public void refreshSelectedInfo(){

		if(StringUtils.isNotEmpty(MyGoodsList.countSummary)){
			goodsNameText.setText(MyGoodsList.countSummary);
			goodsDetailText.setText(MyGoodsList.priceSummary);
		}else{
			goodsNameText.setText("");
			goodsDetailText.setText("");
		}

		if (CommonUtils.isLoggedIn()) {
			priceText.setVisibility(View.VISIBLE);
			priceText.setText("￥" + AppConfig.balance);
		} else {
			priceText.setVisibility(View.GONE);
		}

		refreshCardPayInfo();
		refreshCouponInfo();
		refreshPayModeText();
	}
	
	/**
	 * Only updates the flags and the two checkboxes; it starts no request and changes no price.
	 */
	public void selectCinemaCardMode(){
		
		cardSelected = true;
		cinemaCardCheckBox.setBackgroundResource(R.drawable.balance_icon_normal);
		leyingSelected = false;
		leyingCheckBox.setBackgroundResource(R.drawable.balance_icon_pressed);
		
	}
	
	/**
	 * The first call only asks for the cinema's card rules. Once onCardPaySelected has set
	 * cardSelectRequested, later calls either open card selection (no card yet) or check the
	 * chosen card's usability.
	 */
	public void payWithCinemaCard(){
		
		if (cardSelectRequested) {
			if(SelectSeatActivity.cinemaInfo == null){
				onCardPaySelected();
			} else {
				payActivity.requestUsableCards();
			}
		} else {
			payActivity.requestCinemaConfig();
		}
		
		// Logged on every call, whichever branch ran.
		StatHelper.logEvent(payActivity, "LYOrderCard");
	}
	
	/**
	 * State 100 is the counterpart of the 101 set in init for card-only payment. The card details
	 * row is hidden, but cinemaInfo is kept, so turning the card on again reuses the chosen card.
	 */
	public void cancelCinemaCardPay(){
		cardSelected = false;
		cinemaCardCheckBox.setBackgroundResource(R.drawable.balance_icon_pressed);
		payActivity.setState(100,"");
		
		cardSelectedLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Exactly one usable card submits the order at once. Zero or several clear the chosen card and
	 * open the card list, so the user picks one.
	 */
	public void onCardCanUseChecked(){
		
		if (CardUsableQuery.usableCards.size() == 1) {
			payActivity.submitOrder();
		} else {
			LogUtil.debug("netConnectFinish_CardCanUse", "默认卡 不支持 SelectCinemaCard = null");
			SelectSeatActivity.cinemaInfo = null;
			gotoMyCards();
		}
	}
	
	/**
	 * Builds a fresh card record from the card session and cinema state.
	 * SelectSeatActivity.cinemaInfo must not be null here, because its password and category are
	 * copied over before it is replaced.
	 */
	public void createSelectedCard(){
		
		CardInfo selected = new CardInfo();
		selected.cardNumber = CardSession.cardNumber;
		// The card's password goes on with it: booking logs the card in again.
		selected.cardPassword = SelectSeatActivity.cinemaInfo.cardPassword;
		selected.cardCategory = SelectSeatActivity.cinemaInfo.cardCategory;
		selected.cardName = CardSession.userName;
		selected.cinemaId = CardState.cinemaId;
		selected.setCardId(CardSession.cardId);
		selected.extraInfo = CardSession.extraInfo;
		selected.expireDate = CardSession.expireDate;
		selected.balance = CardSession.balance;
		selected.cardLevel = CardSession.cardLevel;
		selected.onlinePayFlag = com.ralrotec.cinemacard.model.CardInfo.canBuyWithOnlinePay;
		SelectSeatActivity.cinemaInfo = selected;
		LogUtil.debug("netStep_A3_0_40_UserAuthDiscount", "canBuyWithOnlinePay:"+selected.onlinePayFlag
			+ "***********************************");

		if(SelectSeatActivity.hasSelectedSeats){
			// The flag is tested by its last character, so "1" and "01" both allow online payment
			// next to the card.
			if (SelectSeatActivity.cinemaInfo.onlinePayFlag.endsWith("1")) {
				onlinePayLayout.setVisibility(View.VISIBLE);
			}else{
				//该卡不允许在线支付时，需要将在线支付隐藏掉
				onlinePayLayout.setVisibility(View.GONE);
			}
			payActivity.updatePriceDisplay();
		} else {
			// With no seats chosen yet the ticket-type page opens instead of a price update; the
			// card row is redrawn in both cases.
			payActivity.openTicketTypePage();
		}
		refreshCardPayInfo();
	}
	
	/**
	 * Books with the card only when the cinema allows booking, ShowTimeUtil.isStartingSoon returns
	 * true for the show time, and the seat count is within the cinema's limit; each failing check
	 * shows its own toast.
	 */
	public void checkSeatLimitAndBook(){

		try {
			if (StringUtils.isNotEmpty(CardState.bookable)&&CardState.bookable.equals("1")) {
				// The time gets seconds appended, e.g. "19:30" becomes "19:30:00", joined to the
				// show date with a space.
				if (ShowTimeUtil.isStartingSoon(payActivity.hall.getShowDate() + " "
					+ payActivity.hall.getShowTime() + ":00", CardState.minutesBeforeShow)) {
					
					// Example: maxSeats "4" with five seats chosen gives the limit toast instead
					// of the dialog.
					if(SelectSeatActivity.selectedSeats.size()<=StringUtils.parseInt(CardState.maxSeats)){
						showHoldTimeDialog();
					}else{
						payActivity.showToastThrottled("很抱歉，该影院最多可预订"+ CardState.maxSeats +"个座位");
					}
				} else {
					payActivity.showToastThrottled("很抱歉，该影片开场前"+ CardState.minutesBeforeShow +"分钟不允许预订");
				}
			} else {
				payActivity.showToastThrottled("很抱歉，该影院未开通预订");
			}
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the session's card id, extra info and expiry onto the chosen card before submitting;
	 * cinemaInfo must be set. It matches submitCardOrderType30 except for the order type.
	 */
	public void submitCardOrderType33(){

		SelectSeatActivity.cinemaInfo.setCardId(CardSession.cardId);
		SelectSeatActivity.cinemaInfo.extraInfo = CardSession.extraInfo;
		SelectSeatActivity.cinemaInfo.expireDate = CardSession.expireDate;
		payActivity.submitOrder(33);
	}

	
	public void submitCardOrderType30(){

		SelectSeatActivity.cinemaInfo.setCardId(CardSession.cardId);
		SelectSeatActivity.cinemaInfo.extraInfo = CardSession.extraInfo;
		SelectSeatActivity.cinemaInfo.expireDate = CardSession.expireDate;
		payActivity.submitOrder(30);
	}
	
	/**
	 * The coupon list opens and the card is turned off, because refreshCouponInfo shows no coupon
	 * text while the card is selected.
	 */
	public void selectCouponPay(){
		
		gotoCouponList();
		StatHelper.logEvent(payActivity, "LYOrderCoupons");
		cancelCinemaCardPay();
		payActivity.updatePriceDisplay();
	}
	
	/**
	 * Marks card selection as asked for, so later payWithCinemaCard calls skip the config request.
	 * With no saved cards the add-card page opens; with a chosen card its usability is checked and
	 * the method returns before the redraw; otherwise the card list opens.
	 */
	public void onCardPaySelected(){
		
		cardSelectRequested = true;
		if(cardSelectPending){
			cardSelectPending = false;
			checkSeatLimitAndBook();
		} else {
			if (MyCardsList.cardList.size() == 0) {
				payActivity.openAddCard();
			} else {
		 		if (SelectSeatActivity.cinemaInfo != null) {
					payActivity.requestUsableCards();
					return;
				}
				gotoMyCards();
			}
			refreshCardPayInfo();
		}
	}
	
	/**
	 * Request code 3 and the "checkCardUse" extra ask the list to check cards against this cinema;
	 * a card chosen there comes back through onActivityResult with resultCode 365001.
	 */
	public void gotoMyCards(){

		Intent intent = new Intent();
		intent.setClass(payActivity, MyCardsList.class);
		intent.putExtra("checkCardUse", "checkCardUse");
		intent.putExtra("cinemaId", payActivity.hall.getCinemaId());
		payActivity.startActivityForResult(intent, 3);
	}
	
	/**
	 * Clears the chosen card before opening the list, so no old card stays in use if the user
	 * backs out.
	 */
	public void resetCardAndGoto(){

		SelectSeatActivity.cinemaInfo = null;
		gotoMyCards();
	}
	
	/**
	 * A coupon request that reported an expired session logs the user out before the coupon text
	 * is redrawn.
	 */
	protected void onResumeRefresh() {

		if (payActivity.couponRequest.sessionExpired == true) {
			CommonUtils.markLoggedOut();
		}
		refreshCouponInfo();
		
		if (cardSelected && pendingCardPay) {
			payWithCinemaCard();
			selectCinemaCardMode();
		}
		// Cleared in every case, so the deferred card start happens at most once.
		pendingCardPay = false;
	}
	
	/**
	 * Routes clicks on the section's layouts by view id; ids not listed are ignored.
	 */
	public void onClick_pay_mode(View v){
	
	switch (v.getId()){
	
	case  R.id.lyt_pay_mode_leying:///乐影钱包
		LogUtil.debug("onClick_pay_mode","lyt_pay_mode_leying");
		toggleLeyingPay();
		break;
	case  R.id.lyt_pay_mode_cine_card1://会员卡支付
		LogUtil.debug("onClick_pay_mode","lyt_pay_mode_cine_card1");
		toggleCinemaCardPay();
		break;
	case  R.id.lyt_pay_mode_cine_card_info://进入会员卡列表
		LogUtil.debug("onClick_pay_mode","lyt_pay_mode_cine_card_info--->>>gotoMyCardsListCenter");
		gotoMyCards();
		break;
	case  R.id.lyt_pay_mode_coupon1://优惠券抵用
		LogUtil.debug("onClick_pay_mode","lyt_pay_mode_coupon1");
		selectCouponPay();
		break;
	
	//点击了本影院的商品和提示不再显示的按钮
	case  R.id.lyl_buy_cine_layout:
		gotoGoodsList();
		break;
	case  R.id.layout_pay_cine_tip:
		goodsTipLayout.setVisibility(View.GONE);
		break;
	default:
		break;
	}

	}
	
	/**
	 * Shows the card row only if the activity reports card payment usable for this cinema, then
	 * fills in the chosen card's number, balance and recharge button.
	 */
	public void refreshCardPayInfo(){

		if (payActivity.isCardUsable()) {
			cinemaCardLayout.setVisibility(View.VISIBLE);
			
			// With no card chosen, the details row and button appear only when
			// CardState.allCanBooking is "1"; the number and balance texts stay empty.
			if(SelectSeatActivity.cinemaInfo == null){
				cardNumberText.setText("");
				cardPriceText.setText("");
				
				cardSelectedLayout.setVisibility(View.GONE);
				// A cinema that takes bookings from everyone ("allcanbooking") offers booking without a card too.
				cardSelectedLayout.setVisibility("1".equals(CardState.allCanBooking) ? View.VISIBLE : View.GONE);
				cardRechargeButton.setVisibility("1".equals(CardState.allCanBooking) ? View.VISIBLE : View.GONE);
			}else{
				if (cardSelected) { ///显示卡号和卡余额的布局
					cardSelectedLayout.setVisibility(View.VISIBLE);
				} else {
					cardSelectedLayout.setVisibility(View.GONE);
				}
				
				String str = SelectSeatActivity.cinemaInfo.cardNumber;
				cardNumberText.setText(str);
				if(SelectSeatActivity.cinemaInfo.onlinePayFlag.endsWith("1")){ //当前卡类支持在线支付
					cardPriceText.setText("");
				}else if(StringUtils.isNotEmpty(SelectSeatActivity.cinemaInfo.balance)){
					str = "[￥"+ StringUtils.formatPrice(SelectSeatActivity.cinemaInfo.balance) + "]";
					cardPriceText.setText(str);
				}else{
					cardPriceText.setText("");
				}
				
				// The recharge button follows the cinema's booking flag, not the card.
				if(StringUtils.isNotEmpty(CardState.bookable) && CardState.bookable.equals("1")){
					cardRechargeButton.setVisibility(View.VISIBLE);
				}else{
					cardRechargeButton.setVisibility(View.GONE);
				}
			}
		} else {
			cinemaCardLayout.setVisibility(View.GONE);
			cardSelectedLayout.setVisibility(View.GONE);
			cardRechargeButton.setVisibility(View.GONE);
			
			cardNumberText.setText("[该影院未开通会员卡支付]");
			cardPriceText.setText("");
		}
	}
	
	public void refreshCouponInfo(){

		// Coupon text is blank when no coupons are loaded or the card is chosen, because the card
		// and coupons are not combined here.
		if (MyCouponListCenter.couponList.size() == 0 || cardSelected) {
			couponInfoText.setText("");
		} else {
			int greenColor = payActivity.getResources().getColor(R.color.tip_text);
			///已选中优惠券
			if (Ticket_Pay_New.usedCouponList.size() > 0) {
				// Reads as "已使用N张，减¥X", with N the number of used coupons and X
				// SelectSeatActivity.unitPrice formatted; the numbers are drawn in the tip_text
				// color.
				SpannableStringBuilder sb = CommonUtils.buildHighlightedText(greenColor, "已使用",
						Ticket_Pay_New.usedCouponList.size() + "", "张，减", "¥" + StringUtils.formatAmount(SelectSeatActivity.unitPrice), "");
				couponInfoText.setText(sb);
			} else {
				// With no coupon used, the count shown comes from MyCouponListCenter.currentMode.
				SpannableStringBuilder sb = CommonUtils.buildHighlightedText(greenColor, "有",
						MyCouponListCenter.currentMode + "", "张可用", "", "");
				couponInfoText.setText(sb);
			}
		}
	}
	
	/**
	 * 刷新在线支付金额显示
	 */
	public void refreshPayModeText(){
 
		// onlinePayLayout is null until bindViews has run, so this check covers a call before
		// init.
		if (onlinePayLayout != null) {
			// A total of 0 needs no online payment, so the rows are hidden and their icons drawn
			// unselected.
			if (Ticket_Pay_New.totalPrice == 0) {
				onlinePayLayout.setVisibility(View.GONE);
				resetPayItemIcons();
			}else if(payActivity.isCinemaCouponUsed()){
				onlinePayLayout.setVisibility(View.VISIBLE);
			}
		}
		// What the order costs, goods included (a card's price leaves them out of totalPrice).
		totalAmountText.setText(StringUtils.formatPrice("￥" + Ticket_Pay_New.payMoney));

		// The icon is made visible first and hidden again only in the no-mode branch.
		payModeIcon
				.setVisibility(View.VISIBLE);
		if (payMode == 2) {
			payModeNameText.setText("支付宝");
			payModeIcon.setBackgroundResource(R.drawable.alipay_icon);
		} else if (payMode == 3) {
			payModeNameText.setText("支付宝网页");
			payModeIcon.setBackgroundResource(R.drawable.alipay_icon);
		} else if (payMode == 4) {
			payModeNameText.setText("招商银行");
			payModeIcon.setBackgroundResource(R.drawable.cmb_icon);
		} else if (payMode == 5) {
			payModeNameText.setText("银联在线支付");
			payModeIcon.setBackgroundResource(R.drawable.up_pay_icon);
		} else {
			payModeNameText.setText("请选择支付方式");
			payModeIcon
					.setVisibility(View.GONE);
		}
	}
}
