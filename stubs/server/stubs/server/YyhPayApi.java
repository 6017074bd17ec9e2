/*
 * Stand-in routes of the YYH API's billing and logs (wares, pay order, recharge order, bean pay,
 * event-log upload) and of the pay module (order query, event report). Billing is not rebuilt:
 * answers are made from the parameters, carry no signature, and nothing is paid (bean pay is
 * refused, a queried order is UNPAID unless a test's own call to markPaid names it). The requests' sign field (PaySignTask.sign) is not
 * checked on any route. Sets selrovan.pay.url and selrovan.pay.test.url, the pay
 * module's base URLs, to this server's /pay-sdk and /pay-sdk-test.
 */
package stubs.server;

import static stubs.server.YyhUserApi.fail;
import static stubs.server.YyhUserApi.ok;
import static stubs.server.YyhUserApi.quote;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class YyhPayApi {
    private static final AtomicInteger nextOrderId = new AtomicInteger(1);
    private static final Set<String> paidOrders = ConcurrentHashMap.newKeySet();

    private YyhPayApi() {
    }

    /** For a test's own use: the order query answers PAID for this order from now on. */
    public static void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    static void register(StubServer server) {
        System.setProperty("selrovan.pay.url", server.baseUrl() + "/pay-sdk");
        System.setProperty("selrovan.pay.test.url", server.baseUrl() + "/pay-sdk-test");
        server.route("/user-sdk/pay/wares", req -> {
            long fen = Math.round(Double.parseDouble(req.param("price")) * 100);
            return ok("{\"waresId\":" + Integer.parseInt(req.param("wares_id")) + ",\"waresName\":"
                    + quote(req.param("wares_name")) + ",\"waresDesc\":\"\",\"price\":" + fen + ",\"payable\":" + fen
                    + ",\"sign\":\"\"}");
        });
        server.route("/user-sdk/pay/order", req -> ok(order(req.param("pay_channel"), req.param("payable"))));
        server.route("/user-sdk/pay/charge", req -> ok(order(req.param("pay_channel"), req.param("payable"))));
        server.route("/user-sdk/pay/bean", req -> fail("应用豆余额不足，未支付"));
        server.route("/user-sdk/log/upload", req -> ok(null));
        for (String base : new String[] {"/pay-sdk", "/pay-sdk-test"}) {
            server.route(base + "/order/query", req -> {
                String orderId = field(req.param("params"), "orderId");
                return ok("{\"orderId\":" + quote(orderId) + ",\"state\":\"" + (paidOrders.contains(orderId) ? "PAID" : "UNPAID") + "\"}");
            });
            server.route(base + "/order/event", req -> ok(null));
        }
    }

    /** A pay order for the channel: an Alipay order string or a WeChat H5 page address. */
    private static String order(String channel, String payable) {
        String orderId = "P" + nextOrderId.getAndIncrement();
        String payParams = "WX_MWEB".equals(channel)
                ? "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=" + orderId
                : "out_trade_no=" + orderId + "&total_fee=" + payable;
        return "{\"payOrderId\":" + quote(orderId) + ",\"payParams\":" + quote(payParams) + ",\"sign\":\"\"}";
    }

    /** A string field of the pay module's params={...} JSON. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json == null ? "" : json);
        return m.find() ? m.group(1) : null;
    }
}
