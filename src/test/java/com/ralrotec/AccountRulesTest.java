/*
 * Each test starts the app through AccountTestSupport, drives one form with AppDriver and checks
 * the refusal toasts in order. It then checks that the screen in front has not changed, so a rule
 * that let input through would both change the toast and move the app on. The session and version
 * tests also read CommonUtils' state afterwards.
 */
package com.ralrotec;

import static com.ralrotec.AccountTestSupport.PASSWORD;
import static com.ralrotec.AccountTestSupport.USER;
import static com.ralrotec.AccountTestSupport.atMine;
import static com.ralrotec.AccountTestSupport.signIn;
import static com.ralrotec.AccountTestSupport.smsTo;
import static com.ralrotec.AccountTestSupport.tapInTab;
import static com.ralrotec.AccountTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralrotec.config.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The checks the account's jobs rest on: what each form refuses, the feedback's
 * length, an expired session, a version that is the latest.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Before
    public void ranBeforeSignedOut() {
        AccountTestSupport.ranBeforeSignedOut();
    }

    @Test
    public void feedbackOverTheLimitOrOfSymbolsOnlyIsNotSent() {
        AppDriver app = atMine();
        tapInTab(app, "org_date");
        // 256 copies of one character make the counter read one over, so the limit is 255
        // characters.
        app.type("contentInput", new String(new char[256]).replace('\0', '好'));
        assertEquals("超出1字", text(app, "countText"));
        app.tap("submitButton");
        assertEquals("已超出1字", app.toast());

        // Only symbols: the length check passes, but the content check refuses it.
        app.type("contentInput", "！！？");
        app.tap("submitButton");
        assertEquals("请去掉特殊字符！", app.toast());

        // Two spaces get the empty-content toast, not the symbol one.
        app.type("contentInput", "  ");
        app.tap("submitButton");
        assertEquals("说点什么吧！", app.toast());
        assertEquals("SuggestionActivity", app.describe());
    }

    @Test
    public void registrationRefusesABadPhoneAKnownOneAWrongCodeAndNoAgreement() {
        AppDriver app = atMine();
        app.tap("register_button");
        app.type("register_username", "1380013800");
        app.tap("send_code");
        assertEquals("请输入正确的手机号", app.toast());
        app.type("register_username", USER);
        app.tap("send_code");
        assertEquals("该手机号已注册，请直接登录", app.toast());

        app.type("register_username", "13900004444");
        app.tap("send_code");
        // Picks whichever of two six-digit codes differs from the one just sent, so the typed code
        // is sure to be wrong.
        app.type("register_phone", smsTo("13900004444").equals("000000") ? "111111" : "000000");
        app.type("register_password", "abc123");
        // The first tap unchecks the agreement, so the first submit is refused for the terms. The
        // second tap checks it again, and the wrong code is what gets reported.
        app.tap("licenceAgree");
        app.tap("register_next");
        assertEquals("请先阅读并同意服务条款", app.toast());
        app.tap("licenceAgree");
        app.tap("register_next");
        assertEquals("短信验证码错误", app.toast());
        assertEquals("Register", app.describe());
    }

    @Test
    public void aResetNeedsAKnownPhoneAndTheSamePasswordTwice() {
        AppDriver app = atMine();
        app.tap("login_button");
        // The first tap opens Login from the tab; the same id on Login opens the reset screen.
        app.tap("login_button");
        app.type("register_username", "13900005555");
        app.tap("send_code");
        assertEquals("该手机号尚未注册", app.toast());

        app.type("register_username", USER);
        app.type("register_phone", "123456");
        app.type("register_password", "654321");
        // On the reset screen the confirmation field has the id register_nickname; 654320 differs
        // from the new password by one digit.
        app.type("register_nickname", "654320");
        app.tap("submit");
        assertEquals("两次输入的密码不一致", app.toast());
        assertEquals("ResetPassword", app.describe());
    }

    @Test
    public void loginNeedsBothFields() {
        AppDriver app = atMine();
        app.tap("login_button");
        app.type("username", "");
        app.tap("add_user");
        assertEquals("请输入用户名", app.toast());
        app.type("username", USER);
        app.type("password", "");
        app.tap("add_user");
        assertEquals("请输入密码", app.toast());
        assertEquals("Login", app.describe());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsSignsOutOfTheBalance() {
        AppDriver app = signIn(atMine(), PASSWORD);
        // The server starts again and has forgotten the session.
        StubServer.stop();
        AppDriver.startServer();
        // The balance request carries the forgotten session, and the app signs out instead of
        // opening the detail.
        app.tap("account_info_account_balance");
        assertEquals("登录已过期，请重新登录", app.toast());
        assertEquals("MyAccountInfo", app.describe());
        assertFalse(CommonUtils.isLoggedIn());
    }

    @Test
    public void aNewPasswordMustBeLongEnoughAndTypedTwiceAlike() {
        AppDriver app = signIn(atMine(), PASSWORD);
        app.tap("account_info_modify_password_button");
        app.type("change_password_old", PASSWORD);
        // Three characters fall short of the 6–16 range.
        app.type("change_password_new", "abc");
        app.tap("change_password_submit");
        assertEquals("新密码长度为6-16位", app.toast());
        app.type("change_password_new", "abc789");
        app.type("change_password_confirm", "abc788");
        app.tap("change_password_submit");
        assertEquals("两次输入的新密码不一致", app.toast());
        app.type("change_password_confirm", "abc789");
        // With both new fields now matching, only the old password is left to fail.
        app.type("change_password_old", "000000");
        app.tap("change_password_submit");
        assertEquals("原密码错误", app.toast());
        assertEquals("ChangePassword", app.describe());
    }

    @Test
    public void theLatestVersionIsSaidToBeSo() {
        AppDriver app = atMine();
        // The mine tab's label already reflects the start-up check, before the settings row is
        // tapped.
        assertEquals("已经是最新版本", text(app, "newUpdate"));
        tapInTab(app, "setting");
        assertEquals("已经是最新版本！", app.toast());
        assertFalse(CommonUtils.updateAvailable);
    }
}
