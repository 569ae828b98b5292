/*
 * Stand-in for the Readfeed REST backend, for tests and the start: a small working replacement on
 * the JDK's HTTP server, data in memory. It answers the calls the app's *API interfaces make,
 * inside the envelope {"data": ..., "meta": {"code": ..., "paging": {...}}}.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static StubServer sRunning;

    private HttpServer mServer;
    private final int mPort;
    private final List<Route> mRoutes = new ArrayList<Route>();
    public Store store = new Store();
    final Gson gson = new Gson();

    /** Starts the backend once per JVM on a free loopback port and points the app at it. */
    public static synchronized StubServer start() throws IOException {
        if (sRunning == null) {
            sRunning = new StubServer();
            System.setProperty("readfeed.baseUrl", sRunning.baseUrl());
            // The catalogue's covers name this address.
            sRunning.reset();
        }
        return sRunning;
    }

    private StubServer() throws IOException {
        new UserRoutes(this).register();
        new NotificationRoutes(this).register();
        new BookRoutes(this).register();
        new FeedRoutes(this).register();
        new PostRoutes(this).register();
        new SearchRoutes(this).register();
        listen(0);
        mPort = mServer.getAddress().getPort();
    }

    private void listen(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        }));
        mServer.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mPort;
    }

    /** Forgets all data. */
    public void reset() {
        store = new Store();
    }

    /** Takes the backend off the network, as when it is down. */
    public void stop() {
        mServer.stop(0);
    }

    /** Brings it back on the same port. */
    public void restart() throws IOException {
        listen(mPort);
    }

    public interface Handler {
        Reply handle(Request request);
    }

    void route(String method, String pathPattern, Handler handler) {
        mRoutes.add(new Route(method, Pattern.compile(pathPattern), handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Store store = this.store;
            Request request = new Request(exchange, store);
            reply = Reply.error(404, "No such endpoint: " + request.method + " " + request.path);
            for (Route route : mRoutes) {
                Matcher m = route.pattern.matcher(request.path);
                if (route.method.equals(request.method) && m.matches()) {
                    request.pathGroups = m;
                    synchronized (store) {
                        reply = route.handler.handle(request);
                    }
                    break;
                }
            }
        } catch (TokenRefused e) {
            // A token it no longer knows is answered with an object in the envelope's data, where
            // the app's lists expect an array: that is how the app learns it must sign in again.
            JsonObject data = new JsonObject();
            data.addProperty("message", e.getMessage());
            reply = new Reply(200, data);
            reply.meta.addProperty("code", 401);
            reply.meta.addProperty("code_description", e.getMessage());
        } catch (ApiException e) {
            reply = Reply.error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        byte[] body = reply.raw != null ? reply.raw : gson.toJson(reply.envelope()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.raw != null ? reply.rawType : "application/json; charset=UTF-8");
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(reply.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    static class ApiException extends RuntimeException {
        final int status;

        ApiException(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static class TokenRefused extends RuntimeException {
        TokenRefused() {
            super("Your session has ended. Please log in again.");
        }
    }

    /** One request: its parameters from the query and a form body, and the signed-in user. */
    public static class Request {
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, String> headers = new HashMap<String, String>();
        final byte[] body;
        final String contentType;
        Matcher pathGroups;
        private final Store mStore;

        Request(HttpExchange exchange, Store store) throws IOException {
            mStore = store;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            for (String name : exchange.getRequestHeaders().keySet()) {
                headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
            }
            parseForm(exchange.getRequestURI().getRawQuery());
            body = readAll(exchange.getRequestBody());
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String encoded) throws IOException {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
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

        /** The bytes of a multipart body's part by that name, or null. */
        byte[] part(String name) {
            int at = contentType.indexOf("boundary=");
            if (!contentType.startsWith("multipart/") || at < 0) {
                return null;
            }
            byte[] boundary = ("--" + contentType.substring(at + "boundary=".length()).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            String marker = "name=\"" + name + "\"";
            for (int start = indexOf(body, boundary, 0); start >= 0; ) {
                int next = indexOf(body, boundary, start + boundary.length);
                if (next < 0) {
                    break;
                }
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
                if (headers.contains(marker)) {
                    // The part's content ends with the line break before the next boundary.
                    return java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                }
                start = next;
            }
            return null;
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

        String param(String name) {
            return params.get(name);
        }

        String required(String name) {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new ApiException(422, "Please fill in the " + name.replace('_', ' ') + ".");
            }
            return value.trim();
        }

        int pathInt(int group) {
            return Integer.parseInt(pathGroups.group(group));
        }

        JsonObject jsonBody() {
            return new Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        }

        /** The user whose token came with the request, or null. */
        Store.User caller() {
            String auth = headers.get("authorization");
            if (auth == null || !auth.startsWith("Bearer ")) {
                return null;
            }
            return mStore.userForToken(auth.substring("Bearer ".length()));
        }

        /** The store's data as this request's caller sees it. */
        Views views() {
            return new Views(mStore, caller());
        }

        Store.User requireCaller() {
            Store.User user = caller();
            if (user == null && headers.containsKey("authorization")) {
                throw new TokenRefused();
            }
            if (user == null) {
                throw new ApiException(401, "Please log in.");
            }
            return user;
        }
    }

    /** A reply inside the envelope. */
    public static class Reply {
        final int status;
        final JsonElement data;
        final JsonObject meta = new JsonObject();
        final Map<String, String> headers = new HashMap<String, String>();
        byte[] raw;
        String rawType;

        Reply(int status, JsonElement data) {
            this.status = status;
            this.data = data;
            meta.addProperty("code", status);
        }

        static Reply ok(JsonElement data) {
            return new Reply(200, data);
        }

        /** A file rather than an envelope. */
        static Reply bytes(byte[] content, String type) {
            Reply reply = new Reply(200, null);
            reply.raw = content;
            reply.rawType = type;
            return reply;
        }

        static Reply error(int status, String message) {
            Reply reply = new Reply(status, null);
            reply.meta.addProperty("code_description", message);
            return reply;
        }

        /** One page of the items, as the page parameter asks (the first when absent). */
        static Reply page(List<? extends JsonElement> items, Request request) {
            int perPage = 10;
            int totalPages = Math.max(1, (items.size() + perPage - 1) / perPage);
            int page = request.param("page") == null ? 1 : Integer.parseInt(request.param("page"));
            com.google.gson.JsonArray data = new com.google.gson.JsonArray();
            for (int i = (page - 1) * perPage; i < Math.min(items.size(), page * perPage); i++) {
                data.add(items.get(i));
            }
            Reply reply = ok(data);
            JsonObject paging = new JsonObject();
            paging.addProperty("page", page);
            paging.addProperty("total_pages", totalPages);
            paging.addProperty("per_page", perPage);
            paging.addProperty("total_results", items.size());
            paging.addProperty("next", page < totalPages ? request.path + "?page=" + (page + 1) : null);
            paging.addProperty("previous", page > 1 ? request.path + "?page=" + (page - 1) : null);
            reply.meta.add("paging", paging);
            return reply;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        JsonObject envelope() {
            JsonObject envelope = new JsonObject();
            envelope.add("data", data);
            envelope.add("meta", meta);
            return envelope;
        }
    }
}
