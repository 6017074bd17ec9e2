/*
 * Stand-in routes of the YYH user API: sign-in (ticket, name + password, phone + captcha), captcha
 * sending and checking, real-name auth, password retrieval and the app-key check. Accounts,
 * tickets and the captchas it issued are kept in memory; it is not the real sign-in service. An
 * account that a phone login creates has no password and is answered as a fast-login account
 * (account_property 1) until it gets one.
 * Sets yyh.api.url, the ApiRequest base URL, to this server's /user-sdk.
 */
package stubs.server;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class YyhUserApi {

    /** One account as the stand-in keeps it. */
    static final class Account {
        int userId;
        String userName;
        String password;
        String phone = "";
        String mail = "";
        boolean forceAuthentication;
        boolean realName;
        String name = "";
        String idcard = "";
    }

    static final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    static final Map<String, Account> tickets = new ConcurrentHashMap<String, Account>();
    private static final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
    private static final Random random = new Random();
    private static int nextUserId = 1000;

    private YyhUserApi() {
    }

    /**
     * Adds an account that can sign in with userName and password (as the client sends it).
     * forceAuthentication asks the client for real-name auth when it has none.
     */
    public static synchronized void addAccount(String userName, String password, String phone, String mail,
                                               boolean forceAuthentication) {
        Account account = new Account();
        account.userId = nextUserId++;
        account.userName = userName;
        account.password = password;
        account.phone = phone == null ? "" : phone;
        account.mail = mail == null ? "" : mail;
        account.forceAuthentication = forceAuthentication;
        accounts.put(userName, account);
    }

    /** The last captcha issued to a phone or mail address, or null. */
    public static String captchaFor(String target) {
        return captchas.get(target);
    }

    static void register(StubServer server) {
        System.setProperty("yyh.api.url", server.baseUrl() + "/user-sdk");
        server.route("/user-sdk/account/ticketLogin", req -> {
            Account account = req.param("ticket") == null ? null : tickets.get(req.param("ticket"));
            return account == null ? fail("登录已过期，请重新登录") : ok(accountJson(account, req.param("ticket")));
        });
        server.route("/user-sdk/account/login", req -> {
            Account account = accounts.get(String.valueOf(req.param("user_name")));
            if (account == null) {
                return fail("账号不存在");
            }
            if (!account.password.equals(req.param("password"))) {
                return fail("密码错误，请重新输入");
            }
            return ok(accountJson(account, newTicket(account)));
        });
        server.route("/user-sdk/account/phoneLogin", req -> {
            String phone = req.param("phone");
            if (!checkCaptcha(phone, req.param("captcha"))) {
                return fail("验证码错误");
            }
            Account account = findBy(phone, 1);
            if (account == null) {
                addAccount("yyh" + phone, "", phone, null, false);
                account = findBy(phone, 1);
            }
            return ok(accountJson(account, newTicket(account)));
        });
        server.route("/user-sdk/captcha/send", req -> {
            String target = req.param("target");
            if (target == null || target.isEmpty()) {
                return fail("请输入手机号");
            }
            captchas.put(target, String.valueOf(100000 + random.nextInt(900000)));
            return ok(null);
        });
        server.route("/user-sdk/captcha/verify", req ->
                checkCaptcha(req.param("phone"), req.param("captcha")) ? ok(null) : fail("验证码错误"));
        server.route("/user-sdk/account/realNameAuth", req -> {
            String ticket = req.param("ticket");
            Account account = ticket == null ? null : tickets.get(ticket);
            if (account == null) {
                return fail("登录已过期，请重新登录");
            }
            String idcard = req.param("idcard");
            if (idcard == null || !idcard.matches("\\d{17}[\\dXx]")) {
                return fail("身份证号码格式错误");
            }
            account.realName = true;
            account.name = req.param("name");
            account.idcard = idcard;
            return ok(accountJson(account, ticket));
        });
        server.route("/user-sdk/account/retrievePassword", req -> {
            String target = req.param("target");
            Account account = findBy(target, "2".equals(req.param("type")) ? 2 : 1);
            if (account == null) {
                return fail("该账号不存在");
            }
            if (!checkCaptcha(target, req.param("captcha"))) {
                return fail("验证码错误");
            }
            account.password = req.param("password");
            return ok(null);
        });
        server.route("/user-sdk/cp/verify", req -> {
            boolean valid = !"0".equals(req.param("app_id")) && req.param("app_key") != null && !req.param("app_key").isEmpty();
            return valid ? ok(null) : fail("appId或appKey无效");
        });
    }

    private static boolean checkCaptcha(String target, String captcha) {
        return target != null && captcha != null && captcha.equals(captchas.get(target));
    }

    private static Account findBy(String target, int type) {
        for (Account account : accounts.values()) {
            if (target != null && target.equals(type == 1 ? account.phone : account.mail)) {
                return account;
            }
        }
        return null;
    }

    static String newTicket(Account account) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, account);
        return ticket;
    }

    static String ok(String data) {
        return "{\"status\":0,\"message\":\"成功\"" + (data == null ? "" : ",\"data\":" + data) + "}";
    }

    static String fail(String message) {
        return "{\"status\":1,\"message\":" + quote(message) + "}";
    }

    static String accountJson(Account a, String ticket) {
        return "{\"user_id\":" + a.userId + ",\"user_name\":" + quote(a.userName) + ",\"nick_name\":" + quote(a.userName)
                + ",\"phone\":" + quote(a.phone) + ",\"ticket\":" + quote(ticket) + ",\"account_type\":\"YYH_ACCOUNT\""
                + ",\"account_property\":" + (a.password.isEmpty() ? 1 : 0) + ",\"avatar_url\":\"\",\"isForceAuthentication\":" + a.forceAuthentication
                + ",\"hasRealName\":" + a.realName + ",\"name\":" + quote(a.name) + ",\"idcard\":" + quote(a.idcard)
                + ",\"age\":0}";
    }

    static String quote(String s) {
        if (s == null) {
            return "\"\"";
        }
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
