/*
 * Loads the promotion, then its web page, and turns the page's JSNotify calls into work on the UI
 * thread. The terms the page sends land in public statics, cleared when the page opens and again
 * when it is destroyed, so they are empty once the page is gone. parseJson and checkToken check
 * what the page sent, and goToCinemaOrTab, openCouponPay and requestShare are the actions it can
 * lead to.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.TabManager;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.ActivityDetailRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.OrderInfo;
import com.ralrotec.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A promotion's page, opened with the extra "promoId". It fetches the promotion (code 999) and
 * shows its web page, whose buttons call back through JSNotify with the promotion's terms as JSON:
 * type "1" buys its coupons (Activity_CouponPay_New), type "2" books tickets at its cinemas, and a
 * set sid asks to share it. The terms stay in the statics below for the screens that follow.
 */
public class AppActivityDetail extends NetworkActiviy {

    public static String promoId = "";
    /** "1" coupons, "2" tickets booked with the promotion's codes; empty outside a promotion. */
    public static String promoType = "";
    /**
     * Non-empty means the page asked to share, which needs no phone in checkToken.
     */
    public static String sid = "";
    /** The phone that receives the coupons or codes. */
    public static String phone = "";
    /**
     * The price as the page sent it, a string; the coupon result screen formats it.
     */
    public static String payMoney = "";
    public static String promoTitle = "";
    public static String couponEndDate = "";
    /** Coupon (code) ids, comma-joined: their count is the number of coupons or seats. */
    public static String codeId = "";
    /** The promotion's description; a banner sets it before opening this screen. */
    public static String detail;

    /** The last JSON the page sent. */
    String token;
    String errorMessage = "暂无活动信息";

    private ActivityDetailRequest detailTask;
    private TextView titleView;
    private ImageButton shareButton;
    private WebView webView;
    /**
     * Replaced once the promotion arrives; until then it holds no title, link, text or image.
     */
    private ShareClickListener shareListener;

    /**
     * The page's bridge, named "JSNotify" in its script: showMessage(json) runs on the UI thread.
     */
    public static class JSNotify {
        final AppActivityDetail detail;

        JSNotify(AppActivityDetail detail) {
            this.detail = detail;
        }

        @JavascriptInterface
        public void showMessage(String json) {
            // JavaScript calls arrive on a WebView background thread, so the work is moved to the
            // UI thread.
            detail.runOnUiThread(new ShowMessageRunnable(this, json));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_detail);
        logTag = "AppActivityDetail";
        promoId = getIntent().getStringExtra("promoId");
        // All terms are cleared first so a previous promotion's values never carry over; detail is
        // left alone, since a banner sets it before opening.
        promoType = sid = phone = payMoney = promoTitle = couponEndDate = codeId = "";

        titleView = (TextView) findViewById(R.id.detail_title);
        ((Button) findViewById(R.id.detail_back)).setOnClickListener(new DetailBackClickListener(this));
        shareButton = (ImageButton) findViewById(R.id.detail_share);
        // A placeholder listener with empty content until onRequestSucceeded builds the real one.
        shareListener = new ShareClickListener(this, null, null, null, null);
        shareButton.setOnClickListener(shareListener);
        if (!CommonUtils.canRefund) {
            shareButton.setVisibility(View.GONE);
        }
        initShareInfo();

        webView = (WebView) findViewById(R.id.detail_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // The name must match the object the page's script calls.
        webView.addJavascriptInterface(new JSNotify(this), "JSNotify");

        detailTask = new ActivityDetailRequest(promoId);
        // Code 999 marks this request; onRequestSucceeded reads promo, shareUrl and pageUrl from
        // it.
        startNetConnect(detailTask, 999);
    }

    @Override
    public void onRequestSucceeded() {
        hideLoading();
        OrderInfo promo = detailTask.promo;
        titleView.setText(promo.getShopName());
        // A description set by the banner wins over the server's.
        if (StringUtils.isEmpty(detail)) {
            detail = promo.getDetail();
        }
        shareListener = new ShareClickListener(this, promo.getShopName(), detailTask.shareUrl, detail,
                promo.getImageUrl());
        shareButton.setOnClickListener(shareListener);
        // The web page loads only after the promotion has arrived, so its JSNotify calls find
        // detailTask.promo set.
        webView.loadUrl(detailTask.pageUrl);
    }

    /**
     * An unknown or finished promotion closes the page with the server's message.
     */
    @Override
    protected void onServerError() {
        super.onServerError();
        showToastThrottled(ApiRequest.networkErrorMessage);
        finish();
    }

    /**
     * The terms last only as long as this page: later ticket orders are no promotion's.
     */
    @Override
    public void onDestroy() {
        promoType = sid = phone = payMoney = promoTitle = couponEndDate = codeId = "";
        super.onDestroy();
    }

    /** Keeps the JSON the page sent. */
    final void setToken(String json) {
        token = json;
    }

    /**
     * Takes the promotion's terms from the page's JSON: type, sid, phone, price, title, endDate
     * and codes.
     */
    final boolean parseJson(String json) {
        // getString throws on a missing type, price, title or codes and the parse fails, while
        // sid, phone and endDate are optional and become empty; fields read before the failing key
        // keep their new values.
        try {
            JSONObject terms = new JSONObject(json);
            promoType = terms.getString("type");
            sid = terms.optString("sid");
            phone = terms.optString("phone");
            payMoney = terms.getString("price");
            promoTitle = terms.getString("title");
            couponEndDate = terms.optString("endDate");
            codeId = terms.getString("codes");
            return true;
        } catch (JSONException e) {
            showToastThrottled(errorMessage);
            return false;
        }
    }

    /**
     * Sharing needs nothing more; buying or booking needs the phone that receives the codes.
     */
    final boolean checkToken() {
        // A set sid passes with any phone; with an empty sid the phone must pass
        // isValidPhoneNumber.
        if (StringUtils.isNotEmpty(sid) || isValidPhoneNumber(phone)) {
            return true;
        }
        showToastThrottled("请输入正确的手机号码");
        return false;
    }

    /**
     * Booking with the promotion's codes: where it holds (CinemaListFromHotlist lists the shows of
     * the promotion of this type), else the tabs when it names no cinema or movie.
     */
    final void goToCinemaOrTab() {
        OrderInfo promo = detailTask.promo;
        // Any item or payment counts: e.g. 0 items and 2 payments still opens the show list, while
        // a null promo, before the reply, goes to the tabs.
        if (promo != null && promo.items.size() + promo.payments.size() > 0) {
            startActivity(new Intent(this, CinemaListFromHotlist.class));
        } else {
            startActivity(new Intent(this, TabManager.class));
        }
    }

    final void requestShare() {
        // Reuses the share button's listener, so the page's share request behaves like a tap on
        // the button.
        shareListener.onClick(shareButton);
    }

    final void openCouponPay() {
        // No extras are passed; the terms sit in this class's static fields.
        startActivity(new Intent(this, Activity_CouponPay_New.class));
    }

    final void share(String title, String link, String desc, String image) {
        // The order changes here: shareContent takes the description before the link.
        shareContent(title, desc, link, image);
    }
}
