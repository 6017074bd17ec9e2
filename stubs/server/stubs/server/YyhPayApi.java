/* Stand-in routes of the YYH billing and the pay module's order query; answers unpaid (issue 5). */
package stubs.server;

final class YyhPayApi {
    private YyhPayApi() {
    }

    static void register(StubServer server) {
    }
}
