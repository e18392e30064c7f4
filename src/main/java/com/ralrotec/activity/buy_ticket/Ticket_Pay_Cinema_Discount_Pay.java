/*
 * Lets the user pay a cinema-card order's total through one of four channels. onCreate shows the
 * amount and wires four buttons to listeners whose names pair with pay types. payWithSelectedType
 * stores payType in PayModeController.payMode and submits the order. When the answer arrives,
 * onRequestSucceeded runs launchPayment before the base handler: types 4 and 3 open WapViewActiviy
 * with a pay URL, 5 starts the UnionPay plugin and 2 the Alipay app. A server error on step 29
 * shows the error and closes the screen.
 */
package com.ralrotec.activity.buy_ticket;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrotec.R;
import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.cinemacard.request.ThirdPartyLockBuyRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.update.UpdateChecker;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtil;
import com.ralrotec.widget.MessageDialog;
import com.unionpay.UPPayAssistEx;

public class Ticket_Pay_Cinema_Discount_Pay extends SelectSeatActivity_network{
          
	    private TextView orderTitleView;
		private TextView amountLabelView;
		private TextView amountView;
		private TextView hiddenView;
		private EditText inputField;
		private Button payButtonThird;
		private Button payButtonFirst;
		private Button payButtonSecond;
		private Button payButtonFourth;
		private ImageButton backButton;
		
		private TextView timerView;
		private Typeface digitalFont;
		
		/**
		 * Used only in onResume, to check whether Alipay is available.
		 */
		private UpdateChecker networkMonitor;
		
	    private String logTag2 = "Ticket_Pay_Cinema_Discount_Pay";
		private ProgressDialog progressDialog6 = null;
		/**
		 * Only ever set to true, in onResume.
		 */
		private boolean resumedOnline;
		/**
		 * Channel code read by launchPayment: 2 Alipay app, 3 and 4 web pay pages, 5 UnionPay.
		 */
		int payType;
		boolean isProcessing;
		
		int retryCount2 = 0;
		
		public String errorMessage;
		public Handler payHandler = new PayHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Keeps the keyboard hidden; the input field is hidden below anyway.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				
		setContentView(R.layout.ticket_pay);
		
		
		hall = (HallInfo) getIntent().getSerializableExtra("selectHall");

		networkMonitor = new UpdateChecker(this);
		
		backButton = (ImageButton) findViewById(R.id.imagebutton_back_squareui);
		backButton.setOnClickListener(new backClickListener(this));
		
		orderTitleView = (TextView) findViewById(2131362251);
		amountLabelView = (TextView) findViewById(R.id.amount_lalbel);
		amountView = (TextView) findViewById(R.id.amount_money);
		hiddenView = (TextView) findViewById(R.id.tishi_textview);
		inputField = (EditText) findViewById(R.id.tishi_editText);	
		inputField.setOnFocusChangeListener(this);
		
		orderTitleView.setText("订单支付");
		amountLabelView.setText("支付金额:");
		amountView.setText(StringUtil.formatPrice("￥"+this.totalAmount));
		
		hiddenView.setVisibility(View.GONE);	
		inputField.setVisibility(View.GONE);
		

		payButtonThird = (Button) findViewById(R.id.button_alipay);
		payButtonFirst = (Button) findViewById(R.id.button_cash);
		payButtonSecond = (Button) findViewById(R.id.button_unionpay);
		payButtonFourth = (Button) findViewById(R.id.button_weixin);
		
		// When launched from Alipay, the rel_weixin and rel_third rows are hidden.
		if(CommonUtils.launchedFromAlipay){
			((RelativeLayout)findViewById(R.id.rel_weixin)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.rel_third)).setVisibility(View.GONE);
		}
		
		paySpecialListener();

	  }

	@Override
	public void onBackPressed() { 
		super.onBackPressed();
	}
	@Override
	public void onResume() {

		super.onResume();

		if (networkMonitor.isAlipayAvailable(this)) {
			
			resumedOnline = true;
		}
	}  
	private void paySpecialListener()
	{
		    payButtonFirst.setOnClickListener(new payTypeThreeListener(this));
		    payButtonSecond.setOnClickListener(new payTypeFiveListener(this));
		    payButtonThird.setOnClickListener(new payTypeTwoListener(this) );
		    payButtonFourth.setOnClickListener(new payTypeFourListener(this) );

	}
   	/**
   	 * Formats seconds as [mm:ss] with two-digit padding: 125 gives [02:05] and 600 gives [10:00].
   	 * The digital font is loaded from assets on every call.
   	 */
   	void showCountdown(int time){
        String m = time/60>=10?(""+time/60):("0"+time/60);
		String s = time%60>=10?(""+time%60):("0"+time%60);
		digitalFont = Typeface.createFromAsset(appContext.getAssets(),"fonts/DS-DIGII.TTF");
		timerView.setTypeface(digitalFont);
		timerView.setText("["+m+":"+s+"]");
	}
	@Override
	public void onServerError()
	{
		{
		   LogUtil.error(logTag2,  "Error:"+ApiRequest.networkErrorMessage);
		   // Kept in errorMessage for returnToOrder's toast.
		   errorMessage = ApiRequest.networkErrorMessage;
		   // The base clears the step, so it is read first.
		   int step = netUploadStep;
		   super.onServerError();
		   if(step == 29){
		   this.returnToOrder();
		   }
		}
	}
	
	@Override
	public void onRequestSucceeded(){

		
		// launchPayment runs before super.onRequestSucceeded, so its step reset is already in
		// place when the base reads the step.
		switch(this.netUploadStep){
		case 27:
		  launchPayment();
		  break;
        default:
          break;
		}
		super.onRequestSucceeded();
	}
	
	final void payWithSelectedType()
  	{
		if(payType == 4 || payType == 5 || payType == 2 || payType != 3){
			
			
			
		}
		// Whatever payType holds, the order is submitted through finishPayment.
		finishPayment();
	}

	private void launchPayment(){
		// movieId is taken from ThirdPartyLockBuyRequest's static ticketFlag.
		movieId = ThirdPartyLockBuyRequest.ticketFlag;
	   // The static success flag is cleared before any channel starts.
	   Ticket_Results_Refresh_New.paySuccess = false;
	   // Types 4 and 3 differ only in the URL handed to WapViewActiviy along with the hall. Any
	   // payType outside 2 to 5 starts nothing, but the step is still reset.
	   if(payType == 4){
		   Intent intent = new Intent(this,WapViewActiviy.class);
		   intent.putExtra("selectHall", hall);
		   intent.putExtra("payUrl", cinemaCardOnlinePayTask.payUrl);
		   this.startActivity(intent);
	   }else if(payType == 3){
		   Intent intent = new Intent(this,WapViewActiviy.class);
		   intent.putExtra("selectHall", hall);
		   intent.putExtra("payUrl", cinemaCardOnlinePayTask.alipayWapUrl);
		   this.startActivity(intent);
	   }else if(payType == 5){
		   int result = UPPayAssistEx.startPay(this, null, null, cinemaCardOnlinePayTask.unionPayCode,CommonUtils.timeCode);
		   // the UnionPay plugin is missing or outdated
		   if(result == 2 || result == -1){
		        // Confirm and cancel go to payHelpConfirmListener and dialogDismissListener, each
		        // given the dialog.
		        final MessageDialog mDD = new MessageDialog(this,R.style.dialog_hit_style,3);
		        mDD.setMessage("完成充值需要安装银联支付控件，是否安装？");
		        mDD.setPositiveButton("确定", new payHelpConfirmListener(this,mDD));
		        mDD.setNegativeButton("取消", new dialogDismissListener(this,mDD));
		        mDD.show();
		   }  
	   }else if(payType == 2){
		   launchAlipayPlugin(cinemaCardOnlinePayTask.alipayPluginParams);
	   }
	   // The payment is launched here, so the base's own launch for step 27 is skipped.
	   netUploadStep = -1;
	}
	

	/**
	 * Sends the card order with the chosen channel (ThirdPartyLockBuyRequest, step 27); its
	 * answer launches the payment.
	 */
	private void finishPayment() {
		// payMode is a shared static, set here before submitOnlinePayOrder runs.
		PayModeController.payMode = payType;
		submitOnlinePayOrder();
	}

	/** Pays the order's online part with the Alipay app. */
	private void launchAlipayPlugin(String orderInfo) {
		startAlipayPay(orderInfo);
	}

	/** A failed pay-status query goes back to the order. */
	private void returnToOrder() {
		// Shows the message captured in onServerError, then closes the screen.
		showLongToastThrottled(errorMessage);
		finish();
	}
}
