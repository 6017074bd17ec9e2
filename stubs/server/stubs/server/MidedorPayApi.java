/*
 * Stand-in routes of the publisher's pay service: pay switch, order (fastProcess), delivery
 * notice and H5 order query. It answers from the parameters it gets and reports every order unpaid;
 * it is not the real pay service. Sets MIDEDOR_PAY_SERVICE_HOST (read by AppUtil.getMetaDataForName
 * before the manifest's meta-data) to this server.
 */
package stubs.server;

public final class MidedorPayApi {
    /** What the pay switch answers: on lets the player choose WeChat/Alipay H5, off sends every order to the YYH pay. */
    public static volatile boolean paySwitchOn = false;

    private MidedorPayApi() {
    }

    static void register(StubServer server) {
        final String base = server.baseUrl();
        System.setProperty("MIDEDOR_PAY_SERVICE_HOST", base);
        // The delivery notice (form fields param, sign) is sent to the pay switch path too.
        server.route("/service/paySwitch/", req -> {
            if (req.param("param") != null) {
                return req.param("param").contains("\"invoice\"") ? "ok" : "fail";
            }
            return "{\"resultCode\":\"0\",\"message\":\"\",\"paySwitch\":\"" + (paySwitchOn ? "1" : "0") + "\"}";
        });
        server.route("/xtgamespay/service/fastProcess/", req -> {
            String tradeId = req.param("tradeId");
            String reqFee = req.param("reqFee");
            if (tradeId == null || tradeId.isEmpty() || reqFee == null || !reqFee.matches("\\d+(\\.\\d+)?")) {
                return "{\"resultCode\":\"1002\",\"message\":\"订单参数错误\"}";
            }
            String orderId = "MD" + tradeId;
            String way = String.valueOf(req.param("payProductCode"));
            String data;
            if ("PAY_CHANNEL_W".equals(way) || "PAY_CHANNEL_A".equals(way)) {
                String page = base + "/h5pay/?orderId=" + orderId;
                data = "{\"orderId\":\"" + orderId + "\",\"" + ("PAY_CHANNEL_W".equals(way) ? "Mweb_url" : "url") + "\":\"" + page
                        + "\",\"orderQuery\":\"" + base + "/xtgamespay/service/orderQuery/\",\"referer\":\"" + base + "\"}";
            } else {
                data = "{\"orderId\":\"" + orderId + "\",\"notifyurl\":\"" + base + "/xtgamespay/service/notify/\",\"payPrice\":\"" + reqFee + "\"}";
            }
            return "{\"resultCode\":\"0\",\"message\":\"\",\"data\":" + data + "}";
        });
        server.route("/h5pay/", req -> "<html><body>支付页面（未支付）</body></html>");
        server.route("/xtgamespay/service/orderQuery/", req ->
                "{\"resultCode\":\"0\",\"message\":\"\",\"data\":{\"orderId\":\"" + req.param("orderId")
                        + "\",\"code\":\"02\",\"msg\":\"未支付\"}}");
    }
}
