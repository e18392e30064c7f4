/*
 * Shows one ticket or order in a single layout and picks its source from the intent extras.
 * "selectHall" fills the screen at once from the bought hall and the static serial and verify
 * codes. "bookOrderDetail" fills it from a BookingRecord. Any other intent carries a Ticket whose
 * details are fetched by TicketQueryRequest. Network answers return through onRequestSucceeded and
 * onServerError, which branch on netUploadStep: 1000 saves the session and runs the wallet step,
 * 1001 is the wallet push, and any other step renders the fetched TicketDetail. Both fill paths
 * set the text fields and seat lines that saveShareImage later paints into a PNG.
 */
package com.ralrotec.activity.buy_ticket;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralrotec.LeyingTicketApp;
import com.ralrotec.R;
import com.ralrotec.cinemacard.model.BookingRecord;
import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.Ticket;
import com.ralrotec.data.TicketDetail;
import com.ralrotec.api.request.OrderRequest3;
import com.ralrotec.api.request.TicketQueryRequest;
import com.ralrotec.util.StringUtil;

import java.util.Hashtable;

public class Ticket_Code extends SelectSeatActivity_network{
	/**
	 * Order kind as a string. Type "2" hides the bottom bar, the codes and the QR, and makes
	 * sharing use the watch image instead of the ticket image.
	 */
	private String orderType = null;
	private TicketQueryRequest ticketQuery;
	private String recordKey = null;
	private String recordDate = null;
	private String recordSeq = null;
	private BookingRecord bookRecord;
	
    private LinearLayout contentLayout;
	private RelativeLayout bottomBar;
	private TextView titleView;
	private ImageButton backButton;
	private Button shareButton;
	private Button actionButton;
	private Button walletButton;
	private TextView statusView;
	private TextView movieView;
	private TextView seatView;
	private TextView cinemaView;
	private TextView priceView;
	private TextView sessionView;
	private TextView serialView;
	private TextView codeView;
	private TextView refundView;
	private TextView hintView;
	private TextView infoView;
	private TextView seatHintView;
	private TextView extraView1;
	private TextView extraView2;
	private ImageView qrImageView;
	private LinearLayout infoLayout;
	private LinearLayout hintLayout;
	private BitMatrix bitMatrix;
	private String movieName;
	private String cinemaName;
	private String sessionTime;
	private String seatInfo;
	/**
	 * First and second seat rows for the share images, filled by splitSeats; an empty
	 * extraSeatLine means the second row is not drawn.
	 */
	private String seatLine = "";
	private String extraSeatLine = "";
	/**
	 * First seat, plus 等 when there are more seats; used in the share file name.
	 */
	private String firstSeat;
	/**
	 * Show date used in the share file name; saveShareImage replaces its spaces and colons.
	 */
	private String showDate2;
	
	private String fontName = "宋体";
	
	/**
	 * Static and only read here: each code is shown as text, and the two are joined, serial first,
	 * as the QR content.
	 */
	public static String serialNo;
	public static String verifyCode;
	/**
	 * Wallet request, sent under step 1001.
	 */
	OrderRequest3 walletRequest;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ticket_activity_3);
		
		if(getIntent()!=null){
		// The extras are checked in this order, so an intent with "selectHall" never reaches the
		// booking or ticket branches.
		if(this.getIntent().hasExtra("selectHall"))
        {
	        hall = (HallInfo) getIntent().getSerializableExtra("selectHall");
	        // Card payment makes this a type "2" order. It must be set before initializeViews,
	        // which reads orderType to hide the bottom bar.
	        if(PayModeController.cardSelected)
	        {
	        	orderType = "2";
	        }else{
	        	
	        	orderType = "1";
	        }
	        
	        
			// Views must be looked up before CodeRefresh and walletpayINFO write to them.
			initializeViews();
		    
			CodeRefresh();
		    
		    // This path needs no query, so the content is shown right away instead of after a
		    // network answer.
		    contentLayout.setVisibility(View.VISIBLE);
		    
		    walletpayINFO();
		    
		}else if(this.getIntent().hasExtra("bookOrderDetail"))
		{
			// Booking records render from the record alone; no request is sent.
			bookRecord = (BookingRecord) getIntent().getSerializableExtra("bookOrderDetail");
			orderType = "2";
			
			initializeViews();
	
			orderRefreshForBooking();
		}else
		{
			// Otherwise the intent is expected to carry a "TicketRecored" Ticket, whose key, type,
			// date and sequence feed TicketQueryRequest.
			Ticket t = (Ticket) getIntent().getSerializableExtra("TicketRecored");
	         recordKey = t.getRecordKey();
	         orderType = ""+t.orderType;
	         recordDate = t.recordDate;
	         recordSeq = t.recordSeq;
	         initializeViews();
	        
	         initShareDialog();
	        
	
			 orderRefresh();
		}
		}
	}
	private void orderRefresh()
	{
		// A successful answer reaches onRequestSucceeded, whose last branch calls showOrderDetail
		// to render the static TicketDetail fields.
		ticketQuery = new TicketQueryRequest(recordKey,orderType,recordDate,recordSeq);
		
			   startNetConnect(ticketQuery , 10000);

	}
	private void showOrderDetail()
	{
		if(StringUtil.isNullOrEmpty(CommonUtils.selectedCity))
		{
			((RelativeLayout)findViewById(R.id.rel_function_cdcc)).setVisibility(View.GONE);
		}
		titleView.setText("订单详情");
		// Status codes: "0" failed, "1" succeeded, "2" paid but not issued, "4" refunded.
		// statusText is used when present; otherwise these defaults apply.
		if(TicketDetail.status.equals("0"))
		{
			String st = StringUtil.isNullOrEmpty(TicketDetail.statusText) ? "购买失败" : TicketDetail.statusText;
			statusView.setText("订单状态:"+st);
			bottomBar.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
		}else if(TicketDetail.status.equals("1"))
		{
			String st = StringUtil.isNullOrEmpty(TicketDetail.statusText) ? "购买成功" : TicketDetail.statusText;
			statusView.setText("订单状态:"+st);
			shareButton.setVisibility(View.VISIBLE);
		}else if(TicketDetail.status.equals("2") || TicketDetail.status.equals("4"))
		{
			String st = TicketDetail.statusText;
			if(StringUtil.isNullOrEmpty(TicketDetail.statusText) && TicketDetail.status.equals("2")){
				st = "付款成功,出票失败";
			}else if(StringUtil.isNullOrEmpty(TicketDetail.statusText) && TicketDetail.status.equals("4")){
				st = "操作成功，已退票";
			}
			int statusColor = appContext.getResources().getColor(2131230746);
			String s = "订单状态:"+st;
			ForegroundColorSpan span = new ForegroundColorSpan(statusColor);
			SpannableStringBuilder builder = new SpannableStringBuilder(s);
			// The span starts at index 5, right after the five-character "订单状态:" label, so only
			// the status text is coloured.
			builder.setSpan(span, 5, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			statusView.setText(builder);
			bottomBar.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
		}
		// Type "2" hides the bar whatever the status. Otherwise only status "1" shows it, and
		// every other status keeps what the branches above set.
		if(StringUtil.isNotEmpty(orderType) && orderType.equals("2"))
		{
			bottomBar.setVisibility(View.GONE);
		}else if(TicketDetail.status.equals("1"))
		{
			bottomBar.setVisibility(View.VISIBLE);
		}
		movieName = TicketDetail.movieName;
		cinemaName = TicketDetail.cinemaName+" "+TicketDetail.screenName;
		// An empty show time is left out of the session line, which avoids a double space.
		if(StringUtil.isNotEmpty(TicketDetail.showTime)){
			sessionTime = TicketDetail.showDate+" "+TicketDetail.showTime+" "+TicketDetail.hallName;
		}else{
			sessionTime = TicketDetail.showDate+" "+TicketDetail.hallName;
		}
		showDate2 = TicketDetail.showDate;
		seatInfo = TicketDetail.seats;
		// splitSeats must run before any share image is built, since it fills firstSeat and the
		// seat lines.
		splitSeats(seatInfo);
		
		movieView.setText(movieName);
		cinemaView.setText(cinemaName);
		sessionView.setText(sessionTime);
		seatView.setText(seatInfo);
		priceView.setText("￥"+TicketDetail.price);
		
		// Codes and QR appear only for orders not of type "2". The QR here is encoded at 500 by
		// 500, against 200 by 200 in CodeRefresh.
		if(!StringUtil.isNotEmpty(orderType) || !orderType.equals("2"))
		{
			serialView.setText(serialNo);
			codeView.setText(verifyCode);
			Bitmap bM = null;
			// An encoding failure is printed and leaves both the QR image and its click preview
			// unset.
			try {
				if(StringUtil.isNotEmpty(serialNo+verifyCode)){
					bM = encodeQrCode(serialNo+verifyCode,500,500);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(bM!=null){
				qrImageView.setImageBitmap(bM);
				qrImageView.setOnClickListener(new qrPreviewClickListener(this));
			}
		}
	}
	/**
	 * Renders the just-bought ticket from hall, the inherited totalAmount and the seat summary,
	 * with no network call.
	 */
	private void CodeRefresh()
	 {
		
		if(StringUtil.isNullOrEmpty(CommonUtils.selectedCity))
		 {
			 // The action button shows the selected city, else the default city; with neither, the
			 // city row is hidden.
			 if(StringUtil.isNotEmpty(CommonUtils.defaultCity))
			 {
				 actionButton.setText(CommonUtils.defaultCity);
			 }
			 else
			 {
				 ((RelativeLayout)findViewById(R.id.rel_function_cdcc)).setVisibility(View.GONE);
			 }
		 }
		 else
		 {
			 actionButton.setText(CommonUtils.selectedCity);
		 }
		 titleView.setText("购票成功");
		 statusView.setText("订单状态:"+"购票成功");
		 
		 String sh = hall.getHallName();
		 // A consecutive screening shows 连场 in place of the hall name.
		 if(hall.consecutive){  sh = "连场";}
		 sessionTime = hall.getShowDate()+" "+hall.getShowTime()+" "+sh;
		 // Date and time are joined by an underscore; saveShareImage later turns a time such as
		 // 19:30 into 19点30 for the file name.
		 showDate2 = hall.getShowDate() + "_" + hall.getShowTime();
		 
		 seatInfo = getSeatInfo();
		 splitSeats(seatInfo);

		 movieName = hall.getMovieName();
		 cinemaName = hall.getCinemaName()+" "+hall.getScreenName();
		 
		 movieView.setText(movieName);
		 cinemaView.setText(cinemaName);
		 sessionView.setText(sessionTime);
		 seatView.setText(seatInfo);
		 priceView.setText(StringUtil.formatPrice("￥"+this.totalAmount));

		 serialView.setText(serialNo);
		 codeView.setText(verifyCode);
		 Bitmap bM = null;
		  try {
				
				String s = (serialNo+verifyCode);
	   			 if(StringUtil.isNotEmpty(serialNo+verifyCode)){
				       bM = encodeQrCode(serialNo+verifyCode,200,200);
	   			 }
			  } catch (Exception e) {
				       e.printStackTrace();
			  }
		  if(bM!=null){
		    qrImageView.setImageBitmap(bM);
		    qrImageView.setOnClickListener(new qrPreviewClickListener(this));
		  }
		 
	 }
	/**
	 * Fills the screen straight from bookRecord. No QR, codes or price are set, and the refund
	 * line is hidden.
	 */
	private void orderRefreshForBooking()
	{
		if(StringUtil.isNullOrEmpty(CommonUtils.selectedCity))
		{
			((RelativeLayout)findViewById(R.id.rel_function_cdcc)).setVisibility(View.GONE);
		}
     	 titleView.setText("记录详情");
     	if(StringUtil.isNotEmpty(orderType) && orderType.equals("2"))
    	 {
   		    bottomBar.setVisibility(View.GONE);
   	    }else{
   	    	
   		    bottomBar.setVisibility(View.VISIBLE);
   	    }
    	 statusView.setText("订单状态:"+bookRecord.statusText);
     	 movieView.setText(bookRecord.movieName);
     	 cinemaView.setText(bookRecord.cinemaName +" "+ bookRecord.hallName);
     	 sessionView.setText(bookRecord.showDate + " " + bookRecord.showTime);
     	 seatView.setText(bookRecord.seats);
     	 refundView.setVisibility(View.GONE);
	}
	private void walletpayINFO()
	{
	    // The three branches cover every flag pair. Both flags push the codes to the wallet at
	    // once under step 1001; pay without book shows the wallet button instead; no pay hides it.
	    if(  (CommonUtils.canPay) && (CommonUtils.canBook)  ){
			walletButton.setVisibility(View.GONE);
			// movieId is read from SelectSeatActivity's static field.
			walletRequest = new OrderRequest3(SelectSeatActivity.movieId); 
			this.netUploadStep = 1001;
			startNetConnect(walletRequest , 0);
		}else if( (CommonUtils.canPay) && (!CommonUtils.canBook)  ){
			walletButton.setVisibility(View.VISIBLE);
			walletButton.setOnClickListener(new orderRequestClickListener(this));
		}else if(!CommonUtils.canPay)
		{
			walletButton.setVisibility(View.GONE);
		}
	}
	private void initializeViews()
	{
		contentLayout = (LinearLayout) findViewById(R.id.linearlayout_2);
    	bottomBar = (RelativeLayout) findViewById(R.id.relativeLayout_3);
    	// Reads orderType, so callers set it first. Type "2" hides the bottom bar; other types
    	// hide the seat hint title instead.
    	if(StringUtil.isNotEmpty(orderType) && orderType.equals("2"))
    	{
    		bottomBar.setVisibility(View.GONE);
    	}else
    	{
    		TextView seatHintTitleView = (TextView) findViewById(R.id.textview_26);
    	    seatHintTitleView.setVisibility(View.GONE);
    	}
        titleView = (TextView) findViewById(R.id.textview_1);
        titleView.setText("");
        statusView = (TextView) findViewById(R.id.textview_28);
        movieView = (TextView) findViewById(R.id.textview_30);
        cinemaView = (TextView) findViewById(R.id.TextView01);
        sessionView = (TextView) findViewById(R.id.textview_3);
        seatView = (TextView) findViewById(R.id.textview_38);
        hintView = (TextView) findViewById(R.id.tv_4);
        refundView = (TextView) findViewById(R.id.textview_4);
        priceView = (TextView) findViewById(R.id.textview_5);
        extraView1 = (TextView) findViewById(R.id.textview_6);
        extraView2 = (TextView) findViewById(R.id.textview_7);
        extraView1.setVisibility(View.GONE);
        extraView2.setVisibility(View.GONE);
        serialView = (TextView) findViewById(R.id.textview_334);
        codeView = (TextView) findViewById(R.id.textview_36);
        qrImageView = (ImageView) findViewById(R.id.imageview_4);
        infoView = (TextView) findViewById(R.id.textview_10);
        infoLayout = (LinearLayout)findViewById(R.id.info_linear);
        hintLayout = (LinearLayout)findViewById(R.id.relativeLayout_6);
        seatHintView = (TextView) findViewById(R.id.textview_15);
        walletButton = (Button) findViewById(R.id.button_3);
        backButton = (ImageButton) findViewById(R.id.imagebutton_back_squareui);
        backButton.setOnClickListener(new cinemaCardBuyTask(this) );
        Button shareOldButton = (Button) findViewById(R.id.button_shareOld);
        shareOldButton.setVisibility(View.GONE);
        shareButton = (Button) findViewById(R.id.button_share);
          // Booking records get no share button.
          if(this.getIntent().hasExtra("bookOrderDetail"))
	      {
	  	       shareButton.setVisibility(View.GONE);
	      }
        shareButton.setOnClickListener(new cinemaCardOnlinePayTask(this));
        actionButton = (Button) findViewById(R.id.button_4);
        actionButton.setText(CommonUtils.selectedCity);
        actionButton.setOnClickListener(new cinemaCardOrderTask(this) );    
	}
    
	// first three seats go on one line, the following ones on a second line
	private void splitSeats(String seatCode){
    	// Example "A1,A2,A3,A4,A5,A6,A7": firstSeat is "A1等", seatLine "A1 A2 A3" and
    	// extraSeatLine "A4 A5 A6 ", since only indexes 3 to 5 are kept. "A1,A2" gives seatLine
    	// "A1 A2 " and no second row.
    	String[] L = seatCode.split(",");
    	firstSeat = L[0];
    	// A single seat gets no 等 suffix; an empty string splits into one empty seat.
    	if(L.length>1){firstSeat+="等";} 
    	if(L.length>3){
    		seatLine = L[0]+" "+L[1]+" "+L[2];
    		for(int i=3;i<Math.min(L.length, 6);i++){
    			extraSeatLine += L[i]+" ";
    		}
    	}else{
    		for(int i=0;i<L.length;i++){
    			seatLine += L[i]+" ";
    		}
    	}
     }
	
    /**
     * Encodes str as a UTF-8 QR code; the matrix comes from MultiFormatWriter and is also kept in
     * the bitMatrix field.
     */
    Bitmap encodeQrCode(String str,int width,int height) throws WriterException {  
    	  new QRCodeWriter();
          Hashtable hint = new Hashtable();

          hint.put(EncodeHintType.CHARACTER_SET, "utf-8");
          bitMatrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE,width, height, hint);

          int imageWidth = bitMatrix.getWidth();
          int imageHeight = bitMatrix.getHeight();
          // Pixels stay 0, fully transparent, where a module is off. Set modules become opaque
          // black, stored row by row at y*width+x.
          int[] pixels = new int[imageWidth * imageHeight];

          for (int y = 0; y < imageHeight; y++) {
           for (int x = 0; x < imageWidth; x++) {
            if (bitMatrix.get(x, y)) {
             pixels[y * imageWidth + x] = 0xFF000000;
            }
           }
          }

          Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight,
            Bitmap.Config.ARGB_8888);
          bitmap.setPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

          return bitmap;
     } 
    
	final void saveShareImage()
	{ 
			// The file name is movie, show date with spaces turned to underscores and colons to 点,
			// then first seat, with all remaining spaces stripped and ".png" added.
			showDate2 = showDate2.replaceAll(" ", "_");
			showDate2 = showDate2.replaceAll(":", "点"); 
	      
	        String fileName = movieName + "_"+showDate2+"_"+firstSeat+".png" ;
	        fileName = fileName.replaceAll(" ", ""); 
		
			// Type "2" orders save the code-free watch image, and nothing is saved for a booking
			// record; other types save the ticket image with its codes.
			if(orderType.equals("2")  ){
				if(!getIntent().hasExtra("bookOrderDetail"))
			      {
			        saveBitmapToFile(fileName,buildWatchImage() );	
			      }
			}else{
			   saveBitmapToFile(fileName,buildTicketImage() );
			}
	}
	
	private Bitmap buildTicketImage()
	{
		  // Paints straight onto the bitmap from loadShareBitmap at text size 33: labels at x 58,
		  // code values at x 188, detail values at x 143.
		  Bitmap tb = loadShareBitmap();
		  
		  int orangeColor = getResources().getColor(R.color.font_yellow);
		  int x = 58;
		  int y = 60;
		  Canvas cs = new Canvas(tb);
		  Paint pm = new Paint();  
		  pm.setTypeface(Typeface.DEFAULT);
		  pm.setTextSize(33);
		  pm.setColor(Color.BLACK);
		  // Baselines: title at y 60, serial at 126, verify code at 172, details at 258, 304, 350
		  // and 396, and a second seat row at 442 only when extraSeatLine is set.
		  cs.drawText("取票码", x, y,pm);
		  cs.drawText("序列号:", x, y+66,pm);
		  
		  pm.setColor(orangeColor);
		  int xx = x+130;
		  int yy = y+66;
		  cs.drawText(serialNo, xx, yy,pm);
		  
		  pm.setColor(Color.BLACK);
		  cs.drawText("验证码:", x, yy+46,pm);
		  
		  pm.setColor(orangeColor);
		  yy = yy+46;
		  cs.drawText(verifyCode, xx, yy,pm);
		  
		  
		  Bitmap hl = BitmapFactory.decodeResource(getResources(), R.drawable.amounts_xx);
		  // The decoded resource is copied as a mutable ARGB_8888 bitmap. drawBitmapRegion then
		  // draws it at y 202, between the codes and the details.
		  hl =hl.copy(Bitmap.Config.ARGB_8888, true);
		  int ha = 0;
		  int hk = 640;
		  int hi = 4;
		  drawBitmapRegion(cs, hl, ha, 202, hk, hi, 0,0);
		  
		  pm.setColor(Color.BLACK);
		  cs.drawText("影片:", x, 202+56, pm);
		  cs.drawText(movieName, x+85,202+56,pm);
		  
		  cs.drawText("影院:", x, 202+102, pm);
		  cs.drawText(cinemaName, x+85,202+102,pm);
		  
		  cs.drawText("场次:", x, 202+148, pm);
		  cs.drawText(sessionTime, x+85,202+148,pm);
		  
		  cs.drawText("座位:", x, 202+194, pm);
		  cs.drawText(seatLine, x+85,202+194,pm);
		  if(!extraSeatLine.equals("")){
			  cs.drawText(extraSeatLine, x+85,202+240,pm);  
		  }
		  
		  return tb;
	}
	private Bitmap buildWatchImage()
	{
		  // Same layout as buildTicketImage but without codes: detail rows at y 106, 152, 198 and
		  // 244.
		  Bitmap tb = loadShareBitmap();
		  
		  int orangeColor = getResources().getColor(R.color.font_yellow);
		  int x = 58;
		  int y = 64;
		  Canvas cs = new Canvas(tb);
		  Paint pm = new Paint();  
		  pm.setTypeface(Typeface.DEFAULT);
		  pm.setTextSize(33);
		  pm.setColor(Color.BLACK);
		  
		  cs.drawText("影片:", x, 64+42, pm);
		  cs.drawText(movieName, x+85, 64+42,pm);
		  
		  cs.drawText("影院:", x, y+88, pm);
		  cs.drawText(cinemaName, x+85, y+88,pm);
		  
		  cs.drawText("场次:", x, y+134, pm);
		  cs.drawText(sessionTime, x+85, y+134,pm);
		  
		  // n tracks the next baseline. Without a second seat row, the strip goes at 274 and the
		  // tip lines at 330 and 376; with one, at 320, 376 and 422.
		  int n = y+180;
		  cs.drawText("座位:", x, n, pm);
		  cs.drawText(""+seatLine, x+85, n,pm);
		  if(!extraSeatLine.equals("")){
			  n = n+46;
			  cs.drawText(""+extraSeatLine, x+85, n,pm);  
		  }
		  n+=30;
		  Bitmap hl = BitmapFactory.decodeResource(getResources(), R.drawable.amounts_xx);
		  hl =hl.copy(Bitmap.Config.ARGB_8888, true);
		  int ha = 0;
		  int hk = 640;
		  int hi = 4;
		  drawBitmapRegion(cs, hl, ha, n, hk, hi, 0,0);
		  
		  n+=46;n+=10;
		  
		  pm.setColor(Color.BLACK);
		  // The tip text is drawn smaller, at size 26.
		  pm.setTextSize(26);
		  cs.drawText("温馨提示:影院会员卡用户，请携带影院会员卡", x, n, pm);
		  cs.drawText("取票观影", x+170, n+46, pm);
		 
		  return tb;
	}
	
	@Override
	public void onRequestSucceeded() {
		super.onRequestSucceeded();
		
		// Step 1000 stores AppConfig.sessionId under SESSION_ID, then shows the content and runs
		// the wallet step.
		if(netUploadStep==1000){
		    LeyingTicketApp.getInstance().savePreference("SESSION_ID", AppConfig.sessionId);
		    
		    contentLayout.setVisibility(View.VISIBLE);
		    walletpayINFO();
			
		}else if(netUploadStep ==1001){
			// Step 1001 confirms the wallet push and hides the button.
			showLongToastThrottled("取票码已经放入支付宝钱包中");
			walletButton.setVisibility(View.GONE);
		}else{
		    // Any other step is treated as the ticket query's answer.
		    contentLayout.setVisibility(View.VISIBLE);
		    showOrderDetail();
		}
		
				
	}
	@Override
	public void onBackPressed() {
		 // After a purchase, back goes to the main screen rather than the previous one.
		 if(this.getIntent().hasExtra("selectHall")){
					 
			     goToMain();  
					
		 }else{
			 super.onBackPressed();
		 }
	}
	@Override
	protected void onServerError() {
		// A failed wallet push keeps the ticket visible and only hides the loading. Other failures
		// hide the content and clear the status.
		if(netUploadStep==1001){
			contentLayout.setVisibility(View.VISIBLE);
			hideLoading();
		}else{
			super.onServerError();
		    contentLayout.setVisibility(View.GONE);
		    statusView.setText("");	
		}
	}
	
	void initShareDialog() {
		initShareSdk();
	}

	String getSeatInfo() {
		return getSeatSummary();
	}

	/** Saves the ticket image to the album (the share button). */
	final void saveTicketImage() {
		saveShareImage();
	}
}
