/*
 * Shows one coupon order, fetched by the id passed in the intent, and can save it as an image.
 * onCreate looks up the views in startConnect and wires the buttons in sendRequest. It then
 * prepares a CouponRequest, or a CouponDetailRequest for a non-zero couponType, and onLoadHook
 * makes the same choice again. The content stays hidden until onRequestSucceeded reveals it and
 * fills it from the static coupon and Activity_CouponPayResult.couponNumber. The save button draws
 * a separate copy of the coupon layout into a screen-sized bitmap and writes it through
 * saveBitmapToFile.
 */
package com.ralrotec.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.api.request.BindPhoneRequest;
import com.ralrotec.api.request.CouponDetailRequest;
import com.ralrotec.api.request.CouponRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.Order;
import com.ralrotec.util.StringUtils;

public class CouponDetail extends NetworkActiviy {

	/**
	 * Static, read by fillViews and renderCouponBitmap; when it is null the coupon fields are left
	 * unset.
	 */
	public static Order coupon = new Order();

	private String couponId;

	/**
	 * 0, also the intent default, picks CouponRequest; any other value picks CouponDetailRequest
	 * with BindPhoneRequest.boundPhone.
	 */
	private int couponType = 0;

	private CouponRequest couponRequest;

	private CouponDetailRequest couponDetailRequest;

	private TextView hintView;

	private Button useCouponButton;

	private RelativeLayout bannerLayout;

	private TextView titleView;

	private TextView couponCodeView;

	private TextView hiddenLabelView;

	private TextView seatInfoView;

	private TextView statusView;

	private TextView cinemaNameView;

	private TextView movieNameView;

	private TextView showTimeView;

	private ScrollView contentScroll;

	private Button backButton;

	/**
	 * Uses backButton, which startConnect looks up, so it has to run after startConnect.
	 */
	private void sendRequest() {
		this.useCouponButton = ((Button) findViewById(R.id.order_pioke));
		this.useCouponButton
				.setOnClickListener(new SaveCouponImageListener(this));
		Button cityButton = (Button) findViewById(R.id.simpleA);
		cityButton.setText(CommonUtils.selectedCity);
		cityButton.setOnClickListener(new HotlineClickListener(this));
		this.backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CouponDetail.this.finish();
			}
		});
	}

	/**
	 * The file name embeds couponNumber, and the image is drawn fresh on each save.
	 */
	final void saveCouponImage() {
		saveBitmap("优惠券_" + Activity_CouponPayResult.couponNumber
				+ ".png", renderCouponBitmap());
	}

	/**
	 * The screen's name for LyShareActiviy.saveBitmapToFile.
	 */
	public void saveBitmap(String fileName, Bitmap bitmap) {
		saveBitmapToFile(fileName, bitmap);
	}

	/**
	 * Inflates coupon_detail_item outside any window, so the view has to be measured and laid out
	 * by hand before getDrawingCache can capture it.
	 */
	private Bitmap renderCouponBitmap() {
		Bitmap newImage = Bitmap.createBitmap(CommonUtils.screenWidth,
				CommonUtils.screenHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newImage);

		LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
		View view = inflater.inflate(
				R.layout.coupon_detail_item, null);

		TextView couponCodeView = (TextView) view
				.findViewById(R.id.detail_coupon_id);
		TextView cinemaNameView = (TextView) view
				.findViewById(R.id.detail_coupon_cinemaname);
		TextView movieNameView = (TextView) view
				.findViewById(R.id.detail_coupon_moviename);
		TextView showTimeView = (TextView) view
				.findViewById(R.id.detail_coupon_showtime);
		TextView seatInfoView = (TextView) view
				.findViewById(R.id.detail_coupon_dingquyzuo);
		couponCodeView.setText(Activity_CouponPayResult.couponNumber);
		if (coupon != null) {
			cinemaNameView.setText(coupon.cinemaName);
			movieNameView.setText(coupon.movieName);
			showTimeView.setText(coupon.showTime);
			seatInfoView.setText(coupon.seatInfo);
		}
		view.setDrawingCacheEnabled(true);
		// 1073741824 is View.MeasureSpec.EXACTLY, which forces the view to the canvas size, that
		// is, the screen size.
		int measuredWidth = View.MeasureSpec.makeMeasureSpec(canvas.getWidth(),
				1073741824);
		int measuredHeight = View.MeasureSpec.makeMeasureSpec(
				canvas.getHeight(), 1073741824);
		view.measure(measuredWidth, measuredHeight);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// The captured cache is drawn at the origin of the new bitmap, and that bitmap is what
		// gets returned.
		Bitmap b = view.getDrawingCache();
		canvas.drawBitmap(b, 0.0F, 0.0F, new Paint());
		return newImage;
	}

	/**
	 * Status "1" reads as success. Any other status hides the save button and shows the failure
	 * text. A null coupon leaves every view except the code unset.
	 */
	private void fillViews() {
		couponCodeView.setText(Activity_CouponPayResult.couponNumber);
		if (coupon != null) {
			this.cinemaNameView.setText(coupon.cinemaName);
			this.movieNameView.setText(coupon.movieName);
			this.showTimeView.setText(coupon.showTime);
			this.seatInfoView.setText(coupon.seatInfo);
			if (coupon.status
					.equals("1")) {
				this.statusView.setText("订单状态: 抢券成功");
			} else {
				this.useCouponButton.setVisibility(View.GONE);
				this.statusView.setText("订单状态: 抢券失败");
			}
		}
	}

	/**
	 * Binds the views and hides the hint, banner and hidden label. When no city is selected, the
	 * coupon_btn block is set to 8, which is View.GONE.
	 */
	private void startConnect() {
		this.contentScroll = ((ScrollView) findViewById(R.id.detail_coupon_con));
		this.couponCodeView = ((TextView) findViewById(R.id.detail_coupon_id));
		this.cinemaNameView = ((TextView) findViewById(R.id.detail_coupon_cinemaname));
		this.movieNameView = ((TextView) findViewById(R.id.detail_coupon_moviename));
		this.showTimeView = ((TextView) findViewById(R.id.detail_coupon_showtime));
		this.hiddenLabelView = ((TextView) findViewById(R.id.copuondetail_hidden));
		this.seatInfoView = ((TextView) findViewById(R.id.detail_coupon_dingquyzuo));
		this.statusView = ((TextView) findViewById(R.id.detail_coupon_tip_text));
		this.hintView = ((TextView) findViewById(R.id.detail_coupon_tip_hint));
		this.hintView.setVisibility(View.GONE);
		this.statusView.setVisibility(View.VISIBLE);
		this.titleView = ((TextView) findViewById(R.id.title_name));
		this.titleView.setText("订单详情");
		this.bannerLayout = ((RelativeLayout) findViewById(R.id.ad_scroll_RelativeLayout));
		this.bannerLayout.setVisibility(View.GONE);
		this.hiddenLabelView.setVisibility(View.GONE);
		this.backButton = ((Button) findViewById(R.id.orderA_pay));
		if (StringUtils.isEmpty(CommonUtils.selectedCity))
			((RelativeLayout) findViewById(R.id.coupon_btn)).setVisibility(8);
	}

	@Override
	protected void onLoadHook() {
		// Repeats onCreate's choice of request, using the id and type stored there.
		if (this.couponType == 0) {
			this.couponRequest = new CouponRequest(couponId);
			addDebugRecord(this.couponRequest);
		} else {
			this.couponDetailRequest = new CouponDetailRequest(
					couponId, BindPhoneRequest.boundPhone);
			addDebugRecord(this.couponDetailRequest);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_detail);
		startConnect();
		initViews();
		sendRequest();
		// Without an intent the screen finishes at once.
		if (getIntent() != null) {
			this.couponId = getIntent().getStringExtra("id");
			this.couponType = getIntent().getIntExtra("couponType", 0);
			// Content stays hidden until a result arrives; onRequestSucceeded shows it and
			// onServerError hides it.
			this.contentScroll.setVisibility(View.GONE);
			if (this.couponType == 0) {
				this.couponRequest = new CouponRequest(couponId);
				addDebugRecord(this.couponRequest);
			} else {
				this.couponDetailRequest = new CouponDetailRequest(
						couponId, BindPhoneRequest.boundPhone);
				addDebugRecord(this.couponDetailRequest);
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRequestSucceeded() {
		// The content is made visible and filled before the base success handling runs.
		this.contentScroll.setVisibility(View.VISIBLE);
		fillViews();
		super.onRequestSucceeded();
	}

	@Override
	protected void onServerError() {
		this.contentScroll.setVisibility(View.GONE);
		super.onServerError();
	}

}
