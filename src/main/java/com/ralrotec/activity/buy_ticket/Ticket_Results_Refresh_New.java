/*
 * Shows the result of a ticket order not yet confirmed as paid, with its order number, seat count
 * and any bought goods, and keeps querying the order in the background. onCreate fills the
 * result_pay layout from the "selectHall" extra, SelectSeatActivity.selectedSeats and
 * MyGoodsList.goodsDesc. While the static canQueryOrder flag holds, it starts a thread that posts
 * message 2 every 5 seconds, and handler turns that into submitTicketOrder on the activity's
 * thread. Answers reach onRequestSucceeded, keyed by netUploadStep: a paid order opens
 * OrderDetail_Success, and an unpaid one goes to showPayStatus, which keeps or stops polling. The
 * public static paySuccess, orderNumber and canQueryOrder are also read by Ticket_Results_Refresh
 * and WapViewActiviy.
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
import com.ralrotec.activity.MyGoodsList;
import com.ralrotec.activity.Register;
import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.config.StatHelper;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.CardPayRequest;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.MessageDialog;

//购票支付结果页面
public class Ticket_Results_Refresh_New extends SelectSeatActivity_network {
	private TextView cinemaNameView;
	private TextView dateTimeView;
	private TextView hallInfoView;
	private TextView seatCountView;
	private TextView priceView;
	private TextView goodsView;
	private TextView seatsView;
	private TextView dateView;
	private RelativeLayout titleLayout;
	private RelativeLayout cinemaLayout;
	private RelativeLayout onlineLayout;
	private RelativeLayout settlementLayout;
	private ImageButton backButton;
	private TextView orderNumberView;
	
	Button actionButton;
	
	/**
	 * Static and copied by Ticket_Results_Refresh; shown in orderNumberView at start-up and again
	 * by showPayStatus.
	 */
	public static String orderNumber = "";
	/**
	 * First condition of the polling loop. It is cleared by showPayStatus when querying is over,
	 * by a success in steps 16 and 29, by onDestroy, and by the thread when it ends.
	 */
	boolean hasPendingPayment = false;
	/**
	 * Read by the success checks in onRequestSucceeded and reset to false once used;
	 * Ticket_Results_Refresh copies it and WapViewActiviy reads and resets it.
	 */
	public static boolean paySuccess = false;
	boolean isPolling = false;
	/**
	 * When true, the action button queries again and polling runs; when false, only the exit
	 * dialogs are offered. It is static, so it outlives this screen and is reread in onCreate,
	 * onResume and on each click.
	 */
	public static boolean canQueryOrder = true;
	/**
	 * Budget of polled queries: set to 100 in onCreate and by showPayStatus while querying
	 * continues, and counted down by the polling thread.
	 */
	int retryCount4 = 0;
	
	/**
	 * Built along with the activity, so what 2 posted from the polling thread runs
	 * submitTicketOrder on the activity's thread, not the background one; what 1 comes from
	 * showPayStatus.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			    case 1:
				    break;
			    case 2:
				    submitTicketOrder();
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
	 * Needs setContentView and hall set first, as onCreate arranges; the null check below only
	 * logs, and hall's fields are read right after.
	 */
	private void initViews9(){
		titleLayout = (RelativeLayout)findViewById(R.id.top_payresult_bg);
		titleLayout.setVisibility(View.GONE);
		cinemaLayout = (RelativeLayout)findViewById(R.id.pay_mode);
		onlineLayout = (RelativeLayout)findViewById(R.id.un_show_code_2);
		settlementLayout = (RelativeLayout)findViewById(R.id.settlement);
		seatsView = (TextView)findViewById(R.id.txtOrderdetailSeat_txt);
		seatCountView = (TextView)findViewById(R.id.ticketNums_txt);
		goodsView = (TextView)findViewById(R.id.coupont_goods_desc);
		actionButton = (Button) findViewById(R.id.s_button_cancel);
		cinemaNameView = (TextView)findViewById(R.id.cinemaname_rmb);
		dateTimeView = (TextView)findViewById(R.id.txtOrderdetailTime_rmb);
		hallInfoView = (TextView)findViewById(R.id.txtOrderdetailScreen_rmb);
		dateView = (TextView)findViewById(R.id.txtOrderdetailSeat);

		priceView = (TextView)findViewById(R.id.price_rmb);
		
		seatsView.setText("");
		// The seat count comes from the static selection, so three selected seats show "3张".
		seatCountView.setText(SelectSeatActivity.selectedSeats.size()+ "张");
		
		// The goods text shows only when MyGoodsList.goodsDesc is non-empty; otherwise the
		// settlement block is hidden.
		if (StringUtils.isNotEmpty(MyGoodsList.goodsDesc)) {
			goodsView.setText(MyGoodsList.goodsDesc);
		} else {
			settlementLayout.setVisibility(View.GONE);
		}
		
		if(hall == null){
			LogUtil.debug(logTag, "selectHall == null 33333");
		}
		
		String hallTypeName=hall.getHallType(); 
		// For a consecutive showing, the hall type is replaced by a fixed label.
		if(hall.consecutive){
			hallTypeName ="连场";
		}
		String hallInfo = hall.getMovieName() + " "+ hall.getMovieLanguage() + " " + hall.getMovieVersion() + " "+ hall.getHallName() + " " + hallTypeName;
		
		String seats = getSeatSummary();
		
		cinemaNameView.setText(hall.getCinemaName());
		dateTimeView.setText(hall.getShowDate() + " " + hall.getShowTime());
		hallInfoView.setText(hallInfo);
		// seatsView was cleared above; the seat summary goes into dateView instead.
		dateView.setText(seats);
		// The currency sign is prefixed before formatting, so StringUtils.formatPrice receives the
		// whole display string.
		priceView.setText(StringUtils.formatPrice("￥" + totalPrice));

		orderNumberView = (TextView)findViewById(R.id.order_number);
		orderNumberView.setText(orderNumber);
		
		// In query mode the action button asks for the order's result again; once querying is over
		// it starts the exit flow.
		actionButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (!canQueryOrder) {
					confirmExit();
				} else {
					submitTicketOrder();
				}				
			}
		});
	
		backButton = (ImageButton)findViewById(R.id.title_bar_back);
		backButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				confirmExit();
			}
		});
		// The region label falls back from selectedCity to deviceId; with both empty, the
		// fly_region layout is hidden.
		Button region = (Button) findViewById(R.id.fly_region_name);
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
		
		// A card payment hides pay_mode and leaves un_show_code_2 as laid out. A logged-in user
		// sees only un_show_code_2. A user who is not logged in sees pay_mode when
		// CardPayRequest.canUse holds, else un_show_code_2; for example, not logged in with canUse
		// false shows un_show_code_2.
		if (PayModeController.cardSelected) {
			LogUtil.debug("", "11111111111111111");
			cinemaLayout.setVisibility(View.GONE);
		} else {
			if (CommonUtils.isLoggedIn()) {		
				LogUtil.debug("", "222222");
				cinemaLayout.setVisibility(View.GONE);
				onlineLayout.setVisibility(View.VISIBLE);
			} else {
				LogUtil.debug("", "3333333");
				if (CardPayRequest.canUse) {
					LogUtil.debug("", "4444");
					cinemaLayout.setVisibility(View.VISIBLE);
					onlineLayout.setVisibility(View.GONE);
				} else {					
					cinemaLayout.setVisibility(View.GONE);
					onlineLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	

	/**
	 * Called for an unpaid answer. While querying is allowed it re-arms polling; otherwise it
	 * stops polling and posts message 1.
	 */
	private void showPayStatus() {
		orderNumberView.setText(orderNumber);
		if (canQueryOrder) {
			StatHelper.logEventWithValue(this, "LYEventBuyTicketChuLiZhong_2.6.1",
					"LYEventBuyTicketChuLiZhong_2.6.1");

			isPolling = true;
			// Resetting the budget while the thread still runs grants up to 100 further queries,
			// about 500 seconds at one query per 5 seconds.
			retryCount4 = 100;
		} else {
			StatHelper.logEventWithValue(this, "LYEventBuyTicketKouKuanWeiChongZhi_2.6.1",
					"LYEventBuyTicketKouKuanWeiChongZhi_2.6.1");
			hasPendingPayment = false;
			isPolling = false;

			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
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
		// Loops in 5-second sleeps while both flags hold, asking for the result after each (at most
		// retryCount4 times), then clears hasPendingPayment.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				while (hasPendingPayment && isPolling) {
					try {
						Thread.sleep(5000);
					} catch (Exception e) {
					}
					// The pre-decrement spends the budget: from 100, the values 99 down to 0 each
					// send one query, 100 in all, after which the loop only sleeps until a flag
					// clears. Checking the flags again after the sleep means no query is sent once
					// the screen has been left.
					if (hasPendingPayment && isPolling && --retryCount4 >= 0) {
						handler.sendEmptyMessage(2);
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
     * cardSelected true with canQueryOrder false gives the pay-fail dialog.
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
     * only closes the dialog.
     */
    private void showPaidConfirmDialog() {
		final MessageDialog dialog = new MessageDialog(
				Ticket_Results_Refresh_New.this, R.style.Dialog, 0);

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
				Ticket_Results_Refresh_New.this, R.style.Dialog, 0);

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
	 * For users who are not logged in: confirming leaves for the tabs, cancelling keeps them here.
	 */
	private void showRegisterDialog() {
		final MessageDialog dialog = new MessageDialog(
				Ticket_Results_Refresh_New.this, R.style.Dialog, 0);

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
	 * Offers only a confirming button, which closes the dialog and leaves for the tabs.
	 */
	private void showPayFailDialog() {
		final MessageDialog dialog = new MessageDialog(
				Ticket_Results_Refresh_New.this, R.style.Dialog, 0);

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
	 * Opens Register with the QUICKBUYFAIL extra set to 1 and keeps this screen on the stack, so
	 * back from Register returns here.
	 */
	public void openRegister() {
		Intent intent = new Intent();
		intent.setClass(Ticket_Results_Refresh_New.this, Register.class);
		Bundle bundle = new Bundle();
		bundle.putInt("QUICKBUYFAIL", 1);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Opens QuickBuyFail with an empty bundle, leaving this screen on the stack.
	 */
	public void openQuickBuyFail() {
		   Intent intent = new Intent();
		    intent.setClass(Ticket_Results_Refresh_New.this, QuickBuyFail.class);
		    Bundle bundle=new Bundle();
		    intent.putExtras(bundle);
		    startActivity(intent);
	}
	
	/**
	 * Routes the back key through confirmExit, each branch of which shows a dialog first.
	 */
	@Override    
	public void onBackPressed() {
		confirmExit();
	} 
	
    /**
     * Dispatches by the clicked view's id; any other id is ignored.
     */
    public void onClick_pay_mode(View view){
    	if (view.getId() == R.id.link_to_phone) {
    			openQuickBuyFail();
    	} else if (view.getId() == R.id.to_select_cinema) {
    			openRegister();
    	}
    }	
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews9 looks up views, and hall read before initViews9
		// uses it.
		setContentView(R.layout.result_pay);
		logTag = "ticket_results_refresh_new";
		hall = (HallInfo) getIntent().getSerializableExtra("selectHall");
		initViews9();
		// Polling starts only in query mode, with a budget of 100 queries; otherwise both flags
		// are cleared so no loop runs.
		if (canQueryOrder) {
				isPolling = true;
				retryCount4 = 100;
				hasPendingPayment = true;
				startOrderPolling();
		} else {
				hasPendingPayment = false;
				isPolling = false;
		}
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
      // -1 marks the answered step as handled, so repeated callbacks fall to default.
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
            	// The base's payTask.paySuccess, not this class's paySuccess, shows the network
            	// error message and marks the user logged out before the order's outcome is
            	// handled.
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
