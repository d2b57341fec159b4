package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend server (the real one can't be had). It answers the app's
 * /tian/**.action paths, and the web pages it shows, on 127.0.0.1 with the JDK's own HTTP server, holds its state in memory
 * (see {@link Store}), loaded at start from stubs/server/data, and serves the song files it holds
 * under /files/. Each reply uses the envelope the app's result classes parse: result (1 ok,
 * 0 error), text, time, errCode on errors, plus the fields of each call. Signatures are ignored.
 * Run alone: {@code java -cp target/test-classes:<gson jar> stubs.server.StubServer [port] [dataDir]}.
 */
public class StubServer {

    /** One path's work: reads the request, answers with a reply object or throws {@link Fail}. */
    public interface Handler {
        JsonObject handle(Request request) throws Fail;
    }

    /** A path that answers with a web page (HTML) the app shows in its web view. */
    public interface PageHandler {
        String handle(Request request) throws Fail;
    }

    /** A business error: goes out as result 0 with the server's text and errCode. */
    public static class Fail extends Exception {
        public final int errCode;

        public Fail(int errCode, String text) {
            super(text);
            this.errCode = errCode;
        }
    }

    /** Errors the server answers with. */
    public static final int ERR_PARAM = 10000001;
    public static final int ERR_NOT_LOGGED_IN = 10000002;
    public static final int ERR_NOT_FOUND = 10000003;
    public static final int ERR_BALANCE = 10000005;
    public static final int ERR_PASSWORD = 10000014;
    public static final int ERR_NOT_PAID = 10000006;
    public static final int ERR_CODE = 10110001;
    public static final int ERR_ACCOUNT_EXISTS = 10110003;

    /** The request as the handlers see it: path, parameters (query, form or multipart) and uploaded files. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        final StubServer server;

        Request(String path, StubServer server) {
            this.path = path;
            this.server = server;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String get(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public String need(String name) throws Fail {
            String v = params.get(name);
            if (v == null || v.isEmpty()) {
                throw new Fail(ERR_PARAM, "缺少参数 " + name);
            }
            return v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The session token: the token parameter, or the one inside the "common" JSON. */
        public String token() {
            String token = get("token");
            if (token == null || token.isEmpty()) {
                JsonElement common = common("token");
                token = common == null ? null : common.getAsString();
            }
            return token;
        }

        /** A field of the "common" JSON parameter, or null. */
        private JsonElement common(String key) {
            try {
                JsonElement common = JsonParser.parseString(get("common", "{}"));
                return common.isJsonObject() ? common.getAsJsonObject().get(key) : null;
            } catch (RuntimeException e) {
                return null;
            }
        }

        /**
         * The logged-in user, or null: by the session token, else by the "userId" of the "common"
         * JSON (the app's DeviceInfo sends no token) while that user holds a live session.
         */
        public Store.User user() {
            Store.User user = server.store.userByToken(token());
            JsonElement id = common("userId");
            if (user == null && id != null && id.isJsonPrimitive() && server.store.tokens.containsValue(id.getAsInt())) {
                user = server.store.users.get(id.getAsInt());
            }
            return user;
        }

        /** The logged-in user; a call without a valid token is refused. */
        public Store.User needUser() throws Fail {
            Store.User user = user();
            if (user == null) {
                throw new Fail(ERR_NOT_LOGGED_IN, "请先登录");
            }
            return user;
        }

        /** The base address of this server, as the app reaches it, e.g. http://127.0.0.1:8080 */
        public String host() {
            return server.baseUrl();
        }
    }

    public final Store store;
    /** The IM socket, open while the server runs. */
    public final ImSocket im;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, PageHandler> pages = new HashMap<>();
    private HttpServer http;

    public StubServer() throws IOException {
        this(Paths.get("stubs/server/data"));
    }

    public StubServer(Path dataDir) throws IOException {
        store = new Store(dataDir);
        im = new ImSocket(store);
        AccountPaths.register(this);
        SongPaths.register(this);
        StartPaths.register(this);
        WorkPaths.register(this);
        CommunityPaths.register(this);
        FamilyPaths.register(this);
        EventPaths.register(this);
        PayPaths.register(this);
        ShopPaths.register(this);
        ChatPaths.register(this);
        RedPacketPaths.register(this);
        LivePaths.register(this);
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public void page(String path, PageHandler handler) {
        pages.put(path, handler);
    }

    /** Starts on 127.0.0.1 at the port given (0 = any free one) and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        im.start();
        // a picture the data file names by its path under files/ is served from here
        for (Store.User user : store.users.values()) {
            String head = user.profile.has("headImage") ? user.profile.get("headImage").getAsString() : "";
            if (!head.isEmpty() && !head.startsWith("http")) {
                user.profile.addProperty("headImage", store.fileUrl(baseUrl(), head));
            }
        }
        return http.getAddress().getPort();
    }

    public void stop() {
        im.stop();
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            java.net.URI uri = exchange.getRequestURI();
            // a host ending in "/" before a path starting with "/" gives "//x/y", read as authority x
            String path = (uri.getScheme() == null && uri.getAuthority() != null ? "/" + uri.getAuthority() : "")
                    + uri.getPath();
            path = path.replaceAll("/+", "/");
            if (path.startsWith("/files/")) {
                byte[] file = store.file(path.substring("/files/".length()));
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
                return;
            }
            Request request = new Request(path, this);
            readParams(exchange, request);
            if (pages.containsKey(path)) {
                String html;
                try {
                    synchronized (store) {
                        html = pages.get(path).handle(request);
                    }
                } catch (Fail fail) {
                    html = page(fail.getMessage(), "<p>" + fail.getMessage() + "</p>");
                }
                send(exchange, 200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                return;
            }
            Handler handler = handlers.get(path);
            JsonObject reply;
            int status = 200;
            if (handler == null) {
                reply = error(ERR_NOT_FOUND, "未知接口 " + path);
                status = 404;
            } else {
                try {
                    synchronized (store) {
                        reply = handler.handle(request);
                    }
                    if (reply == null) {
                        reply = new JsonObject();
                    }
                    if (!reply.has("result")) {
                        reply.addProperty("result", 1);
                    }
                    if (!reply.has("text")) {
                        reply.addProperty("text", "");
                    }
                    // a reply that is itself a dated item (a comment) keeps its own time
                    if (!reply.has("time")) {
                        reply.addProperty("time", now());
                    }
                } catch (Fail fail) {
                    reply = error(fail.errCode, fail.getMessage());
                }
            }
            send(exchange, status, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            send(exchange, 500, error(ERR_PARAM, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8),
                    "application/json; charset=utf-8");
        }
    }

    /** A path whose work is to keep the request (path and parameters) in the client log. */
    static Handler clientLog(Store store) {
        return r -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("path", r.path);
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                entry.addProperty(e.getKey(), e.getValue());
            }
            store.clientLog.add(entry);
            return new JsonObject();
        };
    }

    static JsonObject error(int errCode, String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", 0);
        reply.addProperty("text", text);
        reply.addProperty("errCode", errCode);
        reply.addProperty("message", text);
        reply.addProperty("time", now());
        return reply;
    }

    /** A plain web page of this server with its title and body. */
    static String page(String title, String body) {
        return "<!DOCTYPE html>\n<!-- a page made by the stand-in server -->\n<html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>\n";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readParams(HttpExchange exchange, Request request) throws IOException {
        parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (body.length == 0) {
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, request);
        } else if (body[0] == '{') {
            JsonObject json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                JsonElement v = e.getValue();
                request.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
        }
    }

    static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Reads multipart/form-data bodies: text fields into params, file fields into files. */
    static class Multipart {
        static void parse(byte[] body, String type, Request request) {
            int b = type.indexOf("boundary=");
            if (b < 0) {
                return;
            }
            String boundaryText = type.substring(b + 9).replace("\"", "");
            int semi = boundaryText.indexOf(';');
            if (semi >= 0) {
                boundaryText = boundaryText.substring(0, semi);
            }
            byte[] boundary = ("--" + boundaryText).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, boundary, 0);
            while (pos >= 0) {
                int start = pos + boundary.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0) {
                    break;
                }
                int next = indexOf(body, boundary, headerEnd);
                if (next < 0) {
                    break;
                }
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                content.write(body, headerEnd + 4, Math.max(0, next - 2 - (headerEnd + 4)));
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                if (name != null) {
                    if (fileName != null) {
                        request.files.put(name, content.toByteArray());
                        request.fileNames.put(name, fileName);
                    } else {
                        request.params.put(name, new String(content.toByteArray(), StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String attribute(String headers, String name) {
            String key = " " + name + "=\"";
            int i = headers.indexOf(key);
            if (i < 0) {
                key = ";" + name + "=\"";
                i = headers.indexOf(key);
            }
            if (i < 0) {
                return null;
            }
            int end = headers.indexOf('"', i + key.length());
            return headers.substring(i + key.length(), end);
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    /** Starts the server alone: {@code StubServer [port] [dataDir]}. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = args.length > 1 ? new StubServer(Paths.get(args[1])) : new StubServer();
        int bound = server.start(port);
        System.out.println("StubServer on http://127.0.0.1:" + bound);
    }
}
