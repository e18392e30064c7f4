/*
 * Shows one cinema membership card and offers recharge, detail, booking and order screens,
 * removal, and choosing it as the default payment card. Loading is a two-step chain keyed by
 * requestType. requestCheck asks for the cinema's configuration (2), and on success
 * dismissLoadingView either reports that online buying is off or logs in with the card number and
 * password (4). The second success fills the views from the static CardSession fields, and
 * onLoadHook restarts the chain from the first step. The default card lives in two stored keys
 * mirrored in savedCardNum and savedCinemaId, which removal and onResume compare against.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.activity.buy_ticket.Ticket_Pay_New;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.cinemacard.Buy_and_Book_Record_List;
import com.ralrotec.cinemacard.model.CardSession;
import com.ralrotec.cinemacard.model.CardState;
import com.ralrotec.cinemacard.request.CinemaAuth;
import com.ralrotec.cinemacard.request.CinemaConfig;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.config.StatHelper;
import com.ralrotec.model.CardInfo;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.MessageDialog;

public class MySingleCardsInfo extends NetworkActiviy implements View.OnClickListener
{

    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;
    private LinearLayout rechargeLayout;
    private LinearLayout detailLayout;
    private LinearLayout bookLayout;
    
    private TextView cardNumText;
    private TextView cinemaNameText;
    private TextView balanceText;
    private TextView priceText;
    private TextView dateText;
    private TextView typeText;

    private Button deleteButton;
    private Button selectButton;
    private Button backButton;
    private Button rechargeButton;
    
    private ImageView cardImage;
    
    private String savedCardNum;
    private String savedCinemaId;
    
    /**
     * Replaced in onCreate by the CARDINFO extra; it supplies the cinema id, number and password
     * for the requests and is passed on to recharge.
     */
    private CardInfo card = new CardInfo();
    /**
     * 2 while the configuration check is pending, 4 while the card login is pending, and -1 once
     * the card is shown.
     */
    private int requestType = 0;
    /**
     * Index of the card in MyCardsList.cardList, or -1 when the intent gave none, in which case
     * removal leaves the list alone.
     */
    private int cardPosition = -1;
    
    private CinemaConfig checkRequest;
    private CinemaAuth detailRequest;

    /**
     * Runs after the login succeeds. It copies type, type code and balance into card, so
     * openRecharge passes the refreshed values. The shown name comes from CardSession.userName and
     * replaces the card's own name.
     */
    private void sendRequest()
    {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

        card.cardName = CardSession.userName;
        cardNumText.setText(card.cardName);
        cinemaNameText.setText(CardSession.cinemaName);
        balanceText.setText(CardSession.cardLevel);
        priceText.setText(StringUtils.formatPrice("¥" + CardSession.balance));
        
        card.cardType = CardSession.cardType;
        card.setTypeCode(CardSession.typeCode);
        card.balance = CardSession.balance;
        
        dateText.setText(CardSession.validDate);
        typeText.setText(CardSession.cardType);


        // 不支持卡内充值的，屏蔽充值按钮
        if (CardSession.rechargeFlag.equals("0"))
        {
            // With rechargeFlag "0" the recharge button and image are hidden; onClick separately
            // refuses recharge unless the flag is "1".
            rechargeButton.setVisibility(View.INVISIBLE);
            cardImage.setVisibility(View.INVISIBLE);
        }
        
    }

    /**
     * Runs on the configuration reply. When CardState.canWebBuy is "0" the chain ends with an
     * error message and requestType stays 2; any other value moves on to the card login.
     */
    private void dismissLoadingView()
    {
        if (CardState.canWebBuy.equals("0"))
        {
            contentLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            ApiRequest.networkErrorMessage = "很抱歉，该影院暂时没用开通网购，请选择其他影院。";
            onServerError();
        }
        else
        {
            requestCardInfo();
        }

    }
    
    private void requestCardInfo()
    {
        // Marks the card detail request for onRequestSucceeded.
        requestType = 4;
        // The card's issuing cinema, shown with what the login tells of the card.
        CardSession.cinemaName = card.cinemaName;
        detailRequest = new CinemaAuth(card.cinemaId, card.cardNumber, card.cardPassword);
        addDebugRecord(detailRequest);
    }

    /**
     * Swaps the content for the loading layout before the configuration request; sendRequest swaps
     * them back.
     */
    private void requestCheck()
    {
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        checkRequest = new CinemaConfig(card.cinemaId);
        addDebugRecord(checkRequest);

        // Set after the request is created. onRequestSucceeded relies on this value to continue the
        // chain.
        requestType = 2;
    }

    /**
     * Asks before removing; the dialog's listeners decide whether removeCard runs.
     */
    private void confirmDelete()
    {
        MessageDialog dialog = new MessageDialog(this, R.style.dialogStyle, 0);
        dialog.setMessage("要删除卡信息么?");

        dialog.setPositiveButton("确定", new DeleteCardOkListener(this,dialog));
        dialog.setNegativeButton("取消", new DeleteCardCancelListener(this,dialog));
        
        dialog.show();
    }

    /**
     * Removes the card from the shared list, clears the default payment card when it is this one,
     * saves the list and closes the screen. The default is cleared only when both the number and
     * the cinema id match the saved pair.
     */
    final void removeCard()
    {
        if (cardPosition >= 0)
        {
            MyCardsList.cardList.remove(cardPosition);
        }

        // 如果选择的影院会员卡的卡号和影院都相同，则说明为默认选择卡
        if (card.cardNumber.equals(savedCardNum) && card.cinemaId.equals(savedCinemaId))
        {
            getShareHelper().putString("SHARE_CINEMA_CARDNUM_PAY", "");
            getShareHelper().putString("SHARE_CINEMA_ID_DEFAULT_PAY", "");
            SelectSeatActivity.cinemaInfo = null;
        }
        MyCardsList.saveCards();
        showToastThrottled("成功移除影院会员卡");
        finish();
    }
    /**
     * 卡充值界面
     */
    private void openRecharge()
    {
        StatHelper.logEvent(this, "LYCenterCardRecharge");
        
        // CommonUtils.isTablet is set to true before Recharge_Pay starts; the card travels with it
        // as the MyCardsInfo extra.
        CommonUtils.isTablet = true;
        Intent intent = new Intent();
        intent.setClass(this, Recharge_Pay.class);
        // 保存卡信息
        intent.putExtra("MyCardsInfo", card);
        startActivity(intent);
    }
    
    private void startConnect()
    {
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        
        cardNumText = (TextView) findViewById(R.id.cardNum);
        cinemaNameText = (TextView) findViewById(R.id.cinemaName);
        balanceText = (TextView) findViewById(R.id.balance);
        priceText = (TextView) findViewById(R.id.card_price);
        
        deleteButton = (Button) findViewById(R.id.delete_btn);
        deleteButton.setOnClickListener(this);
        
        selectButton = (Button) findViewById(R.id.selectCard_btn);
        selectButton.setOnClickListener(this);
        
        rechargeLayout = (LinearLayout) findViewById(R.id.recharge_layout);
        detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
        bookLayout = (LinearLayout) findViewById(R.id.book_layout);
        
        rechargeButton = (Button) findViewById(R.id.recharge_btn);
        cardImage = (ImageView) findViewById(R.id.image);
        
        dateText = (TextView) findViewById(R.id.date);
        typeText = (TextView) findViewById(R.id.type);
        
        rechargeButton.setOnClickListener(this);
        
        initViews();
        
        backButton = (Button) findViewById(R.id.btn_left_invalid);
        backButton.setOnClickListener(new CardInfoBackListener(this));
        
        // The loading layout shows until the card is loaded; sendRequest hides it.
        loadingLayout.setVisibility(View.VISIBLE);

        
    }

    
    /**
     * Restarts loading from the configuration check before the base class runs its own hook.
     */
    @Override
    protected void onLoadHook()
    {
        requestCheck();
        super.onLoadHook();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        switch (v.getId())
        {
        case R.id.recharge_btn:
        case R.id.recharge_layout:
            // Both the button and its layout lead here; recharge opens only for flag "1".
            if (CardSession.rechargeFlag.equals("1"))
            {
                openRecharge();
            }
            else
            {
                showLongToastThrottled("影院暂未开通充值业务");
            }
            break;

        case R.id.detail_layout:
            StatHelper.logEvent(this, "LYCardDetail");
        
            Intent detailIntent = new Intent(this, AccountDetail_Card.class);
            startActivity(detailIntent);
            break;

        case R.id.book_layout:
        	StatHelper.logEvent(this, "LYCardBook");
            
            Intent bookIntent = new Intent(this, Buy_and_Book_Record_List.class);
        	bookIntent.putExtra("type", "book");
            startActivity(bookIntent);
            break;

        case R.id.delete_btn:
            // 要删除么
            confirmDelete();
            break;
            
        case R.id.selectCard_btn:
            // Makes this card the default payment card in three places: the static selection for
            // seat booking, the two stored keys, and the saved copies that removeCard and onResume
            // compare against. The button is then disabled, since the card is already chosen.
            SelectSeatActivity.cinemaInfo = card;

            getShareHelper().putString("SHARE_CINEMA_CARDNUM_PAY", card.cardNumber);
            getShareHelper().putString("SHARE_CINEMA_ID_DEFAULT_PAY", card.cinemaId);
            savedCardNum = card.cardNumber;
            savedCinemaId = card.cinemaId;

            selectButton.setEnabled(false);
            break;
            
        case R.id.check_main_order_book:
        	StatHelper.logEvent(this, "LYCardOrder");
            
            Intent polymericIntent = new Intent(this, Card_OrderList.class);
            startActivity(polymericIntent);
            break;

        default:
            break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.my_single_card_info);

        // 获取传递过来的数据
        Intent intent = getIntent();
        if (intent != null)
        {
            card = (CardInfo) getIntent().getSerializableExtra("CARDINFO");
            cardPosition = getIntent().getIntExtra("CARDINFOposition", -1);

            // 初始化界面
            startConnect();
        }

        // Both keys default to "", so with no saved default the match in onResume and removeCard
        // holds only for a card whose number and cinema id are empty.
        savedCardNum = Ticket_Pay_New.getShareHelper().getString("SHARE_CINEMA_CARDNUM_PAY", "");
        savedCinemaId = Ticket_Pay_New.getShareHelper().getString("SHARE_CINEMA_ID_DEFAULT_PAY", "");
        
        // 加载卡信息
        requestCheck();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
        // A card that is already the default cannot be chosen again.
        if (card.cardNumber.equals(savedCardNum) && card.cinemaId.equals(savedCinemaId))
        {
            selectButton.setEnabled(false);
        }
        
    }

    @Override
    protected void onRequestSucceeded()
    {
        super.onRequestSucceeded();
        switch (requestType)
        {
        case 2:
            dismissLoadingView();
            break;

        case 4:
            // Reset so that a later success with no request pending changes nothing.
            requestType = -1;
            sendRequest();
            break;

        default:
            break;
        }

    }

    @Override
    protected void onServerError()
    {
        // Errors from either step leave the loading layout in place of the content.
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        super.onServerError();
    }
}
