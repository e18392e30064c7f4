package stubserver;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Account area of the stand-in server: the version check, users and their sessions, SMS codes,
 * registration, passwords, the account balance and its records, and feedback with the service's
 * replies (a reply is written through the page /pages/service-reply, the service's side).
 */
final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register() {
        StubServer.api("/app/version-check", r -> ok(versionInfo(r, r.need("ver", "缺少版本号"))));
        StubServer.api("/user/login", AccountEndpoints::login);
        StubServer.api("/user/send-sms", AccountEndpoints::sendSms);
        StubServer.api("/user/register", AccountEndpoints::signUp);
        StubServer.api("/user/reset-password", AccountEndpoints::resetPassword);
        StubServer.api("/user/change-password", AccountEndpoints::changePassword);
        StubServer.api("/user/logout", AccountEndpoints::logout);
        StubServer.api("/user/order-login", AccountEndpoints::orderLogin);
        StubServer.api("/user/balance-log", AccountEndpoints::balanceLog);
        StubServer.api("/user/bind-phone", AccountEndpoints::bindPhone);
        StubServer.api("/feedback/info", AccountEndpoints::feedbackInfo);
        StubServer.api("/feedback/send", AccountEndpoints::feedbackSend);
        StubServer.api("/feedback/list", AccountEndpoints::feedbackList);
        StubServer.page("/pages/service-reply", AccountEndpoints::serviceReply);
    }

    /**
     * The version record against the app's version: update "1" when a newer one exists, force
     * "1" when the app's is below the oldest still allowed.
     */
    static JSONObject versionInfo(Req r, String appVersion) {
        JSONObject v = Store.version;
        String apk = v.optString("apk");
        return obj("name", v.optString("name"), "desc", v.optString("desc"),
                "update", older(appVersion, v.optString("name")) ? "1" : "0",
                "force", older(appVersion, v.optString("min")) ? "1" : "0",
                "url", apk.isEmpty() ? "" : r.url("/files/" + apk));
    }

    /** Whether dotted version a is below b ("2.6.1" < "2.10"). */
    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? (int) Store.num(x[i]) : 0, q = i < y.length ? (int) Store.num(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }

    // ---- users and sessions ----

    /** A new session of the user, answered as {sid, userId, username, phone, nickname, bindAccount, balance}. */
    private static JSONObject signIn(Store.User u, String msg) throws Exception {
        JSONObject answer = ok(obj("sid", Store.newSession(u), "userId", u.id, "username", u.username,
                "phone", u.phone, "nickname", u.nickname, "bindAccount", u.bindAccount,
                "balance", Store.money(u.balance)));
        return answer.put("msg", msg);
    }

    private static Store.User checkPassword(String name, String password) {
        Store.User u = Store.userByName(name);
        if (u == null || !u.password.equals(password)) {
            throw new Fail(401, "用户名或密码错误");
        }
        return u;
    }

    private static String phone(Req r) {
        String phone = r.need("phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(400, "请输入正确的手机号");
        }
        return phone;
    }

    private static String newPassword(Req r) {
        String password = r.need("password", "请输入密码");
        if (password.length() < 6 || password.length() > 16) {
            throw new Fail(400, "密码长度为6-16位");
        }
        return password;
    }

    private static void checkCode(String phone, Req r) {
        if (!Store.checkSms(phone, r.p("code"))) {
            throw new Fail(400, "短信验证码错误");
        }
        Store.smsCodes.remove(phone);
    }

    /** LoginRequest: user name (or phone) and password. */
    static Object login(Req r) throws Exception {
        String name = r.need("username", "请输入用户名");
        return signIn(checkPassword(name, r.need("password", "请输入密码")), "登录成功");
    }

    /** SmsResponse (type "1": the phone must be new) and ResetSmsResponse (type "2": it must have an account). */
    static Object sendSms(Req r) throws Exception {
        String phone = phone(r);
        boolean known = Store.userByName(phone) != null;
        if (r.p("type").equals("1") && known) {
            throw new Fail(403, "该手机号已注册，请直接登录");
        }
        if (r.p("type").equals("2") && !known) {
            throw new Fail(404, "该手机号尚未注册");
        }
        return ok(obj("code", Store.sendSms(phone))).put("msg", "验证码已发送");
    }

    /**
     * LoginResponse and RegisterResponse: a new user named by the phone, signed in; with an
     * order id, that failed quick purchase's payment goes into the new balance.
     */
    static Object signUp(Req r) throws Exception {
        String phone = phone(r);
        if (Store.userByName(phone) != null) {
            throw new Fail(403, "该手机号已注册，请直接登录");
        }
        String password = newPassword(r);
        checkCode(phone, r);
        Store.User u = new Store.User();
        u.id = String.valueOf(10001 + Store.users.size());
        u.username = phone;
        u.phone = phone;
        u.password = password;
        u.nickname = r.p("nickname");
        Store.users.put(u.id, u);
        refund(u, r.p("orderid"));
        return signIn(u, "注册成功");
    }

    /** OrderRequest: signs in by phone and password and takes the failed quick purchase's payment. */
    static Object orderLogin(Req r) throws Exception {
        Store.User u = checkPassword(phone(r), r.need("password", "请输入密码"));
        refund(u, r.p("orderid"));
        return signIn(u, "登录成功");
    }

    /**
     * A paid order of this phone that got no tickets (a failed quick purchase) and was not yet
     * refunded (a guest's phone without an account) is refunded into the user's balance.
     */
    private static void refund(Store.User u, String orderId) throws Exception {
        Store.Order o = Store.orders.get(orderId);
        if (o != null && o.paid && o.ticketCode1.isEmpty() && o.phone.equals(u.phone)
                && !o.extra.optString("refund").equals("1")) {
            o.extra.put("refund", "1");
            o.userId = u.id;
            u.balance += o.amount;
            u.records.add(obj("time", Store.now(), "money", Store.money(o.amount), "type", "1",
                    "desc", "购票退款 " + o.code));
        }
    }

    /** ResetResponse: a new password for the phone's account; its sessions end. */
    static Object resetPassword(Req r) throws Exception {
        String phone = phone(r);
        Store.User u = Store.userByName(phone);
        if (u == null) {
            throw new Fail(404, "该手机号尚未注册");
        }
        String password = newPassword(r);
        checkCode(phone, r);
        u.password = password;
        endSessions(u);
        return ok("").put("msg", "密码重置成功");
    }

    /** ChangePasswordRequest: the signed-in user's old password, then the new one. */
    static Object changePassword(Req r) throws Exception {
        Store.User u = r.user("sid");
        if (!u.password.equals(r.p("old"))) {
            throw new Fail(401, "原密码错误");
        }
        u.password = newPassword(r);
        return ok("").put("msg", "密码修改成功");
    }

    private static void endSessions(Store.User u) {
        for (Iterator<Store.Session> it = Store.sessions.values().iterator(); it.hasNext();) {
            if (it.next().owner.equals(u.id)) {
                it.remove();
            }
        }
    }

    /** BindAccountRequest: the phone, proved by its SMS code, becomes the account's bound phone. */
    static Object bindPhone(Req r) throws Exception {
        Store.User u = r.user("sid");
        String phone = phone(r);
        checkCode(phone, r);
        u.bindAccount = phone;
        return ok("").put("msg", "手机号绑定成功");
    }

    /** LogoutRequest: the session ends (an unknown one is already over). */
    static Object logout(Req r) throws Exception {
        Store.sessions.remove(r.p("sid"));
        return ok("").put("msg", "您已退出登录");
    }

    /** BalanceRecordRequest: the balance and its records, newest first. */
    static Object balanceLog(Req r) throws Exception {
        Store.User u = r.user("sid");
        JSONArray records = new JSONArray();
        for (int i = u.records.size() - 1; i >= 0; i--) {
            records.put(u.records.get(i));
        }
        return ok(obj("balance", Store.money(u.balance), "records", records));
    }

    // ---- feedback ----

    /** ServiceInfoRequest: the service's latest reply to the device and the device's latest message. */
    static Object feedbackInfo(Req r) throws Exception {
        String reply = "", message = "";
        for (Store.Feedback f : Store.feedback) {
            if (f.cid.equals(r.p("cid"))) {
                message = f.content;
                reply = f.reply.isEmpty() ? reply : f.reply;
            }
        }
        return ok(obj("reply", reply, "message", message));
    }

    /** FeedbackRequest: a message from the device, with an optional contact. */
    static Object feedbackSend(Req r) throws Exception {
        Store.Feedback f = new Store.Feedback();
        f.cid = r.need("cid", "无法识别设备");
        f.content = r.need("content", "说点什么吧！");
        f.contact = r.p("contact");
        Store.feedback.add(f);
        return ok("").put("msg", "反馈已收到");
    }

    /** FeedbackListRequest: the device's messages, oldest first, with their replies. */
    static Object feedbackList(Req r) throws Exception {
        JSONArray list = new JSONArray();
        for (Store.Feedback f : Store.feedback) {
            if (f.cid.equals(r.p("cid"))) {
                list.put(obj("content", f.content, "time", f.time, "reply", f.reply, "replyTime", f.replyTime));
            }
        }
        return ok(list);
    }

    /** The service's side: ?cid=&reply= answers the device's latest unanswered message. */
    static Object serviceReply(Req r) throws Exception {
        String reply = r.need("reply", "请输入回复");
        for (int i = Store.feedback.size() - 1; i >= 0; i--) {
            Store.Feedback f = Store.feedback.get(i);
            if (f.cid.equals(r.p("cid")) && f.reply.isEmpty()) {
                f.reply = reply;
                f.replyTime = Store.now();
                return "已回复：" + f.content;
            }
        }
        throw new Fail(404, "没有待回复的留言");
    }
}
