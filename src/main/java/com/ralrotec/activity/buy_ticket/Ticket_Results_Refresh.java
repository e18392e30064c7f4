/*
 * Shows the result of a ticket order whose payment is not yet confirmed, and lets the user query
 * it again or leave. onCreate fills the views from the HallInfo passed as the "selectHall" extra
 * and from base-class state. While the static canQueryOrder flag holds, it also runs a background
 * thread that waits until hasPendingPayment or isPolling is cleared. Query answers arrive in
 * onRequestSucceeded, keyed by netUploadStep; it copies the outcome from
 * Ticket_Results_Refresh_New's static fields and either opens OrderDetail_Success or updates the
 * status through showPayStatus. The back key, the title back button and, once querying is over,
 * the action button all go through confirmExit, whose confirming buttons lead to TabManager.
 */
package com.ralrotec.activity.buy_ticket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrotec.R;
import com.ralrotec.TabManager;
import com.ralrotec.activity.Register;
import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.config.StatHelper;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.MessageDialog;

//购票支付结果页面
public class Ticket_Results_Refresh extends SelectSeatActivity_network {
	private TextView titleView;
	private TextView cinemaNameView;
	private TextView dateTimeView;
	private TextView hallInfoView;
	private TextView seatCountView;
	private TextView priceView;
	
	private ImageButton backButton;
	private TextView seatsView;
	private TextView orderNumberView;
	private Button retryView;
	private TextView payStatusView;
	private TextView refundHintView;

	Button actionButton;
	private int highlightColor;
	
	/**
	 * Static, so one value is shared by every instance and outlives this screen;
	 * onRequestSucceeded overwrites it from Ticket_Results_Refresh_New before each dispatch, and
	 * showPayStatus puts it in payStatusView.
	 */
	public static String orderNumber = "";
	/**
	 * First condition of the polling loop. It is cleared by showPayStatus when querying is over,
	 * by a success in steps 16 and 29, by onDestroy, and by the thread itself when it ends.
	 */
	boolean hasPendingPayment = false;
	/**
	 * Overwritten from Ticket_Results_Refresh_New.paySuccess at the start of every
	 * onRequestSucceeded call; the success branches reset it to false after using it.
	 */
	public static boolean paySuccess = false;
	/**
	 * Second condition of the polling loop; showPayStatus sets it while the order can still be
	 * queried and clears it when it cannot.
	 */
	boolean isPolling = false;
	/**
	 * Picks between the two modes of this screen: true means the action button queries again and
	 * polling runs, false means only the exit dialogs are offered. It is reread in onCreate,
	 * onResume and on each click.
	 */
	public static boolean canQueryOrder = true;
	int retryCount3 = 0;
	
	/**
	 * Built along with the activity, so its messages are handled on the activity's thread;
	 * showPayStatus sends it what 1 when querying is over.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			    case 1:
				    break;
			}
		}
	};
	/**
	 * In query mode this uses the parent class's back handling, bypassing this class's
	 * onBackPressed and its dialogs; otherwise it reaches confirmExit through goBack.
	 */
	final void handleBack(){
		if (canQueryOrder) {
			super.onBackPressed();
		} else {
			goBack();
		}
	}
	
	/**
	 * Must run after setContentView and after hall is assigned, as onCreate arranges. The null
	 * check below only logs and hall's fields are read right after, so the intent has to carry
	 * "selectHall".
	 */
	private void initViews8(){
		titleView = (TextView)findViewById(R.id.title_bar_text1);
		cinemaNameView = (TextView)findViewById(R.id.cinemaname_rmb);
		dateTimeView = (TextView)findViewById(R.id.txtOrderdetailTime_rmb);
		hallInfoView = (TextView)findViewById(R.id.txtOrderdetailScreen_rmb);
		seatsView = (TextView)findViewById(R.id.txtOrderdetailSeat);
		seatCountView = (TextView)findViewById(R.id.ticketNums_rmb2);
		priceView = (TextView)findViewById(R.id.price_rmb);
		
		if(hall == null){
			LogUtil.debug(logTag, "selectHall == null 33333");
		}
		
		String hallTypeName=hall.getHallType();
		// For a consecutive showing, the hall type is replaced by a fixed label.
		if(hall.consecutive){
			hallTypeName ="连场";
		}
		// Joins five parts with single spaces, so movie name, language, version, hall name and
		// type come out as "Name Language Version Hall Type".
		String hallInfo = hall.getMovieName() + " "+ hall.getMovieLanguage() + " " + hall.getMovieVersion() + " "+ hall.getHallName() + " " + hallTypeName;
		
		String seats = getSeatSummary();
		
		cinemaNameView.setText(hall.getCinemaName());
		dateTimeView.setText(hall.getShowDate() + " " + hall.getShowTime());
		hallInfoView.setText(hallInfo);
		seatsView.setText(seats);
		
		// The currency sign is prefixed before StringUtils.formatPrice, so the formatter receives
		// the whole display string, not only totalPrice.
		priceView.setText(StringUtils.formatPrice("￥" + totalPrice));

		orderNumberView = (TextView)findViewById(R.id.moneyOrderCode);
		// This view shows the base class's movieId behind a label, while payStatusView below shows
		// the static orderNumber.
		orderNumberView.setText("订单号:" + movieId);
		payStatusView = (TextView)findViewById(R.id.textView1);
		payStatusView.setText(orderNumber);
		
		
		actionButton = (Button) findViewById(R.id.snackbar_action);
		actionButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// In query mode the button asks for the result again. It starts the exit flow once
				// querying is over.
				if (!canQueryOrder) {
					confirmExit();
				} else {
					submitTicketOrder();
				}				
			}
		});
	
		refundHintView = (TextView)findViewById(R.id.refund_hint_txt);
		
		// The title back button takes the same route as the back key.
		backButton = (ImageButton)findViewById(R.id.title_bar_back);
		backButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				confirmExit();
			}
		});
		Button region = (Button) findViewById(R.id.fly_region_name);
		// The region label falls back from selectedCity to deviceId; with both empty, the whole
		// fly_region layout is hidden, though the button still gets its listener below.
		if (StringUtils.isEmpty(CommonUtils.selectedCity)) {
			if (StringUtils.isNotEmpty(CommonUtils.deviceId)) {
				region.setText(CommonUtils.deviceId);			
			} else {		
				((RelativeLayout) findViewById(R.id.fly_region)).setVisibility(View.GONE);
			}
		} else {
			region.setText(CommonUtils.selectedCity);
		}
		
		region.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		// With a card payment, the pay_mode block is hidden; otherwise un_show_code is shown only
		// to users who are not logged in.
		if (PayModeController.cardSelected) {
			((RelativeLayout) findViewById(R.id.pay_mode)).setVisibility(View.GONE);
		} else {
			RelativeLayout top = (RelativeLayout) findViewById(R.id.un_show_code);
			if (CommonUtils.isLoggedIn()) {
				top.setVisibility(View.GONE);
			} else {
				top.setVisibility(View.VISIBLE);
			}
		}
	}
	

	/**
	 * Called when an answer reports the order unpaid. While canQueryOrder holds, it keeps polling
	 * on and resets the count to 100. Otherwise it stops polling, posts message 1, and shows the
	 * refund hint and retryView if that view is set.
	 */
	private void showPayStatus() {
		payStatusView.setText(orderNumber);
		if (canQueryOrder) {
			StatHelper.logEventWithValue(this, "LYEventBuyTicketChuLiZhong_2.6.1",
					"LYEventBuyTicketChuLiZhong_2.6.1");

			isPolling = true;
			retryCount3 = 100;
		} else {
			StatHelper.logEventWithValue(this, "LYEventBuyTicketKouKuanWeiChongZhi_2.6.1",
					"LYEventBuyTicketKouKuanWeiChongZhi_2.6.1");
			// Clearing hasPendingPayment lets the polling thread leave its loop after its current
			// sleep.
			hasPendingPayment = false;
			isPolling = false;

			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);

			refundHintView.setVisibility(View.VISIBLE);
			if (retryView != null) {
				retryView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * The confirming dialog buttons and steps 12 and 29 end here; finish() removes this screen, so
	 * back from the tabs does not return to it.
	 */
	private void goToTabs() {
		Intent intent;
		intent = new Intent(this, TabManager.class);
		startActivity(intent);
		finish();
	}
	
	// 在后台轮询订单状态
	private void startOrderPolling() {
		// The thread only sleeps in 5-second steps while both flags hold. A flag cleared mid-sleep
		// is noticed up to 5 seconds later, after which the thread clears hasPendingPayment and
		// ends.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				while (hasPendingPayment && isPolling) {
					try {
						Thread.sleep(5000);
					} catch (Exception e) {
					}
				}
				hasPendingPayment = false;
			}
		});
		thread.start();
	}	
    /**
     * Picks a dialog by payment mode, query state and login. While the order can be queried, both
     * modes get showPaidConfirmDialog. After that, a card payment gets showPayFailDialog,
     * logged-in users get showRefundDialog and others get showRegisterDialog. For example,
     * cardSelected false, canQueryOrder false and not logged in leads to the register dialog.
     */
    final void confirmExit(){
    	if (PayModeController.cardSelected) {
        	if (canQueryOrder){
        		showPaidConfirmDialog();
        	}else{
        		showPayFailDialog();
        	}    		
    	} else {
        	if (canQueryOrder){
        		showPaidConfirmDialog();
    		} else {
    			if(CommonUtils.isLoggedIn()){
    				showRefundDialog();
    			}else{
    				showRegisterDialog();
    			}
    		}
    	}    	
    }
    
    /**
     * Warns that leaving may lose the purchase; confirming leaves for the tabs, while cancelling
     * only closes the dialog and keeps the user here.
     */
    private void showPaidConfirmDialog() {
		final MessageDialog dialog = new MessageDialog(
				Ticket_Results_Refresh.this, R.style.Dialog, 0);

		dialog.setMessage("如果您已支付成功，请查询订单状态。返回可能导致购票失败，确认返回？");

		dialog.setPositiveButton("确定", new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				goToTabs();
			}
		});

		dialog.setNegativeButton("取消",
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Offers only a confirming button, which leaves for the tabs.
	 */
	private void showRefundDialog() {
		final MessageDialog dialog = new MessageDialog(
				Ticket_Results_Refresh.this, R.style.Dialog, 0);

		dialog.setMessage("购票款已经放还到您的星幕账户中，请使用账户余额再次购买，给您带来的不便，敬请原谅！");

		dialog.setPositiveButton("确定", new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				goToTabs();
			}
		});
		dialog.show();
	}

	/**
	 * For users who are not logged in: confirming leaves for the tabs, cancelling keeps them on
	 * this screen.
	 */
	private void showRegisterDialog() {
		final MessageDialog dialog = new MessageDialog(
				Ticket_Results_Refresh.this, R.style.Dialog, 0);

		dialog.setMessage("请您注册或者登录，购票款将返还到您的星幕账户中，返回后只能通过客服找回，您确认返回么？");

		dialog.setPositiveButton("确定", new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				goToTabs();
			}
		});
		dialog.setNegativeButton("取消", new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
    
	/**
	 * Confirming closes the dialog and leaves for the tabs.
	 */
	private void showPayFailDialog() {
		final MessageDialog dialog = new MessageDialog(
				Ticket_Results_Refresh.this, R.style.Dialog, 0);

		dialog.setMessage("支付失败！");

		dialog.setPositiveButton("确定", new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				goToTabs();
			}
		});
		dialog.show();
	}
    
	/**
	 * Opens Register with the QUICKBUYFAIL extra set to 1; this screen is not finished, so back
	 * from Register returns here.
	 */
	public void dismissLoadingView() {
		Intent intent = new Intent();
		intent.setClass(Ticket_Results_Refresh.this, Register.class);
		Bundle bundle = new Bundle();
		bundle.putInt("QUICKBUYFAIL", 1);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Opens QuickBuyFail with an empty bundle and leaves this screen on the stack.
	 */
	public void startConnect() {
		   Intent intent = new Intent();
		    intent.setClass(Ticket_Results_Refresh.this, QuickBuyFail.class);
		    Bundle bundle=new Bundle();
		    intent.putExtras(bundle);
		    startActivity(intent);
	}
	
	/**
	 * Routes the back key through confirmExit, each branch of which shows a dialog before anything
	 * leaves.
	 */
	@Override    
	public void onBackPressed() {
		confirmExit();
	} 
	
    /**
     * Dispatches by the clicked view's id; any id other than link_to_phone and to_select_cinema is
     * ignored.
     */
    public void onClick_pay_mode(View view){
    	if (view.getId() == R.id.link_to_phone) {
    			startConnect();
    	} else if (view.getId() == R.id.to_select_cinema) {
    			dismissLoadingView();
    	}
    }	
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews8 looks up views, and hall must be read from the
		// intent before initViews8 uses it.
		setContentView(R.layout.results_rmb_refresh);
		logTag = "Ticket_Results_Refresh";
		hall = (HallInfo) getIntent().getSerializableExtra("selectHall");
		initViews8();
		// Polling starts only in query mode, with the count at 100; otherwise both flags are
		// cleared so no loop runs.
		if (canQueryOrder) {
				isPolling = true;
				retryCount3 = 100;
				hasPendingPayment = true;
				startOrderPolling();
		} else {
				hasPendingPayment = false;
				isPolling = false;
		}
		highlightColor = getResources().getColor(R.color.red);
    }	
    
	@Override
    public void onResume(){
       super.onResume();
       // Re-evaluated on each resume because canQueryOrder is static and may change while another
       // screen is in front.
       if (canQueryOrder) {
    	   actionButton.setText("查询订单");
       } else {
    	   actionButton.setText("返      回");
    	   if (!CommonUtils.isLoggedIn()) {
    	   }
       }
	}
	
	@Override
    public void onRequestSucceeded() {
      // netUploadStep names the request that answered. Setting it to -1 marks the step as handled,
      // so a repeated callback falls to default.
      // The order's answer comes in the newer result page's fields, which the requests set.
      paySuccess = Ticket_Results_Refresh_New.paySuccess;
      orderNumber = Ticket_Results_Refresh_New.orderNumber;
      canQueryOrder = Ticket_Results_Refresh_New.canQueryOrder;
      switch (netUploadStep) {
        // Step 12 hides the loading view and leaves for the tabs without resetting netUploadStep.
        case 12:{
           	hideLoading();
    	    goToTabs();
            break;
          }
        case 19:{
            netUploadStep = -1;
            // On success, the event is logged and paySuccess is reset. OrderDetail_Success then
            // opens with the same hall, and this screen finishes.
            if(paySuccess){
            	StatHelper.logEventWithValue(this, "LYEventBuyTicketOk_2.6.1","LYEventBuyTicketOk_2.6.1");
            	hideLoading();
            	paySuccess=false;
        		Intent intent = new Intent(this,OrderDetail_Success.class);
        		intent.putExtra("selectHall",hall);
        		startActivity(intent);
        		finish();
            } else {
            	hideLoading();
            	showPayStatus();
            }
    		break;
        }
        case 16:{
        		netUploadStep = -1;
        		hideLoading();
            	// payTask.paySuccess, a flag of the base's payTask and not this class's
            	// paySuccess, shows the network error message and marks the user logged out before
            	// the order's outcome is handled.
            	if(payTask.paySuccess){
                	showToastThrottled(ApiRequest.networkErrorMessage);
            		CommonUtils.markLoggedOut();
            	}
                if(paySuccess){
                	StatHelper.logEventWithValue(this, "LYEventBuyTicketOk_2.6.1","LYEventBuyTicketOk_2.6.1");
            		paySuccess = false;
            		Intent intent = new Intent(this,OrderDetail_Success.class);
            		intent.putExtra("selectHall",hall);
            		startActivity(intent);
            		hasPendingPayment = false;
            		finish();
                } else {
                	showPayStatus();
                }
                break;
        }
        // Step 29 follows step 16 for card payments, with a card-specific event and without the
        // payTask check.
        case 29:
			netUploadStep = -1;
			hideLoading();
			if (paySuccess) {
				StatHelper.logEventWithValue(this,
						"LYEventCardBuyTicketOk_2.6.1",
						"LYEventCardBuyTicketOk_2.6.1");
				paySuccess = false;
				Intent intent = new Intent(this, OrderDetail_Success.class);
				intent.putExtra("selectHall", hall);
				startActivity(intent);
				hasPendingPayment = false;
				finish();
			} else {
				showPayStatus();
			}

			break;
        default:
          break;
      }
    }
    
	@Override
    protected void onServerError(){
	    super.onServerError();
	    showToastThrottled(ApiRequest.networkErrorMessage);
	    if (netUploadStep == 12) { 
	    	goToTabs();
	    } else if (netUploadStep == 29) {
			goToTabs();
		}
	    netUploadStep = -1;
	}

	/** Leaving the screen ends the polling. */
	@Override
	protected void onDestroy() {
		hasPendingPayment = false;
		super.onDestroy();
	}

	/**
	 * Reached from handleBack once querying is over.
	 */
	final void goBack() {
		confirmExit();
	}
}
