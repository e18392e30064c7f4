/*
 * Walks the account's screens end to end. Every test begins from AccountTestSupport's state,
 * starts the app, and reaches a screen by taps and typing through AppDriver. It then checks
 * toasts, the screen in front, view texts, and what was stored in preferences or in the
 * CommonUtils and AppConfig statics. StubServer is the app's back end: its logged SMS supply the
 * codes to type, and its service-reply page lets a test answer as the service. Several tests chain
 * flows, such as sign in, log out and sign in again, so a later step relies on what an earlier one
 * stored.
 */
package com.ralrotec;

import static com.ralrotec.AccountTestSupport.PASSWORD;
import static com.ralrotec.AccountTestSupport.USER;
import static com.ralrotec.AccountTestSupport.atMine;
import static com.ralrotec.AccountTestSupport.installed;
import static com.ralrotec.AccountTestSupport.serviceReplies;
import static com.ralrotec.AccountTestSupport.signIn;
import static com.ralrotec.AccountTestSupport.smsTo;
import static com.ralrotec.AccountTestSupport.startApp;
import static com.ralrotec.AccountTestSupport.tapInTab;
import static com.ralrotec.AccountTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The account: each job from the mine tab (Tab4), reached from the app's start by its
 * tab, against the stand-in server (demo user 13800138000 / 123456, balance ¥100). Leaving by
 * the back key twice and sharing or saving a picture are tested where they start, in StartTest and
 * MoviesTest.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void ranBeforeSignedOut() {
        AccountTestSupport.ranBeforeSignedOut();
    }

    @Test
    public void theMineTabSignsInAndShowsTheUserAndTheirBalance() {
        AppDriver app = atMine();
        // Signed out, the tab shows the prompt and hides account management; the last two asserts
        // below check that these swap after sign-in.
        assertTrue(app.texts().contains("登录后可查看余额、订单和优惠券"));
        assertFalse(app.texts().contains("账户管理"));

        signIn(app, PASSWORD);
        assertEquals("登录成功", app.toast());
        // Signed in from the tab, the account screen opens.
        assertEquals("MyAccountInfo", app.describe());
        // Back from the account screen lands on the tab, which must then show the signed-in user's
        // name and balance.
        app.back();

        assertEquals("TabManager > Tab4", app.describe());
        assertEquals(USER, text(app, "username"));
        assertEquals("¥100", text(app, "balance"));
        assertTrue(app.texts().contains("账户管理"));
        assertFalse(app.texts().contains("登录后可查看余额、订单和优惠券"));
    }

    @Test
    public void theMineTabsButtonsOpenTheirScreens() {
        AppDriver app = signIn(atMine(), PASSWORD);
        app.back();
        // Each pair is a button id and the screen it must open; the id also serves as the failure
        // message.
        String[][] buttons = { { "account_button", "MyAccountInfo" }, { "recharge_button", "Recharge_Pay" },
                { "cards_button", "Login" }, { "coupon_button", "MyCouponListCenter" },
                { "favcinema_button", "MyFavCinemaList" }, { "tickecthistory_button", "TicketsCouponHistory" },
                { "setting_button", "MySettingInfoActivity" }, { "org_date", "SuggestionActivity" },
                { "about_button", "About" } };
        // With no card yet, the card list opens at once on adding one (the login's card mode).
        for (String[] button : buttons) {
            tapInTab(app, button[0]);
            assertEquals(button[0], button[1], app.describe());
            // A button may leave more than one screen open, so back is pressed until the tab is in
            // front again before the next button.
            while (!app.describe().equals("TabManager > Tab4")) {
                app.back();
            }
        }
    }

    @Test
    public void loginKeepsTheNameAndWithAutoLoginThePasswordAndLogoutEndsTheSession() {
        AppDriver app = signIn(atMine(), PASSWORD);
        assertEquals("MyAccountInfo", app.describe());
        // Sign-in stores the auto-login flag, the same session id that AppConfig holds, and the
        // password.
        assertTrue(AppDriver.prefs().getBoolean("LOGIN_AUTO"));
        assertEquals(AppConfig.sessionId, AppDriver.prefs().getString("SESSION_ID"));
        assertEquals(PASSWORD, AppDriver.prefs().getString("LOGIN_PASSWORD"));

        app.tap("account_info_account_logout");
        assertTrue(app.texts().contains("确认退出登录吗?"));
        app.tap("dialog_positive");
        assertEquals("您已退出登录", app.toast());
        assertEquals("TabManager > Tab4", app.describe());
        assertFalse(CommonUtils.isLoggedIn());
        assertTrue(app.texts().contains("登录后可查看余额、订单和优惠券"));
        // Logout clears the auto-login flag but keeps the name, so the next Login is prefilled
        // with it while the password field stays empty.
        assertFalse(AppDriver.prefs().getBoolean("LOGIN_AUTO"));

        app.tap("login_button");
        assertEquals(USER, text(app, "username"));
        assertEquals("", text(app, "password"));
    }

    @Test
    public void aSessionKeptWithAutoLoginIsTheAppsSessionAtTheNextLaunch() {
        // These preferences are written before start, as a previous run with auto-login would
        // leave them. Start-up must then adopt s1 as the session without any sign-in.
        AppDriver.prefs().putBoolean("LOGIN_AUTO", true);
        AppDriver.prefs().putSecureString("SESSION_ID", "s1");
        AppDriver.prefs().putSecureString("LOGIN_USERNAME", USER);
        AppDriver app = atMine();
        assertTrue(CommonUtils.isLoggedIn());
        assertEquals("s1", AppConfig.sessionId);
        assertEquals(USER, text(app, "username"));
    }

    @Test
    public void aNewUserRegistersWithAnSmsCodeAndIsSignedIn() {
        AppDriver app = atMine();
        app.tap("register_button");
        assertEquals("Register", app.describe());
        app.type("register_username", "13900001111");
        app.tap("send_code");
        assertEquals("消息发送成功，请等待查收短信验证码", app.toast());
        // The code typed is the last one the server logged for this phone.
        app.type("register_phone", smsTo("13900001111"));
        app.type("register_password", "abc123");
        app.type("register_nickname", "小李");
        app.tap("register_next");

        assertEquals("注册成功", app.toast());
        assertEquals("TabManager > Tab4", app.describe());
        assertEquals("13900001111", text(app, "username"));
        // The new account starts at ¥0, and its phone number is stored as the login name.
        assertEquals("¥0", text(app, "balance"));
        assertEquals("13900001111", AppDriver.prefs().getString("LOGIN_USERNAME"));

        // A login opened later stays open.
        app.tap("account_button");
        // Logs out through the account screen, so the Login opened next can be checked for the new
        // name.
        app.tap("account_info_account_logout");
        app.tap("dialog_positive");
        app.tap("login_button");
        assertEquals("Login", app.describe());
        assertEquals("13900001111", text(app, "username"));
    }

    @Test
    public void aForgottenPasswordIsResetFromTheLoginWithAnSmsCode() {
        AppDriver app = atMine();
        app.tap("login_button");
        // The second tap of the same id, now on Login, opens the reset screen.
        app.tap("login_button");
        assertEquals("ResetPassword", app.describe());
        app.type("register_username", USER);
        app.tap("send_code");
        app.type("register_phone", smsTo(USER));
        app.type("register_password", "654321");
        // This field is the reset's confirmation, so here both passwords match.
        app.type("register_nickname", "654321");
        app.tap("submit");
        assertEquals("密码修改成功，请重新登录", app.toast());
        assertEquals("Login", app.describe());

        // Signing in with the new password proves the reset reached the server.
        app.type("username", USER);
        app.type("password", "654321");
        app.tap("add_user");
        assertEquals("登录成功", app.toast());
    }

    @Test
    public void afterAFailedQuickPurchaseTheBuyerSignsInWithTheirPhone() {
        // The server is started directly because this test opens QuickBuyFail with an empty Intent
        // instead of going through app start.
        AppDriver.startServer();
        AppDriver.open(com.ralrotec.activity.buy_ticket.QuickBuyFail.class, new android.content.Intent());
        AppDriver app = AppDriver.last();
        app.type("phoneEdit", USER);
        app.type("passwordEdit", PASSWORD);
        app.tap("okBtn");

        assertEquals("登录成功,请到账户查询余额", app.toast());
        // Success returns to the first tab, not to the account.
        assertEquals("TabManager > Tab1", app.describe());
        assertTrue(CommonUtils.isLoggedIn());
        assertEquals(USER, AppDriver.prefs().getString("LOGIN_USERNAME"));
    }

    @Test
    public void theAccountScreenShowsTheNicknameAndBindsAPhone() {
        AppDriver app = signIn(atMine(), PASSWORD);
        // After sign-in the account screen shows the server's nickname for this user, and the
        // binding text says no phone is bound yet.
        assertEquals("影迷小王", text(app, "account_info_username"));
        assertEquals("您尚未绑定账号", text(app, "account_info_binding_account_text"));

        app.tap("account_info_binding_account_rl");
        assertEquals("BindPhone", app.describe());
        app.type("bind_phone_number", "13900002222");
        app.tap("bind_phone_send");
        app.type("bind_phone_code", smsTo("13900002222"));
        app.tap("bind_phone_submit");
        assertEquals("手机号绑定成功", app.toast());
        assertEquals("MyAccountInfo", app.describe());
        // After binding, the account screen shows the bound number in place of the prompt.
        assertEquals("13900002222", text(app, "account_info_binding_account_text"));
    }

    @Test
    public void theBalanceDetailAndAChangedPassword() {
        AppDriver app = signIn(atMine(), PASSWORD);
        app.tap("account_info_account_balance");
        assertEquals("AccountDetail_Leying", app.describe());
        assertEquals("¥100", text(app, "account_detail_balance"));
        // With no balance records, the list shows its empty text.
        assertTrue(app.texts().contains("暂无记录"));
        app.back();

        app.tap("account_info_modify_password_button");
        assertEquals("ChangePassword", app.describe());
        app.type("change_password_old", PASSWORD);
        app.type("change_password_new", "abc789");
        app.type("change_password_confirm", "abc789");
        app.tap("change_password_submit");
        assertEquals("密码修改成功", app.toast());
        assertEquals("MyAccountInfo", app.describe());

        app.tap("account_info_account_logout");
        app.tap("dialog_positive");
        signIn(app, PASSWORD);
        // The old password is now refused, which shows the change was stored on the server.
        assertEquals("用户名或密码错误", app.toast());
        app.type("password", "abc789");
        app.tap("add_user");
        assertEquals("MyAccountInfo", app.describe());
    }

    @Test
    public void settingsAreKeptWhenTheUserLeavesThem() {
        AppDriver app = atMine();
        tapInTab(app, "setting_button");
        // This is the range label the settings screen shows before any change.
        assertEquals("500米", text(app, "cache_label"));
        app.tap("notify_toggle");
        app.tap("mp_toggle");

        app.tap("set_cache_range");
        assertEquals("SetSearchRange", app.describe());
        // Picking index 2 highlights that cell, and back on settings the label becomes 2公里.
        app.tapItem("gridView", 2);
        GridView grid = (GridView) app.find("gridView");
        assertEquals(0xFFFF8C00, ((ColorDrawable) grid.getChildAt(2).getBackground()).getColor());
        app.back();
        assertEquals("2公里", text(app, "cache_label"));

        app.tap("clear_cache");
        assertTrue(app.texts().contains("确认清除图片缓存吗?"));
        app.tap("dialog_positive");
        // Confirming the dialog empties the image loader's memory cache.
        assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());

        app.back();
        assertEquals("TabManager > Tab4", app.describe());
        // Leaving settings keeps the toggled states: notifications off as "0" with push stopped,
        // the mp toggle's flag on, and range index 2 stored under the key "0".
        assertEquals("0", AppDriver.prefs().getString("SHARE_NOTIFICATION"));
        assertFalse(PushManager.working);
        assertTrue(AppDriver.prefs().getBoolean("SHARE_TICKET_CODE_AUTO_ADD_ALIPASS"));
        assertEquals(2, AppDriver.prefs().getInt("0", 0));
    }

    @Test
    public void feedbackGetsTheServicesReplyShownAsNewAndInTheConversation() throws Exception {
        AppDriver app = signIn(atMine(), PASSWORD);
        app.back();
        tapInTab(app, "org_date");
        assertEquals("SuggestionActivity", app.describe());
        assertEquals("暂无留言", text(app, "messageLabel"));
        app.type("contentInput", "希望增加IMAX场次");
        // The counter shows what is left of 255: the message has 10 characters, leaving 245.
        assertEquals("245", text(app, "countText"));
        app.type("contactInput", "13900003333");
        app.tap("submitButton");
        assertEquals("您的反馈发送成功,我们会尽快给您答复,谢谢!", app.toast());
        assertEquals("TabManager > Tab4", app.describe());

        // The reply is posted as the service for this device's id. Opening About and coming back
        // makes the tab show itself again, and it then marks the reply as new.
        serviceReplies("已为您转达影院");
        tapInTab(app, "about_button");
        app.back();
        assertEquals("有新回复", text(app, "newReply"));
        tapInTab(app, "org_date");
        // The feedback screen now shows the latest message, the service's reply, with the sender's
        // prefix.
        assertEquals("星河票务客服: 已为您转达影院", text(app, "messageLabel"));

        app.tap("customerService");
        assertEquals("ChatActivity", app.describe());
        app.type("et_sendmessage", "谢谢");
        app.tap("btn_send");
        ListView chat = (ListView) app.find("chat_list");
        // The chat holds the sent feedback, the reply and the new message, in that order.
        assertEquals(3, chat.getCount());
        assertTrue(chat.getItemAtPosition(0).toString().endsWith("希望增加IMAX场次"));
        assertTrue(chat.getItemAtPosition(1).toString().endsWith("已为您转达影院"));
        assertTrue(chat.getItemAtPosition(2).toString().endsWith("谢谢"));
    }

    @Test
    public void feedbackIsSentAsTyped() {
        AppDriver app = atMine();
        tapInTab(app, "org_date");
        app.type("contentInput", "I am happy with the map");
        app.tap("submitButton");
        tapInTab(app, "org_date");
        // Without sign-in, English text is sent and shown back unchanged after the own-message
        // prefix.
        assertEquals("我的留言: I am happy with the map", text(app, "messageLabel"));
    }

    @Test
    public void aboutShowsTheVersionAndTheTermsAndCountsTapsOnTheLogo() {
        AppDriver app = atMine();
        tapInTab(app, "about_button");
        assertTrue(app.texts().contains("版本 2.6.1"));
        View logo = app.find("about_logo");
        // Nineteen clicks here plus the tap below make twenty, and only after that is the
        // screen-size toast expected.
        for (int i = 1; i < 20; i++) {
            logo.performClick();
        }
        app.tap("about_logo");
        assertTrue(app.toast(), app.toast().startsWith("屏幕 -->宽:" + CommonUtils.screenWidth + "像素"));

        app.tap("about_agreement");
        assertEquals("ServiceAgreement", app.describe());
        assertTrue(text(app, "service_agreement").startsWith("电影票服务条款"));
        // The agreement's own back button returns to About.
        app.tap("top_back");
        assertEquals("About", app.describe());
    }

    @Test
    public void aNewerVersionIsOfferedFromTheMineTabAndDownloadedWithItsProgress() throws Exception {
        // 2.5.0 is older than the server's 2.6.1 but still allowed, so the update is offered, not
        // forced.
        installed("2.5.0");
        AppDriver app = AppDriver.start();
        app.tapText("海报图模式");
        // The start-up check offers it first; later, then.
        app.tap("updateNoBtn");
        app.tap("cancel");
        app.tap("mine_radiobutton");
        assertEquals("发现新版本", text(app, "newUpdate"));

        tapInTab(app, "setting");
        // The settings row offers the update, with the latest version in its text.
        assertTrue(String.join("", app.texts()).contains("当前版本还可用，目前最新的版本为：2.6.1"));
        app.tap("updateYesBtn");
        BasicActivity tab = (BasicActivity) app.current();
        // The download lands in the activity's cache directory under its file name and extension,
        // and its length must equal the server's file.
        File apk = new File(tab.cacheDirectory + tab.fileName + "." + tab.fileExtension);
        assertTrue(apk.isFile());
        assertEquals(new File("stubs/server/files/ticketapp-2.6.1.apk").length(), apk.length());
        assertEquals("100%", tab.progressText.getText().toString());
        // Once the download finishes, the progress reads 100% and its dialog is closed.
        assertFalse(tab.progressDialog.isShowing());
    }

    @Test
    public void aVersionNoLongerAllowedCanOnlyBeUpdatedOrLeft() {
        // 1.9.0 gets the dialog saying the version is disabled, instead of an offer.
        installed("1.9.0");
        AppDriver app = AppDriver.start();
        assertTrue(String.join("", app.texts()).contains("很抱歉，当前版本已被停用"));
        app.tap("updateNoBtn");
        // Declining leaves the app instead of continuing into it.
        assertEquals("exit", app.left());
    }

    @Test
    public void aDebugBuildsIconListsTheRequestsSent() {
        // The debug flag as the app sets it from a debug build's statistics id.
        CommonUtils.isDebugBuild = true;
        AppDriver app = startApp();
        // The debug icon is tapped directly, and settle lets the list open. The movie-list request
        // made at start-up must then be among the entries.
        LeyingTicketApp.getInstance().floatingIcon.performClick();
        app.settle();
        assertEquals("DebugMessageListActivity", app.describe());
        assertTrue(app.texts().toString(), String.join("\n", app.texts()).contains("/api/movie/movie-list?"));
    }
}
