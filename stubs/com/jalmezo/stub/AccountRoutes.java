package com.jalmezo.stub;

import static com.jalmezo.stub.StubServer.route;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the account server of the account SDK (paths /sdk/v3/...): accounts, their login
 * types, tokens and transfer codes in memory. Answers {"code":0,"data":{..}} or {"code":c,"msg":..}
 * with the codes the SDK handles: 1013 unknown account, 1014 stale token, 1015 wrong password,
 * 1016 taken, 1017 unknown code, 1030 verify first (after three wrong passwords, until a passed
 * captcha comes with the login).
 */
public final class AccountRoutes {
    private static final String PWD_KEY = "pbsdk-pwd-key-16";
    private static final Map<String, Account> BY_ID = new LinkedHashMap<>();
    /** "ap:mail", "fc:openid", "code:xyz", ... to the account they log into. */
    private static final Map<String, Account> ACCESS = new HashMap<>();
    private static int nextId = 100001;

    private static final class Account {
        String userId;
        String account;
        String token;
        String password;
        String codePwd;
        String thirdName = "";
        int failures;
        int deleteState;
        String deleteTime = "";
        String deleteReason = "";
        final Map<String, String> accesses = new LinkedHashMap<>();
    }

    private AccountRoutes() {
    }

    public static void register(HttpServer s) {
        s.createContext("/sdk/v3/common/ip_info", AccountRoutes::ipInfo);
        route(s, AccountRoutes.class, "/sdk/v3/user/guest_create", (p, t) -> login(create("guest_" + nextId, "yk"), "yk"));
        route(s, AccountRoutes.class, "/sdk/v3/user/auto_login", (p, t) -> {
            Account a = BY_ID.get(p.get("user_id"));
            if (a == null) return fail(1013, "account does not exist");
            if (t == null || !t.equals(a.token)) return fail(1014, "login expired, please log in again");
            return login(a, p.get("login_type"));
        });
        route(s, AccountRoutes.class, "/sdk/v3/acc_pass/login", (p, t) -> {
            Account a = ACCESS.get("ap:" + p.get("acc"));
            if (a == null) return fail(1013, "account does not exist");
            if (a.failures >= 3 && !CaptchaRoutes.verify(p.get("captcha_id"), p.get("captcha_answer"))) {
                return fail(1030, "please verify first");
            }
            if (!a.password.equals(CaptchaRoutes.decrypt(p.get("pwd"), PWD_KEY))) {
                a.failures++;
                return fail(1015, "wrong password");
            }
            a.failures = 0;
            return login(a, "ap");
        });
        route(s, AccountRoutes.class, "/sdk/v3/acc_pass/register", (p, t) -> {
            String acc = p.get("acc");
            if (ACCESS.containsKey("ap:" + acc)) return fail(1016, "the email is already registered");
            Account a = create(acc, "ap");
            a.password = CaptchaRoutes.decrypt(p.get("pwd"), PWD_KEY);
            tie(a, "ap", acc, acc);
            return login(a, "ap");
        });
        route(s, AccountRoutes.class, "/sdk/v3/acc_pass/bind", (p, t) -> {
            Account a = byAccount(p.get("account"));
            if (a == null) return fail(1013, "account does not exist");
            if (ACCESS.containsKey("ap:" + p.get("email"))) return fail(1016, "the email is already bound");
            a.password = CaptchaRoutes.decrypt(p.get("pwd"), PWD_KEY);
            a.account = p.get("email");
            tie(a, "ap", p.get("email"), p.get("email"));
            return ok("{\"acc\":" + q(a.account) + "}");
        });
        route(s, AccountRoutes.class, "/sdk/v3/user/detail", (p, t) -> {
            Account a = BY_ID.get(p.get("user_id"));
            if (a == null) return fail(1013, "account does not exist");
            List<String> list = new ArrayList<>();
            for (Map.Entry<String, String> e : a.accesses.entrySet()) {
                String type = e.getKey().substring(0, e.getKey().indexOf(':'));
                list.add("{\"login_type\":" + q(type) + ",\"name\":" + q("ap".equals(type) ? "" : e.getValue())
                        + ",\"email\":" + q("ap".equals(type) ? e.getValue() : "") + "}");
            }
            return ok("{\"user_id\":" + q(a.userId) + ",\"accesses\":" + list + "}");
        });
        route(s, AccountRoutes.class, "/sdk/v3/user/web_login", (p, t) -> {
            Account a = BY_ID.get(p.get("user_id"));
            if (a == null) return fail(1013, "account does not exist");
            return ok("{\"ticket\":" + q(UUID.randomUUID().toString()) + "}");
        });
        // The deletion page of the account domain (LordaTra.openDeleteAccount) with its review: the
        // page's accessToken puts the account in deletion state 4 (deleting), 5 (under review), 6
        // (rejected, with a reason) or 7 (deleting after review); "deleted" carries it out (1013 after).
        route(s, AccountRoutes.class, "/account/delete", (p, t) -> {
            Account a = BY_ID.values().stream().filter(x -> p.get("accessToken").equals(x.token)).findFirst().orElse(null);
            if (a == null) return fail(1014, "login expired, please log in again");
            if ("deleted".equals(p.get("state"))) {
                BY_ID.remove(a.userId);
                ACCESS.values().removeIf(x -> x == a);
                return ok("{}");
            }
            a.deleteState = Integer.parseInt(p.get("state"));
            a.deleteReason = p.getOrDefault("reason", "");
            a.deleteTime = java.time.LocalDate.now().plusDays(7).toString();
            return ok("{}");
        });
        route(s, AccountRoutes.class, "/sdk/v3/user/cancel_delete", (p, t) -> {
            Account a = BY_ID.get(p.get("user_id"));
            if (a == null || t == null || !t.equals(a.token)) return fail(1014, "login expired, please log in again");
            a.deleteState = 0;
            return ok("{}");
        });
        route(s, AccountRoutes.class, "/sdk/v3/code/gen", (p, t) -> {
            Account a = BY_ID.get(p.get("user_id"));
            if (a == null) return fail(1013, "account does not exist");
            a.accesses.keySet().removeIf(k -> k.startsWith("code:") && ACCESS.remove(k) != null);
            String code = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
            a.codePwd = p.get("code_pwd");
            tie(a, "code", code, code);
            return ok("{\"code\":" + q(code) + "}");
        });
        route(s, AccountRoutes.class, "/sdk/v3/code/login", (p, t) -> {
            Account a = ACCESS.get("code:" + p.get("code"));
            if (a == null) return fail(1017, "the transfer code does not exist");
            if (!String.valueOf(a.codePwd).equals(p.get("code_pwd"))) return fail(1015, "wrong password");
            return login(a, "code");
        });
        route(s, AccountRoutes.class, "/sdk/v3/user/third_login", (p, t) -> {
            String type = p.get("login_type");
            Account a = ACCESS.get(type + ":" + p.get("open_id"));
            if (a == null) {
                a = create(type + "_" + nextId, type);
                tie(a, type, p.get("open_id"), p.get("name"));
            }
            a.thirdName = p.getOrDefault("name", "");
            return login(a, type);
        });
        route(s, AccountRoutes.class, "/sdk/v3/user/third_bind", (p, t) -> {
            Account a = BY_ID.get(p.get("user_id"));
            if (a == null || t == null || !t.equals(a.token)) return fail(1014, "login expired, please log in again");
            String key = p.get("login_type") + ":" + p.get("open_id");
            if (ACCESS.containsKey(key)) return fail(1016, "already bound to an account");
            tie(a, p.get("login_type"), p.get("open_id"), p.get("name"));
            return ok("{}");
        });
        route(s, AccountRoutes.class, "/sdk/v3/user/third_unbind", (p, t) -> {
            Account a = BY_ID.get(p.get("user_id"));
            if (a == null || t == null || !t.equals(a.token)) return fail(1014, "login expired, please log in again");
            String key = p.get("login_type") + ":" + p.get("open_id");
            if (ACCESS.get(key) != a) return fail(1018, "not bound");
            ACCESS.remove(key);
            a.accesses.remove(key);
            return ok("{}");
        });
    }

    /** Whether the token is the account's current one (for the payment routes). */
    static synchronized boolean loggedIn(String userId, String token) {
        Account a = BY_ID.get(userId);
        return a != null && token != null && token.equals(a.token);
    }

    private static void ipInfo(HttpExchange ex) throws IOException {
        StubServer.json(ex, ok("{\"ip\":" + q(ex.getRemoteAddress().getAddress().getHostAddress()) + "}"));
    }

    private static Account create(String account, String type) {
        Account a = new Account();
        a.userId = String.valueOf(nextId++);
        a.account = account;
        BY_ID.put(a.userId, a);
        if ("yk".equals(type)) tie(a, "yk", a.userId, "");
        return a;
    }

    private static void tie(Account a, String type, String key, String name) {
        ACCESS.put(type + ":" + key, a);
        a.accesses.put(type + ":" + key, name == null ? "" : name);
    }

    private static Account byAccount(String account) {
        for (Account a : BY_ID.values()) if (a.account.equals(account)) return a;
        return null;
    }

    /** A new token for every login; the one before stops working. */
    private static String login(Account a, String type) {
        a.token = UUID.randomUUID().toString().replace("-", "");
        return ok("{\"user_id\":" + q(a.userId) + ",\"account\":" + q(a.account) + ",\"login_type\":" + q(type)
                + ",\"token\":" + q(a.token) + ",\"current_third_user\":" + q("{\"name\":" + q(a.thirdName) + "}")
                + ",\"resetPwd\":false,\"delete_status\":" + a.deleteState + ",\"delete_time\":" + q(a.deleteTime)
                + ",\"delete_reason\":" + q(a.deleteReason) + "}");
    }

    private static String ok(String data) {
        return "{\"code\":0,\"msg\":\"success\",\"data\":" + data + "}";
    }

    static String fail(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + q(msg) + "}";
    }

    private static String q(String s) {
        if (s == null) return "\"\"";
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
