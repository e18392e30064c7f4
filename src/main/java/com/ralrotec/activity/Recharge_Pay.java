/*
 * A recharge screen that collects an amount, creates a recharge order on the server for the chosen
 * payment channel, and then hands the order to the matching path: a WapViewActiviy page, the
 * UPPayAssistEx plugin or an AlipayTask thread. CommonUtils.isTablet switches between a
 * member-card order (CardRechargeOrder, with the balance in CardSession) and an account order
 * (RechargeOrder, with the balance in AppConfig). submitRecharge records the pending mode and
 * starts the request, and onRequestSucceeded dispatches on that mode to dismissLoadingView or
 * sendRequest. Payment results come back through onActivityResult or handleAlipayResult, and a
 * success opens Recharge_Result_Refresh.
 */
package com.ralrotec.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.UPPayAssistEx;
import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.activity.buy_ticket.WapViewActiviy;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.RechargeOrder;
import com.ralrotec.cinemacard.Recharge_Result_Refresh;
import com.ralrotec.cinemacard.model.CardSession;
import com.ralrotec.cinemacard.request.CardRechargeOrder;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.CardInfo;
import com.ralrotec.update.DialogHelper;
import com.ralrotec.update.UpdateChecker;
import com.ralrotec.util.AlipayResult;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.MessageDialog;

public class Recharge_Pay extends NetworkActiviy {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.phone_recharge_pay);
		logTag = "Recharge_Pay";
		networkHelper= new UpdateChecker(this);		
		// In card mode, the card passed by the caller seeds CardSession.balance, which onResume
		// then displays.
		if(CommonUtils.isTablet && getIntent().hasExtra("MyCardsInfo")){
			cardInfo=(CardInfo) getIntent().getSerializableExtra("MyCardsInfo");
			CardSession.balance=cardInfo.balance;
		}
		networkHelper = new UpdateChecker(this);
		initViews7();
		bindListeners();
	}
	
	private void initViews7(){
		titleText=(TextView) findViewById(R.id.title);
		CommonUtils.showNotice=true;
		
		balanceText=(TextView) findViewById(R.id.mycard_value);
		hintText=(TextView) findViewById(R.id.hintText);
		tipText=(TextView) findViewById(R.id.tipText);
		amountInput=(EditText) findViewById(R.id.amount);
		amountInput.setOnFocusChangeListener(this);
		wapPayButton=(Button) findViewById(R.id.wapPay);
		cardPayButton=(Button) findViewById(R.id.btnCardPay);
		unionPayButton=(Button) findViewById(R.id.btnUnionPay);
		alipayButton=(Button) findViewById(R.id.btnAliPay);
		String titletext="快捷账户充值";
		// In card mode the minimum comes from CardSession.minAddMoney, and the prefilled amount is
		// never below 5. A minimum of 3 prefills 5, and a minimum of 20 prefills 20. Account mode
		// uses a fixed minimum of 5, prefills 100, and picks its title by whether
		// ApiRequest.groupCode is "0".
		if(CommonUtils.isTablet){
			titleText.setText("会员卡充值");
			minRecharge=StringUtils.parseAmount(CardSession.minAddMoney);
			if(minRecharge<5){
				amountInput.setText(""+5);
			}else{
				amountInput.setText(minRecharge+"");
			}
		}else{
			if("0".equals(ApiRequest.groupCode)){
				titletext="乐影账户充值";
			}		
			titleText.setText(titletext);
			minRecharge=5;
			amountInput.setText("100");
		}
		amountInput.setHint("最少充值¥"+minRecharge);
		hintText.setText("提示:充值金额至少¥"+minRecharge);
		backButton=(ImageButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(new RechargeBackListener(this));
		// When the app was launched from Alipay, these two payment sections are hidden.
		if(CommonUtils.launchedFromAlipay){
			RelativeLayout ryl=(RelativeLayout) findViewById(R.id.ryl_zaixianzhifuu);
			ryl.setVisibility(View.GONE);
			RelativeLayout ryl2=(RelativeLayout) findViewById(R.id.ryl_mianmizhifuu);
			ryl2.setVisibility(View.GONE);
		}
	}

	
	private void bindListeners() {
		cardPayButton.setOnClickListener(new CardPayClickListener(this));
		unionPayButton.setOnClickListener(new UnionPayClickListener(this));
		wapPayButton.setOnClickListener(new WapPayClickListener(this));
		alipayButton.setOnClickListener(new AlipayClickListener(this));
	}
	
	/**
	 * An empty field gives an amount of 0, which then fails the minimum check. svrType maps
	 * payChannel to a service name and stays empty for the default channel 0.
	 */
	final void submitRecharge() {
		String svrType="";
		if(amountInput.getText().toString()==null || amountInput.getText().toString().length()==0){
			amount=0;
		}else{
			amount=StringUtils.parseAmount(amountInput.getText().toString());
			if (payChannel == channelCmb)
				svrType="cmbchina";
			else if (payChannel == channelUnion)
				svrType="unionPay";
			else if (payChannel == channelAlipay)
				svrType="alipaySecure";
			else if (payChannel == channelAlipayWap)
				svrType="alipayWap";
		}
		// An amount equal to the minimum passes. With a minimum of 5, entering 5 submits the
		// order, while entering 4 shows the toast and sends nothing.
		if(amount==0 || amount < minRecharge){
			showLongToastThrottled("充值金额应大于"+minRecharge);
		}else{
			if (CommonUtils.isTablet) {
				// pendingAction tells onRequestSucceeded which order field to read. Card mode
				// needs cardInfo, which only the MyCardsInfo extra provides.
				pendingAction = MODE_CARD;
				cardOrder = new CardRechargeOrder(cardInfo.getCardNumber(),cardInfo.cardPassword, "" + amount,svrType);
				startNetConnect(cardOrder, 3420);
			} else {
				pendingAction = MODE_ORDER;
				alipayOrder = new RechargeOrder ("" + amount,svrType);
				startNetConnect(alipayOrder, 3420);
			}
		}
	}
	
	/**
	 * Asks whether to install the payment plugin; the two listeners receive the dialog so they can
	 * act on the choice and close it.
	 */
	private void promptInstallAlipay() {
		MessageDialog dialog = new MessageDialog(Recharge_Pay.this,
				R.style.MessageDialogTheme, 3);
		dialog.setMessage("完成充值需要安装银联支付控件，是否安装？");
		dialog.setPositiveButton("确定", new InstallUnionPayOkListener(this,
				dialog));
		dialog
				.setNegativeButton("取消", new InstallUnionPayCancelListener(this,
						dialog));
		dialog.show();
	}

	/**
	 * Handles the response to a RechargeOrder, and does nothing when no order is pending. An
	 * expired session logs the user out and closes the screen. Otherwise the order code is kept
	 * for the result screen, and payChannel picks the payment path.
	 */
	private void dismissLoadingView() {
		if (alipayOrder != null) {
			if (alipayOrder.sessionExpired) {
				showLongToastThrottled(ApiRequest.networkErrorMessage);
				CommonUtils.markLoggedOut();
				finish();
			} else {
				orderId=alipayOrder.orderCode;
				if (payChannel == channelCmb) {
					Intent intent = new Intent(Recharge_Pay.this,
							WapViewActiviy.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("sum","" + amount);
					intent.putExtra("payUrl", alipayOrder.payUrl);
					startActivity(intent);
				} else if (payChannel == channelAlipayWap) {// 支付宝无线快捷支付
					Intent intent = new Intent(Recharge_Pay.this,
							WapViewActiviy.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("sum","" + amount);
					intent.putExtra("payUrl", alipayOrder.alipayWapUrl);
					startActivity(intent);
				} else if (payChannel == channelUnion) {// 银联控件支付
					// A result of 2 or -1 leads to the install prompt; the outcome of a started
					// payment arrives later in onActivityResult.
					int ret = UPPayAssistEx.startPay(this, null, null,
							alipayOrder.unionPayCode, CommonUtils.timeCode);
					if (ret == 2 || ret == -1) {
						promptInstallAlipay();
					}
				}  else if (payChannel == channelAlipay) {// 支付宝控件直接支付
					isDigitsOnly(alipayOrder.alipayParams);
				}
			}
			// Clearing the order means a repeated success callback cannot start a second payment.
			alipayOrder = null;
		}
	}
	
	/**
	 * Mirrors dismissLoadingView for card orders, with two differences. An expired session clears
	 * the cinema card data instead of logging out, and the order code is read from the static
	 * CardRechargeOrder.orderCode.
	 */
	private void sendRequest() {
		if (cardOrder != null) {
			if (cardOrder.sessionExpired) {
				showLongToastThrottled(ApiRequest.networkErrorMessage);
				clearCinemaCardData();
				finish();
			} else {
				orderId=CardRechargeOrder.orderCode;
				if (payChannel == channelCmb) {
					Intent intent = new Intent(Recharge_Pay.this,
							WapViewActiviy.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("sum","" + amount);
					intent.putExtra("payUrl", cardOrder.payUrl);
					startActivity(intent);
				} else if (payChannel == channelAlipayWap) {// 支付宝无线快捷支付
					Intent intent = new Intent(Recharge_Pay.this,
							WapViewActiviy.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("sum","" + amount);
					intent.putExtra("payUrl", cardOrder.alipayWapUrl);
					startActivity(intent);
				} else if (payChannel == channelUnion) {// 银联控件支付
					int ret = UPPayAssistEx.startPay(this, null, null,cardOrder.unionPayCode, CommonUtils.timeCode);
					if (ret == 2 || ret == -1) {
						promptInstallAlipay();
					} 
				}  else if (payChannel == channelAlipay) {// 支付宝控件支付
					isDigitsOnly(cardOrder.alipayParams);
				}
			}
			cardOrder = null;
		}
	}
	
	/**
	 * Runs an AlipayTask with the order string on a new thread, so the caller returns at once; the
	 * task's result is handled by handleAlipayResult.
	 */
	private void isDigitsOnly(String orderInfo){
		AlipayTask at = new AlipayTask(Recharge_Pay.this,orderInfo);
		Thread pay_Thread = new Thread(at);
		pay_Thread.start();
	}
	 
	/**
	 * Dismisses and clears progressDialog5 if it exists. Any exception from dismiss is printed and
	 * not rethrown.
	 */
	void startConnect() {
		try {
			if (progressDialog5 != null) {
				progressDialog5.dismiss();
				progressDialog5 = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//银联控件及支付宝支付回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A pay_result extra is mapped to a message. An unrecognised value leaves the message
		// empty, and PayResultOkListener receives the raw string.
		if (data != null && data.hasExtra("pay_result")) {
			// 1、标准控件获得通知结果
			String result = "";// 支付结果自己处理
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				result = "充值成功！";
			} else if (str.equalsIgnoreCase("fail")) {
				result = "充值失败！";
			} else if (str.equalsIgnoreCase("cancel")) {
				result = "用户取消了充值";
			}
			MessageDialog dialog = new MessageDialog(this,R.style.MessageDialogTheme,0);
			dialog.setMessage(result);
			dialog.setCancelable(false);
			dialog.setPositiveButton("确定", new PayResultOkListener(this,dialog,str));
			dialog.show();
			
		}else if(200112 == requestCode && null != data){
			String resultStatus = data.getStringExtra("resultStatus");
			LogUtil.error("onActivityResult", "resultStatus:" + data.getStringExtra("resultStatus"));
			//支付成功
			if(resultStatus.equals("9000")){
				Intent intent=new Intent(Recharge_Pay.this,Recharge_Result_Refresh.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("sum","" + amount);
				startActivity(intent);
				Recharge_Pay.this.finish();
				
			}else{
			    if (resultStatus.equals("8000")){
			    	DialogHelper.showMessageDialog(this, "提示", "正在处理中", R.drawable.tishi);
			    }else if (resultStatus.equals("4000")){
			    	DialogHelper.showMessageDialog(this, "提示", "订单支付失败", R.drawable.tishi);
			    }else if(resultStatus.equals("6001")){
			    	DialogHelper.showMessageDialog(this, "提示", "取消支付", R.drawable.tishi);
			    }else if(resultStatus.equals("6002")){
			    	DialogHelper.showMessageDialog(this, "提示", "网络连接出错", R.drawable.tishi);
			    }
			}
		}
	}
	

	
	/**
	 * Parses the raw result string with AlipayResult. Status 9000 goes to the result screen, 8000
	 * shows a confirming toast, and any other status, null included, shows a failure toast.
	 */
	final void handleAlipayResult(String result) {
		AlipayResult ar=new AlipayResult(result);
		ar.parse();
		String status=ar.getResultStatus();
		if (TextUtils.equals(status, "9000")) {//判断返回码
			showToastThrottled("充值成功");
			// 跳转到充值结果页面
			Intent intent=new Intent(Recharge_Pay.this,Recharge_Result_Refresh.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("sum","" + amount);
			startActivity(intent);
			Recharge_Pay.this.finish();
		}else if (TextUtils.equals(status, "8000")) {
			showToastThrottled("充值结果确认中");
		}else {
			showToastThrottled("充值失败");
		}
	}

	@Override
	public void onBackPressed() {
		// 会员卡充值之后，让其它页面更新余额
		if (CommonUtils.isTablet) {
			// In card mode, the balance from CardSession is copied back into the card and returned
			// with result code 365001 so the caller can update it. Without the extra, the press
			// neither finishes the screen nor calls super.
			if (getIntent().hasExtra("MyCardsInfo")) {
				cardInfo.balance=CardSession.balance;
				Intent intent = new Intent();
				intent.putExtra("MyCardsInfo", cardInfo);
				setResult(365001, intent);
				finish();
			}
		} else {
			super.onBackPressed();
		}
		CommonUtils.showNotice=false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a balance updated elsewhere is shown on return.
		if (CommonUtils.isTablet) {
			balanceText.setText(StringUtils.formatMoney("¥" + CardSession.balance));
		} else {
			balanceText
					.setText(StringUtils.formatMoney("¥" + AppConfig.balance));
		}
		
		boolean blean = networkHelper.isAlipayAvailable(this);
		if (blean) {
			needsRefresh = true;
		}
	}
	
	@Override
	public void onRequestSucceeded() {
		super.onRequestSucceeded();
		// The mode is reset to -1 after dispatch, so a stray callback matches neither branch.
		if (pendingAction == MODE_ORDER) {
			dismissLoadingView();
		} else if (pendingAction == MODE_CARD) {
			sendRequest();
		}
		pendingAction = -1;
	}

	@Override
	public void onServerError() {
		super.onServerError();
		showLongToastThrottled(ApiRequest.networkErrorMessage);
		// Resetting the mode means a late success callback for a failed request starts no payment.
		pendingAction = -1;
	}

	private EditText amountInput;
	private TextView titleText;
	private TextView balanceText;
	private TextView hintText;
	private TextView tipText;
	private ImageButton backButton;
	private Button wapPayButton,cardPayButton;
	private Button unionPayButton;
	private Button alipayButton;
	private int minRecharge;
	int amount;
	private CardInfo cardInfo;
	private RechargeOrder alipayOrder;
	private CardRechargeOrder cardOrder;
	private UpdateChecker networkHelper;
	private boolean needsRefresh;
	private String lastStatus = "00";
	String orderId;
	private ProgressDialog progressDialog5 = null;
	
	/**
	 * -1 means no request is pending; otherwise it holds MODE_ORDER (0) or MODE_CARD (1).
	 */
	private int pendingAction;
	private int MODE_ORDER = 0;
	private int MODE_CARD = 1;
	
	/**
	 * payChannel is compared against the four channel codes; its default of 0 matches none of
	 * them.
	 */
	protected int payChannel = 0;
	protected int channelCmb =1;
	protected int channelUnion =2;// 银联支付
	protected int channelAlipay = 3;// 支付宝支付
	protected int channelAlipayWap = 4;//网页支付
	
	private Handler handler=new RechargeHandler(this);
	
}
