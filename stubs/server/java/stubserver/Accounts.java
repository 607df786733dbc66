/*
 * Part of the stand-in API server (see StubServer): members, their tokens, and the version check.
 * A member's newest login makes the tokens of their earlier logins answer error-code 200.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Accounts {

    private final StubServer server;
    /** token -> memberId, for every token ever issued */
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    /** memberId -> the token of their newest login */
    private final Map<Long, String> newest = new ConcurrentHashMap<>();

    Accounts(StubServer server) {
        this.server = server;
        server.route("version/checkVersion", request -> StubServer.ok("data",
                compareVersions(request.param("version", "0"), server.store.setting("newestVersion")) < 0));
        server.route("checkToken", request -> {
            memberOf(request.param("token"));
            return StubServer.ok();
        });
    }

    /** The member's row in the members table, or null. */
    public JSONObject member(Object memberId) {
        return server.store.find("members", "member_id", memberId);
    }

    /** Issues a token for the member; their earlier tokens stop being current. */
    public String issueToken(long memberId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, memberId);
        newest.put(memberId, token);
        return token;
    }

    public void revoke(String token) {
        Long memberId = tokens.remove(token);
        if (memberId != null) {
            newest.remove(memberId, token);
        }
    }

    /** The member a current token belongs to; else a Reply with error-code 100, or 200 when replaced. */
    public long memberOf(String token) throws StubServer.Reply {
        Long memberId = token == null ? null : tokens.get(token);
        if (memberId == null) {
            throw new StubServer.Reply(authError(100, "登录失效，请重新登录"));
        }
        if (!token.equals(newest.get(memberId))) {
            throw new StubServer.Reply(authError(200, "您的账号已在其他设备登录"));
        }
        return memberId;
    }

    /** The member of the request's Authorization header. */
    public long memberOf(StubServer.Request request) throws StubServer.Reply {
        return memberOf(request.header("Authorization"));
    }

    static JSONObject authError(int code, String message) {
        JSONObject json = StubServer.fail(message);
        json.put("error-code", code);
        return json;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
