/* Stand-in routes of the YYH user centre: profile, balance, coupons, gifts, notices (issue 4). */
package stubs.server;

final class YyhCenterApi {
    private YyhCenterApi() {
    }

    static void register(StubServer server) {
    }
}
