/*
 * Shows the outcome of a movie order and lets the user save it as an image. onCreate picks one of
 * four paths from the intent extras. A just-purchased seat order is filled from the inherited hall
 * and totalPrice. A new card booking or a stored BookingRecord is filled by fillCardOrder, and any
 * other order is looked up on the server and filled by fillTicketDetail once onRequestSucceeded
 * runs. The fill methods read and write static state in TicketInfo, CommonUtils and the static
 * ticket codes, and leave movieName, showTime2, seatInfo, seatList, dateKey and firstSeat in
 * fields that saveTicketImage and the render methods reuse; bindViews must run before any fill
 * method, and orderType must be set before bindViews.
 */
package com.ralrotec.activity.buy_ticket;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralrotec.LeyingTicketApp;
import com.ralrotec.R;
import com.ralrotec.activity.MyGoodsList;
import com.ralrotec.api.request.OrderRequest3;
import com.ralrotec.api.request.TicketQueryRequest;
import com.ralrotec.cinemacard.model.BookingRecord;
import com.ralrotec.cinemacard.model.CardState;
import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.Ticket;
import com.ralrotec.model.TicketInfo;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;

import java.util.Hashtable;

/**
 * Network callbacks are routed by the inherited netUploadStep: 1000 and 1001 have their own
 * branches, and every other value is treated as the answer to the ticket query.
 */
public class OrderDetail_Success extends SelectSeatActivity_network {

	private RelativeLayout qrLayout;
	private RelativeLayout cardTipLayout;
	private RelativeLayout hallNameLayout;
	private RelativeLayout normalInfoLayout;

	private TextView cardTipText;

	private TextView hallNameView;
	private TextView seatCountView;
	private TextView orderStatusView;
	private TextView movieNameView;
	private TextView showTimeView;
	private TextView seatInfoView;
	private TextView seatListView;
	private TextView priceView;
	private TextView ticketCodeHeadView;
	private TextView ticketCodeTailView;
	private ImageView qrImageView;

	private Button actionButton;
	private ImageButton backButton;
	private Button payButton;
	private Button refundButton;

	private TicketQueryRequest ticketQueryTask;

	/**
	 * Set in onCreate before bindViews: "2" for member-card orders, which hide the QR layout and
	 * use the card snapshot, "1" for a purchase paid another way, and for a queried ticket the
	 * Ticket's own orderType as text.
	 */
	private String orderType = null;
	private String recordId = null;
	/**
	 * Record date and sequence of a queried ticket, passed with recordId to TicketQueryRequest;
	 * they stay null on the other paths.
	 */
	private String queryParam1 = null;
	private String queryParam2 = null;

	private String movieName;
	private String showTime2;
	private String seatInfo;
	/**
	 * Base of the saved image's file name; saveTicketImage rewrites it in place.
	 */
	private String dateKey;
	private String seatList;
	/**
	 * splitSeats appends to these rather than resetting them, so they start empty and keep
	 * whatever earlier calls added.
	 */
	private String seatsLineOne = "";
	private String seatsLineTwo = "";
	/**
	 * First seat of seatList, with a marker appended when there are more seats; it becomes part of
	 * the image file name.
	 */
	private String firstSeat;

	/**
	 * Static, so every instance shares them and they are set outside this class; head followed by
	 * tail is the text put into the QR code.
	 */
	public static String ticketCodeHead;
	public static String ticketCodeTail;

	OrderRequest3 payRequest;

	/**
	 * Set only on the two card paths of onCreate; fillCardOrder and renderCardBitmap read it and
	 * are only reached on those paths.
	 */
	private BookingRecord cardOrder;

	/**
	 * Holds the matrix from the latest encodeQrCode call.
	 */
	private BitMatrix bitMatrix;

	/**
	 * The result is handled in the default branch of onRequestSucceeded, which calls fillTicketDetail.
	 */
	private void sendTicketQuery() {
		ticketQueryTask = new TicketQueryRequest(recordId, orderType, queryParam1, queryParam2);
		this.startNetConnect(ticketQueryTask, 10000);
	}

	/**
	 * Reads the query response from the static TicketInfo fields. TicketInfo.status must be
	 * non-null, and statuses other than 0, 1, 2 and 4 leave the status text and the refund button
	 * as they were.
	 */
	private void fillTicketDetail() {
		if (StringUtils.isEmpty(CommonUtils.actionText)) {
			((RelativeLayout) findViewById(R.id.payAndCancelLayout)).setVisibility(View.GONE);
		}
		if (StringUtils.isEmpty(TicketInfo.goodsDesc)) {
			hallNameLayout.setVisibility(View.GONE);
		}
		if (StringUtils.isEmpty(TicketInfo.goodsDesc)) {
			hallNameLayout.setVisibility(View.GONE);
		}
		hallNameView.setText(TicketInfo.goodsDesc);
		seatCountView.setText(TicketInfo.ticketCount + "张");
		String orderStatus;

		// Each status shows the server's statusText when it has one and a fixed fallback
		// otherwise.
		if (TicketInfo.status.equals("0")) {
			orderStatus = TicketInfo.statusText;
			if (StringUtils.isEmpty(TicketInfo.statusText)) {
				orderStatus = "购买失败";
			}
			orderStatusView.setText("订单状态:" + orderStatus);
			qrLayout.setVisibility(View.GONE);
			refundButton.setVisibility(View.GONE);
		} else if (TicketInfo.status.equals("1")) {
			orderStatus = TicketInfo.statusText;
			if (StringUtils.isEmpty(TicketInfo.statusText)) {
				orderStatus = "购买成功";
			}
			orderStatusView.setText("订单状态:" + orderStatus);
			refundButton.setVisibility(View.VISIBLE);
		} else if ((TicketInfo.status.equals("2")) || (TicketInfo.status.equals("4"))) {
			orderStatus = TicketInfo.statusText;
			if ((StringUtils.isEmpty(TicketInfo.statusText)) && (TicketInfo.status.equals("2"))) {
				orderStatus = "付款成功,出票失败";
			} else if ((StringUtils.isEmpty(TicketInfo.statusText)) && (TicketInfo.status.equals("4"))) {
				orderStatus = "操作成功，已退票";
			}

			int color = appContext.getResources().getColor(R.color.lightgray);
			String content = "订单状态:" + orderStatus;
			ForegroundColorSpan ff = new ForegroundColorSpan(color);
			SpannableStringBuilder msg = new SpannableStringBuilder(content);
			// The span starts at 5, the length of the status prefix (four characters and a colon),
			// so only the status words turn grey; e.g. a 9-character content greys characters 5 to
			// 8.
			msg.setSpan(ff, 5, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			orderStatusView.setText(msg);

			qrLayout.setVisibility(View.GONE);
			refundButton.setVisibility(View.GONE);
		}
		// Card orders never show the QR; other orders show it only for status 1, and statuses 0, 2
		// and 4 keep the GONE set above.
		if (StringUtils.isNotEmpty(orderType) && orderType.equals("2")) {
			qrLayout.setVisibility(View.GONE);
		} else {
			if (TicketInfo.status.equals("1")) {
				qrLayout.setVisibility(View.VISIBLE);
			}
		}
		movieName = TicketInfo.movieName;
		showTime2 = TicketInfo.showDate + " " + TicketInfo.showTime;
		// An empty hall name is left out so the line has no double space.
		if (StringUtils.isNotEmpty(TicketInfo.hallName)) {
			seatInfo = TicketInfo.cinemaName + " " + TicketInfo.hallName + " " + TicketInfo.hallType;
		} else {
			seatInfo = TicketInfo.cinemaName + " " + TicketInfo.hallType;
		}
		// On this path dateKey is only the cinema name, unlike the cinema_hall form used after a
		// fresh purchase.
		dateKey = TicketInfo.cinemaName;
		seatList = TicketInfo.seats;

		// seatList comes from the server response, and splitSeats needs it non-null.
		splitSeats(seatList);

		movieNameView.setText(movieName);
		showTimeView.setText(showTime2);
		seatInfoView.setText(seatInfo);
		seatListView.setText(seatList);

		priceView.setText(StringUtils.formatPrice("\uffe5" + TicketInfo.price));
		// Card orders skip the ticket codes and the QR entirely.
		if (StringUtils.isNotEmpty(orderType) && orderType.equals("2")) {

		} else {
			ticketCodeHeadView.setText(ticketCodeHead);
			ticketCodeTailView.setText(ticketCodeTail);
			Bitmap bitMap = null;
			try {
				// Null codes concatenate to the text "null", so encoding is skipped only when both
				// codes are empty strings.
				String qrContent2 = ticketCodeHead + ticketCodeTail;
				// Encoded at 500 by 500 here, while a fresh purchase draws it at 200 by 200.
				if (StringUtils.isNotEmpty(qrContent2))
					bitMap = encodeQrCode(qrContent2, 500, 500);
			} catch (Exception localException1) {
				// An encoding failure is only logged; bitMap stays null, so no image or click
				// listener is set.
				localException1.printStackTrace();
			}
			if (bitMap != null) {
				qrImageView.setImageBitmap(bitMap);
				qrImageView.setOnClickListener(new TicketQrClickListener(this));
			}
		}
	}

	/**
	 * 选座成功
	 */
	private void fillSelectedSeats() {
		// Fills the screen from the inherited hall, SelectSeatActivity.selectedSeats and
		// totalPrice. The button shows actionText, else defaultActionText, and the pay/cancel row
		// is hidden only when both are empty.
		if (StringUtils.isEmpty(CommonUtils.actionText)) {
			if (StringUtils.isNotEmpty(CommonUtils.defaultActionText)) {
				actionButton.setText(CommonUtils.defaultActionText);
			} else {
				((RelativeLayout) findViewById(R.id.payAndCancelLayout)).setVisibility(View.GONE);
			}
		} else {
			actionButton.setText(CommonUtils.actionText);
		}
		// Fresh purchases show the card-tip block with its text hidden instead of the normal info
		// block.
		normalInfoLayout.setVisibility(View.GONE);
		cardTipLayout.setVisibility(View.VISIBLE);
		cardTipText.setVisibility(View.GONE);
		seatCountView.setText(SelectSeatActivity.selectedSeats.size() + "张");

		// Written back to TicketInfo because the snapshot renderers read TicketInfo; e.g. three
		// selected seats store "3".
		TicketInfo.ticketCount = "" + SelectSeatActivity.selectedSeats.size();
		if (StringUtils.isNotEmpty(MyGoodsList.goodsDesc)) {
			hallNameView.setText(MyGoodsList.goodsDesc);
		} else {
			hallNameLayout.setVisibility(View.GONE);
		}
		orderStatusView.setText("订单状态:" + "购票成功");
		String tmpHall = hall.getHallType();
		// A consecutive-show hall replaces the hall type with a fixed label.
		if (hall.consecutive) {
			tmpHall = "连场";
		}
		seatInfo = hall.getCinemaName() + " " + hall.getHallName() + " " + tmpHall;

		// Joins cinema and hall with an underscore, e.g. cinema "X" and hall "5" give "X_5",
		// before saveTicketImage rewrites spaces and colons.
		dateKey = hall.getCinemaName() + "_" + hall.getHallName();
		seatList = getSeatSummary();

		splitSeats(seatList);

		movieName = hall.getMovieName();
		showTime2 = hall.getShowDate() + " " + hall.getShowTime();
		movieNameView.setText(movieName);
		showTimeView.setText(showTime2);
		seatInfoView.setText(seatInfo);
		seatListView.setText(seatList);
		priceView.setText(StringUtils.formatPrice("\uffe5" + totalPrice));

		// Stored formatted but without the currency sign; the renderers add the sign again.
		TicketInfo.price = StringUtils.formatPrice("" + totalPrice);

		ticketCodeHeadView.setText(ticketCodeHead);
		ticketCodeTailView.setText(ticketCodeTail);
		Bitmap bitMap = null;
		try {
			String qrContent = ticketCodeHead + ticketCodeTail;
			if (StringUtils.isNotEmpty(qrContent))
				bitMap = encodeQrCode(qrContent, 200, 200);
		} catch (Exception localException1) {
			localException1.printStackTrace();
		}
		if (bitMap != null) {
			qrImageView.setImageBitmap(bitMap);
			qrImageView.setOnClickListener(new TicketQrClickListener(this));
		}
	}

	/**
	 * seatList must already be set, since splitSeats reads it first; onCreate sets it on both card
	 * paths.
	 */
	private void fillCardOrder() {
		movieName = cardOrder.movieName;
		// dateKey is assigned twice here; the later assignment keeps only the hall name, and that
		// is what saveTicketImage uses.
		dateKey = cardOrder.cinemaName + "_" + cardOrder.hallName;
		splitSeats(seatList);
		if (StringUtils.isEmpty(CommonUtils.actionText)) {
			((RelativeLayout) findViewById(R.id.payAndCancelLayout)).setVisibility(View.GONE);
		}
		// orderType is "2" on both card paths, so this branch hides the QR layout.
		if (StringUtils.isNotEmpty(orderType) && orderType.equals("2")) {
			qrLayout.setVisibility(View.GONE);
		} else {
			qrLayout.setVisibility(View.VISIBLE);
		}
		orderStatusView.setText("订单状态:" + cardOrder.statusText);
		movieNameView.setText(cardOrder.movieName);
		showTimeView.setText(cardOrder.showDate + " " + cardOrder.showTime);
		seatInfoView.setText(cardOrder.cinemaName + " " + cardOrder.hallName);
		dateKey = cardOrder.hallName;
		normalInfoLayout.setVisibility(View.GONE);
		cardTipLayout.setVisibility(View.VISIBLE);
		// Replaces the tip text bindViews set, reading CardState.keepBookMinute at fill time.
		cardTipText.setText("影院会员卡用户,请携带影院会员卡提前" + CardState.keepBookMinute + "分钟取票观影!");
		seatListView.setText(cardOrder.seats);
		((TextView) findViewById(R.id.priceMark)).setVisibility(View.GONE);
		// Card orders carry no price, so the price and its label are hidden.
		priceView.setVisibility(View.GONE);
		// For a new booking this text already ends with the unit suffix added in onCreate.
		seatCountView.setText(cardOrder.ticketCount);
		((TextView) findViewById(R.id.seatMark)).setVisibility(View.GONE);
		hallNameView.setVisibility(View.GONE);
	}

	/**
	 * Looks up the views the fill methods use; a fill method called before this would find null
	 * fields.
	 */
	private void bindViews() {
		qrLayout = (RelativeLayout) findViewById(R.id.qrLayout);
		normalInfoLayout = (RelativeLayout) findViewById(R.id.normalInfoLayout);
		cardTipLayout = (RelativeLayout) findViewById(R.id.showCardTipLayout);
		hallNameLayout = (RelativeLayout) findViewById(R.id.layoutShowHall);
		cardTipText = (TextView) findViewById(R.id.textShowCardTip);
		seatCountView = (TextView) findViewById(R.id.seatCountText);
		hallNameView = (TextView) findViewById(R.id.hallNameText);
		orderStatusView = (TextView) findViewById(R.id.success_order_status);
		movieNameView = (TextView) findViewById(R.id.success_movieName);
		showTimeView = (TextView) findViewById(R.id.success_date);
		seatInfoView = (TextView) findViewById(R.id.success_seat_info);
		seatListView = (TextView) findViewById(R.id.success_seats);
		priceView = (TextView) findViewById(R.id.success_price);
		ticketCodeHeadView = (TextView) findViewById(R.id.success_ticket_code_head);
		ticketCodeTailView = (TextView) findViewById(R.id.success_ticket_code_tail);
		qrImageView = (ImageView) findViewById(R.id.ticketQRImage);

		payButton = (Button) findViewById(R.id.success_pay);

		// orderType chooses the default tip; card orders also hide the QR layout here.
		if (StringUtils.isNotEmpty(orderType) && orderType.equals("2")) {
			qrLayout.setVisibility(View.GONE);
			cardTipText.setText("影院会员请务必携带会员卡取票,以免影响您观影哦!");
		} else {
			cardTipText.setText("卖品订单请在影院自助终端机或前台打印小票,凭票领取哦!");
		}
		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new OrderDetailBackListener(this));
		refundButton = (Button) findViewById(R.id.success_refund);
		refundButton.setOnClickListener(new orderDetailSaveListener(this));
		actionButton = (Button) findViewById(R.id.success_action);
		// fillSelectedSeats may replace this label with a fallback.
		actionButton.setText(CommonUtils.actionText);
		actionButton.setOnClickListener(new OrderSuccessClickListener(this));
	}

	/**
	 * Called from onCreate for fresh purchases and again from onRequestSucceeded after step 1000.
	 */
	private void setupPayment() {
		// Nothing happens unless the order was paid with the Alipay app (canPay). When the codes are
		// to go to the Alipay wallet by themselves (canBook), the request runs
		// at once and the pay button stays hidden. Otherwise the button is shown and its listener
		// starts the flow.
		if (CommonUtils.canPay) {
			if (CommonUtils.canBook) {
				payButton.setVisibility(View.GONE);
				payRequest = new OrderRequest3(SelectSeatActivity.movieId);
				// netUploadStep is set before the request starts so that onRequestSucceeded and
				// onServerError can tell this request apart.
				netUploadStep = 1001;
				startNetConnect(payRequest, 0);
			} else {
				payButton.setVisibility(View.VISIBLE);
				payButton.setOnClickListener(new AlipassClickListener(this));
			}
		}
	}

	@Override
	protected void onServerError() {
		// A failed step 1001 only stops the loading indicator and leaves the order shown; any
		// other failure runs the parent handling and blanks the status line.
		if (this.netUploadStep == 1001) {
			dismissLoading();
		} else {
			super.onServerError();
			orderStatusView.setText("");
		}
	}

	@Override
	public void onRequestSucceeded() {
		// Parent handling runs before the step is inspected.
		super.onRequestSucceeded();
		if (this.netUploadStep == 1000) {
			// Step 1000 stores the current sessionId under SESSION_ID in shared storage and then
			// re-runs setupPayment.
			LeyingTicketApp.getShareHelper().putString("SESSION_ID", AppConfig.sessionId);
			setupPayment();
		} else if (this.netUploadStep == 1001) {
			// Step 1001 succeeded, so the toast is shown and the pay button hidden.
			showLongToastThrottled("取票码已经放入支付宝钱包中");
			payButton.setVisibility(View.GONE);

		} else {

			fillTicketDetail();
		}
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		// The layout must be set before bindViews, which looks views up in it.
		super.onCreate(paramBundle);
		setContentView(R.layout.layout_order_success_new);
		if (getIntent() != null) {
			if (getIntent().hasExtra("selectHall")) {// 是否是网络选座成功
				this.hall = ((HallInfo) getIntent().getSerializableExtra("selectHall"));
				// The pay mode chosen earlier decides whether this purchase is handled as a card
				// order.
				if (PayModeController.cardSelected) {
					this.orderType = "2";
				} else {
					this.orderType = "1";
				}
				LogUtil.debug("getIntent() != null", "paySelect_CinemaCard:" + PayModeController.cardSelected);
				bindViews();
				fillSelectedSeats();
				setupPayment();
			} else if (getIntent().hasExtra("bookSuccess")) {
				hall = (HallInfo) getIntent().getSerializableExtra("bookSuccess");
				orderType = "2";
				bindViews();
				// A new booking has no stored record, so one is built from the hall and the
				// current seat selection; e.g. two selected seats give a ticketCount of 2 with the
				// unit suffix.
				cardOrder = new BookingRecord();
				cardOrder.movieName = hall.getMovieName();
				cardOrder.showDate = hall.getShowDate();
				cardOrder.showTime = hall.getShowTime();
				cardOrder.cinemaName = hall.getCinemaName();
				cardOrder.hallName = hall.getHallName();
				cardOrder.seats = getSeatSummary();
				cardOrder.ticketCount = SelectSeatActivity.selectedSeats.size() + "张";
				cardOrder.statusText = "预订成功";
				// seatList must be set before fillCardOrder, which splits it first.
				seatList = getSeatSummary();
				fillCardOrder();
			} else {
				if (getIntent().hasExtra("bookOrderDetail")) {// 是否是查看订单详情
					cardOrder = (BookingRecord) getIntent().getSerializableExtra("bookOrderDetail");
					orderType = "2";
					bindViews();
					seatList = cardOrder.seats;
					fillCardOrder();
				} else {// 是否是取票码查询详情
					// This path expects a Ticket under the TicketRecored extra; the screen stays
					// unfilled until the query answers.
					Ticket request = (Ticket) getIntent().getSerializableExtra("TicketRecored");
					recordId = request.getRecordId();
					// Converted to text so the string checks against "2" work.
					orderType = "" + request.orderType;
					queryParam1 = request.recordDate;
					queryParam2 = request.recordSeq;
					bindViews();
					sendTicketQuery();
				}
			}
		}
	}

	/**
	 * Splits a comma list of seats, which must be non-null. E.g. "A1,A2,A3,A4,A5" gives firstSeat
	 * "A1" plus the marker, line one "A1 A2 A3" and line two "A4 A5 "; "A1,A2" gives "A1 A2 " on
	 * line one; an empty string gives an empty firstSeat.
	 */
	private void splitSeats(String paramString) {
		String[] arrayOfString = paramString.split(",");
		this.firstSeat = arrayOfString[0];

		if (arrayOfString.length > 1)
			this.firstSeat += "等";
		// Lists longer than three put three seats on line one and at most three more on line two,
		// so seats past the sixth appear on neither line.
		if (arrayOfString.length > 3) {
			this.seatsLineOne = (arrayOfString[0] + " " + arrayOfString[1] + " " + arrayOfString[2]);
			for (int i = 3; i < 6 && i < arrayOfString.length; i++)
				this.seatsLineTwo = (this.seatsLineTwo + arrayOfString[i] + " ");
		} else {
			for (int j = 0; j < arrayOfString.length; j++)
				this.seatsLineOne = (this.seatsLineOne + arrayOfString[j] + " ");
		}
	}

	@Override
	public void onBackPressed() {
		// After a fresh purchase or a new booking, back returns to the main screen; the detail
		// views use the normal back behaviour.
		if ((getIntent().hasExtra("selectHall")) || (getIntent().hasExtra("bookSuccess")))
			backToHome();
		else
			super.onBackPressed();
	}

	/**
	 * Builds a file name from movie, dateKey and firstSeat and saves one of three snapshots. E.g.
	 * movie "Big Day", dateKey "Cinema_Hall 1" and firstSeat "A1" give
	 * "BigDay_Cinema_Hall_1_A1.png".
	 */
	final void saveTicketImage() {
		// dateKey is rewritten in the field itself, so the change persists; spaces become
		// underscores and colons a fixed character.
		this.dateKey = dateKey.replaceAll(" ", "_");
		dateKey = dateKey.replaceAll(":", "点");
		String str3 = movieName + "_" + dateKey + "_" + firstSeat + ".png";
		str3 = str3.replaceAll(" ", "");
		// Bookings use the card snapshot, other card orders use the ticket snapshot without QR,
		// and every other type uses the snapshot with QR and codes.
		if (this.orderType.equals("2")) {
			if ((getIntent().hasExtra("bookOrderDetail")) || (getIntent().hasExtra("bookSuccess"))) {
				saveBitmap(str3, renderCardBitmap());
			} else {
				saveBitmap(str3, renderTicketBitmap());
			}
		} else {
			Bitmap bm1 = renderQueryBitmap();
			saveBitmap(str3, bm1);
		}
	}

	/**
	 * 
	 * 生成电影取票信息图
	 */
	private Bitmap renderTicketBitmap() {

		// Draws the ticket details without QR into a screen-sized ARGB bitmap by inflating the
		// snapshot layout offscreen. It reads the fields left by the fill methods plus the price
		// and count in TicketInfo.
		int width = CommonUtils.screenWidth;
		int height = CommonUtils.screenHeight;

		Bitmap alertDialogLayoutBackBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(alertDialogLayoutBackBitmap);

		// 1.获取布局
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the view has no size until the measure and layout calls
		// below, and the drawing cache needs that size.
		View layout = inflater.inflate(R.layout.layout_ticket_snapshot, null);
		RelativeLayout qrLayout2, ticketInfoLayout;
		RelativeLayout hallLayout;
		qrLayout2 = (RelativeLayout) layout.findViewById(R.id.qrLayout);
		ticketInfoLayout = (RelativeLayout) layout.findViewById(R.id.ticketInfoLayout);
		hallLayout = (RelativeLayout) layout.findViewById(R.id.layoutShowHall);

		ImageView qrIcon = (ImageView) layout.findViewById(R.id.imageView_order_detail_qricon);
		qrLayout2.setVisibility(View.GONE);
		qrIcon.setVisibility(View.GONE);
		ticketInfoLayout.setVisibility(View.VISIBLE);

		TextView success_movieName, success_date, success_seats, success_price, success_seat_info, hallNameText, seatCountText;
		success_movieName = (TextView) layout.findViewById(R.id.success_movieName);
		success_date = (TextView) layout.findViewById(R.id.success_date);

		seatCountText = (TextView) layout.findViewById(R.id.seatCountText);
		hallNameText = (TextView) layout.findViewById(R.id.hallNameText);

		success_seat_info = (TextView) layout.findViewById(R.id.success_seat_info);
		success_seats = (TextView) layout.findViewById(R.id.success_seats);
		success_price = (TextView) layout.findViewById(R.id.success_price);
		((TextView) layout.findViewById(R.id.priceMark)).setVisibility(View.GONE);
		((TextView) layout.findViewById(R.id.seatMark)).setVisibility(View.GONE);

		success_movieName.setText(movieName);
		success_date.setText(showTime2);
		seatCountText.setText(TicketInfo.ticketCount + "张");

		if (StringUtils.isEmpty(TicketInfo.goodsDesc)) {
			hallLayout.setVisibility(View.GONE);
		}
		hallNameText.setText(TicketInfo.goodsDesc);
		success_seat_info.setText(seatInfo);
		success_seats.setText(seatList);
		success_price.setText(StringUtils.formatPrice("\uffe5" + TicketInfo.price));
		layout.setDrawingCacheEnabled(true);
		// 2.指定Layout的大小
		int widthSpec = View.MeasureSpec.makeMeasureSpec(mCanvas.getWidth(), View.MeasureSpec.EXACTLY);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(mCanvas.getHeight(), View.MeasureSpec.EXACTLY);
		// EXACTLY forces the view to the canvas size, which is the screen size stored in
		// CommonUtils.
		layout.measure(widthSpec, heightSpec);

		// 3.调用layout方法布局后，可以得到view的尺寸大小
		layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
		// 将需要截屏的内容绘制到画布上面
		mCanvas.drawBitmap(layout.getDrawingCache(), 0, 0, new Paint());
		return alertDialogLayoutBackBitmap;
	}

	/**
	 * 
	 * 生成会员信息图
	 */
	private Bitmap renderCardBitmap() {
		// Same offscreen procedure as renderTicketBitmap, but filled only from cardOrder, with
		// price, hall name and the marks hidden and the card tip shown.
		int width = CommonUtils.screenWidth;
		int height = CommonUtils.screenHeight;

		Bitmap alertDialogLayoutBackBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(alertDialogLayoutBackBitmap);
		// 1.获取布局
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.layout_ticket_snapshot, null);
		RelativeLayout qrLayout2, ticketInfoLayout;

		RelativeLayout hallLayout;
		qrLayout2 = (RelativeLayout) layout.findViewById(R.id.qrLayout);
		ticketInfoLayout = (RelativeLayout) layout.findViewById(R.id.ticketInfoLayout);
		hallLayout = (RelativeLayout) layout.findViewById(R.id.layoutShowHall);

		ImageView qrIcon = (ImageView) layout.findViewById(R.id.imageView_order_detail_qricon);
		qrLayout2.setVisibility(View.GONE);
		qrIcon.setVisibility(View.GONE);

		ticketInfoLayout.setVisibility(View.VISIBLE);

		TextView success_movieName, success_date, success_seats, success_price, success_seat_info, cardTipText, seatCountText;

		success_movieName = (TextView) layout.findViewById(R.id.success_movieName);
		success_date = (TextView) layout.findViewById(R.id.success_date);

		seatCountText = (TextView) layout.findViewById(R.id.seatCountText);

		success_seat_info = (TextView) layout.findViewById(R.id.success_seat_info);
		success_seats = (TextView) layout.findViewById(R.id.success_seats);
		success_price = (TextView) layout.findViewById(R.id.success_price);
		cardTipText = (TextView) layout.findViewById(R.id.bookCardTip);

		success_movieName.setText(cardOrder.movieName);
		success_date.setText(cardOrder.showDate + " " + cardOrder.showTime);
		seatCountText.setText("");
		hallLayout.setVisibility(View.GONE);
		success_seat_info.setText(cardOrder.cinemaName + " " + cardOrder.hallName);
		seatCountText.setText(cardOrder.ticketCount);
		success_seats.setText(cardOrder.seats);

		LogUtil.debug("layoutConvertBitmapCardBook1", cardOrder.showDate + " " + cardOrder.showTime);
		LogUtil.debug("layoutConvertBitmapCardBook2", cardOrder.cinemaName + " " + cardOrder.hallName);
		LogUtil.debug("layoutConvertBitmapCardBook3", cardOrder.seats);

		// The tip reads CardState.keepBookMinute at render time.
		cardTipText.setText("影院会员卡用户,请携带影院会员卡提前" + CardState.keepBookMinute + "分钟取票观影!");

		TextView seatMarkText, priceMarkText;
		priceMarkText = (TextView) layout.findViewById(R.id.priceMark);
		seatMarkText = (TextView) layout.findViewById(R.id.seatMark);
		priceMarkText.setVisibility(View.GONE);
		seatMarkText.setVisibility(View.GONE);
		hallNameView.setVisibility(View.GONE);
		success_price.setVisibility(View.GONE);

		layout.setDrawingCacheEnabled(true);
		// 2.指定Layout的大小
		int widthSpec = View.MeasureSpec.makeMeasureSpec(mCanvas.getWidth(), View.MeasureSpec.EXACTLY);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(mCanvas.getHeight(), View.MeasureSpec.EXACTLY);
		layout.measure(widthSpec, heightSpec);

		// 3.调用layout方法布局后，可以得到view的尺寸大小
		layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
		// 将需要截屏的内容绘制到画布上面
		mCanvas.drawBitmap(layout.getDrawingCache(), 0, 0, new Paint());
		return alertDialogLayoutBackBitmap;

	}

	private Bitmap renderQueryBitmap() {

		// Snapshot with the QR block and icon shown and the info block hidden, though the info
		// texts are still filled in.
		int width = CommonUtils.screenWidth;
		int height = CommonUtils.screenHeight;

		Bitmap alertDialogLayoutBackBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(alertDialogLayoutBackBitmap);

		// 1.获取布局
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.layout_ticket_snapshot, null);

		RelativeLayout ticketQRLayout, ticketInfoLayout;
		RelativeLayout hallLayout;
		ticketQRLayout = (RelativeLayout) layout.findViewById(R.id.qrLayout);
		ticketInfoLayout = (RelativeLayout) layout.findViewById(R.id.ticketInfoLayout);
		hallLayout = (RelativeLayout) layout.findViewById(R.id.layoutShowHall);

		ImageView qrIcon = (ImageView) layout.findViewById(R.id.imageView_order_detail_qricon);
		ticketQRLayout.setVisibility(View.VISIBLE);
		qrIcon.setVisibility(View.VISIBLE);

		ticketInfoLayout.setVisibility(View.GONE);

		TextView ticketCodeHeadView, ticketCodeTailView;
		ticketCodeHeadView = (TextView) layout.findViewById(R.id.success_ticket_code_head);
		ticketCodeTailView = (TextView) layout.findViewById(R.id.success_ticket_code_tail);
		ImageView qricon = (ImageView) layout.findViewById(R.id.ticketQRImage);

		TextView success_movieName, success_date, success_seats, success_price, success_seat_info, hallNameText, seatCountText;

		success_movieName = (TextView) layout.findViewById(R.id.success_movieName);
		success_date = (TextView) layout.findViewById(R.id.success_date);
		seatCountText = (TextView) layout.findViewById(R.id.seatCountText);
		hallNameText = (TextView) layout.findViewById(R.id.hallNameText);

		success_seat_info = (TextView) layout.findViewById(R.id.success_seat_info);
		success_seats = (TextView) layout.findViewById(R.id.success_seats);
		success_price = (TextView) layout.findViewById(R.id.success_price);

		success_movieName.setText(movieName);
		success_date.setText(showTime2);
		seatCountText.setText(TicketInfo.ticketCount + "张");

		if (StringUtils.isEmpty(TicketInfo.goodsDesc)) {
			hallLayout.setVisibility(View.GONE);
		}
		hallNameText.setText(TicketInfo.goodsDesc);
		success_seat_info.setText(seatInfo);
		success_seats.setText(seatList);
		success_price.setText(StringUtils.formatPrice("\uffe5" + TicketInfo.price));

		ticketCodeHeadView.setText(ticketCodeHead);
		ticketCodeTailView.setText(ticketCodeTail);
		Bitmap bitMap = null;
		try {
			// The QR is encoded again at 500 by 500 for the snapshot instead of reusing the
			// on-screen one.
			String qrContent = ticketCodeHead + ticketCodeTail;
			if (StringUtils.isNotEmpty(qrContent))
				bitMap = encodeQrCode(qrContent, 500, 500);
		} catch (Exception localException1) {
			localException1.printStackTrace();
		}
		if (bitMap != null) {
			qricon.setImageBitmap(bitMap);
		}

		layout.setDrawingCacheEnabled(true);
		// 2.指定Layout的大小
		int widthSpec = View.MeasureSpec.makeMeasureSpec(mCanvas.getWidth(), View.MeasureSpec.EXACTLY);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(mCanvas.getHeight(), View.MeasureSpec.EXACTLY);
		layout.measure(widthSpec, heightSpec);

		// 3.调用layout方法布局后，可以得到view的尺寸大小
		layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
		// 将需要截屏的内容绘制到画布上面
		mCanvas.drawBitmap(layout.getDrawingCache(), 0, 0, new Paint());
		return alertDialogLayoutBackBitmap;

	}

	/**
	 * Encodes the text as a QR code with the UTF-8 character set and turns the matrix into a
	 * bitmap. Set modules become opaque black and the rest stay 0, which is fully transparent in
	 * ARGB_8888. Pixels are row-major: for a 500 by 500 matrix the array holds 250000 ints and
	 * module (x, y) sits at y*500+x. WriterException goes to the caller.
	 */
	Bitmap encodeQrCode(String paramString, int width, int height) throws WriterException {
		new QRCodeWriter();
		Hashtable localHashtable = new Hashtable();
		localHashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");

		bitMatrix = new MultiFormatWriter().encode(paramString, BarcodeFormat.QR_CODE, width, height, localHashtable);
		int matrixWidth = bitMatrix.getWidth();
		int matrixHeight = bitMatrix.getHeight();
		int[] pixels = new int[matrixWidth * matrixHeight];
		for (int y = 0; y < matrixHeight; y++) {
			for (int x = 0; x < matrixWidth; x++) {
				if (bitMatrix.get(x, y)) {
					pixels[y * matrixWidth + x] = 0xff000000;
				}

			}
		}

		// The bitmap takes the matrix's own width and height.
		Bitmap bitmap2 = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
		bitmap2.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
		return bitmap2;
	}

	/**
	 * Thin wrapper over the parent's hideLoading.
	 */
	void dismissLoading() {
		hideLoading();
	}

	void backToHome() {
		goToMain();
	}

	void saveBitmap(String fileName, Bitmap bitmap) {
		saveBitmapToFile(fileName, bitmap);
	}

	/** Puts the pickup code into the Alipay wallet (step 1001). */
	void sendAlipass() {
		// Sends the same request as the automatic branch of setupPayment, but the pay button stays
		// visible until onRequestSucceeded hides it.
		payRequest = new OrderRequest3(SelectSeatActivity.movieId);
		netUploadStep = 1001;
		startNetConnect(payRequest, 0);
	}
}
