/*
 * Runs the seat picking screen for one show: it reads the chosen show from the intent, fills the
 * header with date, time, format and prices, and requests the seat layout. Requests are routed by
 * netUploadStep, which startConnect and submitOrder set before sending. onRequestSucceeded then
 * branches on it: the layout answer builds the grid through SeatMapController and starts a
 * background refresh, step 12 leads to login or a fresh layout request, and the order answer opens
 * the confirm dialog of DateTimeSelector. The selected seats drive both the total price and the
 * six-slot seat list. Touches reach the seat map only while neither the picker nor the overlay is
 * shown.
 */
package com.ralrotec.activity.buy_ticket;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrotec.R;
import com.ralrotec.activity.AppActivityDetail;
import com.ralrotec.api.request.OrderRequest2;
import com.ralrotec.api.request.SeatLayoutConfig;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.config.StatHelper;
import com.ralrotec.model.SeatInfo;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.SessionGroup;
import com.ralrotec.util.StringUtils;

import java.util.ArrayList;

public class SelectSeat_Smallmap extends SelectSeatActivity_network implements View.OnTouchListener {

    /**
     * Static and shared across screens; here it is read only in the log line of
     * findMovieTimePosition.
     */
    public static com.ralrotec.cinemacard.model.HallInfo showInfo;
    /**
     * seatPrice is parsed from the show price in setHallInfo, and totalPrice is seatPrice times
     * the number of selected seats.
     */
    public int seatPrice, totalPrice;
    /**
     * Holds SessionGroup items, each a date with its list of shows; dateIndex and timeIndex point
     * into this list after findMovieTimePosition.
     */
    public static ArrayList timeListData = new ArrayList();
    public static int timeIndex = 0, dateIndex = 0;
    /**
     * HallInfo items whose start times make up the share text in shareMovie.
     */
    public static ArrayList playlist = new ArrayList();
    public static ArrayList hallList = new ArrayList();
    public static String posterUrl;
 
    SeatMapController seatTouchHandler;
    
    private com.ralrotec.api.request.SeatLayoutConfig seatRequest;
    
    private LinearLayout seatInfoLayout, seatRowLayout, overflowLayout;
    private TextView[] seatTexts;
    private TextView emptyText, timeText, dateText;
    private ImageButton mapButton, backButton, cancelButton;  
    private ImageButton zoomButton;
    private TextView totalPriceText;
    private Typeface digitFont;
    protected Button confirmButton;

    protected LayoutInflater inflater;  
    protected boolean isActive = false, isLoading = false;
    // 网络请求状态
    private int seatState = 1;
    public Handler handler = new SeatMessageHandler(this);
    private int orderState = 10899;
    RelativeLayout overlayLayout;  
    DateTimeSelector seatMenu;
    
    private OrderRequest2 orderRequest;
    
    /**
     * Order matters: views must be found before setHallInfo writes into them, and seatMenu and
     * seatTouchHandler must already exist, as onCreate ensures. With a nonempty codeId and
     * promoType "2", rowCount counts its comma-separated codes, so "a,b,c" gives 3.
     */
    private void initSeatPage() {
        unlockSeats();
        clearSeatItems();
        inflater = getLayoutInflater();
        LogUtil.debug("initOnCreat", "getFormat:" + hall.getFormat());
        findViews();
        findMovieTimePosition();
        setHallInfo();
        rowCount = 0;
        if ((StringUtils.isNotEmpty(AppActivityDetail.codeId)) && (AppActivityDetail.promoType.equals("2"))) {
            rowCount = AppActivityDetail.codeId.split(",").length;
            LogUtil.error("initOnCreat", rowCount + "  codeid:" + AppActivityDetail.codeId);
        }
        seatMenu.init();
        seatTouchHandler.initViews();
    }
    
    private void findViews() {
    	dateText = (TextView)findViewById(R.id.date);
        timeText = (TextView)findViewById(R.id.time); 
        // The digital font is applied only to the time text.
        digitFont = Typeface.createFromAsset(appContext.getAssets(), "fonts/DS-DIGII.TTF");
        timeText.setTypeface(digitFont);
        emptyText = (TextView)findViewById(R.id.empty_text);
        seatInfoLayout = (LinearLayout)findViewById(R.id.seat_info_layout);
        seatRowLayout = (LinearLayout)findViewById(R.id.seat_row_layout);
        overflowLayout = (LinearLayout)findViewById(R.id.seat2_layout);
        seatTexts = new TextView[6];
        seatTexts[0] = (TextView)findViewById(R.id.seat1);
        seatTexts[1] = (TextView)findViewById(R.id.seat2);
        seatTexts[2] = (TextView)findViewById(R.id.seat3);
        seatTexts[3] = (TextView)findViewById(R.id.seat4);
        seatTexts[4] = (TextView)findViewById(R.id.seat5);
        seatTexts[5] = (TextView)findViewById(R.id.seat6);
        backButton = (ImageButton)findViewById(R.id.top_back);
        // The back button still gets its listener when hidden, so showing it later needs no extra
        // wiring.
        if (!CommonUtils.canRefund)
        	backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new ShareClickListener(this));
        mapButton = (ImageButton)findViewById(R.id.select_seat_map);
        overlayLayout = (RelativeLayout)findViewById(R.id.seat_overlay);
        zoomButton = (ImageButton)findViewById(R.id.scale_seat_overlay);
        mapButton.setOnClickListener(new SeatLegendShowListener(this));
        zoomButton.setOnClickListener(new SeatLegendHideListener(this));
        confirmButton = ((Button)findViewById(R.id.confirm_button));
        confirmButton.setOnClickListener(new SeatSubmitListener(this));
        cancelButton = ((ImageButton)findViewById(R.id.close_page));
        cancelButton.setOnClickListener(new BackClickListener(this));
    }
    
    @Override
    public void onClick(View v) {
    	// The base class handles the click first, and only the date and time layouts are handled
    	// here: each click toggles the picker, and opening it logs a stat event.
    	super.onClick(v);
       switch (v.getId()) {
        default:
            return;
        case R.id.date_layout:
        case R.id.time_layout:
        
            if (seatMenu.isVisible())
                seatMenu.hide();
              else {
                      seatMenu.show();
                      StatHelper.logEvent(this, "LYSeatPlay");
                    }
            return;
       }
    }
    
    final void refreshTotalPrice() {
        // Example: seatPrice 40 with 3 seats gives 120, shown as "￥120".
        this.totalPrice = this.seatPrice * selectedSeats.size();
        this.totalPriceText.setText("\uffe5" + this.totalPrice);
    }
    
    /**
     * Selected seats 1 to 4 fill the main row and seats 5 and 6 fill the overflow row. With five
     * seats, slots 0 to 3 and 4 are filled and slot 5 stays blank. There are only six slots, so
     * this depends on the selection never going past the cap of six set in onRequestSucceeded.
     */
    final void refreshSeatList() {
    	int i = selectedSeats.size();
        if (i == 0) {
        	emptyText.setVisibility(View.VISIBLE);
        	seatInfoLayout.setVisibility(View.GONE);
            return;
        }
        emptyText.setVisibility(View.GONE);
        seatInfoLayout.setVisibility(View.VISIBLE);
        seatRowLayout.setVisibility(View.VISIBLE);
        // All six slots are cleared first so that a smaller selection leaves no labels from the
        // previous one.
        for (int j = 0; j < 6; j++)
        	seatTexts[j].setText("");
        if (i <= 4) 
        	overflowLayout.setVisibility(View.GONE);
        else { 
        	overflowLayout.setVisibility(View.VISIBLE);
            for (int k = 4; k < i; k++) {
                SeatInfo seatInfo = ((SeatInfo)selectedSeats.get(k));
                seatTexts[k].setText(seatInfo.getRow() + seatInfo.getSeatNumber());
               }
        } 
        // Limits the main-row loop to the first four slots; slots 4 and 5 were already filled
        // above.
        i = i <= 4 ? i : 4; 
        for (int l = 0; l < i; l++) {
        	SeatInfo seatInfo = ((SeatInfo)selectedSeats.get(l));
        	seatTexts[l].setText(seatInfo.getRow() + seatInfo.getSeatNumber());
        }
    }
    
    private void loadSeatData() {
        // The flag is set before the thread starts, so it is already true while
        // SeatMapRefreshRunnable runs.
        isLoading = true;
        new Thread(new SeatMapRefreshRunnable(this)).start();
    }
    
    // 在场次列表中找到当前场次所在的日期和时间位置
    private void findMovieTimePosition() {
        LogUtil.debug("findMovieTimePosition", "mTimeListData.size:" + timeListData.size());
        // The first matching date and the first matching time within it win. A date whose shows
        // contain no matching time lets the search go on to later dates. With no match at all, the
        // static indices keep their previous values. Example: a show at the fourth time of the
        // second date gives dateIndex 1 and timeIndex 3.
        for (int i = 0; i < timeListData.size(); i++) {
            SessionGroup item = (SessionGroup) timeListData.get(i);
            LogUtil.debug("findMovieTimePosition", i + " movieDate:" + item.date + " getShowDate:" + showInfo.showDate);
            if (item.date.equals(hall.showDate)) {
                dateIndex = i;
                ArrayList halls = item.items;
                LogUtil.error("----->>>>>", "----->>>>> movieDate:" + item.date + " hallList.size:" + halls.size());
                for (int j = 0; j < halls.size(); j++) {
                    if (((com.ralrotec.cinemacard.model.HallInfo) halls.get(j)).getShowTime().equals(hall.getShowTime())) {
                        timeIndex = j;
                        LogUtil.debug("findMovieTimePosition", "DateIndex:" + dateIndex + "  TimeIndex:" + timeIndex);
                        return;
                    }
                }
            }
        }
    }
    
    final void shareMovie() {
        // Content is "影院：<cinema>\n排片:" followed by the start times joined by "|" with no trailing
        // bar, so times 10:00 and 12:30 give "排片:10:00|12:30". An empty playlist leaves it ending
        // at "排片:".
        String title = "《" + hall.getMovieName() + "》";
        String cinema = "影院：" + hall.getCinemaName() + "\n";
        String content = cinema + "排片:";
        int size = playlist.size();
        for (int i = 0; i < size; i++) {
            com.ralrotec.cinemacard.model.HallInfo item = (com.ralrotec.cinemacard.model.HallInfo) playlist.get(i);
            content = i == size - 1 ? content + item.getStartTime() : content + item.getStartTime() + "|";
        }
        // An empty posterUrl falls back to the default icon image.
        showShare(title, content, "http://wap.cinema.example/cinema/playlist/id/" + hall.getCinemaId() + "/movieid/" + SelectSeatActivity.movieId,
                StringUtils.isNotEmpty(posterUrl) ? posterUrl : "http://img.cinema.example/default/pic/img_mobile/icon128-128.png");
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout is set even when there is no intent; in that case the method returns before
        // hall, the picker and the touch handler exist.
        setContentView(R.layout.select_seat_smallmap);
        logTag = "SelectSeat_Smallmap";
        if (getIntent() == null) {
            return;
        }
        hall = (com.ralrotec.cinemacard.model.HallInfo) getIntent().getSerializableExtra("selectHall");
        seatMenu = new DateTimeSelector(this);
        seatTouchHandler = new SeatMapController(this);
        
        // Runs last because it reads hall and calls into seatMenu and seatTouchHandler.
        initSeatPage();
    }
    
    /**
     * Back from the pay page with the seats still held: releases them, clears the choice and
     * loads the map again once the release is answered (onRequestSucceeded, step 12).
     */
    private void reloadSeats() {
        unlockSeats();
        submitSeatStatus();
        selectedSeats.clear();
        handler.sendEmptyMessage(2);
    }

    /** Hands the share to LyShareActiviy.shareContent. */
    void showShare(String title, String content, String url, String imageUrl) {
        shareContent(title, content, url, imageUrl);
    }

    /** The date and show picker closes the loading dialog by this name. */
    void dismissLoadingView() {
        hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
        isLoading = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only when seats are still held, for example after returning from the pay page.
        if (isSeatsLocked()) reloadSeats();
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch, so the seat map gets nothing while the picker or the
        // overlay is open.
        if ((this.seatMenu.isVisible()) || (this.overlayLayout.getVisibility() == View.VISIBLE))
            return true;
        return this.seatTouchHandler.onTouch(v, event);
    }

    protected void setHallInfo() {
        String str = "";
        // The day label must be nonempty for substring; a label starting with 今 or 明 appends "[今]"
        // or "[明]" to the date.
        if(hall.getDayLabel().substring(0, 1).equals("今"))
			str = "[今]";
		else if(hall.getDayLabel().substring(0, 1).equals("明"))
				str = "[明]";
		dateText.setText(CommonUtils.formatDate(hall.getShowDate()) + str);
        LogUtil.error("setHallInfo","getShowDate:" + hall.getShowDate());
        timeText.setText(hall.getStartTime() + "-" + hall.getEndTime());
        TextView tvLanguage = ((TextView)findViewById(R.id.language_tags));
        // Image-tagged halls show the hall icon in place of the format text and drop the language
        // tag.
        if(hall.isImageTag)
        	tvLanguage.setText("");
        else
        	tvLanguage.setText("[" + hall.getLanguage() + "]");
        ImageView imgFormat = ((ImageView)findViewById(R.id.hall_tags));
        TextView tvFormat = ((TextView)findViewById(R.id.hall_name));
        if(hall.isImageTag)
        {
        	tvFormat.setVisibility(View.GONE);
            imgFormat.setVisibility(View.VISIBLE);
            imgFormat.setImageResource(R.drawable.hall_64);
        }
        else
        {
        	tvFormat.setVisibility(View.VISIBLE);
            imgFormat.setVisibility(View.GONE);
            tvFormat.setText(hall.getFormat());
        }
        LogUtil.error("setHallInfo","getFormat:" + hall.getFormat());
        ((TextView)findViewById(R.id.price)).setText(StringUtils.formatMoney("\u00a5" + hall.getPrice()));
        TextView tvOriginalPrice = ((TextView)findViewById(R.id.past_price));
        tvOriginalPrice.setText(StringUtils.formatMoney("\u00a5" + hall.getOriginalPrice()));
        // Flag 16 is Paint.STRIKE_THRU_TEXT_FLAG, which strikes through the original price.
        tvOriginalPrice.getPaint().setFlags(16);
        ((TextView)findViewById(R.id.cinema_base_info_name)).setText(buildHighlightedText(hall.getMovieName()));
        // The price must be an integer string, or Integer.valueOf throws NumberFormatException.
        seatPrice = Integer.valueOf(hall.getPrice()).intValue();
        totalPriceText = (TextView)findViewById(R.id.total_price);
        // Hiding these only affects display; refreshTotalPrice still computes and sets the total
        // below.
        if (!CommonUtils.showSplash) {
            TextView tvPrice = (TextView)findViewById(R.id.pay_text_label);
            TextView tvCount = (TextView)findViewById(R.id.count);
            totalPriceText.setVisibility(View.INVISIBLE);
            tvPrice.setVisibility(View.INVISIBLE);
            tvCount.setVisibility(View.INVISIBLE);
        }
        refreshTotalPrice();
    }
    
    public void startConnect() {
    	seatRequest = new SeatLayoutConfig(hall.getPlanId());
        // The step is set before the request is sent so the answer is routed to the layout branch
        // of onRequestSucceeded.
        netUploadStep = seatState;
        startNetConnect(seatRequest, 3314);
        seatTouchHandler.seatMapScale = 0;
    }

    protected void submitOrder(String activityIds) {
        // Same routing as in startConnect: the order answer goes to the branch that opens the seat
        // confirm dialog.
        netUploadStep = orderState;
        orderRequest = new OrderRequest2(activityIds);
		startNetConnect(orderRequest, 361);
    }
    
    @Override
    public void onBackPressed() {
        // An open picker absorbs the first back press; only a second one leaves the screen.
        if (this.seatMenu.isVisible())
        	this.seatMenu.hide();
        else
         super.onBackPressed();
    }
    
    @Override
    public void onRequestSucceeded() {
    	if (netUploadStep == seatState) {
            seatTouchHandler.seatContainer.setVisibility(View.VISIBLE);
            // Clearing the step keeps a later unrelated answer from building the grid again.
            netUploadStep = -1;
            hideLoading();
            // The seat limit is capped at six to match the six seat slots: a limit of "8" gives 6
            // and "4" gives 4.
            if (StringUtils.parseInt(hall.getSeatLimit()) >= 6) {
                maxSeats = 6;
              } else {
                    maxSeats = StringUtils.parseInt(hall.getSeatLimit());
                  }
            // Grid size is copied from the static SeatLayoutConfig fields before createSeatGrid
            // uses it.
            SeatMapController.seatColumns = SeatLayoutConfig.columns;
            SeatMapController.seatRows = SeatLayoutConfig.rows;
            seatTouchHandler.createSeatGrid();
            loadSeatData();
        } else if(netUploadStep == 12) {
            hideLoading();
            // After the release answer, a session that needs login goes to login with the step
            // cleared; otherwise the layout is requested again.
            if(seatStatusTask.needLogin) {
                loginForBooking();
                netUploadStep = -1;
            }
            else startConnect();
        } else if (netUploadStep == orderState) {
            seatMenu.showSeatConfirmDialog();
        }
        // Called after every branch, including steps that match none of them.
        super.onRequestSucceeded();
    }
    
    @Override
    protected void onServerError() {
        // Only a failed layout request hides the seat container; other steps go straight to the
        // base handling.
        if (netUploadStep == 1) {
            netUploadStep = -1;
            seatTouchHandler.seatContainer.setVisibility(View.GONE);
        }
        super.onServerError();
    }
}
