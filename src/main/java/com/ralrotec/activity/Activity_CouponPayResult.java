/*
 * Shows what was bought from AppActivityDetail's static terms, then confirms payment: onQueryClick
 * starts a 100 ms ticker on textHandler, the count lives in counting and remainingTicks, and the
 * PayStatus request follows it. Each state change sends message 0 to textHandler, and both result
 * callbacks clear counting first, so a failed or unpaid check can start another count.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.BindPhoneRequest;
import com.ralrotec.api.request.PayStatus;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.MessageDialog;

/**
 * Result of a coupon purchase (extra "PayType", the way it was paid). After a three-second count
 * it asks whether the order is paid (PayStatus, code 993); once it is, the button offers to use
 * the coupons (CouponDetail), otherwise to ask again. Back offers the way home.
 */
public class Activity_CouponPayResult extends NetworkActiviy {

    /** The paid order's coupon numbers, comma-joined; CouponDetail shows them. */
    public static String couponNumber = "";

    Button actionButton;
    /** True while counting down to the next query; remainingTicks counts tenths of a second. */
    boolean counting;
    int remainingTicks;
    /**
     * Created along with this screen, so its messages and the ticker run on the main thread.
     */
    Handler textHandler = new CouponPayResultTextHandler(this);
    private Runnable ticker = new CouponPayResultCountdownRunnable(this);
    private TextView statusView;
    private PayStatus statusTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_pay_result);
        logTag = "Activity_CouponPayResult";
        // Cleared on each opening so a previous order's coupon numbers never show.
        couponNumber = "";

        ((TextView) findViewById(R.id.result_pay_type)).setText("支付方式：" + getIntent().getStringExtra("PayType"));
        ((TextView) findViewById(R.id.result_title)).setText(AppActivityDetail.promoTitle);
        ((TextView) findViewById(R.id.result_price)).setText("￥" + StringUtils.formatPrice(AppActivityDetail.payMoney));
        statusView = (TextView) findViewById(R.id.result_status);
        ((Button) findViewById(R.id.result_back)).setOnClickListener(new CouponPayResultBackListener(this));
        actionButton = (Button) findViewById(R.id.result_action);
        actionButton.setOnClickListener(new CouponPayResultButtonListener(this));
        Button hotline = (Button) findViewById(R.id.result_hotline);
        hotline.setOnClickListener(new CouponPayResultActionListener(this));
        if (StringUtils.isEmpty(CommonUtils.selectedCity)) {
            hotline.setVisibility(View.GONE);
        } else {
            hotline.setText("客服电话：" + CommonUtils.selectedCity);
        }
        // The first query starts by itself, as if the user had asked.
        onQueryClick();
    }

    /** Counts three seconds (the channel's notice needs them to reach the server), then asks. */
    final void onQueryClick() {
        counting = true;
        // 30 ticks of a tenth of a second make the three seconds; the first tick runs 100 ms from
        // now.
        remainingTicks = 30;
        statusView.setText("正在确认支付结果，请稍候…");
        textHandler.sendEmptyMessage(0);
        textHandler.postDelayed(ticker, 100);
    }

    final void queryStatus() {
        statusTask = new PayStatus();
        startNetConnect(statusTask, 993);
    }

    @Override
    public void onRequestSucceeded() {
        // counting is cleared before message 0 is sent, so the handler sees the countdown over.
        hideLoading();
        counting = false;
        // Any status other than 1, a pending one included, is shown as not yet received.
        if (PayStatus.status == 1) {
            statusView.setText("购买成功！券号：" + couponNumber);
        } else {
            statusView.setText("暂未收到付款，如已支付请稍后再查询");
        }
        textHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onServerError() {
        super.onServerError();
        // An error also ends the count, and the shared error text replaces the status line.
        counting = false;
        statusView.setText(ApiRequest.networkErrorMessage);
        textHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onNetworkError() {
        super.onNetworkError();
        // A lost connection is reported like a server refusal, through the same status line.
        onServerError();
    }

    /** Opens the order's coupons: a logged-in user's (couponType 0) or the phone's (1). */
    final void onUseClick() {
        Intent intent = new Intent(this, CouponDetail.class);
        intent.putExtra("id", PayStatus.orderCode);
        // couponType tells CouponDetail whose coupons to list.
        intent.putExtra("couponType", CommonUtils.isLoggedIn() ? 0 : 1);
        // A guest's order is found by the phone the coupons were bought for.
        BindPhoneRequest.boundPhone = AppActivityDetail.phone;
        startActivity(intent);
    }

    /** Calls the service hotline. */
    final void handleAction(String hotline) {
        showCallDialog(hotline);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen itself; it only opens this dialog, and leaving depends on
        // the button chosen.
        MessageDialog dialog = new MessageDialog(this, R.style.Theme_CustomDialog, 0);
        dialog.setMessage("返回首页吗？");
        dialog.setPositiveButton("返回首页", new CouponPayResultDialogHomeListener(this, dialog));
        dialog.setNegativeButton("取消", new CouponPayResultDialogCancelListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // Removes the pending tick so it cannot run after the screen is gone.
        textHandler.removeCallbacks(ticker);
        super.onDestroy();
    }
}
