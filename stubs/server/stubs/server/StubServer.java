/*
 * Stand-in HTTP server for runs and tests: it plays the YYH user API, the pay module's order query,
 * the publisher's pay service and the game server on 127.0.0.1, answering from the parameters it
 * gets and what it keeps in memory. It is not any of the real services. Each part registers its own
 * routes (YyhUserApi, YyhCenterApi, YyhPayApi, MidedorPayApi, GameServerApi) and points the
 * program's base URL setting at this server.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {

    /** One request as the stand-in sees it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, String> headers = new HashMap<String, String>();
        public byte[] body;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** Answers one request; the returned text (or bytes) is sent back with status 200, null with 404. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static StubServer instance;

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
    /** Every request the server got, newest last, for tests to inspect. */
    public final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the server once and registers every part's routes and settings. */
    public static synchronized StubServer get() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            YyhUserApi.register(instance);
            YyhCenterApi.register(instance);
            YyhPayApi.register(instance);
            MidedorPayApi.register(instance);
            GameServerApi.register(instance);
        }
        return instance;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Registers a handler for an exact path (without query). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public Request last(String path) {
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (received.get(i).path.equals(path)) {
                    return received.get(i);
                }
            }
        }
        return null;
    }

    /** How many requests for the path the server has had. */
    public int count(String path) {
        synchronized (received) {
            return (int) received.stream().filter(r -> r.path.equals(path)).count();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
        }
        request.body = readAll(exchange.getRequestBody());
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        String type = request.headers.get("content-type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            Map<String, String> form = new HashMap<String, String>();
            try {
                parseForm(request.text(), form);
                request.params.putAll(form);
            } catch (IllegalArgumentException notAForm) {
                // a body that is not a form (a picture sent with the form type) stays bytes in body
            }
        }
        received.add(request);
        Handler handler = routes.get(request.path);
        int status = 200;
        Object answer;
        if (handler == null) {
            status = 404;
            answer = "no route " + request.path;
        } else {
            try {
                answer = handler.handle(request);
                if (answer == null) {
                    status = 404;
                    answer = "not found";
                }
            } catch (Exception e) {
                status = 500;
                answer = String.valueOf(e);
            }
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
