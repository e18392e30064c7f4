/*
 * Shows a payment web page from the "payUrl" extra in a WebView with JavaScript and a
 * PayWebViewClient, then routes to the matching result screen when the user leaves. The mode comes
 * from the intent: payPath "coupon" is a promotion payment, otherwise CommonUtils.showNotice marks
 * an account recharge, and otherwise it is a ticket payment carrying "selectHall". Leaving a
 * coupon page opens Activity_CouponPayResult, and a recharge opens Recharge_Result_Refresh with
 * orderId and sum. A ticket payment queries the order through sendRequest, and step 14 of
 * onRequestSucceeded passes the answer to handlePayResult.
 */
package com.ralrotec.activity.buy_ticket;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.ralrotec.R;
import com.ralrotec.activity.Activity_CouponPayResult;
import com.ralrotec.activity.AppActivityDetail;
import com.ralrotec.cinemacard.Recharge_Result_Refresh;
import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;

/**
 * 网页加载。
 */
public class WapViewActiviy extends SelectSeatActivity_network {
	private WebView webView;
	private Button closeButton;
	/**
	 * Shown while the page loads; onDestroy dismisses it.
	 */
	ProgressDialog loadingDialog3;
	private String orderId;
	private String sum;
	private String payType;
	private String payPath;
	
	private WebChromeClient chromeClient = new WebChromeClient();
	
	private void gotoCouponResult() {
		Intent intent = new Intent(WapViewActiviy.this,
				Activity_CouponPayResult.class);
		intent.putExtra("PayType", payType);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onBackPressed() {
					// The checks run in the same order as in onCreate, so the exit matches the
					// title chosen there; the isNotEmpty guard keeps a missing payPath from
					// reaching equals.
					if (StringUtils.isNotEmpty(payPath) && payPath.equals("coupon")) {
						gotoCouponResult();
					} else if (CommonUtils.showNotice) {
						Intent intent=new Intent(this,Recharge_Result_Refresh.class);
						intent.putExtra("orderId", orderId);
						intent.putExtra("sum", sum);
						startActivity(intent);
						finish();
					} else if(!CommonUtils.showNotice) {
						sendRequest();
					}
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sp_webviewactivity);	
		
		logTag = "WapViewActiviy";	
		if (getIntent() != null) {
			String payUrl = getIntent().getStringExtra("payUrl");
			payType = getIntent().getStringExtra("payType");
			payPath = getIntent().getStringExtra("payPath");
			LogUtil.verbose(logTag, "payUrl:" + payUrl);
			TextView title = (TextView) findViewById(R.id.title_bar_text);
			
			if (StringUtils.isNotEmpty(payPath) && payPath.equals("coupon")) {
				title.setText(AppActivityDetail.promoTitle);
			} else if(CommonUtils.showNotice){
				title.setText("账户充值");
				orderId=getIntent().getStringExtra("orderId");
				sum=getIntent().getStringExtra("sum");
			} else if(!CommonUtils.showNotice) {
				hall=(HallInfo)getIntent().getSerializableExtra("selectHall");
				title.setText(buildHighlightedText(payTitle)) ;
			}
			
	        webView = (WebView) findViewById(R.id.UnionCardWapView);
	        closeButton = (Button) findViewById(R.id.left_btn);
	        closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The close button takes the same exit route as the back key.
					onBackPressed();
				}
			});
	        WebView.enablePlatformNotifications();
	        webView.setWebViewClient(new PayWebViewClient(this));
	        webView.getSettings().setJavaScriptEnabled(true); 	        
				loadingDialog3 = new ProgressDialog(this);
				loadingDialog3.setMessage("数据加载中");
				loadingDialog3.show();
				webView.loadUrl(payUrl);  
		}
	}  
	
	@Override
	public void onRequestSucceeded() {
		switch (netUploadStep) {
		case 14: {
			netUploadStep = -1;
			hideLoading();
			handlePayResult();
			break;
		} 
		default:
			break;
		}
		// The base class receives every answer too, after step 14 has been handled here.
		super.onRequestSucceeded();
	}


	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks back through the page history; only when none is left is it
        // passed to the base handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
	} 
	
    @Override 
    public void onDestroy() {
    	// Leaving before the page has loaded closes its loading dialog too.
    	loadingDialog3.dismiss();
    	super.onDestroy();
    	WebView.disablePlatformNotifications();
       	webView.removeAllViews();
    	webView.destroy();
    }
	
    @Override
    protected void onServerError(){
	  super.onServerError();
	  // A failed request closes the page without opening a result screen.
	  finish();
    }

	/** The title of a ticket payment's page. */
	String payTitle = "订单支付";

	/**
	 * Leaving a ticket payment's page asks for the order's result as the base would after the
	 * Alipay app, but as step 14.
	 */
	void sendRequest() {
		submitTicketOrder();
		// Setting the step after the request is sent marks its answer for case 14 of
		// onRequestSucceeded.
		netUploadStep = 14;
	}

	/** The bought ticket's page when the order is paid, else the page that waits for it. */
	void handlePayResult() {
		Intent intent;
		if (Ticket_Results_Refresh_New.paySuccess) {
			// The flag is static, so it is reset here to keep the success from carrying over to a
			// later order.
			Ticket_Results_Refresh_New.paySuccess = false;
			intent = new Intent(this, OrderDetail_Success.class);
		} else {
			intent = new Intent(this, Ticket_Results_Refresh_New.class);
		}
		intent.putExtra("selectHall", hall);
		startActivity(intent);
		finish();
	}
}
