/*
 * Launch screen. On create it shows a splash image and stores the app's version name in
 * ApiRequest.appVersion. It reads the launch extras to set CommonUtils.launchedFromAlipay, seeds
 * default settings and schedules message 1 or 2 to a MessageHandler bound to this activity, then
 * initialises ShareSDK and stamps startTime. openBaiduPush and openTabManager each start the next
 * screen without animation and finish this one. Back sends the user to the home screen and ends
 * the process.
 */
package com.ralrotec;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MainActivity extends NetworkActiviy {
    /**
     * Static and overwritten on every create from the "auth_code" extra, so it is null whenever a
     * launch does not carry that extra.
     */
    public static String alipayAuthCode = null;
    /**
     * Wall-clock milliseconds, stamped as the last step of onCreate.
     */
    public static long startTime = 0;
    // 显示启动画面
    private ImageView splashImage;

    // 1500毫秒后发送初始化消息
    private int splashDelay = 1500;

    private void sendRequest() {
        try {
            // Reads the versionName of this app's own package; if the lookup throws, the trace is
            // printed and appVersion keeps its previous value.
            ApiRequest.appVersion = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;
            LogUtil.debug("1111111111111111111111111111111111", "MyJSONObject.ver:"
                    + ApiRequest.appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * This only inspects the launch extras. It sets CommonUtils.launchedFromAlipay on every launch, to
     * true only for the wallet launch case below.
     */
    private void dismissLoadingView() {
        // 读取支付宝传回的登录信息
        Intent intent = getIntent();
        String user_id = intent.getStringExtra("alipay_user_id");
        // Stored for any launch, not only the wallet case below.
        alipayAuthCode = intent.getStringExtra("auth_code");
        String appId = intent.getStringExtra("app_id");
        String version = intent.getStringExtra("version");
        String alipayClientVersion = intent.getStringExtra("alipay_client_version");
        String source = intent.getStringExtra("source");

        // 支付宝客户端7.1版本或来自支付宝钱包时视为从支付宝启动
        if ((null != alipayClientVersion && alipayClientVersion.startsWith("7.1")) || (null != source && source.equalsIgnoreCase("alipay_wallet"))) {

            LogUtil.verbose(logTag, "alipay start alipayClientVersion");

            CommonUtils.launchedFromAlipay = true;
            // Builds a multi-line summary for the verbose log, with the auth code masked as "***"
            // so its value is not written out.
            StringBuilder sb = new StringBuilder();
            sb.append("支付宝用户ID：");
            // StringBuilder.append writes a missing extra as the text "null".
            sb.append(user_id).append("\n");
            sb.append("auth_code:");
            sb.append("***").append("\n");
            sb.append("app_id:");
            sb.append(appId).append("\n");
            sb.append("version:");
            sb.append(version).append("\n");
            sb.append("alipay_client_version:");
            sb.append(alipayClientVersion).append("\n");

            LogUtil.verbose(logTag, "alipay start alipayUserId");
            LogUtil.verbose(logTag, sb.toString());
        } else {
            // 非支付宝启动
            LogUtil.verbose(logTag, "alipay [no] start alipayClientVersion");

            CommonUtils.launchedFromAlipay = false;
        }
    }

    //初始化程序设置选项
    private void initSettings() {
        // Seeds "1" only when the stored value is empty or absent, so a value the user already has
        // is kept.
        if (!StringUtils.isNotEmpty(LeyingTicketApp.getShareHelper().getString("SHARE_NOTIFICATION"))) {
            LeyingTicketApp.getShareHelper().putString("SHARE_NOTIFICATION", "1");
        }
        // Picks the message sent after splashDelay: 1 when no device id is stored and the network
        // is up, otherwise 2. For example, a first run with a connection sends 1 after 1500 ms.
        if (StringUtils.isEmpty(LeyingTicketApp.getShareHelper().getString("SHARE_DEVICEID")) && checkNetworkAvailable()) {
            handler.sendEmptyMessageDelayed(1, this.splashDelay);
        } else {
            handler.sendEmptyMessageDelayed(2, this.splashDelay);
        }
        // -1 is the fallback meaning key "0" has never been written, so it is initialised to 0
        // once.
        if (LeyingTicketApp.getShareHelper().getInt("0", -1) == -1) {
            LeyingTicketApp.getShareHelper().putInt("0", 0);
        }
    }

    // 调用百度推送
    final void openBaiduPush() {
        Intent intent = new Intent(this, BaiduPush.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        // finish() drops this screen from the back stack, and overridePendingTransition(0, 0)
        // after it suppresses the exit animation.
        finish();
        overridePendingTransition(0, 0);
    }

    // 调用主界面
    final void openTabManager() {
        Intent intent = new Intent(this, TabManager.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Created at construction, before onCreate, so initSettings can already post to it.
     */
    private Handler handler = new MessageHandler(this);

    // 转回手机桌面并退出进程
    protected void startConnect() {
        // Queues message -1 with no delay, then sends a HOME intent with FLAG_ACTIVITY_NEW_TASK.
        // System.exit(0) then ends the whole process.
        handler.sendEmptyMessageDelayed(-1, 0);
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
        System.exit(0);
    }

    // 按返回键时转回手机桌面
    @Override
    public void onBackPressed() {
        startConnect();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set after super.onCreate, which assigns "NetworkActiviy", so this value wins.
        this.logTag = "MainActivity";
        this.splashImage = (ImageView) findViewById(R.id.init);
        this.splashImage.setBackgroundResource(R.drawable.loading);
        // Order: version first, then launch extras, then settings (which schedule the handler
        // message), then the sharing SDK.
        sendRequest();
        dismissLoadingView();
        initSettings();
        ShareSDK.initSDK(this);

        MainActivity.startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // Releases the view reference when the activity is destroyed.
        if (splashImage != null) {
            splashImage = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        LogUtil.debug(this.logTag, "onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        String platformName = android.os.Build.MODEL + "," + android.os.Build.VERSION.RELEASE;
        try {
            // URLEncoder form-encodes a space as "+", which replaceAll turns into "%20"; for
            // example "Pixel 5,12" becomes "Pixel%205%2C12".
            CommonUtils.platformName = URLEncoder.encode(platformName, "utf-8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        super.onStart();
        // Cleared on every start, after super.onStart().
        SelectSeatActivity.cinemaInfo = null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
