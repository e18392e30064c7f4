/*
 * Keeps the user's saved cinema cards in a static list that is persisted as four parallel
 * space-separated preference strings, and lets the screen either show them or query their
 * usability for one cinema. saveCards and the static loader dismissLoadingView convert between the
 * list and preferences. onResume drives queryCardStatus, which either sends a CardUsableQuery
 * (loadState 1, so the NetworkActiviy callbacks show the refreshed list) or shows the saved cards
 * directly. The chosen payment card is shared through SelectSeatActivity.cinemaInfo and the
 * SHARE_CINEMA_CARDNUM_PAY / SHARE_CINEMA_ID_DEFAULT_PAY preferences.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ralrotec.LeyingTicketApp;
import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.activity.buy_ticket.Ticket_Pay_New;
import com.ralrotec.adapter.CinemaCardAdapter2;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.cinemacard.request.CardUsableQuery;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.CardInfo;
import com.ralrotec.util.AppUtil;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡列表
 * 
 */
public class MyCardsList extends NetworkActiviy implements View.OnClickListener {
	/**
	 * Static and shared: the adapter, the loader and other screens all read this same list, so
	 * clearing it affects all of them.
	 */
	public static List cardList = new ArrayList();
	private ListView cardListView;
	private CinemaCardAdapter2 cardAdapter;
	private CardUsableQuery cardQueryRequest;
	/**
	 * 1 marks an outstanding usability query, and only then do onRequestSucceeded and
	 * onServerError run their own handling; -1 means the list came from local preferences.
	 */
	private int loadState = 0;// 请求的状态

	private Button backButton;
	/**
	 * checkCardUse comes from the "checkCardUse" intent extra; firstLoad lets the empty-list login
	 * prompt open only on the first resume.
	 */
	private boolean checkCardUse, firstLoad;
	private String cinemaId;
	private Button addCardButton, loginButton;

	/**
	 * 保存卡列表
	 */
	public static void saveCards() {

		// 将卡号、密码、影院信息保存起来，用空格分割进行保存
		// 密码和影院名中的%和空格写成%25和%20，读取时还原
		int count = cardList.size();
		// The i-th token of each string belongs to the same card. Passwords and names escape %
		// then space, so for example "a b%" becomes "a%20b%25" and split(" ") on load keeps the
		// indices aligned. Card numbers and cinema IDs are written as-is, so they must not contain
		// spaces.
		String cinemaCardNum = "", cinemaCardPW = "", cinemaName = "", cinemaId = "";
		for (int i = 0; i < count; i++) {
			CardInfo currentCinema = (CardInfo) cardList.get(i);
			cinemaCardNum += currentCinema.cardNumber;
			cinemaCardPW += currentCinema.cardPassword.replace("%", "%25").replace(" ", "%20");
			cinemaName += currentCinema.cinemaName.replace("%", "%25").replace(" ", "%20");
			cinemaId += currentCinema.cinemaId;
			if (i != count - 1) {
				cinemaCardNum += " ";
				cinemaCardPW += " ";
				cinemaName += " ";
				cinemaId += " ";
			}
		}

		LogUtil.debug("SaveCardList", "cardNumber: " + cinemaCardNum);
		LeyingTicketApp.getShareHelper().put("SHARE_CARDS_NUM", cinemaCardNum);
		LeyingTicketApp.getShareHelper().put("SHARE_CARDS_PW", cinemaCardPW);
		LeyingTicketApp.getShareHelper().put("SHARE_CINEMAS_NAME", cinemaName);
		LeyingTicketApp.getShareHelper().put("SHARE_CINEMA_IDS", cinemaId);
	}

	/**
	 * 
	 * 读取已保存的卡列表
	 */
	public static void dismissLoadingView() {

		// 首先将数组清洗
		cardList.clear();

		// 加载卡列表
		String cardNumber = LeyingTicketApp.getShareHelper().getString("SHARE_CARDS_NUM", "");// 默认取不到值，cardNumber=""
		// 之前没有添加过卡信息
		if (cardNumber.length() <= 1) {
			// A stored string of length 0 or 1 (the "" default when nothing was saved) counts as
			// no cards, and the list stays empty.
			LogUtil.debug("LoadCardList", "cardNumber.length()<=1");
			return;
		}

		String cardPW = LeyingTicketApp.getShareHelper().getString("SHARE_CARDS_PW", "");
		String cinemaName = LeyingTicketApp.getShareHelper().getString("SHARE_CINEMAS_NAME", "");
		String cinemaId = LeyingTicketApp.getShareHelper().getString("SHARE_CINEMA_IDS", "");
		String[] cardNumArr = cardNumber.split(" ");
		String[] cardPwArr = cardPW.split(" ");
		String[] cinemaNameArr = cinemaName.split(" ");
		String[] cinemaIdArr = cinemaId.split(" ");

		// 获取选座默认的影院卡的 影院+卡号
		String defaultCinemaCardNum = getShareHelper().getString(
				"SHARE_CINEMA_CARDNUM_PAY", "");
		String defaultCinemaId = getShareHelper().getString(
				"SHARE_CINEMA_ID_DEFAULT_PAY", "");

		for (int i = 0; i < cardNumArr.length; i++) {
			// 生成卡信息对象并且放进list数组中
			CardInfo cinemaCard = new CardInfo();
			cinemaCard.cardNumber = cardNumArr[i];
			// Uri.decode undoes the %25/%20 escaping applied by saveCards.
			cinemaCard.cardPassword = Uri.decode(cardPwArr[i]);
			cinemaCard.cinemaName = Uri.decode(cinemaNameArr[i]);
			cinemaCard.cinemaId = cinemaIdArr[i];

			// 将这张卡添加进卡列表
			cardList.add(cinemaCard);

			LogUtil.debug("LoadCardList", i + " cinemaCardNum: "
					+ cinemaCard.cardNumber);

			// When a loaded card matches both the stored default card number and cinema ID, it
			// becomes the seat-selection payment card.
			if (cinemaCard.cardNumber.equals(defaultCinemaCardNum)
					&& cinemaCard.cinemaId.equals(defaultCinemaId)) {

				// 如果默认卡的影院卡号和列表中的卡号相同，默认卡的影院ID与列表中的影院ID也相同
				// 证明默认卡在列表中，将默认卡设置为选择出来的卡
				SelectSeatActivity.cinemaInfo = cinemaCard;
			}
		}
	}

	/**
	 * 刷新卡状态
	 */
	private void queryCardStatus() {

		// In checkCardUse mode the saved cards go to the server for a usability check; otherwise
		// they are shown straight from preferences.
		if (checkCardUse) {
			
			if (cardList.size() == 0 && firstLoad){
				openLoginForEmptyList();
			}else if (cardList.size() > 0) {
				String info = new String();
				for (int i = 0; i < cardList.size(); i++) {
					// Builds comma-joined JSON objects, for example two cards give
					// {"cinemaId":"10","cardnum":"A"},{"cinemaId":"11","cardnum":"B"}, and the
					// trailing comma is then removed.
					info += "{\"cinemaId\":\""
							+ ((CardInfo) cardList.get(i)).cinemaId + "\",\"cardnum\":\""
							+ ((CardInfo) cardList.get(i)).cardNumber + "\"},";
				}
				if (StringUtils.isNotEmpty(info)) {
					if (info.endsWith(",")) {
						info = info.substring(0, info.length() - 1);
					}
					LogUtil.debug("", "info:" + info);
					cardQueryRequest = new CardUsableQuery(cinemaId, info);
					loadState = 1;
					startNetConnect(cardQueryRequest, -1);
				}
			}
		}else{
			checkCardsAvailable();
			if (cardList.size() == 0 && firstLoad){
				openLoginForEmptyList();
			}
		}
		
		// 更新选中的卡
		updateSelectedCard();
		// Cleared after the first pass, so returning from the login screen with still no cards
		// does not open login again.
		firstLoad = false;
	}
	
	/**
	 * With one card, it becomes the payment card and stored default only when a cinemaId was
	 * passed in and the card is usable; otherwise the selection is cleared. With several cards,
	 * the one matching the stored default is selected, and if none matches the previous selection
	 * is kept.
	 */
	private void updateSelectedCard() {
		if (cardAdapter != null) {
			String defaultCinemaCardNum = Ticket_Pay_New.getShareHelper().getString("SHARE_CINEMA_CARDNUM_PAY", "");
			String defaultCinemaId = Ticket_Pay_New.getShareHelper().getString("SHARE_CINEMA_ID_DEFAULT_PAY", "");
			cardAdapter.setDefaultCard(defaultCinemaCardNum, defaultCinemaId);
			cardAdapter.notifyDataSetChanged();
		}
		if (cardList.size() == 1){
			if (StringUtils.isNotEmpty(cinemaId) && ((CardInfo)cardList.get(0)).usable){
				SelectSeatActivity.cinemaInfo = (CardInfo) cardList.get(0);
				getShareHelper().put("SHARE_CINEMA_CARDNUM_PAY", SelectSeatActivity.cinemaInfo.cardNumber);
				getShareHelper().put("SHARE_CINEMA_ID_DEFAULT_PAY", SelectSeatActivity.cinemaInfo.cinemaId);
			}else{
				SelectSeatActivity.cinemaInfo = null;
			}
		}else if (cardList.size() > 1){
			String defaultCinemaCardNum = getShareHelper().getString("SHARE_CINEMA_CARDNUM_PAY", "");
			String defaultCinemaId = Ticket_Pay_New.getShareHelper().getString("SHARE_CINEMA_ID_DEFAULT_PAY", "");
			for (int i = 0 ; i < cardList.size(); i++){
				CardInfo cinemaCard = new CardInfo();
				cinemaCard = (CardInfo) cardList.get(i);
				if (cinemaCard.cardNumber.equals(defaultCinemaCardNum) && cinemaCard.cinemaId.equals(defaultCinemaId)){
					SelectSeatActivity.cinemaInfo = cinemaCard;
				}
			}
		}
	}

	private void initViews5() {

		// 添加卡按钮
		addCardButton = (Button) findViewById(R.id.card_list_add_cinema_card_btn);
		addCardButton.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.card_list_add_cinema_card_btn2);
		loginButton.setOnClickListener(this);
		// 卡列表
		cardListView = (ListView) findViewById(R.id.selectCinemaCardList);
		initViews();

		backButton = (Button) this.findViewById(R.id.common_title_back_button);
		backButton.setOnClickListener(new CardsListBackListener(this));
	}

	/**
	 * 在做选座的情况下，检查是否有保存的卡
	 */
	private void checkCardsAvailable() {

		// A null stored name list means no card was ever saved. loadState -1 makes this activity's
		// callbacks skip their query branch, so calling onServerError or onRequestSucceeded
		// directly only runs the base-class handling.
		if (AppUtil.getPrefWords("SHARE_CINEMAS_NAME") == null) {
			loadState = -1;
			cardListView.setVisibility(ListView.GONE);
			// 不存在，说明没有卡
			ApiRequest.networkErrorMessage = "没有添加卡";

			onServerError();
		} else {

			loadState = -1;
			onRequestSucceeded();
			// Reloads the static list from preferences before the adapter is bound to it.
			startConnect();

			// 初始化栏目数据和显示
			cardListView.setVisibility(ListView.VISIBLE);

			// 将已添加的卡放到卡列表上去
			cardListView.setAdapter(getCardAdapter());
			cardListView.setOnItemClickListener(new SavedCardItemClickListener(this));
		}

	}

	/**
	 * 显示刷新过的卡列表
	 */
	private void showCardList() {

		if (cardList.size() > 0) {
			// 初始化栏目数据和显示
			cardListView.setVisibility(ListView.VISIBLE);

			// 将已添加的卡放到卡列表上去
			cardListView.setAdapter(getCardAdapter());
			cardListView.setOnItemClickListener(new CheckedCardItemClickListener(this));
		} else {
			// An empty query result is reported through the same error path as a failed request.
			onServerError();
		}

	}

	/**
	 * 获取卡列表的卡适配器
	 * 
	 * @return
	 */
	private CinemaCardAdapter2 getCardAdapter() {

		// Created once and bound to the static list. It reads checkCardUse at creation, which
		// happens on the first resume, after onCreate has set that flag.
		if (cardAdapter == null) {
			cardAdapter = new CinemaCardAdapter2(this, cardList, checkCardUse);
		}

		return cardAdapter;
	}

	/**
	 * 打开登录页面
	 */
	private void openLogin() {
		CommonUtils.isTablet = true;
		Intent mLogin = new Intent(MyCardsList.this, Login.class);
		// The request code is stored in Login.resultCode (8). onActivityResult compares the
		// returned result code to 8.
		Login.resultCode = 8;
		startActivityForResult(mLogin, Login.resultCode);
	}

	/**
	 * 卡列表为空时打开登录页面
	 */
	private void openLoginForEmptyList() {
		CommonUtils.isTablet = true;
		Intent mLogin = new Intent(MyCardsList.this, Login.class);
		Login.resultCode = 8;
		startActivityForResult(mLogin, Login.resultCode);
	}
	
	/**
	 * 初始化卡列表
	 */
	public static void startConnect() {
		LogUtil.debug("", "MyCardsList initCardsItem");
		MyCardsList.dismissLoadingView();
	}

	/**
	 * 显示单张卡的信息
	 * 
	 * @param pos
	 *            该卡在列表中的位置
	 */
	void showCardInfo(int pos) {
		Intent showSingleCardInfo = new Intent();
		showSingleCardInfo.setClass(MyCardsList.this, MySingleCardsInfo.class);

		Bundle singleCardInfo = new Bundle();
		// 将单张卡的cardInfo信息放进singleCardInfo,就可以把这个信息放到Bundle里面，同时也包括了位置信息
		singleCardInfo.putSerializable("CARDINFO", (CardInfo) cardList.get(pos));
		// 将这个位置值放到MySingleCardsInfo中
		singleCardInfo.putInt("CARDINFOposition", pos);

		showSingleCardInfo.putExtras(singleCardInfo);
		// 转到单个卡的信息显示
		startActivity(showSingleCardInfo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// If login returns code 8 and still no card exists, this screen has nothing to show and
		// closes.
		if (8 == resultCode && cardList.size() == 0) {
			finish();
		}
	}

	/**
	 * 返回时清除不可用的已选卡
	 */
	@Override
	public void onBackPressed() {

		// Only in the cinema-specific flow (cinemaId set) is an unusable selected card cleared, so
		// the seat screen does not keep a card it cannot pay with.
		if (StringUtils.isNotEmpty(cinemaId) && SelectSeatActivity.cinemaInfo != null
				&& !SelectSeatActivity.cinemaInfo.usable){
			SelectSeatActivity.cinemaInfo = null;
		}
		
		// Returns result code 3 and finishes directly instead of calling the superclass back
		// handling.
		this.setResult(3, new Intent());
		this.finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.card_list_add_cinema_card_btn:
		case R.id.card_list_add_cinema_card_btn2:
			// 转到登录页面
			openLogin();

			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_card_list);

		initViews5();
		firstLoad = true;
		checkCardUse = false;
		if (getIntent() != null){
			String sCheckCardUse = getIntent().getStringExtra("checkCardUse");
			cinemaId = getIntent().getStringExtra("cinemaId");
			if (StringUtils.isNotEmpty(sCheckCardUse)){
				// In check mode the list is loaded here from preferences; in the other mode
				// checkCardsAvailable loads it during onResume.
				checkCardUse = true;
				startConnect();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次进入页面刷新结果
		queryCardStatus();
	}
	
	@Override
	protected void onRequestSucceeded(){
		super.onRequestSucceeded();
		if(loadState == 1){
			showCardList();
			updateSelectedCard();
		}
	}
	
	@Override
	protected void onServerError(){
		super.onServerError();
		// The message is set only for a failed usability query, and the list is hidden.
		if (loadState == 1){
			ApiRequest.networkErrorMessage = "获取卡状态失败";
			cardListView.setVisibility(ListView.GONE);
		}
	}
}
