package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's HTTP JSON server (WSClient.Host) and its error-log server (TestAPIClient's
 * log host), which can't be had. One in-process HTTP server on 127.0.0.1 answers both.
 *
 * State: data/seed.json (one key per kind of data: "members", "logs", ...) is loaded into one
 * JsonObject; every answer is computed from it and the request, every write changes it; reset()
 * reloads the seed. Requests are handled one at a time.
 *
 * Requests: every app call is a POST. A JSON body becomes a JsonObject (the body "null" an empty one);
 * a multipart body becomes the same: text fields as strings, repeated "x[]" fields as an array under
 * "x", file parts stored with storeFile() and the field set to the file's URL.
 *
 * Replies: a handler returns the JsonObject sent with HTTP 200; start it with ok(message) and add
 * the fields the app's response model reads. It throws Refused(message) to answer HTTP 400 with
 * {"status":"error","message":...}. Unknown path: 404.
 *
 * Files: the seed names its files by path, "/files/NAME" for data/files/NAME. When the seed is
 * loaded every string starting with "/files/" becomes url() + that path, so the state and every
 * answer hold full URLs, like the URLs storeFile() returns. GET /files/NAME serves the bytes.
 *
 * Areas: one class per area with static void register(Backend b), called by one line in the
 * constructor; it calls route() for each path of its area and keeps its data under its own keys.
 */
public class Backend {
    public interface Handler {
        JsonObject handle(JsonObject request);
    }

    /** Thrown by a handler to refuse a request: HTTP 400 with {"status":"error","message":...}. */
    public static class Refused extends RuntimeException {
        public Refused(String message) {
            super(message);
        }
    }

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private JsonObject state;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        AccountApi.register(this);
        RegisterApi.register(this);
        LogApi.register(this);
        UserApi.register(this);
        LottoApi.register(this);
        BillboardApi.register(this);
        PunchApi.register(this);
        BindApi.register(this);
        LeaveApi.register(this);
        SalaryApi.register(this);
        LoanApi.register(this);
        reset();
        server.start();
    }

    /** Starts the server on port (0 = a free port). */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Drops every change and stored file, and loads the seed again. */
    public synchronized void reset() {
        files.clear();
        state = withUrls(JsonParser.parseString(new String(data("seed.json"), UTF_8))).getAsJsonObject();
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The state's list under name, created empty if absent. */
    public synchronized JsonArray list(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    /** The element of list whose key holds value, or null. */
    public static JsonObject find(JsonArray list, String key, int value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsInt() == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The member with this uid; refuses the request when there is none. */
    public JsonObject member(int uid) {
        JsonObject m = find(list("members"), "uid", uid);
        if (m == null) {
            throw new Refused("查無此會員");
        }
        return m;
    }

    /** One more than the largest key in list (1 for an empty list). */
    public static int nextId(JsonArray list, String key) {
        int max = 0;
        for (JsonElement e : list) {
            max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
        }
        return max + 1;
    }

    /** The field as text; "" when absent or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** {"status":"success","message":message}; handlers add the model's fields to it. */
    public static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("message", message);
        return o;
    }

    /** Keeps data in memory and returns the URL that serves it. */
    public synchronized String storeFile(String name, byte[] data) {
        String path = "/files/" + (files.size() + 1) + "-" + name.replaceAll("[^\\w.-]", "_");
        files.put(path, data);
        return url() + path;
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        // The lottery page (LottoWebFragment) is the seeded file luckyvote.html.
        path = path.equals("/luckyvote/") ? "/files/luckyvote.html" : path;
        if (path.startsWith("/files/")) {
            byte[] file = files.containsKey(path) ? files.get(path) : data(path.substring(1));
            String type = URLConnection.guessContentTypeFromName(path);
            reply(ex, file == null ? 404 : 200, type == null ? "application/octet-stream" : type,
                    file == null ? new byte[0] : file);
            return;
        }
        Handler handler = routes.get(path);
        if (handler == null) {
            reply(ex, 404, "text/plain", ("no route " + path).getBytes(UTF_8));
            return;
        }
        int code = 200;
        JsonObject answer;
        try {
            answer = handler.handle(parse(ex.getRequestHeaders().getFirst("Content-Type"), body));
        } catch (Refused r) {
            code = 400;
            answer = error(r.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            answer = error(String.valueOf(e));
        }
        reply(ex, code, "application/json; charset=utf-8", answer.toString().getBytes(UTF_8));
    }

    private static JsonObject error(String message) {
        JsonObject o = ok(message);
        o.addProperty("status", "error");
        return o;
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject parse(String contentType, byte[] body) {
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            return multipart(body, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""));
        }
        JsonElement e = body.length == 0 ? JsonNull.INSTANCE : JsonParser.parseString(new String(body, UTF_8));
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /**
     * Parts lie between "--boundary" lines: CRLF, headers, a blank line, the value, CRLF. The last
     * delimiter is "--boundary--" (the app's client writes no CRLF after it). The body is read as
     * ISO-8859-1, one char per byte, so the values' bytes come back unchanged.
     */
    private JsonObject multipart(byte[] body, String boundary) {
        JsonObject request = new JsonObject();
        String all = new String(body, ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = all.indexOf(delimiter);
        while (at >= 0 && !all.startsWith("--", at + delimiter.length())) {
            int next = all.indexOf(delimiter, at + delimiter.length());
            if (next < 0) {
                break;
            }
            String part = all.substring(at + delimiter.length(), next);
            at = next;
            part = part.startsWith("\r\n") ? part.substring(2) : part;
            part = part.endsWith("\r\n") ? part.substring(0, part.length() - 2) : part;
            int headEnd = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(part.substring(0, Math.max(headEnd, 0)));
            if (headEnd < 0 || !name.find()) {
                continue;
            }
            byte[] value = part.substring(headEnd + 4).getBytes(ISO_8859_1);
            Matcher filename = FILENAME.matcher(part.substring(0, headEnd));
            JsonPrimitive v = new JsonPrimitive(filename.find() ? storeFile(filename.group(1), value) : new String(value, UTF_8));
            String key = name.group(1);
            if (key.endsWith("[]")) {
                key = key.substring(0, key.length() - 2);
                if (!request.has(key)) {
                    request.add(key, new JsonArray());
                }
                request.getAsJsonArray(key).add(v);
            } else {
                request.add(key, v);
            }
        }
        return request;
    }

    /** Turns every string "/files/..." into url() + it, in place. */
    private JsonElement withUrls(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/")) {
            return new JsonPrimitive(url() + e.getAsString());
        }
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(withUrls(entry.getValue()));
            }
        }
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, withUrls(a.get(i)));
            }
        }
        return e;
    }

    /** A file of stubs/backend/data: from the test classpath, else from the checkout; null if absent. */
    private static byte[] data(String name) {
        try (InputStream in = Backend.class.getResourceAsStream("/" + name)) {
            if (in != null) {
                return in.readAllBytes();
            }
            Path p = Paths.get("stubs/backend/data", name);
            return Files.exists(p) ? Files.readAllBytes(p) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
