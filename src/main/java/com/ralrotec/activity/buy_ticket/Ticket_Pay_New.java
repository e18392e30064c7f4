/*
 * Runs the payment page for seats that are already locked. The show comes in through the launching
 * intent, and three controllers (pay info, pay mode and ticket pay) are built that read and write
 * this activity's fields. Each network call is started with startNetConnect and then sets
 * netUploadStep; onRequestSucceeded and onServerError switch on that step to move the card-payment
 * flow in PayModeController forward or undo it. updatePriceDisplay recomputes payMoney,
 * totalDiscount and totalPrice from the locked seats' bills, the seat-lock result, applied coupons
 * and goods, then hands the amount and a breakdown string to TicketPayController. Static fields
 * such as useCard, payFlag and payMoney are shared with the controllers and other pages.
 */
package com.ralrotec.activity.buy_ticket;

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
import com.ralrotec.activity.AppActivityDetail;
import com.ralrotec.activity.MyCardsList;
import com.ralrotec.activity.MyGoodsList;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.CinemaListRequest;
import com.ralrotec.api.request.CouponListRequest;
import com.ralrotec.api.request.SeatLockRequest;
import com.ralrotec.api.request.UserAuthDiscountRequest;
import com.ralrotec.cinemacard.model.CardState;
import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.cinemacard.request.CardUsableQuery;
import com.ralrotec.cinemacard.request.CinemaAuth;
import com.ralrotec.cinemacard.request.CinemaConfig;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.Bill;
import com.ralrotec.model.CardInfo;
import com.ralrotec.model.CartItem;
import com.ralrotec.model.Order;
import com.ralrotec.model.Product;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.MessageDialog;
import com.ralrotec.widget.PayHelpDialog;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Subclass of SelectSeatActivity_network, which supplies hall, the seat and bill lists, the money
 * fields, netUploadStep and the network plumbing used throughout.
 */
public class Ticket_Pay_New extends SelectSeatActivity_network implements View.OnClickListener
{
    private TextView countdownText;
    private Typeface digitalFont;
    private RelativeLayout discountLayout;
    private ImageButton backButton;
    private Button confirmButton;
    private MessageDialog timeOverDialog;
    private UserAuthDiscountRequest userAuthDiscountRequest;
    PayHelpDialog payHelpDialog;
    public CouponListRequest couponRequest;
    private CinemaAuth cinemaAuthRequest;
    private CinemaConfig cinemaConfigRequest;
    protected MessageDialog pendingDialog;
    protected MessageDialog errorDialog;
    protected MessageDialog extraDialog;
    public String netMessage;
    private boolean firstLaunch;
    private PayInfoController payInfoController;
    private PayModeController payModeController;
    TicketPayController ticketPayController;
    MessageDialog returnDialog;
    /**
     * Set in onCreate from the hall's use-card flag ("1" means true) and read through
     * isCardUsable. Being static, the value outlives this activity.
     */
    public static boolean useCard = false;
    /**
     * Recomputed in onCreate from the cinema list's goods flag and exposed through isPayEnabled;
     * false when the show's cinema is not in the list.
     */
    public static boolean payFlag = false;
    private String logTag3 = "Ticket_Pay_New";
    /**
     * Set true in onCreate and false in onDestroy.
     */
    boolean active;
    /**
     * Set true in onCreate; onResume posts the time-over message 104 whenever this is false.
     */
    boolean ready;
    /**
     * Calls the base back handling directly, which skips this class's onBackPressed override and
     * so leaves without the confirm dialog.
     */
    final void exitWithoutConfirm() {
        super.onBackPressed();
    }

    /**
     * Stores the dialog in returnDialog so that onBackPressed can show the same instance again
     * rather than build a new one. The message warns that going back abandons the order and
     * unlocks the seats.
     */
    final void showReturnDialog() {
        returnDialog = new MessageDialog(this, R.style.Theme_dialog, 3);
        returnDialog.setMessage("返回将放弃该笔订单，并解锁座位。确认返回吗？");
        returnDialog.setPositiveButton("确定", new returnDialogConfirmListener(this));
        returnDialog.setNegativeButton("取消", new returnDialogDismissListener(this));
        returnDialog.show();
    }

    /**
     * Set to 900 in onCreate before the countdown thread starts.
     */
    int countdownSeconds = 0;
    /**
     * Created once per activity instance and bound to it.
     */
    public Handler handler = new countdownHandler(this);

    /**
     * Each call starts a new thread running the countdown runnable for this activity.
     */
    private void startCountdown() {
        new Thread(new countdownRunnable(this)).start();
    }

    private void showTimeOverDialog() {
        LogUtil.debug(logTag3, "dialog_TimeOver");
        timeOverDialog = new MessageDialog(this, R.style.Theme_dialog, 3);
        timeOverDialog.setMessage("订单已超时，请返回重新选座。");
        // The dialog cannot be cancelled, so the back key cannot dismiss it and the user has to
        // press its button.
        timeOverDialog.setCancelable(false);
        timeOverDialog.setPositiveButton("确定", new exitWithoutConfirmListener(this));
        timeOverDialog.show();
    }

    /**
     * Formats i seconds as zero-padded minutes and seconds. For example, 125 gives 125/60 = 2 and
     * 125%60 = 5, shown as "[02:05]", and 900 shows "[15:00]". Minutes of 100 or more print with
     * three digits.
     */
    void updateCountdown(int i) {
        String str = "";
        String str2 = "";
        if (i / 60 >= 10) {
            str = str + (i / 60);
        } else {
            str = str + "0" + (i / 60);
        }
        if (i % 60 >= 10) {
            str2 = str2 + (i % 60);
        } else {
            str2 = str2 + "0" + (i % 60);
        }
        // The digital font loaded in onCreate is applied again on every update.
        countdownText.setTypeface(digitalFont);
        countdownText.setText("[" + str + ":" + str2 + "]");
    }

    /**
     * Step 23: on success onRequestSucceeded calls onCardPaySelected, and on a server error the
     * card payment is cancelled and reset.
     */
    public void requestCinemaConfig() {
        cinemaConfigRequest = new CinemaConfig(hall.getCinemaId());
        startNetConnect(cinemaConfigRequest, 343);
        netUploadStep = 23;
    }

    public void requestUsableCards() {
        // Needs SelectSeatActivity.cinemaInfo to be non-null, since its card number is read here.
        String str = SelectSeatActivity.cinemaInfo.cardNumber;
        // The JSON body is built by concatenation with the cinema id and card number taken from
        // cinemaInfo, while the request itself is addressed with the hall's cinema id.
        String str2 = "{\"cinemaId\":\"" + SelectSeatActivity.cinemaInfo.cinemaId + "\",\"cardnum\":\"" + str + "\"}";
        LogUtil.debug("getCinemaCardCanUse", str2);
        cinemaCardLockTask = new CardUsableQuery(hall.getCinemaId(), str2);
        startNetConnect(cinemaCardLockTask, 3425);
        // Step 35: success goes to onCardCanUseChecked, and a server error cancels card payment
        // the same way as step 23.
        netUploadStep = 35;
    }

    /**
     * Sends the stored card number and password together with the schedule code, the seat lock
     * type and the joined seat ids. At step 31, success creates the selected card and a server
     * error removes this card from the saved card list.
     */
    public void submitOrder() {
        String str = SelectSeatActivity.cinemaInfo.cardNumber;
        String str2 = SelectSeatActivity.cinemaInfo.cardPassword;
        userAuthDiscountRequest = new UserAuthDiscountRequest(hall.getCinemaId(), str, str2, hall.getScheduleCode(), SeatLockRequest.lockType, getSubmitKey());
        startNetConnect(userAuthDiscountRequest, 3040);
        netUploadStep = 31;
    }

    /**
     * Step 24 begins the booking chain: when it succeeds, a type 33 order is submitted.
     */
    public void requestCardBalance() {
        cinemaAuthRequest = new CinemaAuth(hall.getCinemaId(), cinemaInfo.cardNumber, cinemaInfo.cardPassword);
        startNetConnect(cinemaAuthRequest, 344);
        netUploadStep = 24;
    }

    public void openTicketTypePage() {
        Intent intent = new Intent(this, Ticket_CinemaCard_TicketType.class);
        intent.putExtra("selectHall", hall);
        startActivity(intent);
    }

    public boolean isCinemaCouponUsed() {
        // Compares with the constant string "1", so the hall's coupon flag must not be null.
        boolean bool = hall.getCouponFlag().equals("1");
        return bool;
    }

    public boolean isPayEnabled() {
        return payFlag;
    }

    /**
     * A promotion's order takes no card; any other order takes one where the hall allows it.
     */
    public boolean isCardUsable() {
        boolean flag = false;
        if(StringUtils.isEmpty(AppActivityDetail.promoType)) {
            flag = useCard;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Fetches coupons for this cinema, show date and hall. Step 39 calls onResumeRefresh whether
     * the request succeeds or fails.
     */
    protected void startConnect() {
        couponRequest = new CouponListRequest(hall.getCinemaId(), hall.getShowDate(), hall.getHallId());
        startNetConnect(couponRequest, 0);
        netUploadStep = 39;
    }

    // Recomputes the amount to pay and the price breakdown text shown on the pay page.
    public void updatePriceDisplay() {

        // Suffix for the goods part of the breakdown. It closes the bracket itself and is used
        // only when goods were bought.
        String s2 = "+特价卖品:" + "¥" + StringUtils.formatMoney(MyGoodsList.totalPrice) + ")";

        // i is the number of selected seats; every per-ticket figure below is multiplied by it.
        int i = selectedSeats.size();
        // With no bills the method only logs and leaves every amount and the display as they were.
        if (seatRowsA.size() == 0) {
            LogUtil.error("updateOrder", "LeyingPriceArray.size()==0");
        } else {
            // Only the first bill of each list is used, so seatRowsB must also be non-empty
            // whenever seatRowsA is.
            Bill localBill1 = (Bill) seatRowsA.get(0);
            Bill localBill2 = (Bill) seatRowsB.get(0);
            // Each bill's price is parsed as a double and serves as the per-ticket fee: d1 for
            // signed-in users and d2 for guests.
            double d1 = Double.valueOf(localBill1.getPrice());
            double d2 = Double.valueOf(localBill2.getPrice());
            int limitDiff = Integer.valueOf(hall.getTicketLimit()).intValue() - (int) d1;
            int seatLimit = Integer.valueOf(hall.getSeatLimit());
            LogUtil.debug("", "MyGoodsList.goodsMoney:" + MyGoodsList.totalPrice);
            payMoney += MyGoodsList.totalPrice;
            LogUtil.debug("", "PayMoney:" + payMoney);


            // The card branch runs only when a card is selected and cinemaInfo is set; in every
            // other case card payment is cancelled in the else branch.
            if (PayModeController.cardSelected && SelectSeatActivity.cinemaInfo != null) {
                // The card's price (from its discount answer or the chosen ticket types) with the
                // goods; the card balance has to cover it.
                payMoney = totalPrice + MyGoodsList.totalPrice;
                // Stores the card total in cardBalance.
                cardBalance = payMoney;
                String s1;
                // Once the ticket types are confirmed, the fee is cardTicketFee plus
                // cardServiceFee. For example, totalPrice 100, goods 20 and fees 5 give payMoney
                // 120 and a ticket part of 120-5-20 = 95.
                if (Ticket_CinemaCard_TicketType.ticketsConfirmed) {
                    double d = payMoney - (CardState.cardTicketFee + CardState.cardServiceFee) - MyGoodsList.totalPrice;
                    if (MyGoodsList.totalPrice > 0.0D) {
                        s1 = "(含票价¥" + StringUtils.formatMoney(d) + "+服务费" + StringUtils.highlight("¥" + StringUtils.formatMoney(CardState.cardTicketFee + CardState.cardServiceFee)) + "/张" + s2;
                    }
                    else {
                        s1 = "(含票价¥" + StringUtils.formatMoney(d) + "+服务费" + StringUtils.highlight("¥" + StringUtils.formatMoney(CardState.cardTicketFee + CardState.cardServiceFee)) + "/张)";
                    }
                } else if (hasSelectedSeats) {
                    // Without confirmed ticket types but with seats, the fee is
                    // SelectSeatActivity.feeAmount.
                    double d = payMoney - SelectSeatActivity.feeAmount - MyGoodsList.totalPrice;
                    if (MyGoodsList.totalPrice > 0.0D) {
                        s1 = "(含票价¥" + StringUtils.formatMoney(d) + "+服务费¥" + StringUtils.formatMoney(SelectSeatActivity.feeAmount) + s2;
                    }
                    else {
                        s1 = "(含票价¥" + StringUtils.formatMoney(d) + "+服务费¥" + StringUtils.formatMoney(SelectSeatActivity.feeAmount) + ")";
                    }
                }
                else
                    s1 = "";

                // The card path passes 0 as the eligible count, whereas the other path passes the
                // seat-lock result's count.
                ticketPayController.updatePrice("" + payMoney, s1, 0);
                // The card's coupon flag decides the discountable amount: the full payMoney if the
                // flag ends in "1", otherwise 0.
                if (SelectSeatActivity.cinemaInfo.useCouponFlag.endsWith("1"))
                    totalDiscount = payMoney;
                else
                    totalDiscount = 0.0D;
                payModeController.refreshPayModeText();
                payModeController.selectCinemaCardMode();
                // Message 101 makes handleMessage hide the coupon layout.
                sendMessageWithText(101, "");
            }
            else {
                payModeController.cancelCinemaCardPay();
                String t1 = i + "张";
                double d = 0.0D;
                int i2;
                String s1;

                if (CommonUtils.isLoggedIn()) {
                    // If the seat lock found seats eligible for the discount, the discount price
                    // is the fee and the lock's count minus that fee is the ticket price. For
                    // example, count 40 and price 3.5 give i2 = 40-3 = 37, so 2 seats cost
                    // 2*(3.5+37) = 81.
                    if (SeatLockRequest.lockResult.getEligibleCount() > 0) {
                        double d5 = Double.valueOf(SeatLockRequest.lockResult.getDiscountPrice());
                        i2 = SeatLockRequest.lockResult.getCount() - (int) d5;
                        if (MyGoodsList.totalPrice > 0.0D)
                            s1 = "(含票价¥" + StringUtils.formatMoney(i * i2) + "+服务费¥" + StringUtils.formatMoney(d5) + "/张" + s2;
                        else
                            s1 = "(含票价¥" + StringUtils.formatMoney(i * i2) + "+服务费¥" + StringUtils.formatMoney(d5) + "/张)";
                        ticketAmount = i * (d5 + i2);
                    } else {
                        // Without eligible seats, a signed-in user is priced from the first
                        // seatRowsA bill.
                        i2 = localBill1.getCount() - (int) d1;
                        if (MyGoodsList.totalPrice > 0.0D)
                            s1 = "(含票价¥" + StringUtils.formatMoney(i * i2) + "+服务费¥" + StringUtils.formatMoney(d1) + "/张" + s2;
                        else
                            s1 = "(含票价¥" + StringUtils.formatMoney(i * i2) + "+服务费¥" + StringUtils.formatMoney(d1) + "/张)";

                        ticketAmount = i * (d1 + i2);
                    }
                    payMoney = ticketAmount;
                    payMoney += MyGoodsList.totalPrice;
                    // The Leying mode takes the wallet balance off the discountable
                    // amount, floored at 0.
                    if (PayModeController.leyingSelected) {
                        double d6 = Double.valueOf(AppConfig.balance);
                        if (payMoney - d6 > 0.0D)
                            totalDiscount = (payMoney - d6);
                        else
                            totalDiscount = 0.0D;
                    }
                    else {
                        totalDiscount = payMoney;
                    }
                }
                else {
                    // Guests get the same seat-lock discount rule as signed-in users, but without
                    // the wallet deduction.
                    if (SeatLockRequest.lockResult.getEligibleCount() > 0) {
                        double d7 = Double.valueOf(SeatLockRequest.lockResult.getDiscountPrice());
                        i2 = SeatLockRequest.lockResult.getCount() - (int) d7;

                        if (MyGoodsList.totalPrice > 0.0D)
                            s1 = "(含票价¥" + StringUtils.formatMoney(i * i2) + "+服务费¥" + StringUtils.formatMoney(d7) + "/张" + s2;
                        else
                            s1 = "(含票价¥" + StringUtils.formatMoney(i * i2) + "+服务费¥" + StringUtils.formatMoney(d7) + "/张)";

                        ticketAmount = i * (d7 + i2);
                    }
                    else {
                        // Guests without eligible seats are priced from the first seatRowsB bill.
                        i2 = localBill2.getCount() - (int) d2;

                        if (MyGoodsList.totalPrice > 0.0D)
                            s1 = "(含票价¥" + StringUtils.formatMoney(i * i2) + "+服务费¥" + StringUtils.formatMoney(d2) + "/张" + s2;
                        else
                            s1 = "(含票价¥" + StringUtils.formatMoney(i * i2) + "+服务费¥" + StringUtils.formatMoney(d2) + "/张)";

                        // Here the total is the bill's count times the seats. This equals
                        // i*(d2+i2) only when d2 has no fractional part.
                        ticketAmount = localBill2.getCount() * i;
                    }
                    payMoney = ticketAmount;
                    payMoney += MyGoodsList.totalPrice;
                    totalDiscount = payMoney;
                }

                // originalAmount is the ticket price without fees, for example 37*2 = 74 in the
                // case above.
                originalAmount = i * i2;
                String s4;
                // selectedSeatList is the same list as selectedCoupons (aliased in onCreate), so
                // this branch runs when coupons are applied.
                if (selectedSeatList.size() > 0) {
                    // Restarts from the fee-free ticket price, because the fees come back in
                    // through totalAmount.
                    ticketAmount = originalAmount;
                    // Adds up price times quantity for any goods carried by each coupon order;
                    // coupons without goods add nothing.
                    for (int j = 0; j < selectedSeatList.size(); ++j) {
                        CartItem cartItem = ((Order) selectedSeatList.get(j)).getGoods();
                        if (cartItem != null)
                            d += cartItem.getPrice() * cartItem.quantity;
                    }

                    double d8 = unitPrice;
                    // Example: tickets 80, paidAmount 10, unitPrice 20, fees totalAmount 6, coupon
                    // goods 0 and goods 15 give 80-10-20+6+0+15 = 71.
                    payMoney = ticketAmount - paidAmount - unitPrice + totalAmount + d + MyGoodsList.totalPrice;
                    String s3 = "-￥" + paidAmount;
                    String tPaidAmount = StringUtils.highlight("-￥" + paidAmount);
                    String tUnitPriceText = "-￥" + d8;
                    String tUnitPrice = StringUtils.highlight("-￥" + d8);
                    String s5;
                    // The extra discount line is shown only when paidAmount is positive; the
                    // coupon deduction line is always shown.
                    if (paidAmount > 0.0)
                        s5 = "+乐影优惠:" + tPaidAmount + "+券抵扣:" + tUnitPrice;
                    else
                        s5 = "+券抵扣:" + tUnitPrice;

                    LogUtil.debug("", "MyGoodsList.goodsMoney:" + MyGoodsList.totalPrice);
                    // The package line is added only when coupon goods or bought goods cost
                    // something.
                    if (!(d > 0.0D) && !(MyGoodsList.totalPrice > 0.0D))
                        s1 = "(含票价¥" + StringUtils.formatMoney(i2 * i) + s5 + "+服务费¥" + StringUtils.formatMoney(totalAmount) + ")";
                    else
                        s1 = "(含票价¥" + StringUtils.formatMoney(i2 * i) + s5 + "+服务费¥" + StringUtils.formatMoney(totalAmount) + "+特价套餐￥" + StringUtils.formatMoney(MyGoodsList.totalPrice + d) + ")";

                    String s6 = "" + ticketAmount;
                    s4 = "" + payMoney;
                    // Applies the same wallet rule as above to the total after coupons.
                    if (CommonUtils.isLoggedIn()) {
                        if (PayModeController.leyingSelected) {
                            double d9 = Double.valueOf(AppConfig.balance);
                            if (payMoney - d9 > 0.0D)
                                totalDiscount = (payMoney - d9);
                            else
                                totalDiscount = 0.0D;
                        }
                        else {
                            totalDiscount = payMoney;
                        }
                    }
                    else {
                        totalDiscount = payMoney;
                    }
                } else {
                    String s3 = "-￥" + (seatLimit - i2) * i;
                    String s6 = "" + ticketAmount;
                    s4 = "" + payMoney;
                }
                // What the order costs is what the pay-mode block and the result page show.
                totalPrice = payMoney;
                payModeController.refreshPayModeText();


                // Passes the seat-lock result's eligible count along with the amount and the
                // breakdown.
                ticketPayController.updatePrice(s4, s1, SeatLockRequest.lockResult.getEligibleCount());
            }
        }
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    protected void handleMessage(int i) {
        // 0 and 8 are View.VISIBLE and View.GONE. Code 100 shows the coupon layout only for halls
        // whose coupon flag is "1", 101 always hides it, and 104 opens the time-over dialog.
        switch (i) {
            case 100:
                if (isCinemaCouponUsed()) {
                    discountLayout.setVisibility(0);
                } else {
                    discountLayout.setVisibility(8);
                }
                break;
            case 101:
                discountLayout.setVisibility(8);
                break;
            case 104:
                showTimeOverDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent) {
        LogUtil.error("onActivityResult", "requestCode:" + i + " resultCode:" + j);
        super.onActivityResult(i, j, intent);
        // The pay-mode controller gets every result after the base class has handled it.
        payModeController.onActivityResult(i, j, intent);
    }

    @Override
    public void onBackPressed() {
        // The first back press builds the dialog; later presses show it again. While it is already
        // showing, a press does nothing.
        if (returnDialog == null) {
            showReturnDialog();
        } else if (!returnDialog.isShowing()) {
            returnDialog.show();
        }
    }

    public void onClick_pay_mode(View view) {
        // The controller sees every pay-mode click first; the send-mobile view additionally opens
        // the call dialog for the selected city.
        payModeController.onClick_pay_mode(view);
        if (view.getId() == R.id.main_layout_sendMobile) {
            showCallDialog(CommonUtils.selectedCity);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.ticket2_main);


        // The caller must put a HallInfo under "selectHall", because every following line reads
        // from hall.
        hall = (HallInfo) getIntent().getSerializableExtra("selectHall");
        showInfo = hall;
        movieName = hall.getMovieName();

        LogUtil.debug("selectHall", "UseCard:" + hall.getUseCard());
        LogUtil.debug("selectHall", "UseCoupon:" + hall.getUseCoupon());

        // Any value other than "1" turns card use off for this page.
        useCard = hall.getUseCard().equals("1");
        digitalFont = Typeface.createFromAsset(appContext.getAssets(), "fonts/DS-DIGII.TTF");
        countdownText = (TextView) findViewById(R.id.ticket2_CouponTv);
        discountLayout = (RelativeLayout) findViewById(R.id.ticket2_CouponRl);
        payMoney = 0.0D;
        totalDiscount = 0.0D;
        hasSelectedSeats = false;

        // The goods row is offered where the show's cinema sells goods (the city's cinema list).
        payFlag = false;
        // Every element of the city's cinema list is cast to Product. If several share the id, the
        // last match wins.
        for (Object cinema : CinemaListRequest.cinemaList) {
            if (((Product) cinema).getId().equals(hall.getCinemaId())) {
                payFlag = "1".equals(((Product) cinema).cineGoods);
            }
        }
        // The controllers are created only after hall, useCard and payFlag are set, since they
        // read these fields.
        payInfoController = new PayInfoController(this);
        payInfoController.init();
        payModeController = new PayModeController(this);
        payModeController.init();
        // A new order starts with no coupons applied.
        selectedCoupons.clear();
        // From here selectedSeatList and selectedCoupons refer to one list, so coupon changes show
        // up in updatePriceDisplay.
        selectedSeatList = selectedCoupons;
        ticketPayController = new TicketPayController(this);
        // The phone field is looked up before it is filled.
        ticketPayController.init();
        ticketPayController.fillPhoneNumber();
        backButton = (ImageButton) findViewById(R.id.ticket2_back);
        backButton.setOnClickListener(new showReturnDialogListener(this));
        findViewById(R.id.ticket2_help).setOnClickListener(new payHelpClickListener(this));
        confirmButton = ((Button) findViewById(R.id.alipay_login));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        // Set before the countdown starts, so onResume does not post the time-over message on
        // first display.
        active = true;
        ready = true;
        // order is held for 15 minutes
        countdownSeconds = 900;
        startCountdown();

        firstLaunch = true;
    }

    @Override
    public void onDestroy() {
        // Clears the bought goods so their total is not carried into the next order's prices.
        MyGoodsList.clearGoods();
        active = false;
        // Each dialog that is still showing is dismissed before the activity goes, which avoids
        // leaking its window.
        if (returnDialog != null && returnDialog.isShowing()) {
            returnDialog.dismiss();
            returnDialog = null;
        }
        if (timeOverDialog != null && timeOverDialog.isShowing()) {
            timeOverDialog.dismiss();
            timeOverDialog = null;
        }
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }
        if (extraDialog != null && extraDialog.isShowing()) {
            extraDialog.dismiss();
            extraDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Also runs on return from the card, coupon or goods pages, so the selection and the price are
     * recomputed each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        payModeController.refreshSelectedInfo();
        ticketPayController.init();
        updatePriceDisplay();
        firstLaunch = false;
        if (!ready) {
            // 104 is the code that handleMessage turns into the time-over dialog.
            sendMessageWithText(104, "");
        }
    }

    @Override
    @SuppressWarnings("static-access")
    public void onRequestSucceeded() {
        super.onRequestSucceeded();
        // The card booking chain runs 24, then 33, then 30: a balance check submits a type 33
        // order, its success submits type 30, and success at 30 opens the success page with the
        // hall.
        switch (netUploadStep) {
            case 23:
                payModeController.onCardPaySelected();
                break;
            case 24:
                payModeController.submitCardOrderType33();
                break;
            case 30: {
                Intent intent = new Intent(this, OrderDetail_Success.class);
                intent.putExtra("bookSuccess", hall);
                startActivity(intent);
                break;
            }
            case 31:
                payModeController.createSelectedCard();
                break;
            case 33:
                payModeController.submitCardOrderType30();
                break;
            case 35:
                payModeController.onCardCanUseChecked();
                break;
            case 39:
                payModeController.onResumeRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    @SuppressWarnings("static-access")
    public void onServerError() {
        LogUtil.error(logTag3, "netUploadStep:" + netUploadStep);
        netMessage = ApiRequest.networkErrorMessage;
        // These two messages go only to the base handler and skip the per-step handling below.
        if (netMessage.equals("暂无数据") || netMessage.equals("网络暂时不可用，建议您检查网络后再试")) {
            super.onServerError();
            return;
        }
        switch (netUploadStep) {
            case 23:
            case 35:
                payModeController.cancelCinemaCardPay();
                payModeController.resetCardAndGoto();
                LogUtil.debug("", "netConnectError netStep_A3_0_40_UserAuthDiscount");
                break;
            case 30:
                showLongToastThrottled("预订失败!");
                break;
            // No coupon list: an expired session signs the user out.
            case 39:
                payModeController.onResumeRefresh();
                break;
            // Searches the saved cards for the one whose number matches the current cinemaInfo
            // card. On the first match it removes that card, clears the two stored default-card
            // keys and drops cinemaInfo.
            case 31:
                int i = 0;
                do {
                    int j = MyCardsList.cardList.size();
                    if (i >= j) {
                        break;
                    }
                    CardInfo cardInfo = (CardInfo) MyCardsList.cardList.get(i);
                    String s1 = cardInfo.cardNumber;
                    String s2 = SelectSeatActivity.cinemaInfo.cardNumber;
                    if (s1.equals(s2)) {
                        MyCardsList.cardList.remove(i);
                        getShareHelper().putString("SHARE_CINEMA_CARDNUM_PAY", "");
                        getShareHelper().putString("SHARE_CINEMA_ID_DEFAULT_PAY", "");
                        SelectSeatActivity.cinemaInfo = null;
                        break;
                    } else {
                        ++i;
                    }
                } while (true);
                // The card list is saved whether or not a match was found.
                MyCardsList.saveCards();
                payModeController.cancelCinemaCardPay();
                payModeController.resetCardAndGoto();
                LogUtil.debug("", "netConnectError netStep_A3_0_40_UserAuthDiscount");
                break;
            // The order was refused (seats taken, balance short, login expired): say why.
            case 13:
            case 15:
            case 17:
            case 18:
            case 26:
            case 27:
                showToastThrottled(netMessage);
                break;
            default:
                break;
        }
        // Every path that does not return early ends with the base error handling.
        super.onServerError();
    }

    /** The coupons applied to this order (MyCouponListCenter adds them); the base sends them. */
    public static ArrayList<Order> selectedCoupons = couponList;
    /**
     * Also starts out as the same list object as selectedCoupons.
     */
    public static ArrayList<Order> usedCouponList = couponList;
    /**
     * What the order costs (tickets with their fees, less coupons, plus goods), the tickets with
     * their fees, and the tickets alone.
     */
    public static double payMoney;
    public static double ticketAmount;
    public static double originalAmount;
    /** The buyer's phone as checked on this page. */
    public static String phoneNumber;
    /** The movie of this order, for the confirm dialog. */
    public static String movieName;
    EditText phoneEdit;
    /** The show being paid for. */
    HallInfo showInfo;
    /** Stopped with the countdown when the order's time is up. */
    final Timer payTimer = new Timer(true);

    /**
     * Creates the confirmed order through the base (this class's own submitOrder is the card
     * check): the phone goes with it and is offered next time, and what is left to pay after the
     * coupons decides whether they pay it whole.
     */
    void submitPayOrder() {
        // For card payment the phone is neither sent nor stored.
        if (!PayModeController.cardSelected) {
            seatText = phoneNumber;
            getShareHelper().putString("SHARE_PAY_PHONE", phoneNumber);
        }
        if (PayModeController.payMode >= 2) {
            // the way to pay chosen is offered first next time (PayModeController.init)
            getShareHelper().updateSearchRange("SHARE_PAY_T3D_MODE", PayModeController.payMode);
        }
        // couponAmount takes the amount computed by the last updatePriceDisplay call.
        couponAmount = payMoney;
        // Calls the base class's submitOrder, not this class's card discount check of the same
        // name.
        super.submitOrder();
    }

    /** The card booking steps: 33 unlocks the seats for booking, 30 books them. */
    void submitOrder(int orderType) {
        submitCardOrderByType(orderType);
    }

    /**
     * Both helpers only post the code and text through sendMessageWithText. In this class,
     * handleMessage acts on codes 100, 101 and 104.
     */
    void setState(int what, String text) {
        sendMessageWithText(what, text);
    }

    void showPayError(int what, String text) {
        sendMessageWithText(what, text);
    }

    /** Signs in; the wallet is turned on when the login comes back (PayModeController). */
    void openLogin() {
        loginForBooking();
    }

    /**
     * Does the same as openLogin.
     */
    void loginForPay() {
        loginForBooking();
    }

    /** With no card yet, the card sign-in page adds one. */
    void openAddCard() {
        loginForMember();
    }

    String getSeatIds() {
        return joinSeatIds();
    }

    /** The seats the card's prices are asked for. */
    String getSubmitKey() {
        // Returns the same joined seat ids as getSeatIds and is sent with the card discount
        // request in submitOrder.
        return joinSeatIds();
    }
}
