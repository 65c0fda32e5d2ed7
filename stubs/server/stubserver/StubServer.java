// Stand-in of the app's server: HTTP server on 127.0.0.1 and the dispatch of every request it gets.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests carrying a {@code cmdId} header go to the command API (one URL for every command, also the
 * 19001 log URL); other POSTs go to the legacy REST and AliveApi paths (a leading "/v1.0" is dropped)
 * or, when multipart, to the S3-style upload target; GETs serve the files the server holds.
 */
public final class StubServer {

    /** Missing or unknown session, on the command API and the legacy paths (the app's 522). */
    public static final int NO_SESSION = 522;
    /** RequestSign header does not match the body. The app defines no code for this. */
    public static final int BAD_SIGN = 9001;
    /** A required param is missing (the app's LACK_OF_PARAMETERS). */
    public static final int MISSING_PARAMS = 502;
    /** No such command or path (the app's API_NOT_SUPPORTED). */
    public static final int UNKNOWN_API = 509;

    static final String SECRET_KEY = "YOUR_SECRET_KEY";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final State state;
    private final Map<Integer, Route> commands = new HashMap<>();
    private final Map<String, Route> restPaths = new HashMap<>();

    private StubServer(HttpServer http, ExecutorService executor) throws IOException {
        this.http = http;
        this.executor = executor;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        this.state = new State(baseUrl);
        AccountCommands.register(this);
        FeedCommands.register(this);
        ListCommands.register(this);
        AppCommands.register(this);
        ChallengeCommands.register(this);
        InfluenceCommands.register(this);
        LegacyRest.register(this);
        MessageCommands.register(this);
        SyncCommands.register(this);
        ArticleCommands.register(this);
        StudioCommands.register(this);
        ProfileCommands.register(this);
    }

    /** Starts on a free port of 127.0.0.1 with the state of seed.json. */
    public static StubServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ExecutorService executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        StubServer server = new StubServer(http, executor);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** RequestSign of a command: upper-case MD5 of the signed string, as the app builds it. */
    public static String requestSign(String appVersion, String timestamp, String body) {
        return md5("AppVersion=" + appVersion + "&Body=" + body + "&SignType=V1&Timestamp=" + timestamp
                + "&secretKey=" + SECRET_KEY).toUpperCase();
    }

    void command(int cmdId, boolean needsSession, Handler handler) {
        commands.put(cmdId, new Route(needsSession, handler));
    }

    void rest(String path, boolean needsSession, Handler handler) {
        restPaths.put(path, new Route(needsSession, handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] raw = readAll(ex.getRequestBody());
            Headers headers = ex.getRequestHeaders();
            String path = ex.getRequestURI().getPath();
            String type = String.valueOf(headers.getFirst("Content-Type"));
            if (path.startsWith("/v1.0/")) {
                path = path.substring("/v1.0".length());
            }
            if (headers.getFirst("cmdId") != null) {
                command(ex, headers, raw);
            } else if ("GET".equals(ex.getRequestMethod()) && restPaths.containsKey(path)) {
                rest(ex, restPaths.get(path), "application/x-www-form-urlencoded", String.valueOf(ex.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(ex.getRequestMethod())) {
                State.StoredFile file = state.file(path);
                if (file == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, file.contentType, file.bytes);
                }
            } else if (type.startsWith("multipart/form-data")) {
                Uploads.receive(ex, state, type, raw);
            } else if (restPaths.containsKey(path)) {
                rest(ex, restPaths.get(path), type, raw);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void command(HttpExchange ex, Headers headers, byte[] raw) throws IOException {
        String body = new String(raw, StandardCharsets.UTF_8);
        int cmdId = parseInt(headers.getFirst("cmdId"), 0);
        Call call = new Call(state);
        int code = 0;
        String message = "success";
        Object data = null;
        synchronized (state) {
            state.commands.add(cmdId);
            try {
                JsonObject request = parseObject(body);
                call.common = member(request, "common");
                call.params = member(request, "params");
                String sign = requestSign(headers.getFirst("AppVersion"), headers.getFirst("Timestamp"), body);
                if (!"V1".equals(headers.getFirst("SignType")) || !sign.equals(headers.getFirst("RequestSign"))) {
                    throw new Fail(BAD_SIGN, "request signature mismatch");
                }
                Route route = commands.get(cmdId);
                if (route == null) {
                    throw new Fail(UNKNOWN_API, "unknown command " + cmdId);
                }
                State.Session session = state.sessions.get(call.common("sessionId"));
                String userKey = call.common("userKey");
                if (session != null && (userKey.isEmpty() || userKey.equals(session.userKey))) {
                    call.session = session;
                    call.account = state.accounts.get(session.userKey);
                }
                if (route.needsSession && call.account == null) {
                    throw new Fail(NO_SESSION, "no session");
                }
                data = route.handler.handle(call);
            } catch (Fail f) {
                code = f.code;
                message = f.getMessage();
            }
        }
        Map<String, Object> common = obj("code", code, "message", message, "cmdId", cmdId,
                "timestamp", System.currentTimeMillis(),
                "userId", call.account == null ? "0" : String.valueOf(call.account.id),
                "userKey", call.account == null ? "" : call.account.userKey);
        sendJson(ex, obj("common", common, "data", data));
    }

    private void rest(HttpExchange ex, Route route, String type, byte[] raw) throws IOException {
        Call call = new Call(state);
        int code = 200;
        Object data = null;
        synchronized (state) {
            try {
                call.params = type.startsWith("application/x-www-form-urlencoded")
                        ? parseForm(new String(raw, StandardCharsets.UTF_8))
                        : parseObject(new String(raw, StandardCharsets.UTF_8));
                call.session = state.sessions.get(call.str("sessionId"));
                call.account = call.session == null ? null : state.accounts.get(call.session.userKey);
                if (route.needsSession && call.account == null) {
                    throw new Fail(NO_SESSION, "no session");
                }
                data = route.handler.handle(call);
            } catch (Fail f) {
                code = f.code;
            }
        }
        sendJson(ex, obj("code", code, "body", data));
    }

    // ---- JSON and HTTP helpers shared by the handlers ----

    /** An ordered JSON object from name/value pairs; null values are left out of the output. */
    static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    static JsonObject parseObject(String text) throws Fail {
        try {
            JsonElement element = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            if (!element.isJsonObject()) {
                throw new Fail(MISSING_PARAMS, "body is not a JSON object");
            }
            return element.getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(MISSING_PARAMS, "body is not JSON");
        }
    }

    private static JsonObject member(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject parseForm(String text) throws Fail {
        JsonObject form = new JsonObject();
        try {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new Fail(MISSING_PARAMS, "bad form body");
        }
        return form;
    }

    static int parseInt(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void sendJson(HttpExchange ex, Object body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            ex.getResponseHeaders().set("Content-Type", contentType);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // ---- what a handler gets and gives ----

    interface Handler {
        /** The data (command API) or body (legacy REST) of a successful answer; null leaves it out. */
        Object handle(Call call) throws Fail;
    }

    private static final class Route {
        final boolean needsSession;
        final Handler handler;

        Route(boolean needsSession, Handler handler) {
            this.needsSession = needsSession;
            this.handler = handler;
        }
    }

    /** An error answer: its code, and the message the command API sends with it. */
    static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its common part and params (for legacy paths, the body), and the session's account. */
    static final class Call {
        final State state;
        JsonObject common = new JsonObject();
        JsonObject params = new JsonObject();
        State.Session session;
        State.Account account;

        Call(State state) {
            this.state = state;
        }

        String common(String name) {
            String value = text(common.get(name));
            return value == null ? "" : value;
        }

        /** A param as text (numbers and booleans too), or null when absent. */
        String str(String name) {
            return text(params.get(name));
        }

        String required(String name) throws Fail {
            String value = str(name);
            if (value == null || value.isEmpty()) {
                throw new Fail(MISSING_PARAMS, "missing " + name);
            }
            return value;
        }

        int integer(String name, int fallback) {
            return parseInt(str(name), fallback);
        }

        /** true, 1, "true" and "1" count as set. */
        boolean flag(String name) {
            String value = str(name);
            return "true".equalsIgnoreCase(value) || "1".equals(value);
        }

        private static String text(JsonElement element) {
            if (element == null || !element.isJsonPrimitive()) {
                return null;
            }
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            return primitive.isNumber() ? primitive.getAsNumber().toString() : primitive.getAsString();
        }
    }
}
