/*
 * Runs a coupon checkout screen. It shows the coupon title, count, end-date text and price from
 * the static AppActivityDetail fields. The user can subtract the account balance, pick one of four
 * payment channels and confirm. A PayRequestTask then leads to a web view, a plugin dialog, Alipay
 * or the result page. The amount due lives in payAmount, recomputed by initViews3,
 * togglePaymentSelection and onActivityResult from payMoney, minus AppConfig.balance in balance
 * mode. onCreate builds views, binds listeners, arms a 15-minute countdown and starts a background
 * thread, while the static payMode drives the label, the request and the response dispatch.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrotec.R;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity_network;
import com.ralrotec.activity.buy_ticket.ThirdPartyPayDialog;
import com.ralrotec.activity.buy_ticket.WapViewActiviy;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.PayDataTask;
import com.ralrotec.api.request.PayRequestTask;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.MessageDialog;

public class Activity_CouponPay_New extends SelectSeatActivity_network
        implements View.OnClickListener {

    private String TAG = Activity_CouponPay_New.class.getSimpleName();

    /**
     * Balance mode flag: when true the account balance is subtracted from the price. Being static
     * it outlives one instance, but initViews3 clears it each time the screen is created.
     */
    protected static boolean selectMode_Leying;

    private ImageButton btnClose;
    private TextView tvCouponName;
    private TextView tvCouponCount;
    private TextView tvCouponInfo;
    private TextView tvTotal;

    private TextView tvPhoneHint;
    private TextView tvCountdown;

    private Button btnRecharge;
    private TextView tvBalance;
    private ImageButton btnLeying;
    private Button btnPayNow;

    private LinearLayout payAmountLayout;

    /**
     * Static, so the choice survives between openings of this screen. Values below 2 mean no
     * channel, which showPayMode labels as a prompt and confirmPurchase rejects unless balance
     * covers the whole price.
     */
    public static int payMode; // 支付方式：2 支付宝，3 支付宝网页，4 招商银行，5 银联在线支付

    public Handler uiHandler = new CouponPayCountdownHandler(this);

    private ThirdPartyPayDialog infoPopup;

    private ImageView ivPayIcon;
    private TextView tvPayName;

    private Typeface digitTypeface;

    /**
     * Amount still owed through a channel, never negative: the full payMoney, or payMoney minus
     * balance clamped at 0 in balance mode. At 0 the channel section payAmountLayout is hidden.
     */
    double payAmount;

    private PayRequestTask payTask;
    PayDataTask payDataTask;

    private MessageDialog timeOverDialog; // 倒计时结束

    private RelativeLayout alipayLayout;
    ImageView alipayCheck;
    private TextView alipayTitle;
    private TextView alipayDesc;
    private Button alipayPayButton;
    private RelativeLayout alipayWapLayout;
    ImageView alipayWapCheck;
    private TextView alipayWapTitle;
    private TextView alipayWapDesc;
    private Button alipayWapPayButton;
    private RelativeLayout cmbcLayout;
    ImageView cmbcCheck;
    private TextView cmbcTitle;
    private TextView cmbcDesc;
    private Button cmbcPayButton;
    private RelativeLayout unionPayLayout;
    ImageView unionPayCheck;
    private TextView unionPayTitle;
    private TextView unionPayDesc;
    private Button unionPayPayButton;

    protected MessageDialog confirmDialog;

    private Button btnBack;

    MessageDialog backDialog;

    /**
     * Both are set true in onCreate and false in sendRequest and onDestroy; canPay is what
     * isPayable reports.
     */
    boolean active;
    boolean canPay;

    /**
     * Seconds left on the order timer, set to 900 in onCreate; showCountdown renders a given value
     * as [mm:ss].
     */
    int countdownSeconds = 0;
    public Handler timerHandler = new CouponPayRefreshHandler(this);
    /**
     * 0 makes onRequestSucceeded dispatch to the selected payment channel. Any other value opens the
     * result page instead.
     */
    int taskStep;

    /**
     * Display name of the chosen channel, set by requestPayment and passed to WapViewActiviy and
     * the result page. It keeps its previous value when payMode matches no channel.
     */
    String payTypeName;

    /**
     * Binds the views, fills the coupon summary and computes the first payAmount. The flag is
     * cleared first, so the amount shown at start is the full payMoney, e.g. payMoney "50" gives
     * payAmount 50.0 and a visible channel section.
     */
    private void initViews3() {
        selectMode_Leying = false;
        btnBack = (Button) this.findViewById(R.id.btn_back);
        btnClose = (ImageButton) this.findViewById(R.id.btn_close);
        btnClose.setVisibility(View.VISIBLE);
        tvCouponName = (TextView) this.findViewById(R.id.coupon_name);
        tvCouponCount = (TextView) this.findViewById(R.id.coupon_num);
        tvCouponInfo = (TextView) this.findViewById(R.id.coupon_info);
        tvTotal = (TextView) this.findViewById(R.id.pay_gap);

        tvPhoneHint = (TextView) this.findViewById(R.id.pay_phone_hint);

        // Without a stored phone the hint keeps its layout text.
        if (StringUtils.isNotEmpty(AppActivityDetail.phone)) {
            tvPhoneHint.setText("短信接收手机号: " + AppActivityDetail.phone);
        }
        ivPayIcon = (ImageView) this.findViewById(R.id.iv_pay_logo);
        tvPayName = (TextView) this.findViewById(R.id.alipay_name);

        if (selectMode_Leying) {
            double balance = StringUtils.parseDouble(AppConfig.balance);
            payAmount = StringUtils.parseDouble(AppActivityDetail.payMoney)
                    - balance;
            payAmount = payAmount <= 0 ? 0 : payAmount;
        } else {
            payAmount = StringUtils.parseDouble(AppActivityDetail.payMoney);
        }

        tvTotal.setText(StringUtils.formatPrice("￥" + payAmount));

        tvCouponName.setText(AppActivityDetail.promoTitle);
        tvCouponInfo.setText(AppActivityDetail.couponEndDate);

        // The coupon count is the number of comma-separated codes: "a,b,c" shows 3张, and "a,b,"
        // shows 2张 because String.split drops trailing empty pieces.
        if (StringUtils.isNotEmpty(AppActivityDetail.codeId)) {
            String[] tempLsit = AppActivityDetail.codeId.split(",");
            tvCouponCount.setText(tempLsit.length + "张");
        } else {
            tvCouponCount.setText("0张");
        }

        ((TextView) findViewById(R.id.order_price)).setText("￥"
                + StringUtils.formatPrice(AppActivityDetail.payMoney));

        btnPayNow = (Button) findViewById(R.id.btn_pay_now);

        // The digital font is loaded once here and applied by showCountdown each time it renders.
        digitTypeface = Typeface.createFromAsset(appContext.getAssets(),
                "fonts/DS-DIGII.TTF");
        tvCountdown = (TextView) this.findViewById(R.id.pay_countdown);

        tvBalance = (TextView) this.findViewById(R.id.tv_balance);
        btnRecharge = (Button) this.findViewById(R.id.btn_recharge);
        btnLeying = (ImageButton) this.findViewById(R.id.btn_leying);
        ((RelativeLayout) this.findViewById(R.id.seletc_layout)).setVisibility(View.GONE);
        ((RelativeLayout) this.findViewById(R.id.invite_layout)).setVisibility(View.GONE);
        ((TextView) this.findViewById(R.id.choose_help)).setVisibility(View.GONE);

        // With no selected city the city row is hidden, though its name text is still set below.
        if (StringUtils.isEmpty(CommonUtils.selectedCity)) {
            ((RelativeLayout) this.findViewById(R.id.city_phone_selector)).setVisibility(View.GONE);
        }

        ((TextView) this.findViewById(R.id.city_name)).setText(CommonUtils.selectedCity);

        payAmountLayout = (LinearLayout) this.findViewById(R.id.pay_amount);

        ((RelativeLayout) this.findViewById(R.id.layout_online_alipay)).setVisibility(View.GONE);

        alipayLayout = (RelativeLayout) findViewById(R.id.layout_alipay);
        alipayCheck = (ImageView) findViewById(R.id.iv_alipay_select);

        alipayTitle = (TextView) findViewById(R.id.alipay_title);
        alipayDesc = (TextView) findViewById(R.id.alipay_desc);

        alipayPayButton = (Button) findViewById(R.id.btn_alipay_now);
        alipayPayButton.setOnClickListener(new CouponPayAlipayClickListener(this));

        alipayWapLayout = (RelativeLayout) findViewById(R.id.layout_alipay);
        alipayWapCheck = (ImageView) findViewById(R.id.iv_alipay_wap_select);

        alipayWapTitle = (TextView) findViewById(R.id.alipay_wap_title);
        alipayWapDesc = (TextView) findViewById(R.id.alipay_wap_desc);

        alipayWapPayButton = (Button) findViewById(R.id.btn_pay_wap_now);
        alipayWapPayButton.setOnClickListener(new CouponPayAlipayWapClickListener(this));

        cmbcLayout = (RelativeLayout) findViewById(R.id.layout_cmbc);
        cmbcCheck = (ImageView) findViewById(R.id.iv_cmbc_select);

        cmbcTitle = (TextView) findViewById(R.id.cmbc_title);
        cmbcDesc = (TextView) findViewById(R.id.cmbc_desc);

        cmbcPayButton = (Button) findViewById(R.id.btn_cmbc_pay_now);
        cmbcPayButton.setOnClickListener(new CouponPayCmbcClickListener(this));

        unionPayLayout = (RelativeLayout) findViewById(R.id.layout_unionpay);
        unionPayCheck = (ImageView) findViewById(R.id.iv_union_select);

        unionPayTitle = (TextView) findViewById(R.id.union_title);
        unionPayDesc = (TextView) findViewById(R.id.union_desc);

        unionPayPayButton = (Button) findViewById(R.id.btn_union_now);
        unionPayPayButton.setOnClickListener(new CouponPayUnionPayClickListener(this));

        // Nothing left to pay means no channel is needed, so the channel section is hidden.
        if (payAmount == 0) {
            payAmountLayout.setVisibility(View.GONE);
        } else {
            payAmountLayout.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Turns all four channel check marks to the off image; payMode itself is not changed.
     */
    final void resetSelectorBackgrounds() {
        alipayCheck.setBackgroundResource(R.drawable.pay_switch_off);
        alipayWapCheck.setBackgroundResource(R.drawable.pay_switch_off);
        cmbcCheck.setBackgroundResource(R.drawable.pay_switch_off);
        unionPayCheck.setBackgroundResource(R.drawable.pay_switch_off);
    }

    private void bindClickListeners() {
        btnBack.setOnClickListener(new CouponPayBackClickListener(this));
        btnClose.setOnClickListener(new CouponPayHelpClickListener(this));
        btnRecharge.setOnClickListener(new CouponPayLoginClickListener(this));
        btnLeying.setOnClickListener(new CouponPayLeyingSelectClickListener(this));
        btnPayNow.setOnClickListener(new CouponPayPayClickListener(this));
    }

    /**
     * Gives access to the base class back behavior, which onBackPressed here replaces with a
     * confirmation dialog.
     */
    final void superBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds the leave-order dialog once; onBackPressed keeps it in backDialog and reshows it
     * instead of building another.
     */
    private void showBackConfirm() {
        backDialog = new MessageDialog(this,
                R.style.Theme_CustomDialog, 3);

        backDialog.setMessage("返回将放弃该笔订单，确认返回吗？");
        backDialog.setPositiveButton("确定", new CouponPayRetryClickListener(this));
        backDialog.setNegativeButton("取消", new CouponPayDismissDialogListener(this));
        backDialog.show();
    }

    final void confirmPurchase() {
        // A channel is required unless balance mode covers the whole price. Balance mode with
        // payAmount 0 and payMode 0 opens the dialog, while payAmount 20 with payMode 0 shows the
        // toast.
        if ((!selectMode_Leying || payAmount > 0) && payMode < 2) {
            showToastThrottled("请您先选择支付方式");
        } else {
            // The dialog states the coupon count the same way initViews3 does, by splitting codeId
            // on commas.
            String[] tempLsit = AppActivityDetail.codeId.split(",");

            confirmDialog = new MessageDialog(
                    Activity_CouponPay_New.this,
                    R.style.Theme_CustomDialog,
                    0);
            confirmDialog.setMessage("您确定购买  " + AppActivityDetail.promoTitle
                    + " 的券\n" + tempLsit.length + "张么?");
            confirmDialog.setPositiveButton("确定", new CouponPaySubmitClickListener(this));

            confirmDialog.setNegativeButton("取消", new CouponPayCloseDialogListener(this));
            confirmDialog.show();
        }
    }

    /**
     * Opens Login with request code 6 and sets Login.resultCode to 6. onActivityResult treats
     * result code 6 with a session and a logged-in state as the cue to switch balance mode on.
     */
    final void goToLogin() {
        CommonUtils.isTablet = false;
        Intent mIntent = new Intent();
        mIntent.setClass(this, Login.class);
        Bundle mBundle = new Bundle();
        mIntent.putExtras(mBundle);
        Login.resultCode = 6;
        startActivityForResult(mIntent, 6);
    }

    /**
     * Flips balance mode. Off restores the full price; on needs login, else Login opens and the
     * flag stays off until onActivityResult sets it. Example: payMoney 50 and balance 30 give 20,
     * while balance 80 gives -30, clamped to 0, hiding the channel section.
     */
    final void togglePaymentSelection() {
        LogUtil.debug("selectMode_Leying", CommonUtils.isLoggedIn() + " " + selectMode_Leying);
        if (selectMode_Leying) {
            selectMode_Leying = false;
            btnLeying.setBackgroundResource(R.drawable.pay_switch_off);
            payAmount = StringUtils.parseDouble(AppActivityDetail.payMoney);
            tvTotal.setText(StringUtils.formatPrice("￥" + payAmount));

            if (payAmount == 0) {
                payAmountLayout.setVisibility(View.GONE);
            } else {
                payAmountLayout.setVisibility(View.VISIBLE);
            }

            // onResume is invoked to refresh the balance row and the pay-mode label after the
            // switch.
            onResume();
        } else {
            if (CommonUtils.isLoggedIn()) {
                selectMode_Leying = true;
                btnLeying.setBackgroundResource(R.drawable.pay_switch_on);

                double balance = StringUtils.parseDouble(AppConfig.balance);
                payAmount = StringUtils.parseDouble(AppActivityDetail.payMoney) - balance;
                payAmount = payAmount <= 0 ? 0 : payAmount;
                tvTotal.setText(StringUtils.formatPrice("￥" + payAmount));

                if (payAmount == 0) {
                    payAmountLayout.setVisibility(View.GONE);
                } else {
                    payAmountLayout.setVisibility(View.VISIBLE);
                }
                onResume();
            } else {
                goToLogin();
            }
        }
    }

    /**
     * Opens the result page labeled with payTypeName; onRequestSucceeded calls it when taskStep is
     * not 0.
     */
    protected void openResultPage() {
        Intent intent = new Intent(Activity_CouponPay_New.this, Activity_CouponPayResult.class);
        intent.putExtra("PayType", payTypeName);
        startActivity(intent);
    }

    /**
     * The runnable runs off the main thread, and Android allows view updates only on the main
     * thread.
     */
    private void startPayTask() {
        final Thread t = new Thread(new CouponPayCountdownRunnable(this));
        t.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_coupon_pay_home);

        initViews3();
        bindClickListeners();

        // The countdown is set before startPayTask, so it already holds 900 when the thread
        // begins.
        active = true;
        canPay = true;
        countdownSeconds = 15 * 60; // 15 分钟
        startPayTask();
    }

    public boolean isPayable() {
        return canPay;
    }

    // 显示当前选择的支付方式
    public void showPayMode() {
        // Maps payMode to label and logo. Any value outside 2 to 5, including the initial 0, shows
        // a prompt and hides the logo; modes 2 and 3 share the Alipay logo.
        ivPayIcon.setVisibility(View.VISIBLE);
        if (payMode == 2) {
            tvPayName.setText("支付宝");
            ivPayIcon.setBackgroundResource(R.drawable.pay_logo_alipay);
        } else if (payMode == 3) {
            tvPayName.setText("支付宝网页");
            ivPayIcon.setBackgroundResource(R.drawable.pay_logo_alipay);
        } else if (payMode == 4) {
            tvPayName.setText("招商银行");
            ivPayIcon.setBackgroundResource(R.drawable.pay_logo_cmb);
        } else if (payMode == 5) {
            tvPayName.setText("银联在线支付");
            ivPayIcon.setBackgroundResource(R.drawable.pay_logo_unionpay);
        } else {
            tvPayName.setText("请选择支付方式");
            ivPayIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Return from Login: result code 6, a non-empty session id and a logged-in state together
        // switch balance mode on and recompute the amount as togglePaymentSelection does.
        if (6 == resultCode
                && StringUtils.isNotEmpty(AppConfig.sessionId) && CommonUtils.isLoggedIn()) {
            selectMode_Leying = true;
            btnLeying.setBackgroundResource(R.drawable.pay_switch_on);


            if (selectMode_Leying) {
                double balance = StringUtils.parseDouble(AppConfig.balance);
                payAmount = StringUtils.parseDouble(AppActivityDetail.payMoney) - balance;
                payAmount = payAmount <= 0 ? 0 : payAmount;
            } else {
                payAmount = StringUtils.parseDouble(AppActivityDetail.payMoney);
            }

            tvTotal.setText(StringUtils.formatPrice("￥" + payAmount));

            if (payAmount == 0) {
                payAmountLayout.setVisibility(View.GONE);
            } else {
                payAmountLayout.setVisibility(View.VISIBLE);
            }

            onResume();
        }

        // A pay_result extra maps success, fail and cancel, ignoring case, to a message; any other
        // value leaves the text empty. Back and outside taps cannot close the dialog. This runs
        // even when the login branch above also ran.
        if (data != null && data.hasExtra("pay_result")) {
            String pay_result = "";
            String pay_result_key = "";
            pay_result_key = "pay_result";
            Bundle b = data.getExtras();
            pay_result = b.getString(pay_result_key);
            String pay_result_ch = "";
            if (pay_result.equalsIgnoreCase("success")) {
                pay_result_ch = "支付成功！";
            } else if (pay_result.equalsIgnoreCase("fail")) {
                pay_result_ch = "支付失败！";
            } else if (pay_result.equalsIgnoreCase("cancel")) {
                pay_result_ch = "用户取消了支付";
            }
            final MessageDialog dialog = new MessageDialog(this,
                    R.style.Theme_CustomDialog, 0);
            dialog.setMessage(pay_result_ch);
            dialog.setCancelable(false);
            dialog.setPositiveButton("确定", new CouponPayResultDialogListener(this, dialog, pay_result));
            dialog.show();

        } else if (200112 == requestCode && resultCode == RESULT_OK) {
            sendRequest();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press builds the dialog; later ones reshow it only if it is hidden, so
        // repeated presses never stack dialogs.
        if (backDialog == null) {
            showBackConfirm();
        } else if (!backDialog.isShowing()) {
            backDialog.show();
        }
    }

    /**
     * Handles the city row and help button, ignoring other ids; the help dialog is created on
     * first use and reused after.
     */
    public void onClick_pay_mode(View v) {
        switch (v.getId()) {
            case R.id.city_name: {
                showCallDialog(CommonUtils.selectedCity);
                break;
            }

            case R.id.coupon_detail_btn_help: {
                if (infoPopup == null) {
                    infoPopup = new ThirdPartyPayDialog(
                            Activity_CouponPay_New.this);
                }
                infoPopup.show();
                break;
            }

            default:
                break;
        }
    }

    /**
     * Splits seconds into zero-padded minutes and seconds: 900 gives [15:00] and 125 gives
     * [02:05]. Minutes are not capped, so 6000 would give [100:00].
     */
    void showCountdown(int countdownSeconds) {
        String minuteStr = (countdownSeconds / 60 >= 10) ? ""
                + countdownSeconds / 60 : "0" + countdownSeconds / 60;
        String secondStr = (countdownSeconds % 60 >= 10) ? ""
                + countdownSeconds % 60 : "0" + countdownSeconds % 60;
        tvCountdown.setTypeface(digitTypeface);
        tvCountdown.setText("[" + minuteStr + ":" + secondStr + "]");
    }

    /**
     * Back and outside taps cannot close this dialog, so its button is the only way out.
     */
    final void showTimeOverDialog() {
        LogUtil.debug(TAG, "dialog_TimeOver");
        timeOverDialog = new MessageDialog(Activity_CouponPay_New.this,
                R.style.Theme_CustomDialog, 3);
        timeOverDialog.setMessage("订单已超时，请返回重新选择。");
        timeOverDialog.setCancelable(false);
        timeOverDialog.setPositiveButton("确定", new CouponPayConfirmClickListener(this));
        timeOverDialog.show();
    }

    // 支付前的网络请求
    void requestPayment(boolean isRefresh) {
        // Channel code per mode: 4 cmbchina, 5 unionPay, 2 alipaySecure, 3 alipayWap. Any other
        // mode leaves channel empty and payTypeName at its previous value.
        String channel = "";

        if (payMode == 4) {
            payTypeName = "招商银行";
            channel = "cmbchina";
        } else if (payMode == 5) {
            payTypeName = "银联在线支付";
            channel = "unionPay";
        } else if (payMode == 2) {
            payTypeName = "支付宝";
            channel = "alipaySecure";
        } else if (payMode == 3) {
            payTypeName = "支付宝网页";
            channel = "alipayWap";
        }

        if (isRefresh) {
            // taskStep is reset to 0 so that onRequestSucceeded takes the channel-dispatch branch.
            // 991 is the request id used for both cases.
            taskStep = 0;
            payTask = new PayRequestTask(channel, isRefresh);
            startNetConnect(payTask, 991);
        } else {
            taskStep = 0;
            payTask = new PayRequestTask(channel, isRefresh);
            startNetConnect(payTask, 991);
        }
    }

    /**
     * Handles the response to request 991. With taskStep 0 it reads the chosen channel's URL or
     * parameters from payTask; any other taskStep opens the result page.
     */
    @Override
    public void onRequestSucceeded() {
        hideLoading();

        if (taskStep == 0) {
            if (payTask.success) {
                showLongToastThrottled(ApiRequest.networkErrorMessage);
                finish();
            } else { // 支付请求已成功
                // Modes 4 and 3 open WapViewActiviy with payUrl or wapUrl, mode 5 hands payParams
                // to showInstallPluginDialog, and mode 2 uses the static PayRequestTask.alipayUrl
                // rather than a field of payTask.
                String cmbc = payTask.payUrl;
                String alipayWap = payTask.wapUrl;
                String unionpay = payTask.payParams;
                String alipaySecure = PayRequestTask.alipayUrl;

                if (payMode == 4) { //招商银行
                    Intent i = new Intent(Activity_CouponPay_New.this, WapViewActiviy.class);
                    i.putExtra("payUrl", cmbc);
                    i.putExtra("payType", payTypeName);
                    i.putExtra("payPath", "coupon");
                    startActivity(i);
                } else if (payMode == 3) { // 支付宝网页
                    Intent i = new Intent(Activity_CouponPay_New.this, WapViewActiviy.class);
                    i.putExtra("payType", payTypeName);
                    i.putExtra("payUrl", alipayWap);
                    i.putExtra("payPath", "coupon");
                    startActivity(i);
                } else if (payMode == 5) { // 银联在线支付
                    showInstallPluginDialog(unionpay);
                } else if (payMode == 2) { // 支付宝
                    startAlipayPay(alipaySecure);
                }
            }
        } else {
            openResultPage();
        }
    }

    /**
     * Hides loading and shows the shared message; active, canPay and taskStep are left as they
     * are.
     */
    @Override
    public void onServerError() {
        hideLoading();
        showToastThrottled(ApiRequest.networkErrorMessage);
    }

    protected void sendRequest() {
        // Clears both flags before leaving, so isPayable returns false from this point.
        // Only payMode 2 and 5 open the result page here.
        active = false;
        canPay = false;

        if (payMode == 2) {
            Intent i = new Intent(Activity_CouponPay_New.this, Activity_CouponPayResult.class);
            i.putExtra("PayType", "支付宝");
            startActivity(i);
        } else if (payMode == 5) {
            Intent i = new Intent(Activity_CouponPay_New.this, Activity_CouponPayResult.class);
            i.putExtra("PayType", "银联在线支付");
            startActivity(i);
        }
    }

    /**
     * The base calls this when Alipay answers paid (9000); here it leads to the coupon result.
     */
    @Override
    protected void submitTicketOrder() {
        sendRequest();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Refreshes the balance row on every resume, so a balance loaded after login shows on return;
     * then the pay-mode label.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (CommonUtils.isLoggedIn()) {
            tvBalance.setVisibility(View.VISIBLE);
            tvBalance.setText("￥" + AppConfig.balance);
            btnRecharge.setVisibility(View.GONE);
        } else {
            tvBalance.setVisibility(View.GONE);
            btnRecharge.setVisibility(View.VISIBLE);
        }

        showPayMode();
    }

    @Override
    public void onDestroy() {
        // Flags are cleared first; then each dialog still showing is dismissed and its reference
        // dropped, while hidden ones keep their reference.
        active = false;
        canPay = false;
        if (backDialog != null && backDialog.isShowing()) {
            backDialog.dismiss();
            backDialog = null;
        }
        if (timeOverDialog != null && timeOverDialog.isShowing()) {
            timeOverDialog.dismiss();
            timeOverDialog = null;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        super.onDestroy();
    }


}
