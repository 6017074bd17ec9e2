/* Stand-in routes of the game server: login reply, avatar upload, update APK (issue 7). */
package stubs.server;

final class GameServerApi {
    private GameServerApi() {
    }

    static void register(StubServer server) {
    }
}
