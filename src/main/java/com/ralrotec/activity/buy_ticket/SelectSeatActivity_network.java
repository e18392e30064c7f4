/*
 * Drives the network side of picking seats and paying for cinema tickets: seat count checks, seat
 * lock and unlock, order creation, handing off to a payment channel and querying the paid order.
 * Each request method sets netUploadStep before startNetConnect, and onRequestSucceeded switches
 * on that step to pick the next action: a lock (11) opens Ticket_Pay_New, an order that still
 * needs payment (15, 18, 27) goes to startPayment, and an order query (16, 19, 29) opens a result
 * page. submitOrder picks the path from PayModeController, couponList, couponAmount and login
 * state, and startPayment later reads the pay URLs from the request that path used. Payment
 * answers come back through onAlipayResult or onActivityResult and, on success, lead to
 * submitTicketOrder. The unlock, buy and order calls send the lock flag, lock info and lock result
 * that SeatLockRequest holds in static fields from the last seat lock.
 */
package com.ralrotec.activity.buy_ticket;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralrotec.R;
import com.ralrotec.activity.Login;
import com.ralrotec.activity.MyGoodsList;
import com.ralrotec.activity.Recharge_Pay;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.cinemacard.model.CardPriceInfo;
import com.ralrotec.cinemacard.model.CardState;
import com.ralrotec.cinemacard.request.BookSeatRequest;
import com.ralrotec.cinemacard.request.CardUsableQuery;
import com.ralrotec.cinemacard.request.CinemaLockBuyRequest;
import com.ralrotec.cinemacard.request.PayStatusRequest;
import com.ralrotec.cinemacard.request.ThirdPartyLockBuyRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.config.StatHelper;
import com.ralrotec.update.DialogHelper;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.Bill;
import com.ralrotec.model.CartItem;
import com.ralrotec.model.Order;
import com.ralrotec.model.SeatInfo;
import com.ralrotec.net.NetConstants;
import com.ralrotec.api.request.BuyTicketRequest;
import com.ralrotec.api.request.CardPayRequest;
import com.ralrotec.api.request.CreateTempTicketRequest;
import com.ralrotec.api.request.OnlinePayRequest;
import com.ralrotec.api.request.OrderResultRequest;
import com.ralrotec.api.request.SeatLockRequest;
import com.ralrotec.api.request.SeatUnlockRequest;
import com.ralrotec.util.AlipayResult;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.MessageDialog;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;

public class SelectSeatActivity_network extends SelectSeatActivity{

	
	/**
	 * Each request object is kept after it is started because later steps read its results:
	 * startPayment reads pay URLs from couponPayTask, onlinePayTask or cinemaCardOnlinePayTask,
	 * and onRequestSucceeded reads needLogin from seatStatusTask and seatOrderTask.
	 */
	protected SeatLockRequest seatLockTask;
	protected SeatUnlockRequest seatStatusTask;
	protected BuyTicketRequest seatOrderTask;
	protected CreateTempTicketRequest couponPayTask;
	protected OrderResultRequest payTask;
	protected OnlinePayRequest onlinePayTask;
	protected CardPayRequest cardPayTask;
	protected CinemaLockBuyRequest cinemaCardBuyTask;
	protected ThirdPartyLockBuyRequest cinemaCardOnlinePayTask;
	protected PayStatusRequest cinemaCardOrderTask;
	protected BookSeatRequest cinemaCardSeatTask;
	protected CardUsableQuery cinemaCardLockTask;
	/**
	 * Written by buildSeatIdsAndNames and read straight after by the order request that called it,
	 * so they only hold the seats of the latest build.
	 */
	private String seatIds;
	private String seatNames;
	/** The locked seats' prices for a logged-in user and for a guest, filled by SeatLockRequest. */
	protected static ArrayList<Bill> memberBillList = seatRowsA;
	/**
	 * Both are static aliases that hold the list objects seatRowsA and seatRowsB referred to when
	 * this class was initialised; assigning new lists to those fields later does not change what
	 * these hold.
	 */
	protected static ArrayList<Bill> guestBillList = seatRowsB;
	/** What is left to pay in cash once the coupons are taken off; 0 means they pay it all. */
	public static double couponAmount;
	
	/**
	 * -1 means no step is pending. Every request sets it so that onRequestSucceeded and onServerError
	 * know which call finished.
	 */
	protected int netUploadStep = -1;
	private ProgressDialog progressDialog = null;
	/**
	 * The handler holds this activity and passes what it receives on to handleMessage, so posts
	 * from other threads are handled on the main thread.
	 */
	private Handler handler = new SeatResultHandler(SelectSeatActivity_network.this);
	/**
	 * Wraps a message code and its text in a Message and queues it on the handler, so the handling
	 * runs later on the handler's thread, not inside this call.
	 */
	public void sendMessageWithText(int what,String obj){
		
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	protected void handleNetworkError(int errorType){

		
		// The server's refusal (a seat taken, a show gone, ...) is shown as it came.
		if (StringUtils.isNotEmpty(ApiRequest.networkErrorMessage)) {
			showToastThrottled(ApiRequest.networkErrorMessage);
		}
	}

	/** SeatResultHandler hands every message but the Alipay result here; pages override it. */
	protected void handleMessage(int what){
	}
	
	/**
	 * Joins the display names of selectedSeats with commas in selection order, e.g. "5排12号" and
	 * "5排13号" give "5排12号,5排13号"; no seats give an empty string.
	 */
	private String joinSeatNames(){
		String seatNames = "";
		int _count = selectedSeats.size();
		for(int i=0; i<_count; i++){
			SeatInfo seatInfo = selectedSeats.get(i);
			seatNames += seatInfo.getSeatName();
			if(i < _count-1){
				seatNames += ",";
			}
		}
		return seatNames;
	}
	
	/**
	 * Buys with a cinema card directly, without a third-party channel; submitOrder calls it when
	 * the card's onlinePayFlag does not end in "1". Step 26 makes onRequestSucceeded open
	 * OrderDetail_Success on success.
	 */
	private void submitCinemaCardBuy(){
		String seatDesc = buildSeatDesc();
		// The show date, a space, then the show time with seconds added, so a show time of "19:30"
		// ends as "19:30:00".
		String lockDate = hall.getShowDate()+" "+hall.getShowTime()+":00";
		cinemaCardBuyTask = new CinemaLockBuyRequest
				(stripBracketPrefix(hall.getFilmName()),
				 hall.getCinemaName(),joinSeatNames(),lockDate,hall.getScheduleCode(),seatDesc,hall.getHallCode(),hall.getHallName(),
				 cinemaInfo.getCardId(),getNetworkTypeName(this),MyGoodsList.goodsJson);
		 netUploadStep = 26;
		 startNetConnect(cinemaCardBuyTask, 3413);
	}
	
	// 生成影城卡购票所需的PHP序列化座位描述
	private String buildSeatDesc(){
		int _count = selectedSeats.size();
		String[] normalSeats = new String[_count];
		String[] loveSeats = new String[_count];
		String seatDesc = "";
		for(int i=0; i<_count; i++){
			SeatInfo seatInfo = selectedSeats.get(i);
			String isDiscount = "0";
			String ticketType = "成人票";
			CardPriceInfo priceInfo = null;
			double fee = 0;
			// With hasSelectedSeats, each entry is built locally: id is the loop index, cash is
			// couponAmount and fee is feeAmount. Otherwise the entry is the card price chosen for
			// the seat at the same index in soldSeats (one per seat, Ticket_CinemaCard_TicketType).
			if(hasSelectedSeats){
				priceInfo = new CardPriceInfo();
				priceInfo.setId(""+i);
				priceInfo.setTicketType(ticketType);
				priceInfo.setIsDiscount(isDiscount);
				priceInfo.setCash(StringUtils.formatMoney(""+couponAmount));
				fee = feeAmount;
			}else{
				priceInfo = (CardPriceInfo) soldSeats.get(i);
				fee = CardState.cardTicketFee+CardState.cardServiceFee;
			}
			
			// Each seat becomes one keyed entry of six fields. Every string carries its length in
			// front (s:len:"text"); the ticket type's length is its byte count from getBytes, not
			// its character count, since a multi-byte type like "成人票" is longer in bytes than in
			// characters. The lock flag uses length(), which matches only while the flag has
			// single-byte characters.
			String seatInfoStr = "i:"+ i +";a:6:{s:2:\"id\";i:"+priceInfo.getId()+";" +
					"s:7:\"seat_id\";i:"+seatInfo.getSeatId()+";" +
					"s:9:\"lock_flag\";s:"+SeatLockRequest.lockFlag.length()+":\""+SeatLockRequest.lockFlag+"\";" +
					"s:11:\"ticket_type\";s:"+priceInfo.getTicketType().getBytes().length+":\""+ priceInfo.getTicketType() +"\";" +
					"s:11:\"is_discount\";i:"+priceInfo.getIsDiscount()+";" +
					"s:8:\"pay_info\";a:2:{s:4:\"cash\";d:"+priceInfo.getCash()+";s:8:\"handlfee\";d:"+fee+";}}";
			
			seatDesc+=seatInfoStr;						
		}
		
		// Wraps the entries in an outer array whose count is the seat count, e.g. two seats give
		// "a:2:{i:0;a:6:{...}i:1;a:6:{...}}"; no seats give "a:0:{}".
		seatDesc = "a:"+selectedSeats.size()+":{"+ seatDesc +"}";
		LogUtil.verbose("CinemaCard buyTicket_seatdesc:", seatDesc);
		return seatDesc;
	}
	
	/**
	 * Runs after the logged-in order query (step 16). If the result page flagged paySuccess it
	 * logs the success event, clears the flag so the next purchase starts false, and opens
	 * OrderDetail_Success; otherwise it opens Ticket_Results_Refresh_New to keep checking. Either
	 * way this activity closes.
	 */
	private void openBuyResult(){
		if(Ticket_Results_Refresh_New.paySuccess){
			StatHelper.logEventWithValue(SelectSeatActivity_network.this, "LYEventBuyTicketOk_2.6.1", "LYEventBuyTicketOk_2.6.1");
			Ticket_Results_Refresh_New.paySuccess = false;
			Intent intent = new Intent(this, OrderDetail_Success.class);
			intent.putExtra("selectHall", hall);
			startActivity(intent);	
		}else{
			Intent intent = new Intent(this, Ticket_Results_Refresh_New.class);
			intent.putExtra("selectHall", hall);
			startActivity(intent);	
		}
		hideLoading();
		finish();
	}
	
	/**
	 * Same flow as openBuyResult for the guest order query (step 19), logging the quick-buy event
	 * instead.
	 */
	private void openQuickBuyResult(){
		if(Ticket_Results_Refresh_New.paySuccess){
			//关键事件:成功购买普通票
			StatHelper.logEventWithValue(SelectSeatActivity_network.this, "LYEventQuickBuyTicketOk_2.6.1", "LYEventQuickBuyTicketOk_2.6.1");		
			Ticket_Results_Refresh_New.paySuccess=false;
			Intent intent = new Intent(this, OrderDetail_Success.class);
			intent.putExtra("selectHall", hall);
			startActivity(intent);

		}else{
			Intent intent = new Intent(this, Ticket_Results_Refresh_New.class);
			intent.putExtra("selectHall", hall);
			startActivity(intent);		
		}
		
		hideLoading();
		finish();
	}
	
	/**
	 * Called on the success of steps 15, 18 and 27, so the request it reads from has already
	 * returned its pay data. The URL set comes from cinemaCardOnlinePayTask when a card is
	 * selected, else from couponPayTask for a logged-in user or onlinePayTask for a guest.
	 */
	private void startPayment(){
		Ticket_Results_Refresh_New.paySuccess = false;
		String openApiPayUrl = "";
		String wapPayUrl = "";
		String unionPayUrl = "";
		String alipayWapPayUrl = "";
		
		if(PayModeController.cardSelected){
			openApiPayUrl = cinemaCardOnlinePayTask.payUrl;
			wapPayUrl = cinemaCardOnlinePayTask.alipayWapUrl;
			unionPayUrl = cinemaCardOnlinePayTask.unionPayCode;
			alipayWapPayUrl = cinemaCardOnlinePayTask.alipayPluginParams;
		}else{
			if(CommonUtils.isLoggedIn()){
				openApiPayUrl = couponPayTask.openApiPayUrl;
				wapPayUrl = couponPayTask.wapPayUrl;
				unionPayUrl = couponPayTask.unionPayUrl;
				alipayWapPayUrl = couponPayTask.alipayOrderInfo;	
			}else{
				openApiPayUrl = onlinePayTask.openApiPayUrl;
				wapPayUrl = onlinePayTask.wapPayUrl;
				unionPayUrl = onlinePayTask.unionPayUrl;
				alipayWapPayUrl = onlinePayTask.alipayOrderInfo;	
			}
		}
		
		
		// Mode 4 and mode 3 both open WapViewActiviy and differ only in which URL they pass; 5
		// starts UnionPay and 2 starts Alipay. Any other mode starts nothing.
		if(PayModeController.payMode == 4){
			//跳转到OpenApi支付页面
			Intent intent = new Intent(SelectSeatActivity_network.this, WapViewActiviy.class);
			intent.putExtra("selectHall", hall);
			intent.putExtra("payUrl", openApiPayUrl);
			startActivity(intent);			
		}else if(PayModeController.payMode == 3){
			//跳转到Wap支付页面
			Intent intent = new Intent(SelectSeatActivity_network.this, WapViewActiviy.class);
			intent.putExtra("selectHall", hall);
			intent.putExtra("payUrl", wapPayUrl);
			startActivity(intent);			
		}else if(PayModeController.payMode == 5){
			showInstallPluginDialog(unionPayUrl);
		}else if(PayModeController.payMode == 2) {
			startAlipayPay(alipayWapPayUrl);
		}
		
	}
	
	/**
	 * Nulls the field after dismissing, so a second call does nothing; an exception from dismiss
	 * is caught and printed, not thrown.
	 */
	private void dismissProgressDialog(){
		try{
			if(progressDialog != null){
				progressDialog.dismiss();	
				progressDialog = null;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Places the order with no further payment, used when coupons cover the whole price or the
	 * wallet is selected with no discount. Seat ids and prices come from the member bill list, and
	 * the lock data from the last SeatLockRequest.
	 */
	private void submitBuyTicket(){
		
		buildSeatIdsAndNames(memberBillList);
		
		String cinemaCode = hall.getPlanId();
		String seat_id = seatIds;
		String seat_name = seatNames;
		String seat_lock = SeatLockRequest.lockFlag;
		String seat_lock_date = SeatLockRequest.lockInfo;
		String ticket_count = selectedSeats.size()+"";		
		String cash = couponAmount+"";
		String istrade = seatText+"";
		String orderIds ="";
		String goodsIds ="";
		double goodsMoney = 0;

		// Order ids of the coupons are joined with "-" and goods ids with ",", and each goods item
		// adds price times quantity. E.g. coupons with order ids 101 and 102, one carrying goods
		// priced 30 with quantity 2, give "101-102" and a goods total of 60.0.
		if(couponList.size()>0){
			for(int i =0;i<couponList.size();i++){
				Order coupon_tem = couponList.get(i);
				if(i!=0){
					orderIds+="-";
				}
				orderIds += coupon_tem.getOrderId();	
				CartItem goods = coupon_tem.getGoods();
				if(goods!=null){
					goodsMoney += goods.getPrice()*goods.quantity;
					if(!goodsIds.equals("")){
						goodsIds += ",";
					}
					goodsIds += goods.getGoodsId();	
				}
			}
		}
		// With no goods the total is sent as the literal "0.0", which matches what a zero double
		// would print.
		String goodsMoneyStr = "0.0";
		if(goodsMoney>0){
			goodsMoneyStr =  goodsMoney+"";
		}
		
		
		
		seatOrderTask = new BuyTicketRequest(cinemaCode,
				 seat_id,
				 seat_name,
				 seat_lock,
				 seat_lock_date,
				 ticket_count,
				 cash,
				 istrade,
				 goodsMoneyStr,
				 orderIds,
				 SeatLockRequest.lockResult.getAnonymity()+"",
				 SeatLockRequest.lockResult.getSyncTime()+"",
				 goodsIds,
				 getNetworkTypeName(this),MyGoodsList.selectedGoods);	
		netUploadStep = 13;
		startNetConnect(seatOrderTask, 3317);
	}

	
	/**
	 * Builds the seat id and seat name strings sent with an order. The bill list must not be
	 * empty, since only its first bill is read, and every seat gets that bill's ticket name and
	 * the same price.
	 */
	private void buildSeatIdsAndNames(ArrayList<Bill> bills){
		String seat_id = "";
		String seat_name = "";
		
		
		int _count = selectedSeats.size();
		String[] ticket_name = new String[_count];
		String[] ticket_price = new String[_count];
		
		Bill bill = bills.get(0);
		int price;
		// A positive price in the lock result takes priority over the bill's ticket price; zero or
		// less falls back to the bill.
		if(SeatLockRequest.lockResult.getPrice()>0){
			price = SeatLockRequest.lockResult.getPrice();
		}else{
			price = bill.getTicketPrice();
		}
		
		int index = 0;
		for(int i=0; i<_count; i++){
			ticket_name[index] = bill.getTicketName();
			ticket_price[index] = price+"";
			index++;
		}
		for(int i=0; i<_count; i++){
			SeatInfo seatInfo = selectedSeats.get(i);
			// Each seat is sent as id:name:price joined by commas, e.g. seats 7 and 8 with ticket
			// name "A" and price 45 give "7:A:45,8:A:45".
			seat_id += seatInfo.getSeatId()+":"+ticket_name[i]+":"+ ticket_price[i] ;
			seat_name += seatInfo.getSeatName();
			if(i < _count-1){
				seat_id += ",";
				seat_name += ",";
			}
		}
		// Names are turned from display form into row_number form, e.g. "5排12号" becomes "5_12".
		seat_name = seat_name.replace("号", "");
		seat_name = seat_name.replace("排", "_");
		
		seatIds = seat_id;
		seatNames = seat_name;
	}
	
	private void handleAlipayResult(String resultString){
		AlipayResult result = new AlipayResult(resultString);
		result.parseResult();
		// 同步返回需要验证的信息
		String resultStatus = result.getResultStatus();
		// Only "9000" goes on to query the order; the other codes only show a toast and leave the
		// order unqueried.
		if (TextUtils.equals(resultStatus, "9000")) {
			showToastThrottled("支付成功");
			submitTicketOrder();
			
		} else {
			// 判断resultStatus 为非“9000”则代表可能支付失败
			// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
			if (TextUtils.equals(resultStatus, "8000")) {
				showToastThrottled("支付结果确认中");
				
			} else {
				// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
				showToastThrottled("支付失败");

			}
		}
	}

	/** The coupons applied to the order (Ticket_Pay_New.selectedCoupons). */
	protected static ArrayList<Order> couponList = new ArrayList<Order>();

	/** PayRunnable hands the Alipay app's answer here, on the main thread. */
	void onAlipayResult(String resultString) {
		handleAlipayResult(resultString);
	}
	
	/**
	 * Queries the paid order after a payment succeeded. Card, logged-in and guest purchases use
	 * different requests and steps (29, 16, 19), each of which onRequestSucceeded sends to its own
	 * result method.
	 */
	protected void submitTicketOrder(){
		if(PayModeController.cardSelected){
			cinemaCardOrderTask = new PayStatusRequest(this, movieId, cinemaInfo.getCardId());
			int requestID = 3319;
			netUploadStep = 29;
			startNetConnect(cinemaCardOrderTask,requestID);
		}else{
			if(CommonUtils.isLoggedIn()){
				payTask = new OrderResultRequest(this,movieId);
				int requestID = 3319;
				netUploadStep = 16;
				startNetConnect(payTask,requestID);			
			}else{
				cardPayTask = new CardPayRequest(this,movieId,seatText);
				int requestID = 354;
				netUploadStep = 19;
				startNetConnect(cardPayTask,requestID);		
			}			
		}
	}
	
	/**
	 * Without activity tickets (rowCount 0) a purchase needs 1 to 6 seats; with them the seat
	 * count must equal rowCount, so rowCount 2 with 3 seats chosen shows the toast and locks
	 * nothing. Only a passing check leads to lockSeats.
	 */
	protected void validateSeatsAndLock(){
		boolean proceed = true;
		if (rowCount == 0){
			if(selectedSeats.size() == 0){
				showToast(-1,"请选择座位");
				proceed = false;
			}else if(selectedSeats.size() > 6){
				showToast(-1,"抱歉,一次购买不能超过6个座位!");
				proceed = false;
			}
		}else{
			if (selectedSeats.size() != rowCount ){
				showToast(-1,"您购买了"+rowCount+"张活动票，需要选择"+rowCount+"个座位!");
				proceed = false;
			}else{
				proceed = true;
			}
		}
		
		if(proceed){
			lockSeats();
		}		
	}
	
	/** The seat page's submit: the count rules, then the lock. */
	protected void submitSeats(){
		validateSeatsAndLock();
	}

	/**
	 * Locks the chosen seats for the show under the plan id; on success step 11 opens
	 * Ticket_Pay_New to pay.
	 */
	protected void lockSeats(){
		seatLockTask = new SeatLockRequest(
				hall.getPlanId(),
				joinSeatIds());
		int requestID = 3315;
		netUploadStep = 11;
		startNetConnect(seatLockTask, requestID);
	}
	
	
	/**
	 * Sends the seat ids with the lock flag and info from the last lock, so the lock must have run
	 * first. Step 12's success checks needLogin and opens login when the server asks for it.
	 */
	protected void submitSeatStatus(){
		seatStatusTask = new SeatUnlockRequest(
				hall.getPlanId(),
				joinSeatIds(),
				SeatLockRequest.lockFlag,
				SeatLockRequest.lockInfo);
		int requestID = 3316;
		netUploadStep = 12;
		startNetConnect(seatStatusTask, requestID);
	}
	
	/**
	 * Orders with a cinema card through a third-party channel; the channel name follows payMode
	 * the same way as in submitOrder, and an unknown mode sends an empty channel. Step 27's
	 * success hands the returned pay data to startPayment.
	 */
	protected void submitOnlinePayOrder(){
		String channel = "";
		if(PayModeController.payMode == 4){
			channel = "cmbchina";
		}else if(PayModeController.payMode == 5){
			channel = "unionPay";
		}else if(PayModeController.payMode == 2){
			channel = "alipaySecure";
		}else if(PayModeController.payMode == 3){
			channel = "alipayWap";
		}
		String seatDesc = buildSeatDesc();
		String lockDate = hall.getShowDate()+" "+hall.getShowTime()+":00";
		cinemaCardOnlinePayTask = new ThirdPartyLockBuyRequest
				(stripBracketPrefix(hall.getFilmName()),hall.getCinemaName(),joinSeatNames(),lockDate,hall.getScheduleCode(),seatDesc,hall.getHallCode(),hall.getHallName(),
				cinemaInfo.getCardId(),channel,getNetworkTypeName(this),MyGoodsList.goodsJson);
		 netUploadStep = 27;
		 startNetConnect(cinemaCardOnlinePayTask, 3413);
	}
	
	
	/**
	 * Chooses one of five paths in order: card online pay, card direct buy, coupons covering
	 * everything, wallet without discount, or a normal channel payment split by login. canPay is
	 * cleared here and set again when an Alipay payment starts.
	 */
	protected void submitOrder(){
		CommonUtils.canPay = false;
		LogUtil.error("buyTicket", "CouponsList.size:"+couponList.size()+"  OrderMoney:"+minPrice);
		if(PayModeController.cardSelected){
			// Only the last character of the flag decides, so any value ending in "1" takes the
			// online pay path.
			if(cinemaInfo.onlinePayFlag.endsWith("1")){
				LogUtil.debug("buyTicket", "canBuyWithOnlinePay == 1");
				submitOnlinePayOrder();
			}else{
				LogUtil.debug("buyTicket", "canBuyWithOnlinePay == 0");
				submitCinemaCardBuy();
			}
		}else if (couponList.size()>0 && couponAmount == 0){//优惠券已抵扣全部票款
			submitBuyTicket();
			// Replaces the step 13 that submitBuyTicket set, so a needLogin answer is shown as an
			// error under case 17 instead of opening login.
			netUploadStep = 17;
		}else if(PayModeController.leyingSelected && totalDiscount == 0){
			submitBuyTicket();
		}else{
			String channel = "";
			if(PayModeController.payMode == 2){
				channel = "alipaySecure";
			}else if(PayModeController.payMode == 3){
				channel = "alipayWap";
			}else if(PayModeController.payMode == 4){
				channel = "cmbchina";
			}else if(PayModeController.payMode == 5){
				channel = "unionPay";
			}
			
			String couponCode = hall.getPlanId();
			String seat_lock = SeatLockRequest.lockFlag;
			String seat_lock_data = SeatLockRequest.lockInfo;
			String ticket_num = selectedSeats.size()+"";
			String cash = couponAmount+"";
			String isTrade = seatText+"";
			String payType = channel;
			String orderIds ="";
			String goodsIds ="";
			double goodsMoney = 0;

			if(couponList.size()>0){
				for(int i =0;i<couponList.size();i++){
					Order coupon_tem = couponList.get(i);
					if(i!=0){
						orderIds+="-";
					}
					orderIds += coupon_tem.getOrderId();	
					CartItem goods = coupon_tem.getGoods();
					if(goods!=null){
						goodsMoney += goods.getPrice()*goods.quantity;
						if(!goodsIds.equals("")){
							goodsIds += ",";
						}
						goodsIds += goods.getGoodsId();	
					}
				}
			}
			String goodsMoneyStr = "0.0";
			if(goodsMoney>0){
				goodsMoneyStr = goodsMoney+"";
			}
			String anonymity = SeatLockRequest.lockResult.getAnonymity()+"";
			String synctime = SeatLockRequest.lockResult.getSyncTime()+"";
			
			if(CommonUtils.isLoggedIn()){
				buildSeatIdsAndNames(memberBillList);
				String seat_id = seatIds;
				String seat_name = seatNames;
				// The wallet balance must be a numeric string, or Double.valueOf throws.
				double loveValue = Double.valueOf(AppConfig.balance);
				String discount = "0";
				// The discount flag is "1" only when the wallet is selected and its balance is
				// above zero.
				if(PayModeController.leyingSelected && loveValue > 0){
					discount = "1";
				}
				couponPayTask = new CreateTempTicketRequest(couponCode,
						 seat_id,
						 seat_name,
						 seat_lock,
						 seat_lock_data,
						 ticket_num,
						 cash,
						 isTrade,
						 payType,
						 goodsMoneyStr,
						 orderIds,
						 anonymity,
						 synctime,
						 goodsIds,
						 discount+"",
						 getNetworkTypeName(this),MyGoodsList.selectedGoods);					
				int requestID = 3018;
				netUploadStep = 15;
				startNetConnect(couponPayTask,requestID);					
			}else{
				buildSeatIdsAndNames(guestBillList);
				String seat_id = seatIds;
				String seat_name = seatNames;
				onlinePayTask = new OnlinePayRequest(couponCode,
						 seat_id,
						 seat_name,
						 seat_lock,
						 seat_lock_data,
						 ticket_num,
						 cash,
						 isTrade,
						 payType,
						 goodsMoneyStr,
						 orderIds,
						 anonymity,
						 synctime,
						 goodsIds,
						 getNetworkTypeName(this),MyGoodsList.selectedGoods);			
				int requestID = 353;
				netUploadStep = 18;
				startNetConnect(onlinePayTask,requestID);
			}	
		}		
	}
	
	
	/**
	 * Comma-joined seat ids in selection order, e.g. ids 7 and 8 give "7,8"; used by the lock,
	 * unlock and booking requests.
	 */
	protected String joinSeatIds(){
		String seatIds = "";
		int _count = selectedSeats.size();
		for(int i=0; i<_count; i++){
			SeatInfo seatInfo = selectedSeats.get(i);
			seatIds += seatInfo.getSeatId();
			if(i < _count-1){
				seatIds += ",";
			}
		}
		return seatIds;
	}

	
	/**
	 * Same flow as openBuyResult for the card order query (step 29), logging the card purchase
	 * event instead.
	 */
	protected void onCardBuySuccess(){
		if(Ticket_Results_Refresh_New.paySuccess){
			StatHelper.logEventWithValue(SelectSeatActivity_network.this, "LYEventCardBuyTicketOk_2.6.1", "LYEventCardBuyTicketOk_2.6.1");
			Ticket_Results_Refresh_New.paySuccess=false;
			Intent intent = new Intent(this, OrderDetail_Success.class);
			intent.putExtra("selectHall", hall);
			startActivity(intent);

		}else{
			Intent intent = new Intent(this, Ticket_Results_Refresh_New.class);
			intent.putExtra("selectHall", hall);
			startActivity(intent);		
		}
		
		hideLoading();
		finish();
	}
	
	
	
	
	
	protected void openResultPage(){
		Intent intent = new Intent(this, Ticket_Results_Refresh_New.class);
		intent.putExtra("selectHall", hall);
		startActivity(intent);		
		finish();
	}
	
	/**
	 * Opens the recharge page with the card info and waits for its result under request code
	 * 365001.
	 */
	public void openRechargePage(){
		Intent intent = new Intent();
		intent.setClass(this, Recharge_Pay.class);
		intent.putExtra("MyCardsInfo", cinemaInfo);
		startActivityForResult(intent,365001);
		CommonUtils.isTablet = true;		
	}
	
	/**
	 * Type 33 unlocks the seats and type 30 books them with the stored card number and password;
	 * other types do nothing.
	 */
	protected void submitCardOrderByType(int orderType){
		if(orderType == 33){
			//解锁
			seatStatusTask = new SeatUnlockRequest(
					hall.getPlanId(),
					joinSeatIds(),
					SeatLockRequest.lockFlag,
					SeatLockRequest.lockInfo);
			int requestID = 0;
			netUploadStep = 12;
			startNetConnect(seatStatusTask, requestID);
			// The step ends as 33 after the unlock starts, so a server error on it sends the user
			// to the main page through onServerError.
			netUploadStep = 33;
		}else if(orderType == 30){
			cinemaCardSeatTask = new BookSeatRequest(hall.getCinemaCode(),cinemaInfo.cardNumber,joinSeatIds(),hall.getScheduleCode(),"","",hall.getHallCode(),
					joinSeatNames(),hall.getCinemaName(),
					stripBracketPrefix(hall.getFilmName()),hall.getShowTime(),
					cinemaInfo.cardPassword,cinemaInfo.getCardId());
			int requestID = 3417;
			startNetConnect(cinemaCardSeatTask,requestID);
			netUploadStep = 30;
		}
	}
	
	/**
	 * Type 34 unlocks the seats; type 32 books them with the given user name and password and
	 * leaves the card fields blank.
	 */
	protected void submitCardOrderWithCode(String userName,String userPassword,int orderType){
		
		if(orderType == 34){
			submitSeatStatus();
			netUploadStep = 34;
		}else if(orderType == 32){
			cinemaCardSeatTask = new BookSeatRequest(hall.getCinemaCode(),"",joinSeatIds(),hall.getScheduleCode(),userName,userPassword,hall.getHallCode(),
					joinSeatNames(),hall.getCinemaName(),stripBracketPrefix(hall.getFilmName()),hall.getShowTime(),
					"","");
			int requestID = 3417;
			startNetConnect(cinemaCardSeatTask,requestID);
			netUploadStep = 32;
		}
	}
	
	protected void showInstallPluginDialog(String htmlText){
		// Passes the UnionPay trade data to the UnionPay plugin; the mode value comes from
		// CommonUtils.timeCode.
		int result = UPPayAssistEx.startPay(this, null, null, htmlText, CommonUtils.timeCode);
		// 未安装银联支付控件时提示安装
		if(result==2||result==-1){
			MessageDialog dialog = new MessageDialog(this, R.style.dialog, 3);
			dialog.setMessage("完成充值需要安装银联支付控件，是否安装？");
			dialog.setPositiveButton("确定", new UnionPayInstallListener(this, dialog));
			dialog.setNegativeButton("取消", new UnionPayCancelListener(this, dialog));
			dialog.show();
		}
	}
	
	/**
	 * Runs the Alipay request on a new thread; the answer comes back through onAlipayResult.
	 */
	protected void startAlipayPay(final String orderString){
		Runnable payRunnable = new PayRunnable(this, orderString);
		Thread payThread = new Thread(payRunnable);
		payThread.start();
		CommonUtils.canPay = true;
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.debug("onActivityResult", "requestCode:"+requestCode+"  resultCode:"+resultCode);
		// Since data must not be null, the first clause means: resultCode is not 200, or the
		// result carries pay_result. Login results are always left to other handlers.
		if ((200 != resultCode || data == null || data.hasExtra("pay_result"))
				&& data != null && data.getExtras()!= null && resultCode != Login.RESULT_CODE_LOGIN) {
			if(data.getExtras().containsKey("pay_result")){
				String msg = "";
				// pay_result is the UnionPay plugin's answer; a value other than success, fail or
				// cancel shows a dialog with an empty message.
				String code = data.getExtras().getString("pay_result");
				if (code.equalsIgnoreCase("success")) {
					msg = "支付成功！";
				} else if (code.equalsIgnoreCase("fail")) {
					msg = "支付失败！";
				} else if (code.equalsIgnoreCase("cancel")) {
					msg = "用户取消了支付";
				}
				MessageDialog dialog = new MessageDialog(this, R.style.dialog, 0);
				dialog.setMessage(msg);
				dialog.setCancelable(false);
				dialog.setPositiveButton("确定", new PayResultDialogListener(this, dialog, code));
				dialog.show();
			}else if(200112==requestCode){
				String result = data.getStringExtra("resultStatus");
				LogUtil.error("onActivityResult", "resultStatus:"+data.getStringExtra("resultStatus"));
				if(result.equals("9000")){
					submitTicketOrder();
				}else if(result.equals("8000")){
					DialogHelper.showMessageDialog(this, "提示" ,"正在处理中", R.drawable.icon_success);
				}else if(result.equals("4000")){
					DialogHelper.showMessageDialog(this, "提示" ,"订单支付失败", R.drawable.icon_success);
				}else if(result.equals("6001")){
					DialogHelper.showMessageDialog(this, "提示" ,"取消支付", R.drawable.icon_success);
				}else if(result.equals("6002")){
					DialogHelper.showMessageDialog(this, "提示" ,"网络连接出错", R.drawable.icon_success);
				}
			}	
		}
	}
	
	@Override
	public void onRequestSucceeded() {	
		final Intent intent;
		LogUtil.debug("netConnectFinish", "netUploadStep:"+netUploadStep);
		// Loading is hidden for every step before the switch, so steps with no case only hide it.
		hideLoading();
		
		switch (netUploadStep) {
		case 11:
			intent = new Intent(this,Ticket_Pay_New.class);
			intent.putExtra("selectHall",hall);
			startActivity(intent);
			break;
		case 12:	
			if (seatStatusTask.needLogin) {
				 
				loginForBooking();
			}
			break;
		case 13:
			if(seatOrderTask.needLogin){
				loginForBooking();
			}else{
				
				//关键事件:成功购买普通票
				StatHelper.logEventWithValue(SelectSeatActivity_network.this, "LYEventBuyTicketOk_2.6.1", "LYEventBuyTicketOk_2.6.1");
				
				intent = new Intent(this, OrderDetail_Success.class);				
				intent.putExtra("selectHall", hall);
				startActivity(intent);
			}
			break;
		case 14:
			openResultPage();
			break;
		case 15:			
			startPayment();
			break;
		case 16:
			openBuyResult();			
			break;
		case 17:
			if(seatOrderTask.needLogin){
				handleNetworkError(NetConstants.ERROR_EXCEPTION);
			}else{
				//关键事件:成功购买普通票
				StatHelper.logEventWithValue(SelectSeatActivity_network.this, "LYEventBuyTicketOk_2.6.1", "LYEventBuyTicketOk_2.6.1");
				
				intent = new Intent(this, OrderDetail_Success.class);
				intent.putExtra("selectHall", hall);
				startActivity(intent);
			}
			break;
		case 18:			
			startPayment();
			break;
		case 19:			
			openQuickBuyResult();
			break;
		case 26:
			// Step 26 resets the step here, while the other cases leave it at the finished step
			// until a new request sets it.
			netUploadStep = -1;
			hideLoading();
			intent = new Intent(this, OrderDetail_Success.class);
			intent.putExtra("selectHall", hall);
			startActivity(intent);
			break;
		case 27:
			startPayment();
			break;
		case 29:
			onCardBuySuccess();
			break;
		}
		
	}
	@Override
	protected void onServerError() {
		super.onServerError();
		// The server's message is shown first; step 33 then also leaves for the main page.
		handleNetworkError(NetConstants.ERROR_EXCEPTION);
		switch (netUploadStep) {
		case 33:
			goToMain();
			break;
		}
		// Resetting to -1 stops a late answer from being taken for the failed step.
		netUploadStep = -1;
	}
}
