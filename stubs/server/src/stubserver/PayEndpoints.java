package stubserver;

import static stubserver.StubServer.Req;
import static stubserver.StubServer.obj;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * Pay area of the stand-in server: the payment hand-off every order gets (payLinks) and the web
 * page its payUrl and alipayWapUrl open. The page only shows the order: like every payment
 * stand-in it never pays; a test marks an order paid with StubServer.markPaid (orders, results
 * and ticket codes come with the pay screens).
 */
final class PayEndpoints {

    private PayEndpoints() {
    }

    static void register() {
        StubServer.page("/pages/pay", PayEndpoints::payPage);
    }

    /**
     * An unpaid order's hand-off: code, payUrl (cmbchina page), alipayWapUrl (Alipay WAP page),
     * unionPayCode (UnionPay TN) and alipayPlugin (the Alipay app's order fields).
     */
    static JSONObject payLinks(Req r, Store.Order o) {
        String page = r.url("/pages/pay?order=" + o.code + "&channel=");
        String fee = Store.money(o.amount);
        JSONObject plugin = obj("partner", "2088000000000000", "seller", "pay@ticketapp.example", "out_trade_no", o.code,
                "subject", subject(o), "body", subject(o) + " " + o.code, "total_fee", fee,
                "notify_url", page + "notify", "sign", md5(o.code + "&" + fee));
        return obj("code", o.code, "payUrl", page + "cmbchina", "alipayWapUrl", page + "alipayWap",
                "unionPayCode", o.code, "alipayPlugin", plugin);
    }

    static String subject(Store.Order o) {
        switch (o.kind) {
            case "cardRecharge":
                return "会员卡充值";
            case "recharge":
                return "账户充值";
            case "coupon":
                return "优惠券";
            default:
                return "电影票";
        }
    }

    /** The bank's or Alipay's page for an order: what it is for, how much, and that it is unpaid. */
    static Object payPage(Req r) {
        Store.Order o = Store.orders.get(r.p("order"));
        String body;
        if (o == null) {
            body = "<p>订单不存在</p>";
        } else {
            String channel = r.p("channel").equals("cmbchina") ? "招商银行一网通支付" : "支付宝网页支付";
            body = "<h3>" + channel + "</h3><p>" + subject(o) + " 订单号：" + o.code + "</p><p>金额：￥" + Store.money(o.amount)
                    + "</p><p>状态：" + (o.paid ? "已支付" : "未支付") + "</p><p>（支付服务的替身：此页面不能完成支付）</p>";
        }
        return "<html><head><meta charset=\"utf-8\"><title>支付</title></head><body>" + body + "</body></html>";
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
