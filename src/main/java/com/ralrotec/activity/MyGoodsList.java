/*
 * Lets the user pick snack goods for a cinema hall and keeps the selection in static fields that
 * outlive the screen. Creation binds the views, reads cinemaId and hallId from the intent, copies
 * the goods already in GoodsListRequest.goodsList into cachedGoods and starts a fresh goods
 * request. On success, refreshGoods puts each cached item, with its count, in place of a new entry
 * with the same id, collects those with a count into selectedGoods and shows the list. sendRequest
 * then derives the totals, JSON and description from selectedGoods, and clearGoods resets all of
 * that shared state.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.GoodsListRequest;
import com.ralrotec.model.GoodsItem;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;

import java.util.ArrayList;

public class MyGoodsList extends NetworkActiviy implements View.OnClickListener
{

    /**
     * Recomputes the shared totals from selectedGoods. Item a with count 2 at unit fee 10 and item
     * b with count 1 at 5 give totalCount 3, totalPrice 25.0 and goodsJson
     * [{"id":"a","cnt":"2","unitfee":"10"},{"id":"b","cnt":"1","unitfee":"5"}]; counts and fees go
     * into the JSON as strings.
     */
    private void sendRequest()
    {
        totalCount = 0;
        totalPrice = 0.0;
        
        goodsJson = new String();
        goodsDesc = new String();
        
        for (int i = 0; i < selectedGoods.size(); i++)
        {
            GoodsItem goods = (GoodsItem) selectedGoods.get(i);
            totalPrice += goods.count * StringUtils.toDouble(goods.unitFee);
            totalCount += goods.count;
          
            goodsJson += "{\"id\":\"" + goods.id + "\",\"cnt\":\"" + goods.count + "\",\"unitfee\":\"" + goods.unitFee + "\"},";
            
            // Each item adds name, count and unit followed by a space, so goodsDesc ends with a
            // space.
            goodsDesc += goods.name + "(" +goods.count+goods.unit+") ";
        }
        
        if (StringUtils.isNotEmpty(goodsJson))
        {
            goodsJson.endsWith(",");
            // Drops the comma left after the last object before wrapping the objects in brackets.
            goodsJson = goodsJson.substring(0, goodsJson.length()-1);
            goodsJson = "[" + goodsJson + "]";
            
            LogUtil.debug("", "postGoodsDesc:"+goodsJson);
        }
        
        countText.setText("已选择" + totalCount + "件商品,共");
        priceText.setText(StringUtils.formatPrice("¥" + totalPrice));
        
        // With nothing selected the summaries become null, whereas clearGoods sets them to empty
        // strings.
        if (totalCount != 0)
        {
            countSummary = "已选择" + totalCount + "件商品,共";
            priceSummary = StringUtils.formatPrice("¥" + totalPrice);
        }
        else
        {
            countSummary = null;
            priceSummary = null;
        }
    }

    /**
     * Binds the list, total labels and buttons; this must run before any method that touches these
     * views.
     */
    private void dismissLoadingView()
    {
        goodsList = (ListView) findViewById(R.id.coupon_list);
        
        countText = (TextView) findViewById(R.id.count);
        priceText = (TextView) findViewById(R.id.price);
        
        backButton = (ImageButton) findViewById(R.id.backbutton);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(new GoodsConfirmListener(this));
        
        backButton.setOnClickListener(new GoodsBackListener(this));
    }

    private void refreshGoods()
    {
        // Merging needs both lists non-empty; otherwise the new list is shown as loaded. Matching
        // is by id, so a new entry whose id equals a cached one is replaced by the cached object
        // and keeps its count.
        if (cachedGoods.size() > 0 && GoodsListRequest.goodsList.size() > 0)
        {
            for (int i = 0; i < cachedGoods.size(); i++)
            {
                GoodsItem goods = (GoodsItem) cachedGoods.get(i);
                for (int j = 0; j < GoodsListRequest.goodsList.size(); j++)
                {
                    GoodsItem codeInfo = (GoodsItem) GoodsListRequest.goodsList.get(j);
                    if (goods.id.equals(codeInfo.id))
                    {
                        // 选择,并替换数据
                        GoodsListRequest.goodsList.set(j, goods);
                    }
                    
                    if(goods.count>0 && goods.id.equals(codeInfo.id))
                    {
                        // Only cached items with a positive count are selected. selectedGoods is
                        // not cleared here; it relies on onCreate having cleared it.
                        selectedGoods.add(GoodsListRequest.goodsList.get(j));
                    }
                }
            }
        }
        goodsList.setAdapter(getAdapter());
        sendRequest();
    }
    
    /**
     * The adapter wraps the shared GoodsListRequest.goodsList itself, so the replacements made by
     * refreshGoods appear after notifyDataSetChanged.
     */
    private com.ralrotec.adapter.GoodsAdapter getAdapter()
    {
        if (goodsAdapter == null)
        {
            goodsAdapter = new com.ralrotec.adapter.GoodsAdapter(this, GoodsListRequest.goodsList);
        }
        goodsAdapter.notifyDataSetChanged();
        return goodsAdapter;
    }

    private ImageButton backButton;
    private TextView countText;
    private TextView priceText;
    private ListView goodsList;
    private ArrayList cachedGoods = new ArrayList();

    private String cinemaId;
    private String hallId;
    /**
     * Static, so the total can be read without an instance of this screen; sendRequest and
     * clearGoods reset it.
     */
    public static double totalPrice;

    public static String countSummary;
    public static String priceSummary;

    public static String goodsJson;
    public static String goodsDesc;
    
    public static ArrayList selectedGoods = new ArrayList();
    
    private com.ralrotec.api.request.GoodsListRequest goodsRequest;
    private com.ralrotec.adapter.GoodsAdapter goodsAdapter;

    private Button confirmButton;
    private int totalCount;

    private int requestType;

    /**
     * Resets every shared total and empties both the selection and the shared goods list, so the
     * next visit starts with nothing cached.
     */
    public static void clearGoods()
    {
        totalPrice = 0.0; 
        countSummary = ""; 
        priceSummary = ""; 
        goodsJson = ""; 
        goodsDesc = ""; 
        
        selectedGoods.clear();
        GoodsListRequest.goodsList.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_coupon_list_center);
        logTag = "MyCouponListCenter";

        dismissLoadingView();
        initViews();
        
        Intent intent = getIntent();

        // Without the cinemaId extra, both ids stay null and are passed to the request as null.
        if (intent.hasExtra("cinemaId"))
        {
            cinemaId = (String) intent.getSerializableExtra("cinemaId");
            hallId = (String) intent.getSerializableExtra("hallId");
        }

        // The snapshot of the previous goods list keeps the user's earlier counts across the
        // reload that follows.
        cachedGoods.clear();
        selectedGoods.clear();
        
        if (GoodsListRequest.goodsList.size() != 0)
        {
            for (int i = 0; i < GoodsListRequest.goodsList.size(); i++)
            {
                GoodsItem couponInfo = (GoodsItem) GoodsListRequest.goodsList.get(i);
                cachedGoods.add(couponInfo);
            }
        }

        // 39 marks the goods request for onRequestSucceeded and onServerError.
        requestType = 39;
        goodsRequest = new GoodsListRequest(cinemaId, hallId);
        addDebugRecord(goodsRequest);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Refreshes the totals each time the screen comes back, from whatever selectedGoods holds at
     * that moment.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        sendRequest();
    }

    @Override
    protected void onRequestSucceeded()
    {
        super.onRequestSucceeded();

        switch (requestType)
        {

        case 39:
            // An empty reply is handled as an error and shows the no-goods message.
            if (GoodsListRequest.goodsList.size() == 0)
            {
                ApiRequest.networkErrorMessage = "暂无卖品";
                onServerError();
            }
            else
            {
                goodsList.setVisibility(View.VISIBLE);
                refreshGoods();
            }
            break;

        default:
            break;
        }

    }

    @Override
    protected void onServerError()
    {
        // For the goods request the list is hidden before the base class handles the error.
        switch (requestType)
        {

        case 39:
           goodsList.setVisibility(View.GONE);
            break;

        default:
            break;
        }
        super.onServerError();

    }

}
