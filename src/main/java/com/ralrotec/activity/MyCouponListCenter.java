/*
 * Coupon screen with two modes, chosen by the "selectHall" intent extra. Opened from seat
 * selection, it checks typed coupon codes, applies listed coupons and removes chosen ones for the
 * selected session and seats. Each server reply updates Ticket_Pay_New.selectedCoupons and the
 * price fields on SelectSeatActivity. Opened without a hall, it only downloads and lists the
 * user's coupons. Every request sets pendingAction (39 list, 40 check, 41 remove, 42 apply), and
 * onRequestSucceeded/onServerError switch on it to route the reply, so only one request should be
 * outstanding at a time.
 */
package com.ralrotec.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrotec.LeyingTicketApp;
import com.ralrotec.NetworkActiviy;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrotec.R;
import com.ralrotec.activity.buy_ticket.CouponDialog;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.activity.buy_ticket.Ticket_Pay_New;
import com.ralrotec.adapter.CouponAdapter;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.CheckCouponRequest;
import com.ralrotec.api.request.CouponListRequest;
import com.ralrotec.api.request.RemoveCouponRequest;
import com.ralrotec.api.request.UseCouponRequest;
import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.CartItem;
import com.ralrotec.model.Order;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券中心
 * 
 */
public class MyCouponListCenter extends NetworkActiviy implements View.OnClickListener {
	/**
	 * Static list shown by the adapter. The account mode clears and refills it, and checked codes
	 * are put at its front.
	 */
	public static List couponList = new ArrayList();

	// 请求状态
	private int pendingAction;

	// Views
	EditText couponCodeInput;
	private EditText verifyCodeInput;
	private ListView couponListView;
	private ImageButton backButton;
	private Button payButton, useCouponButton;
	private ImageView verifyCodeImage, verifyCodeRefresh;
	private RelativeLayout hallInfoLayout, selectHallLayout;
	private TextView countText, priceText, verifyCodeHint;

	// Request
	public boolean hasHall;
	/**
	 * Requests are public so the dialog and listener classes can act on them. Starting a check
	 * nulls applyRequest and starting an apply nulls checkRequest, so the success handlers act
	 * only on the latest kind.
	 */
	public CheckCouponRequest checkRequest;
	public UseCouponRequest applyRequest;

	// 记录选座页面选中的场次信息
	private HallInfo selectedHall;
	private String seatIds;
	Order selectedCoupon;
	private Order pendingCoupon;
	public RemoveCouponRequest removeRequest;

	private CouponDialog couponDialog;
	private CouponAdapter couponAdapter;
	private CouponListRequest listRequest;

	private String verifyCodeUrl;
	/**
	 * firstCheck allows exactly one automatic retry of a failed check with the fallback verify
	 * code.
	 */
	private boolean verifyCodeShown, firstCheck = true;

	public static int currentMode;

	/**
	 * 
	 * 初始化控件
	 */
	private void initViews6() {
		hallInfoLayout = (RelativeLayout) findViewById(R.id.order_hall_info_layout);

		// CouponInputLayout
		selectHallLayout = (RelativeLayout) findViewById(R.id.coupon_input_layout);
		verifyCodeHint = (TextView) findViewById(R.id.selectCoupon_verifyCodeHint);

		// 订单底部
		payButton = (Button) findViewById(R.id.selectCoupon_confirmToPayBtn);
		countText = (TextView) findViewById(R.id.selectCoupon_ticketCountTV);
		priceText = (TextView) findViewById(R.id.selectCoupon_discountTV);

		couponCodeInput = (EditText) findViewById(R.id.couponCodeInput);
		// In debug builds the code field is prefilled with a fixed value.
		if (CommonUtils.isDebugBuild) {
			couponCodeInput.setText("022335852253");
		}

		verifyCodeInput = (EditText) findViewById(R.id.verifyCodeInput);
		verifyCodeImage = (ImageView) findViewById(R.id.iv_verifyCode);
		verifyCodeRefresh = (ImageView) findViewById(R.id.iv_verifyCoderefresh);
		couponCodeInput.setOnFocusChangeListener(this);
		verifyCodeInput.setOnFocusChangeListener(this);

		useCouponButton = (Button) findViewById(R.id.selectCoupon_confirmBtn);
		useCouponButton.setOnClickListener(new CouponConfirmListener(this));

		// 优惠券列表
		couponListView = (ListView) findViewById(R.id.coupon_listview);

		backButton = (ImageButton) this.findViewById(R.id.ca_back_btn_default);
		backButton.setOnClickListener(new CouponBackListener(this));

		payButton.setOnClickListener(new CouponPayListener(this));
	}

	/**
	 * 显示优惠券列表
	 */
	private void showCouponList() {
		couponListView.setAdapter(getCouponAdapter());
		couponListView.setOnItemClickListener(new CouponItemClickListener(this));
	}

	/**
	 * 获取优惠券列表的适配器
	 * 
	 * @return
	 */
	private CouponAdapter getCouponAdapter() {

		if (couponAdapter == null) {
			couponAdapter = new CouponAdapter(this, couponList);
		}

		return couponAdapter;
	}

	/**
	 * 更新价格及数量
	 */
	private void updatePriceAndCount() {
		// Count is the number of selected coupons. The price shows ¥0 when none is selected,
		// otherwise the formatted SelectSeatActivity.unitPrice, which the check/apply/remove
		// handlers set from getCouponPrefer.
		countText.setText("" + Ticket_Pay_New.selectedCoupons.size());
		if (Ticket_Pay_New.selectedCoupons.size() == 0) {
			priceText.setText("¥0");
		} else {
			priceText.setText(StringUtils.formatPrice("¥" + SelectSeatActivity.unitPrice));
		}
	}

	/**
	 * 发起优惠券检查请求
	 * 
	 * @param request
	 */
	private void startCheckCoupon(CheckCouponRequest request) {
		startNetConnect(request, 301);
		pendingAction = 40;
		this.applyRequest = null;
	}

	/**
	 * 发起移除优惠券请求
	 * 
	 * @param request
	 */
	private void startRemoveCoupon(RemoveCouponRequest request) {
		startNetConnect(request, 302);
		pendingAction = 41;
	}

	/**
	 * 发起使用优惠券请求
	 */
	private void startApplyCoupon(UseCouponRequest request) {
		startNetConnect(request, 301);
		pendingAction = 42;
		this.checkRequest = null;
	}

	/**
	 * 显示验证码
	 * 
	 * @param verifycodeUrl
	 */
	private void isDigitsOnly(String verifycodeUrl) {
		// Despite its name, this shows the verify-code image and input when a URL is given. The
		// URL is also persisted so onCreate can restore the prompt next time; null or empty leaves
		// the views as they are.
		if (verifycodeUrl != null && !verifycodeUrl.equals("")) {
			this.verifyCodeUrl = verifycodeUrl;
			LeyingTicketApp.getShareHelper().put("SHARE_VERIFY_CODE_URL", this.verifyCodeUrl);
			this.verifyCodeShown = true;
			ImageLoader.getInstance().displayImage(this.verifyCodeUrl, this.verifyCodeImage);
			this.verifyCodeInput.setVisibility(View.VISIBLE);
			this.verifyCodeImage.setVisibility(View.VISIBLE);
			this.verifyCodeRefresh.setVisibility(View.VISIBLE);
			LogUtil.debug("initVerifycode", "verifycodeUrl:" + verifycodeUrl);
		}
	}

	/**
	 * Handles an apply success: flips the tapped coupon's checked state, offers the combo dialog
	 * if the server returned combos (otherwise adds the coupon at once), and copies the server
	 * totals into SelectSeatActivity's static fields.
	 */
	public void sendRequest() {
		if (applyRequest != null) {
			this.selectedCoupon.checked = !this.selectedCoupon.checked;
			refreshCouponList();
			if (applyRequest.getCombos().size() > 0) {
				showCouponDialog(applyRequest.getCombos());
			} else {
				addCouponAfterApply(null);
			}
			SelectSeatActivity.discountAmount = applyRequest.getTotalPrice();
			SelectSeatActivity.totalAmount = applyRequest.getHandleFee();
			SelectSeatActivity.paidAmount = applyRequest.getLeyingPrice();
			SelectSeatActivity.seatCount = applyRequest.getAffectedSeatNum();
			SelectSeatActivity.unitPrice = applyRequest.getCouponPrefer();
			updatePriceAndCount();
		}
	}

	/**
	 * Reverts the checked mark when applying a coupon fails.
	 */
	public void uncheckSelectedCoupon() {
		this.selectedCoupon.checked = false;
		refreshCouponList();
	}

	/**
	 * 移除优惠券成功
	 */
	public void onRemoveSuccess() {
		// Runs only while coupons are selected. The entry is removed by the position that
		// removeRequest.getSeatCount() returns, before totals are refreshed.
		if (removeRequest != null && Ticket_Pay_New.selectedCoupons.size() > 0) {
			Ticket_Pay_New.selectedCoupons.remove(removeRequest.getSeatCount());
			SelectSeatActivity.discountAmount = removeRequest.getTotalPrice();
			SelectSeatActivity.totalAmount = removeRequest.getHandleFee();
			SelectSeatActivity.paidAmount = removeRequest.getLeyingPrice();
			SelectSeatActivity.seatCount = removeRequest.getAffectedSeatNum();
			SelectSeatActivity.unitPrice = removeRequest.getCouponPrefer();
			updatePriceAndCount();
			this.selectedCoupon.checked = false;
			refreshCouponList();
		}
	}

	/**
	 * 清空验证码
	 */
	public void clearVerifyCode() {
		this.verifyCodeShown = false;
		// The empty URL is persisted too, so the prompt is not restored on the next open.
		this.verifyCodeUrl = "";
		LeyingTicketApp.getShareHelper().put("SHARE_VERIFY_CODE_URL", this.verifyCodeUrl);
		this.verifyCodeInput.setText("");
		this.verifyCodeInput.setVisibility(View.GONE);
		this.verifyCodeImage.setVisibility(View.GONE);
		this.verifyCodeRefresh.setVisibility(View.GONE);
	}

	/**
	 * 用适配器更新显示列表
	 */
	public void refreshCouponList() {
		// Requires the adapter, which onCreate or onResume creates through showCouponList.
		couponAdapter.notifyDataSetChanged();
	}

	/**
	 * 优惠券检查成功后的处理
	 */
	public void startConnect() {
		// Handles a check success. With combos the verify prompt is cleared and the dialog decides
		// what gets added; without them the coupon is added directly, and addCoupon clears the
		// prompt itself.
		if (checkRequest != null) {
			if (checkRequest.getCombos().size() > 0) {
				clearVerifyCode();
				showCouponDialog(checkRequest.getCombos());
			} else {
				addCoupon(null);
			}
			SelectSeatActivity.discountAmount = checkRequest.getTotalPrice();
			SelectSeatActivity.totalAmount = checkRequest.getHandleFee();
			SelectSeatActivity.paidAmount = checkRequest.getLeyingPrice();
			SelectSeatActivity.seatCount = checkRequest.getAffectedSeatNum();
			SelectSeatActivity.unitPrice = checkRequest.getCouponPrefer();
			updatePriceAndCount();
		}
	}

	/**
	 * 添加优惠券
	 * 
	 * @param combo
	 *            +组合优惠
	 */
	public void addCoupon(CartItem combo) {
		Order order = this.checkRequest.getCouponInfo();
		order.checked = true;
		if (combo != null) {
			order.addCombo(combo);
		}
		Ticket_Pay_New.selectedCoupons.add(order);
		// Index 0 puts the newly verified code at the top of the list.
		couponList.add(0, order);

		// 刷新ListView
		clearVerifyCode();
		refreshCouponList();

		couponCodeInput.setText("");
	}

	/**
	 * 使用列表中的优惠券
	 */
	public void applyCoupon(Order order) {

		this.pendingCoupon = order;
		String couponId = pendingCoupon.getOrderId();
		// hasLogin is "0" for a logged-in user and "1" otherwise.
		String hasLogin = "1";
		if (CommonUtils.isLoggedIn()) {
			hasLogin = "0";
		}
		// Selected IDs are joined with "-"; for example, coupons A and B give "A-B". The verify
		// code argument is always empty for coupons taken from the list.
		String selectedCouponIds = "";
		for (int i = 0; i < Ticket_Pay_New.selectedCoupons.size(); i++) {
			Order seatedOrder = (Order) Ticket_Pay_New.selectedCoupons.get(i);
			if (!selectedCouponIds.equals("")) {
				selectedCouponIds += "-";
			}
			selectedCouponIds += seatedOrder.getOrderId();
		}
		String cinemaId = this.selectedHall.getCinemaId();
		applyRequest = new UseCouponRequest(hasLogin, selectedCouponIds,
				couponId, cinemaId, this.selectedHall.getSessionId(), seatIds, "");
		startApplyCoupon(applyRequest);
	}

	/**
	 * 检查是否存在优惠券
	 * 
	 * @param couponGroupId
	 *            优惠券id
	 * @param useDefault
	 *            未显示验证码时是否使用默认验证码
	 */
	public void checkCouponCode(String couponGroupId, boolean useDefault) {
		// An empty code sends no request and just hides the soft keyboard.
		if (!couponGroupId.equals("")) {
			String hasLogin = "1";
			if (CommonUtils.isLoggedIn()) {
				hasLogin = "0";
			}

			// 所有已选中优惠券卡号
			String selectedCouponIds = "";
			for (int i = 0; i < Ticket_Pay_New.selectedCoupons.size(); i++) {
				Order order = (Order) Ticket_Pay_New.selectedCoupons.get(i);
				// A code that is already selected stops the check with a toast, before any request
				// is built.
				if (couponGroupId.equals(order.getOrderId())) {
					showToastThrottled("优惠券已经验证，请输入其他优惠券码~");
					return;
				}
				if (!selectedCouponIds.equals("")) {
					selectedCouponIds += "-";
				}
				selectedCouponIds += order.getOrderId();
			}
			String cinemaId = this.selectedHall.getCinemaId();

			// The typed code is used when the prompt is visible. Otherwise, useDefault (set only
			// by the automatic retry) sends a fixed fallback code, and a first check sends an
			// empty one.
			String verifyCode = "";
			if (this.verifyCodeShown) {
				verifyCode = this.verifyCodeInput.getText().toString();
			} else if (useDefault) {
				verifyCode = "1234";
			}
			checkRequest = new CheckCouponRequest(hasLogin, selectedCouponIds,
					couponGroupId, cinemaId, this.selectedHall.getSessionId(), seatIds,
					verifyCode);
			startCheckCoupon(checkRequest);
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 通过已检查的优惠券生成弹出框 +组合优惠使用
	 * 
	 * @param combos
	 */
	public void showCouponDialog(ArrayList combos) {
		// One dialog instance is reused, and each call only swaps its combo list.
		if (this.couponDialog == null) {
			this.couponDialog = new CouponDialog(this);
		}
		this.couponDialog.setCoupons(combos);
		this.couponDialog.show();
	}

	/**
	 * 使用优惠券后加入已选列表
	 */
	public void addCouponAfterApply(CartItem combo) {
		Order order = this.applyRequest.getCouponInfo();
		order.checked = true;
		if (combo != null) {
			order.addCombo(combo);
		}
		// Unlike addCoupon, the order is not inserted into couponList because it was picked from
		// that list.
		Ticket_Pay_New.selectedCoupons.add(order);
		refreshCouponList();
	}

	/**
	 * 从列表中移除优惠券
	 * 
	 * @param order
	 */
	public void removeCoupon(Order order) {
		// Sends the remaining coupons plus the removed one's position. For example, selected
		// [A,B,C] and removing B gives "A-C" and index 1; if no ID matches, index stays 0.
		if (Ticket_Pay_New.selectedCoupons.size() != 0) {
			String hasLogin = "1";
			if (CommonUtils.isLoggedIn()) {
				hasLogin = "0";
			}
			String selectedCouponIds = "";
			int index = 0;
			for (int i = 0; i < Ticket_Pay_New.selectedCoupons.size(); i++) {
				Order seatedOrder = (Order) Ticket_Pay_New.selectedCoupons.get(i);
				if (seatedOrder.getOrderId().equals(order.getOrderId())) {
					index = i;
				} else {
					if (!selectedCouponIds.equals("")) {
						selectedCouponIds += "-";
					}
					selectedCouponIds += seatedOrder.getOrderId();
				}
			}
			LogUtil.debug("RemoveCoupon", "index:" + index);

			this.removeRequest = new RemoveCouponRequest(hasLogin,
					selectedCouponIds, this.selectedHall.getSessionId(), seatIds, index);
			startRemoveCoupon(this.removeRequest);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_list_center);
		logTag = "MyCouponListCenter";
		// initViews6 runs first because the base initViews is called after these views have been
		// looked up.
		initViews6();
		initViews();

		if (getIntent().hasExtra("selectHall")) {
			hallInfoLayout.setVisibility(View.VISIBLE);
			selectHallLayout.setVisibility(View.VISIBLE);

			this.hasHall = true;
			// 看直接传过来的是否是选座中所传过来的场次信息
			this.selectedHall = (HallInfo) getIntent().getSerializableExtra("selectHall");
			this.seatIds = (String) getIntent().getSerializableExtra("seatids");

			// Only registered users already have coupons loaded before this screen, so only they
			// get the list bound here; quick buyers start with just the code input.
			if (StringUtils.isNotEmpty(AppConfig.registeredUserId)) {
				LogUtil.debug(logTag, "注册用户 之前请求了列表");
				showCouponList();
			} else {
				LogUtil.debug(logTag, "快速购票");
			}

			// 显示验证码
			String loadStoredVerifyCode = LeyingTicketApp.getShareHelper().get("SHARE_VERIFY_CODE_URL");
			isDigitsOnly(loadStoredVerifyCode);
		} else {
			hallInfoLayout.setVisibility(View.GONE);
			selectHallLayout.setVisibility(View.GONE);
			this.hasHall = false;
			LogUtil.debug(logTag, "我的乐影进入");
			couponList.clear();

			// Account mode asks for the full coupon list with empty filters; the reply shows the
			// list under action 39.
			listRequest = new CouponListRequest("", "", "");
			startNetConnect(listRequest, 0);
			pendingAction = 39;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 每次进入页面刷新结果
		showCouponList();
		if (hasHall) {
			updatePriceAndCount();
		}
	}

	@Override
	protected void onRequestSucceeded() {
		super.onRequestSucceeded();
		switch (pendingAction) {
		case 39:
			couponListView.setVisibility(ListView.VISIBLE);
			showCouponList();
			break;
		case 40:
			startConnect();
			break;
		case 41:
			onRemoveSuccess();
			break;
		case 42:
			sendRequest();
			break;
		}
	}

	@Override
	protected void onServerError() {
		switch (pendingAction) {
		case 39:
			ApiRequest.networkErrorMessage = "暂无记录";
			couponListView.setVisibility(ListView.GONE);
			break;
		case 40:
			isDigitsOnly(CheckCouponRequest.getVerifyCodeUrl());
			showToastThrottled(ApiRequest.networkErrorMessage);
			// A failed check that returned no verify-code URL is retried once with the fallback
			// code. The retry resets pendingAction to 40 before super.onServerError runs at the
			// end.
			if (StringUtils.isEmpty(CheckCouponRequest.getVerifyCodeUrl()) && firstCheck) {
				checkCouponCode(couponCodeInput.getText().toString(), true);
				firstCheck = false;
			}
			break;
		case 41:
			showToastThrottled(ApiRequest.networkErrorMessage);
			break;
		case 42:
			uncheckSelectedCoupon();
			showToastThrottled(ApiRequest.networkErrorMessage);
			break;
		}
		super.onServerError();
	}

}
