/*
 * Stand-in routes of the game server: login reply, avatar upload and download, update APK.
 * It is not the game server: it answers from what it gets and serves the files it holds (uploaded
 * avatars, the update APK a caller publishes). The game API sits at "/"
 * (the host Lua passes is the server's base URL) and dispatches on `action`. Replies that the program
 * decodes are encoded as the program reads them (UTF-8 bytes XOR key, then Base64; key 15).
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GameServerApi {
    /** Avatars by name: uploaded ones, or put here by a caller. */
    public static final Map<String, byte[]> avatars = new ConcurrentHashMap<String, byte[]>();
    /** The APK /update.apk serves; none until a caller publishes one. */
    public static volatile byte[] updateApk;

    /** The key the program decodes game-server replies with (LuaJavaBridge, AvatarCenter.decodeKey). */
    static final int KEY = 15;

    private GameServerApi() {
    }

    static void register(StubServer server) {
        server.route("/", req -> {
            String action = String.valueOf(req.param("action"));
            if (action.equalsIgnoreCase("yyhLogin")) {
                // data: the YYH account the player signed in with
                JSONObject account = JSON.parseObject(req.param("data"));
                JSONObject reply = new JSONObject(true);
                reply.put("code", 0);
                reply.put("uid", account.getIntValue("userId"));
                reply.put("name", account.getString("userName"));
                return encode(reply.toJSONString());
            }
            if (action.equals("uploadAvatar")) {
                // body: the image; the reply names the stored avatar
                String name = "avatar_" + req.param("uid") + "_" + Integer.toHexString(Arrays.hashCode(req.body)) + ".png";
                avatars.put(name, req.body);
                JSONObject data = new JSONObject();
                data.put("name", name);
                JSONObject reply = new JSONObject(true);
                reply.put("", "0");
                reply.put("data", data.toJSONString());
                return encode(reply.toJSONString());
            }
            throw new IllegalArgumentException("unknown action " + action);
        });
        server.route("/avatar", req -> avatars.get(String.valueOf(req.param("name"))));
        server.route("/update.apk", req -> updateApk);
    }

    /** Encodes a reply the way the program decodes it. */
    static String encode(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ KEY);
        }
        return Base64.getEncoder().encodeToString(bytes);
    }
}
