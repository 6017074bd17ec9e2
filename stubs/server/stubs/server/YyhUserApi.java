/* Stand-in routes of the YYH user API: sign-in, captcha, accounts (issue 3). */
package stubs.server;

final class YyhUserApi {
    private YyhUserApi() {
    }

    static void register(StubServer server) {
    }
}
