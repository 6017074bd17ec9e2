/* Stand-in routes of the publisher's pay service: pay switch, order, delivery notice, H5 order query; answers unpaid (issue 6). */
package stubs.server;

final class MidedorPayApi {
    private MidedorPayApi() {
    }

    static void register(StubServer server) {
    }
}
