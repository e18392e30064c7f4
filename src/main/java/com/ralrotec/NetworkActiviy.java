/*
 * Base activity for screens that call the server over HTTP through one xUtils HttpUtils client per
 * activity. startRequest and its aliases use the in-layout error and retry views bound by
 * initViews, while startNetConnect shows a modal LoadingDialog whose text comes from a request
 * code. Both paths reset the request's completed and failed flags and the shared error message,
 * copy the request URL into the static currentUrl, and send it through a WAP proxy chosen by
 * getNetworkCode. Replies go to GetRequestCallback or PostRequestCallback, and the onRequest and
 * on-error hooks hide the loading UI and show or hide the error views.
 */
package com.ralrotec;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.debug.activity.DebugMessageListActivity;
import com.ralrotec.debug.model.DebugRecord;
import com.ralrotec.util.LogUtil;
import com.ralrotec.widget.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;

public class NetworkActiviy extends LyShareActiviy implements View.OnClickListener {
    /**
     * Static, so every instance shares it; createDebugRecord replaces it on each send.
     */
    static DebugRecord debugRecord;
    /**
     * Both start paths read it right after checkNetworkAvailable().
     */
    public static boolean networkAvailable = false;
    /**
     * The request currently being sent; its requestCompleted and requestFailed flags are reset at
     * each start.
     */
    protected ApiRequest requestParams;
    /**
     * Null when no dialog exists. dismissLoadingView sets it back to null, so the next
     * showProgressDialog builds a new dialog with the current loadingMessage.
     */
    protected LoadingDialog loadingDialog = null;
    private static float zeroOffset = 0;
    private RelativeLayout networkErrorLayout;
    private LinearLayout retryLayout;
    private ImageView networkIcon;
    private TextView statusText;
    private TextView messageText;
    /**
     * The preferred-APN row that getNetworkCode queries to detect the telecom WAP APN.
     */
    public static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
    /**
     * Written by setLoadingMessage and read only when a new dialog is created.
     */
    private String loadingMessage = null;
    /**
     * Guards every access to the error and retry views. initViews and startRequest set it to true;
     * startNetConnect sets it to false.
     */
    private boolean viewsBound = false;
    /**
     * Static and shared across instances, so sendRequest sends the URL of whichever request
     * started last.
     */
    private static String currentUrl;
    private HttpUtils httpUtils = null;
    /** The operators' WAP proxies, from the settings cmwap_proxy and ctwap_proxy. */
    static String cmwapProxy = LeyingTicketApp.getInstance().getString(R.string.cmwap_proxy);
    static String ctwapProxy = LeyingTicketApp.getInstance().getString(R.string.ctwap_proxy);
    /**
     * Backs both isLoading and isRequesting.
     */
    private boolean loading = false;

    private void sendRequest() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        // Applied to the kept client on every send: a 30-second timeout and no automatic retries.
        httpUtils.configTimeout(30000);
        httpUtils.configRequestRetryCount(0);
        // A fresh debug record is created for every send. It is queued at the end only when
        // CommonUtils.isDebugBuild is set.
        createDebugRecord(currentUrl);
        // The comparison is case-sensitive, so any method other than exactly "GET" is sent as a
        // POST.
        boolean isGetMethod = requestParams.httpMethod.equals("GET");
        LogUtil.debug("httpThread", currentUrl);
        // Code 4 routes through the cmwap proxy on port 80 and code 5 through the ctwap proxy.
        // Code 0 (no network) and code 6 (other networks) send directly.
        switch (getNetworkCode(this)) {
            case 4:
                // cm_cu_wap (中国移动cmwap, 中国联通 ,其它联通wap ）WAP方式上网
                String proxyHost = cmwapProxy;
                int port = 80;
                String scheme = "http";
                HttpHost proxy = new HttpHost(proxyHost, port, scheme);
                httpUtils.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                LogUtil.verbose("httpThread", "当前网络类型为cm_cu_wap,设置代理10.0.0.172访问www");
                break;
            case 5:
                // ct_wap (电信wap) WAP方式上网
                String proxyHost2 = ctwapProxy;
                int port2 = 80;
                String scheme2 = "http";
                HttpHost proxy2 = new HttpHost(proxyHost2, port2, scheme2);
                httpUtils.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy2);
                LogUtil.verbose("httpThread", "当前网络类型为cm_cu_wap,设置代理10.0.0.200访问www");
                break;
            default:
                // The client is kept between requests, so a proxy a WAP request set is taken off.
                httpUtils.getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
                break;
        }
        if (isGetMethod) {
            httpUtils.send(HttpMethod.GET, currentUrl, new GetRequestCallback(this));
        } else {
            // The POST form carries two fields: the submit key mapped to the body, and the
            // category mapped to the order sale code.
            RequestParams params = new RequestParams();
            LogUtil.debug("httpThread->POST", "PostName:" + requestParams.getSubmitKey());
            LogUtil.debug("httpThread->POST", "PostString:" + requestParams.getBody());
            LogUtil.debug("httpThread->POST", "PostName2:" + requestParams.getCategory());
            LogUtil.debug("httpThread->POST", "PostString2:" + requestParams.getOrderSaleCode());
            params.addBodyParameter(requestParams.getSubmitKey(), requestParams.getBody());
            params.addBodyParameter(requestParams.getCategory(), requestParams.getOrderSaleCode());
            httpUtils.send(HttpMethod.POST, currentUrl, params, new PostRequestCallback(this));
        }
        if (CommonUtils.isDebugBuild) {
            addDebugRecord(debugRecord);
        }
    }

    /**
     * Hides the error layout when it is bound, and dismisses and drops the dialog.
     */
    private void dismissLoadingView() {
        if (networkErrorLayout != null) {
            networkErrorLayout.setVisibility(View.GONE);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * A null or empty URL sends nothing and shows no error, leaving both request flags false.
     */
    private void startConnect() {
        requestParams.requestCompleted = false;
        requestParams.requestFailed = false;
        ApiRequest.networkErrorMessage = "";
        currentUrl = requestParams.getUrl();
        LogUtil.verbose("startNetConnectWithoutPD", "mUrl:" + currentUrl);
        if (currentUrl != null && currentUrl.length() > 0) {
            sendRequest();
        }
    }

    /**
     * Several codes share one message, for example 351, 3411 and 3315 all mean locking seats. Any
     * unlisted code, including 0, falls to the generic "正在加载中...".
     */
    private void setLoadingMessage(int code) {
        switch (code) {
            case 336:
                loadingMessage = "正在奋力注销...";
                break;
            case 331:
                loadingMessage = "正在检查新版本...";
                break;
            case 335:
                loadingMessage = "正在登录中...";
                break;
            case 332:
            case 3345:
                loadingMessage = "正在获取验证码...";
                break;
            case 333:
                loadingMessage = "正在注册中...";
                break;
            case 334:
                loadingMessage = "正在修改密码...";
                break;
            case 344:
                loadingMessage = "正在获取卡信息...";
                break;
            case 343:
                loadingMessage = "正在获取影院配置...";
                break;
            case 347:
                loadingMessage = "正在获取票类信息...";
                break;
            case 351:
            case 3411:
            case 3315:
                loadingMessage = "正在锁定座位...";
                break;
            case 352:
            case 3412:
            case 3316:
                loadingMessage = "正在解锁座位...";
                break;
            case 354:
            case 3319:
                loadingMessage = "正在查询订单结果...";
                break;
            case 361:
                loadingMessage = "正在获取连场信息...";
                break;
            case 999:
                loadingMessage = "正在获取活动详情...";
                break;
            case 993:
                loadingMessage = "正在获取订单状态...";
                break;
            case 991:
            case 992:
                loadingMessage = "正在奋力购买优惠券...";
                break;
            case 1421:
                loadingMessage = "正在绑定手机号...";
                break;
            case 33462:
                loadingMessage = "正在取消关注影院...";
                break;
            case 3346:
                loadingMessage = "正在关注影院...";
                break;
            case 3422:
                loadingMessage = "正在获取场次信息...";
                break;
            case 301:
                loadingMessage = "正在使用优惠券...";
                break;
            case 302:
                loadingMessage = "正在取消使用优惠券...";
                break;
            case 3018:
            case 3318:
            case 353:
                loadingMessage = "正在创建购买订单...";
                break;
            case 10000:
                loadingMessage = "正在获取购票详细信息...";
                break;
            case 3040:
                loadingMessage = "正在校验会员卡信息...";
                break;
            case 3314:
                loadingMessage = "正在获取座位图信息...";
                break;
            case 3310:
                loadingMessage = "正在获取影院列表...";
                break;
            case 3413:
            case 3317:
                loadingMessage = "正在奋力购票...";
                break;
            case 3328:
            case 3419:
                loadingMessage = "正在获取充值状态...";
                break;
            case 3329:
                loadingMessage = "正在查询充值结果...";
                break;
            case 3330:
                loadingMessage = "正在发送反馈信息...";
                break;
            case 3332:
                loadingMessage = "正在获取反馈信息...";
                break;
            case 3417:
                loadingMessage = "正在会员卡预定座位...";
                break;
            case 3321:
                loadingMessage = "正在获取购票记录...";
                break;
            case 3420:
                loadingMessage = "正在创建充值订单...";
                break;
            case 3338:
                loadingMessage = "正在重置密码...";
                break;
            default:
                loadingMessage = "正在加载中...";
        }
    }

    // 返回值：0 无网络，4 移动联通wap，5 电信wap，6 其他网络
    public static int getNetworkCode(Context context) {
        int mNetWorkType;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                int type = activeNetInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    LogUtil.info("", "=====================>wifi网络");
                    mNetWorkType = 6;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    Cursor c = context.getContentResolver().query(preferApnUri, null, null, null,
                            null);
                    if (c != null) {
                        c.moveToFirst();
                        final String user = c.getString(c.getColumnIndex("user"));
                        if (!TextUtils.isEmpty(user)) {
                            LogUtil.info("",
                                    "=====================>代理："
                                            + c.getString(c.getColumnIndex("proxy")));
                            if (user.startsWith("ctwap")) {
                                LogUtil.info("", "=====================>电信wap网络");
                                mNetWorkType = 5;
                                // The cursor is closed here because this early return skips the
                                // close further down.
                                c.close();
                                return mNetWorkType;
                            }
                        }
                    }
                    // Closes the cursor on every path that did not return the telecom result.
                    if (c != null) {
                        c.close();
                    }
                    String netMode = activeNetInfo.getExtraInfo();
                    LogUtil.info("", "netMode ================== " + netMode);
                    if (netMode != null) {
                        // 通过apn名称判断是否是联通和移动wap
                        netMode = netMode.toLowerCase();
                        if (netMode.equals("cmwap") || netMode.equals("3gwap")
                                || netMode.equals("uniwap")) {
                            LogUtil.info("", "=====================>移动联通wap网络");
                            mNetWorkType = 4;
                        } else {
                            mNetWorkType = 6;
                        }
                    } else {
                        mNetWorkType = 6;
                    }
                } else {
                    mNetWorkType = 6;
                }
            } else {
                LogUtil.info("", "=====================>无网络");
                mNetWorkType = 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failed lookup counts as an ordinary network, so the request goes out without a
            // proxy.
            mNetWorkType = 6;
        }
        return mNetWorkType;
    }

    private void addDebugRecord(final DebugRecord record) {
        // The same record object is pushed onto both the stack and the list.
        DebugMessageListActivity.messageStack.push(record);
        DebugMessageListActivity.messageList.add(record);
    }

    // 为当前请求创建调试记录
    private void createDebugRecord(final String url) {
        debugRecord = new DebugRecord();
        debugRecord.url = url;
    }

    /**
     * initViews must have run first: viewsBound is forced to true, and showMainLayout then touches
     * the bound views. Without a network, the error message is set and onNetworkError shows the
     * retry layout instead of sending.
     */
    protected void startRequest(final ApiRequest requestParams) {
        viewsBound = true;
        checkNetworkAvailable();
        if (!networkAvailable) {
            ApiRequest.networkErrorMessage = "建议您检查网络后再试或者点击屏幕重新连接";
            onNetworkError();
        } else {
            if (viewsBound) {
                showMainLayout();
                this.requestParams = requestParams;
                startConnect();
            }
        }
    }

    /**
     * Without a network, only a throttled toast appears and no state changes. Otherwise viewsBound
     * is cleared so the error-view code is skipped while the dialog is in use.
     */
    public void startNetConnect(final ApiRequest requestParams, int code) {
        checkNetworkAvailable();
        if (!networkAvailable) {
            showToastThrottled("网络暂时不可用，建议您检查网络后再试或者点击屏幕重新连接");
        } else {
            viewsBound = false;
            this.requestParams = requestParams;
            this.requestParams.requestCompleted = false;
            this.requestParams.requestFailed = false;
            ApiRequest.networkErrorMessage = "";
            // Must come before showProgressDialog, which reads loadingMessage when it creates a
            // dialog. An existing dialog keeps its old text.
            setLoadingMessage(code);
            showProgressDialog();
            currentUrl = this.requestParams.getUrl();
            LogUtil.verbose("startNetConnect", "mUrl:" + currentUrl);
            if (currentUrl != null && currentUrl.length() > 0) {
                sendRequest();
            }
        }
    }

    /**
     * Only setLoading writes this flag, and showErrorLayout and onRequestSucceeded clear it.
     * isLoading and isRequesting both return it.
     */
    public void setLoading(boolean isLoading) {
        loading = isLoading;
    }

    /**
     * GPRS, EDGE and CDMA report "2G", and every other mobile subtype, including LTE, reports
     * "3G". Wi-Fi reports "WIFI". No network or any other type returns an empty string.
     */
    public String getNetworkTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
            int type = activeNetworkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                String network = "WIFI";
                LogUtil.error("getNetWorkType", "network:" + network);
                if (CommonUtils.isDebugBuild) {
                }
                return network;
            }
            if (type == ConnectivityManager.TYPE_MOBILE) {
                String network;
                int subtype = activeNetworkInfo.getSubtype();
                if (subtype == TelephonyManager.NETWORK_TYPE_GPRS
                        || subtype == TelephonyManager.NETWORK_TYPE_EDGE
                        || subtype == TelephonyManager.NETWORK_TYPE_CDMA)
                    network = "2G";
                else
                    network = "3G";
                LogUtil.error("getNetWorkType", "network:" + network);
                if (CommonUtils.isDebugBuild) {
                }
                return network;
            }
        }
        return "";
    }

    /**
     * Needs a content view containing these ids, and wires the retry area to RetryClickListener.
     */
    protected void initViews() {
        this.viewsBound = true;
        this.networkErrorLayout = (RelativeLayout) findViewById(R.id.network_error_layout);
        this.retryLayout = (LinearLayout) findViewById(R.id.retry_button);
        this.networkIcon = (ImageView) findViewById(R.id.network_icon);
        this.statusText = (TextView) findViewById(R.id.status);
        this.messageText = (TextView) findViewById(R.id.message);
        retryLayout.setOnClickListener(new RetryClickListener(this));

    }

    /**
     * Empty hook for subclasses to override.
     */
    protected void onLoadHook() {
    }

    /**
     * Hides the icon and retry area and shows the network error layout.
     */
    protected void showMainLayout() {
        if (viewsBound) {
            networkIcon.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    protected boolean isLoading() {
        return loading;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh client per activity; sendRequest reuses it for every later send.
        httpUtils = new HttpUtils();
        // Set after super.onCreate, so a subclass that assigns logTag after its own super call
        // overrides it.
        this.logTag = "NetworkActiviy";
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the retry area was left showing, returning to the screen calls onRetry automatically;
        // subclasses override onRetry to resend.
        if (viewsBound && retryLayout.getVisibility() == View.VISIBLE) {
            onRetry();
        }
    }

    protected void onRetry() {
    }

    public void showNetworkUnavailable() {
        showToastThrottled("网络暂时不可用，建议您检查网络后再试");
    }

    protected void showProgressDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setMessage(loadingMessage);
            // Not cancelable, so the back key cannot dismiss the dialog while a request runs.
            loadingDialog.setCancelable(false);
        }
        // An existing dialog is reused and shown again only when it is hidden.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        dismissLoadingView();
    }

    /**
     * Unlike onRequestEnded, this also clears the loading flag.
     */
    protected void onRequestSucceeded() {
        setLoading(false);
        hideLoading();
        if (viewsBound) {
            this.retryLayout.setVisibility(View.GONE);
            this.networkErrorLayout.setVisibility(View.GONE);
        }
    }

    protected void onRequestEnded() {
        hideLoading();
        if (viewsBound) {
            this.retryLayout.setVisibility(View.GONE);
            this.networkErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * hideLoading runs after showErrorLayout and hides networkErrorLayout again, leaving the retry
     * area visible.
     */
    protected void onNetworkError() {
        if (viewsBound) {
            this.networkErrorLayout.setVisibility(View.GONE);
            showErrorLayout();
        }
        hideLoading();
    }

    protected void onServerError() {
        hideLoading();
        if (viewsBound) {
            this.networkErrorLayout.setVisibility(View.GONE);
        }
        // Called even when the views are not bound; in that case it only clears the loading flag.
        showErrorLayout();
    }

    protected void showErrorLayout() {
        setLoading(false);
        if (viewsBound) {
            this.retryLayout.setVisibility(View.VISIBLE);
            this.networkIcon.setVisibility(View.VISIBLE);
            // With a network, the message shows whatever networkErrorMessage holds, which is the
            // empty string set at request start unless something else wrote it. Without a network,
            // the fixed check-your-network text is written first.
            if (networkAvailable) {
                this.networkIcon.setBackgroundResource(R.drawable.icon_loading);
                this.statusText.setVisibility(View.GONE);
            } else {
                ApiRequest.networkErrorMessage = "建议您检查网络后再试或者点击屏幕重新连接";
                this.networkIcon.setBackgroundResource(R.drawable.loading_connecting_error);
                this.statusText.setVisibility(View.VISIBLE);
                this.messageText.setVisibility(View.VISIBLE);
            }
            this.messageText.setText(ApiRequest.networkErrorMessage);
        }
    }

    /**
     * Returns the same flag as isLoading.
     */
    public boolean isRequesting() {
        return loading;
    }

    // The names other screens call these by.
    protected void addDebugRecord(ApiRequest request) {
        // Overloads the private addDebugRecord(DebugRecord). Java picks the overload by argument
        // type, so passing an ApiRequest starts a request rather than logging one.
        startRequest(request);
    }

    protected void executeRequest(ApiRequest request) {
        startRequest(request);
    }

    protected void sendRequest(ApiRequest request) {
        startRequest(request);
    }

    public void startRequestWithId(ApiRequest request, int code) {
        // The code only selects the dialog text through setLoadingMessage.
        startNetConnect(request, code);
    }

    protected void initLoadingView() {
        // Like initProgressView below, this only binds the error and retry views.
        initViews();
    }

    protected void initProgressView() {
        initViews();
    }

    protected void hideProgress() {
        // Dismisses the dialog and hides the error layout, leaving the loading flag unchanged.
        hideLoading();
    }
}
