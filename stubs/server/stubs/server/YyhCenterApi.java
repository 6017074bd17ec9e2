/*
 * Stand-in routes of the YYH user centre: sub-account list, bean balance, coupon count,
 * phone binding, password change and setting, gift packs and codes, the latest notice and letter.
 * It answers from the parameters it gets and what it keeps in memory; it is not the real service.
 * Routes live under /user-sdk (the base URL YyhUserApi points yyh.api.url at). Captchas, accounts,
 * passwords and tickets are the ones YyhUserApi keeps; sub-accounts are signed up there so that its
 * ticket login takes them. Balances, coupon counts, the notice, letters, sub-accounts and gift packs
 * are none (or 0) until a test's own call sets them (setBalance, setCoupons, publishNotice,
 * sendLetter, addSubAccount, publishGift; reset clears them).
 */
package stubs.server;

import static stubs.server.YyhUserApi.accountJson;
import static stubs.server.YyhUserApi.fail;
import static stubs.server.YyhUserApi.newTicket;
import static stubs.server.YyhUserApi.ok;
import static stubs.server.YyhUserApi.quote;

import app.pay.core.PasswordEncoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class YyhCenterApi {

    /** One gift pack of a game as the stand-in keeps it. */
    static final class Gift {
        long id;
        String title;
        String content;
        int status;
        int leftCount;
        long startTime;
        long endTime;
    }

    /** user name -> bean balance */
    private static final Map<String, Double> balances = new ConcurrentHashMap<String, Double>();
    /** ticket -> coupons it can exchange */
    private static final Map<String, Integer> coupons = new ConcurrentHashMap<String, Integer>();
    /** ticket -> the latest letter to it (reply JSON) */
    private static final Map<String, String> letters = new ConcurrentHashMap<String, String>();
    /** main account ticket -> its sub-accounts' reply JSON */
    private static final Map<String, List<String>> subAccounts = new ConcurrentHashMap<String, List<String>>();
    /** package name -> its gift packs */
    private static final Map<String, List<Gift>> gifts = new ConcurrentHashMap<String, List<Gift>>();
    /** ticket + "/" + gift id -> code claimed */
    private static final Map<String, String> claims = new ConcurrentHashMap<String, String>();
    private static int nextCodeId = 1;
    private static int nextSubAccount = 1;

    /** The latest notice of the game (reply JSON), null until one is published. */
    private static volatile String noticeJson;

    private YyhCenterApi() {
    }

    public static void setBalance(String userName, double balance) {
        balances.put(userName, balance);
    }

    /** Coupon count of the account the ticket belongs to. */
    public static void setCoupons(String ticket, int count) {
        coupons.put(ticket, count);
    }

    /** Makes this the latest notice every account gets. */
    public static void publishNotice(long id, String title, String content) {
        noticeJson = "{\"nid\":" + id + ",\"title\":" + quote(title) + ",\"content\":" + quote(content) + "}";
    }

    /** Makes this the latest letter to the holder of the ticket. */
    public static void sendLetter(String ticket, long id, String title, String content, String link) {
        letters.put(ticket, "{\"mid\":" + id + ",\"subtitle\":" + quote(title) + ",\"content\":" + quote(content)
                + ",\"sublink\":" + quote(link) + "}");
    }

    /** Signs up one more sub-account of the main account holding mainTicket. */
    public static void addSubAccount(String mainTicket) {
        String account = signUpSubAccount();
        subAccounts.computeIfAbsent(mainTicket, t -> new CopyOnWriteArrayList<String>()).add(account);
    }

    /** Adds a gift pack to the package's list; ids run from 1 in each package. */
    public static synchronized void publishGift(String packageName, String title, String content, int status,
                                                int leftCount, long startTime, long endTime) {
        List<Gift> list = giftsOf(packageName);
        list.add(gift(list.size() + 1, title, content, status, leftCount, startTime, endTime));
    }

    /** Forgets every balance, coupon count, notice, letter, sub-account list, gift pack and claim. */
    public static synchronized void reset() {
        balances.clear();
        coupons.clear();
        letters.clear();
        noticeJson = null;
        subAccounts.clear();
        gifts.clear();
        claims.clear();
    }

    static void register(StubServer server) {
        server.route("/user-sdk/bean/balance", req ->
                req.param("user_name") == null ? fail("用户名为空")
                        : ok(String.valueOf(balances.getOrDefault(req.param("user_name"), 0d))));
        server.route("/user-sdk/coupon/count", req ->
                req.param("ticket") == null ? fail("登录已过期，请重新登录")
                        : ok("{\"count\":" + coupons.getOrDefault(req.param("ticket"), 0) + "}"));
        server.route("/user-sdk/account/list", req -> {
            String ticket = req.param("ticket");
            if (ticket == null || ticket.isEmpty()) {
                return fail("登录已过期，请重新登录");
            }
            List<String> list = subAccounts.getOrDefault(ticket, new ArrayList<String>());
            YyhUserApi.Account main = YyhUserApi.tickets.get(ticket);
            StringBuilder json = new StringBuilder("{\"list\":[");
            json.append("{\"user_name\":").append(quote(main == null ? "" : main.userName)).append(",\"ticket\":").append(quote(ticket)).append(",\"account_type\":\"YYH_ACCOUNT\"}");
            for (String account : list) {
                json.append(',').append(account);
            }
            return ok(json.append("]}").toString());
        });
        server.route("/user-sdk/account/bindPhone", req -> {
            String phone = req.param("phone");
            YyhUserApi.Account account = req.param("ticket") == null ? null : YyhUserApi.tickets.get(req.param("ticket"));
            if (account == null) {
                return fail("登录已过期，请重新登录");
            }
            if (phone == null || !phone.matches("1\\d{10}")) {
                return fail("手机号格式错误");
            }
            String issued = YyhUserApi.captchaFor(phone);
            if (issued == null || !issued.equals(req.param("captcha"))) {
                return fail("验证码错误");
            }
            account.phone = phone;
            return ok("{\"phone\":" + quote(phone) + ",\"ticket\":" + quote(req.param("ticket")) + "}");
        });
        server.route("/user-sdk/account/changePassword", req -> {
            YyhUserApi.Account account = YyhUserApi.accounts.get(String.valueOf(req.param("user_name")));
            String newPassword = req.param("new_password");
            if (account == null) {
                return fail("账号不存在");
            }
            if (newPassword == null) {
                return fail("参数错误");
            }
            if (!account.password.equals(req.param("old_password"))) {
                return fail("原密码错误");
            }
            account.password = newPassword;
            return ok(accountJson(account, newTicket(account)));
        });
        server.route("/user-sdk/account/setPassword", req -> {
            String password = req.param("password");
            YyhUserApi.Account account = req.param("ticket") == null ? null : YyhUserApi.tickets.get(req.param("ticket"));
            if (account == null) {
                return fail("登录已过期，请重新登录");
            }
            if (password == null || password.isEmpty()) {
                return fail("请输入密码");
            }
            // kept in the encoded form that login sends and compares
            account.password = PasswordEncoder.encode(password);
            return ok(null);
        });
        server.route("/user-sdk/gift/list", req -> {
            if (req.param("ticket") == null) {
                return fail("登录已过期，请重新登录");
            }
            List<Gift> list = giftsOf(req.param("package_name"));
            int start = Integer.parseInt(req.params.getOrDefault("start", "0"));
            int size = Integer.parseInt(req.params.getOrDefault("size", "20"));
            StringBuilder json = new StringBuilder("{\"start\":" + start + ",\"size\":" + list.size() + ",\"list\":[");
            int end = Math.min(list.size(), start + size);
            for (int i = start; i < end; i++) {
                Gift gift = list.get(i);
                String code = claims.get(req.param("ticket") + "/" + gift.id);
                json.append(i > start ? "," : "").append("{\"id\":").append(gift.id)
                        .append(",\"title\":").append(quote(gift.title)).append(",\"content\":").append(quote(gift.content))
                        .append(",\"status\":").append(gift.status).append(",\"actType\":1")
                        .append(",\"startTime\":").append(gift.startTime).append(",\"endTime\":").append(gift.endTime)
                        .append(",\"leftCount\":").append(gift.leftCount)
                        .append(",\"grantUserId\":").append(code == null ? 0 : userIdOf(req.param("ticket")))
                        .append(",\"code\":").append(quote(code)).append('}');
            }
            return ok(json.append("],\"end\":").append(end).append('}').toString());
        });
        server.route("/user-sdk/gift/code", req -> {
            String ticket = req.param("ticket");
            if (ticket == null) {
                return fail("登录已过期，请重新登录");
            }
            Gift gift = null;
            for (Gift g : giftsOf(req.param("package_name"))) {
                if (String.valueOf(g.id).equals(req.param("activity_id"))) {
                    gift = g;
                }
            }
            if (gift == null) {
                return fail("礼包不存在");
            }
            String key = ticket + "/" + gift.id;
            synchronized (YyhCenterApi.class) {
                if (claims.containsKey(key)) {
                    return ok("{\"resultid\":-1,\"message\":\"您已领取过该礼包\"}");
                }
                if (gift.status != 0 || gift.leftCount <= 0) {
                    return ok("{\"resultid\":-1,\"message\":\"礼包已抢光\"}");
                }
                gift.leftCount--;
                String code = "GIFT" + gift.id + "X" + (1000 + nextCodeId);
                claims.put(key, code);
                return ok("{\"resultid\":0,\"activityId\":" + gift.id + ",\"codeId\":" + nextCodeId++
                        + ",\"code\":" + quote(code) + ",\"grantUserId\":" + userIdOf(ticket) + "}");
            }
        });
        server.route("/user-sdk/notify/latest", req ->
                req.param("ticket") == null ? fail("登录已过期，请重新登录") : ok(noticeJson == null ? "{}" : noticeJson));
        server.route("/user-sdk/letter/latest", req ->
                req.param("ticket") == null ? fail("登录已过期，请重新登录")
                        : ok(letters.getOrDefault(req.param("ticket"), "{}")));
    }

    /** The packs published for a package (none until publishGift adds some). */
    private static synchronized List<Gift> giftsOf(String packageName) {
        return gifts.computeIfAbsent(String.valueOf(packageName), p -> new ArrayList<Gift>());
    }

    private static Gift gift(long id, String title, String content, int status, int left, long start, long end) {
        Gift gift = new Gift();
        gift.id = id;
        gift.title = title;
        gift.content = content;
        gift.status = status;
        gift.leftCount = left;
        gift.startTime = start;
        gift.endTime = end;
        return gift;
    }

    private static long userIdOf(String ticket) {
        return (ticket.hashCode() & 0x7fffffff) + 1L;
    }

    /**
     * Signs a new sub-account up at YyhUserApi with a ticket of its own, so that its ticket login
     * takes it. Returns the account's JSON.
     */
    private static String signUpSubAccount() {
        String userName;
        synchronized (YyhCenterApi.class) {
            userName = "vice_" + nextSubAccount++;
        }
        YyhUserApi.addAccount(userName, "pw-" + userName, null, null, false);
        String ticket = newTicket(YyhUserApi.accounts.get(userName));
        return "{\"user_name\":" + quote(userName) + ",\"nick_name\":" + quote("小号" + userName.substring(5))
                + ",\"ticket\":" + quote(ticket) + ",\"account_type\":\"YYH_ACCOUNT\"}";
    }
}
