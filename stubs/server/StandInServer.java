/*
 * Stand-in for the app's own backend: JDK HttpServer + Gson, state in memory seeded from
 * stubs/server/data.json; each area (LoginApi, ...) registers its endpoints.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    public static final int DEFAULT_PORT = 18080;

    /** Refusal statuses (0 is ok): TipDialog's codes; a refusal it has no text for is ILLEGAL. */
    static final int WRONG_PASSWORD = 3;
    static final int NO_SUCH_USER = 4;
    static final int REGISTERED = 5;
    static final int WRONG_CODE = 6;
    static final int CODE_EXPIRED = 17;
    static final int ILLEGAL = 30;
    static final int BAD_PHONE = 31;
    static final int PASSWORDS_DIFFER = 33;
    static final int NO_CODE = 35;
    static final int NO_PASSWORD = 36;
    static final int NO_PASSWORD2 = 37;

    /** One request as the handlers see it. */
    public static class Request {
        public final String method;
        public final JsonObject json;
        public final Map<String, String> form;
        public final Map<String, String> query;
        public final byte[] raw;
        public final String contentType;
        private final HttpExchange exchange;

        Request(HttpExchange exchange, byte[] raw) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.raw = raw;
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            this.contentType = type == null ? "" : type;
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
            String text = new String(raw, StandardCharsets.UTF_8);
            JsonObject body = null;
            if (contentType.contains("json") && !text.isEmpty()) {
                body = JsonParser.parseString(text).getAsJsonObject();
            }
            this.json = body == null ? new JsonObject() : body;
            this.form = contentType.contains("x-www-form-urlencoded") ? parseForm(text) : new HashMap<String, String>();
        }

        public String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }

        /** A body field, a form field or a query parameter, or "" when absent. */
        public String param(String name) {
            if (json.has(name) && !json.get(name).isJsonNull()) {
                return json.get(name).getAsString();
            }
            if (form.containsKey(name)) {
                return form.get(name);
            }
            return query.containsKey(name) ? query.get(name) : "";
        }
    }

    /** What a handler answers: a JSON reply, a page, a redirect or a file. */
    public static class Reply {
        final int code;
        final String type;
        final byte[] body;
        final String location;

        Reply(int code, String type, byte[] body, String location) {
            this.code = code;
            this.type = type;
            this.body = body;
            this.location = location;
        }

        public static Reply json(Map<String, Object> fields) {
            return new Reply(200, "application/json; charset=utf-8",
                    new Gson().toJson(fields).getBytes(StandardCharsets.UTF_8), null);
        }

        public static Reply html(String page) {
            return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
        }

        public static Reply redirect(String location) {
            return new Reply(302, "text/plain", new byte[0], location);
        }

        public static Reply file(String type, byte[] data) {
            return new Reply(200, type, data, null);
        }

        public static Reply notFound() {
            return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
        }
    }

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** A handler of a logged-in user's request. */
    public interface UserHandler {
        Reply handle(Request request, Data.User user) throws Exception;
    }

    /** A reply with status; the caller adds its fields, kept in key order. */
    public static Map<String, Object> status(int status) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        return reply;
    }

    private static StandInServer running = null;

    private static final Path DATA_FILE = Paths.get("stubs", "server", "data.json");

    public final Data data;
    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();

    private StandInServer(int port, Data data) throws IOException {
        // Each area registers its endpoints here.
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        LoginApi.register(this);
        AccountApi.register(this);
        SettingApi.register(this);
        ShareApi.register(this);
        PayApi.register(this);
        FindCarApi.register(this);
        PersonApi.register(this);
        NoticeApi.register(this);
        ParkRecordApi.register(this);
        ParkApi.register(this);
    }

    /** Serves path (no leading slash) with the handler. */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Serves path for the user whose token the header carries; without one, the refusal ILLEGAL. */
    public void onUser(String path, UserHandler handler) {
        on(path, request -> {
            Data.User user = data.userByToken(request.header("token"));
            return user == null ? Reply.json(status(ILLEGAL)) : handler.handle(request, user);
        });
    }

    /** Starts the server once per process, on the port, with state seeded from the data file. */
    public static synchronized StandInServer start(int port) throws IOException {
        if (running == null) {
            running = new StandInServer(port, Data.load(DATA_FILE, Data.class));
            running.http.start();
            log("listening on http://127.0.0.1:" + port + "/");
        }
        return running;
    }

    /** An area's own part of the data file: the keys its class names. */
    public <T> T section(Class<T> type) throws IOException {
        return Data.load(DATA_FILE, type);
    }

    public static void log(String message) {
        System.out.println("[stand-in server] " + message);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        Reply reply;
        try {
            byte[] raw = readAll(exchange.getRequestBody());
            Handler handler = handlers.get(path);
            reply = handler == null ? Reply.notFound() : handler.handle(new Request(exchange, raw));
        } catch (Exception e) {
            log(path + " failed: " + e);
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.location != null) {
            exchange.getResponseHeaders().set("Location", reply.location);
        }
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }
}
