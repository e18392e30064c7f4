package stubserver;

import static stubserver.StubServer.Req;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

import org.json.JSONObject;

/**
 * Account area of the stand-in server: the version check (users, sessions, SMS, feedback come
 * with the account screens).
 */
final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register() {
        StubServer.api("/app/version-check", r -> ok(versionInfo(r, r.need("ver", "缺少版本号"))));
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
}
