/*
 * Part of the stand-in API server (see StubServer): members, their tokens, and the version check.
 * A member's newest login makes the tokens of their earlier logins answer error-code 200.
 * Login, logout, registration and password reset; the SMS captchas it "sends" go to its log.
 * Passwords arrive and are kept as the md5 the app computes.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Accounts {

    private final StubServer server;
    /** token -> memberId, for every token ever issued */
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    /** memberId -> the token of their newest login */
    private final Map<Long, String> newest = new ConcurrentHashMap<>();
    /** phone -> the captcha last sent to it */
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final Random random = new Random();

    Accounts(StubServer server) {
        this.server = server;
        server.route("version/checkVersion", request -> StubServer.ok("data",
                compareVersions(request.param("version", "0"), server.store.setting("newestVersion")) < 0));
        server.route("checkToken", request -> {
            memberOf(request.param("token"));
            return StubServer.ok();
        });
        server.route("login", request -> {
            JSONObject member = server.store.find("members", "phone", request.param("userAccount"));
            if (member == null || !member.getString("password").equals(request.param("userPassword"))) {
                return StubServer.fail("手机号或密码错误");
            }
            JSONObject json = StubServer.ok("token", issueToken(member.getLongValue("member_id")));
            json.put("memberId", member.getString("member_id"));
            return json;
        });
        server.route("loginout", request -> {
            memberOf(request);
            revoke(request.header("Authorization"));
            return StubServer.ok();
        });
        server.route("getPhoneCaptchaToRegister", request -> server.store.find("members", "phone",
                request.param("userAccount")) != null ? StubServer.fail("该手机号已注册") : sendCaptcha(request));
        server.route("getPhoneCaptcha", request -> server.store.find("members", "phone",
                request.param("userAccount")) == null ? StubServer.fail("该手机号未注册") : sendCaptcha(request));
        server.route("register", request -> {
            String phone = request.param("userAccount");
            if (server.store.find("members", "phone", phone) != null) {
                return StubServer.fail("该手机号已注册");
            }
            checkCaptcha(request);
            JSONObject member = new JSONObject();
            member.put("phone", phone);
            member.put("password", request.param("userPassword"));
            member.put("nick_name", phone);
            for (String key : new String[]{"real_name", "user_name", "birthday", "sex", "place", "head_img"}) {
                member.put(key, "");
            }
            member.put("total_score", "0");
            return StubServer.ok("memberId", server.store.insert("members", "member_id", member));
        });
        server.route("doFogetPassword", request -> {
            JSONObject member = server.store.find("members", "phone", request.param("userAccount"));
            if (member == null) {
                return StubServer.fail("该手机号未注册");
            }
            checkCaptcha(request);
            member.put("password", request.param("newPassword"));
            return StubServer.ok();
        });
    }

    /** The captcha last sent to the phone, or null. */
    public String captcha(String phone) {
        return captchas.get(phone);
    }

    private JSONObject sendCaptcha(StubServer.Request request) {
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(request.param("userAccount"), code);
        StubServer.log("SMS to " + request.param("userAccount") + ": captcha " + code);
        return StubServer.ok();
    }

    /** A captcha is good for one use. */
    private void checkCaptcha(StubServer.Request request) throws StubServer.Reply {
        if (!captchas.remove(request.param("userAccount"), request.param("phoneCaptcha"))) {
            throw new StubServer.Reply(StubServer.fail("验证码错误"));
        }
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
