/*
 * One small in-memory HTTP server on 127.0.0.1 (port 80) that stands in for every server the
 * forum client talks to, none of which can be had:
 *  - the forum's API server at the path of R.string.server_api (signed callback/params envelope,
 *    the _winduser session cookie), and the images it serves (/data/ seed files, /upload/ files);
 *  - the update server (apps.updates.example: the update check and the package at updateurl);
 *  - the recommendation server (cs10.cloud.example/cloud.php);
 *  - the statistics collector and the feedback address (stats.example/phonetjApp/).
 * The host names reach it through -Djdk.net.hosts.file=stubs/hosts; it answers by path only.
 * It reads server_api, key and updateurl from src/main/res/values/strings.xml and the app's
 * versionName from src/main/AndroidManifest.xml, relative to the working directory (the project
 * root; -Dstandin.root=DIR overrides it, -Dstandin.port=N the port).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.UploadContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.Store.User;

public final class StandInServer {
    private StandInServer() {}

    /** The bound server is kept JVM-wide, so a copy of this class in another class loader reuses it. */
    private static final String SERVER_PROPERTY = "standin.server";

    private static final class State {
        final Store store;
        final Api api;
        State(Store store) { this.store = store; this.api = new Api(store); }
    }

    private static volatile State state;
    private static HttpServer server;
    private static Path root;
    private static String apiPath, packagePath, key, appVersion, base;
    private static int port;

    // ---- public API for tests and the launcher ----

    /** Starts the server once; later calls (from any class loader) do not bind again. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            root = Paths.get(System.getProperty("standin.root", "")).toAbsolutePath();
            String strings = read(root.resolve("src/main/res/values/strings.xml"));
            apiPath = URI.create(resource(strings, "server_api")).getPath();
            packagePath = URI.create(resource(strings, "updateurl")).getPath();
            key = resource(strings, "key");
            Matcher m = Pattern.compile("android:versionName=\"([^\"]*)\"").matcher(read(root.resolve("src/main/AndroidManifest.xml")));
            appVersion = m.find() ? m.group(1) : "1.0";
            port = Integer.getInteger("standin.port", 80);
            base = "http://127.0.0.1" + (port == 80 ? "" : ":" + port);
            state = new State(new Store(base, appVersion));
            synchronized (System.getProperties()) {
                Object running = System.getProperties().get(SERVER_PROPERTY);
                if (running instanceof HttpServer) {
                    server = (HttpServer) running;
                    server.removeContext("/");
                } else {
                    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
                    server.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "stand-in server");
                        t.setDaemon(true);
                        return t;
                    }));
                    server.start();
                    System.getProperties().put(SERVER_PROPERTY, server);
                }
                server.createContext("/", StandInServer::handle);
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: " + e, e);
        }
    }

    /** Stops the server (a later start() binds again). */
    public static synchronized void stop() {
        if (server == null) return;
        synchronized (System.getProperties()) {
            server.stop(0);
            System.getProperties().remove(SERVER_PROPERTY);
        }
        server = null;
    }

    /** Puts the seed data back: users, boards, threads, weibos, messages, versions, uploads. */
    public static synchronized void reset() {
        start();
        state = new State(new Store(base, appVersion));
    }

    /** The data behind every answer. */
    public static Store store() {
        start();
        return state.store;
    }

    /** http://127.0.0.1 (with the port when it is not 80): the prefix of every URL it serves. */
    public static String baseUrl() {
        start();
        return base;
    }

    /** Starts the server from the command line and keeps it running. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in server on " + base + apiPath);
        Thread.currentThread().join();
    }

    // ---- shared helpers ----

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A session token that names its user and is signed with the app key. */
    static String token(int uid) { return uid + "." + md5("session:" + uid + ":" + key).substring(0, 16); }

    private static User sessionUser(Store store, String cookie) {
        if (cookie == null) return null;
        Matcher m = Pattern.compile("_winduser=(\\d+)\\.([0-9a-f]+)").matcher(cookie);
        if (!m.find() || !token(Integer.parseInt(m.group(1))).equals(m.group(1) + "." + m.group(2))) return null;
        return store.users.get(Integer.parseInt(m.group(1)));
    }

    static String contentType(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static Path dataFile(String path) {
        String name = path.substring("/data/".length());
        return name.matches("[A-Za-z0-9_.-]+") ? root.resolve("stubs/data").resolve(name) : null;
    }

    /** Whether a GET of this path answers an image. */
    static boolean serves(Store store, String path) {
        if (path.startsWith("/data/")) {
            Path f = dataFile(path);
            return f != null && Files.isRegularFile(f);
        }
        return store.files.containsKey(path);
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            State st = state;
            if (path.equals(apiPath)) api(ex, st, query);
            else if (path.startsWith("/data/") || path.startsWith("/upload/")) file(ex, st.store, path);
            else if (path.equals("/phoneclient/buildclient/updateclientapi")) update(ex, st.store, query);
            else if (path.equals(packagePath)) {
                byte[] body;
                synchronized (st.store) { body = st.store.packageBytes.clone(); }
                send(ex, 200, "application/vnd.android.package-archive", body);
            } else if (path.equals("/cloud.php")) cloud(ex, st.store, query);
            else if (path.startsWith("/phonetjApp")) collect(ex, st.store, query);
            else send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static void sendJson(HttpExchange ex, Object json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** Decodes a query string or an application/x-www-form-urlencoded body (UTF-8). */
    static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static Map<String, String> postForm(HttpExchange ex) throws IOException {
        if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) return new LinkedHashMap<>();
        return parseForm(new String(body(ex), StandardCharsets.UTF_8));
    }

    /** The text and file parts of a multipart POST, read with commons-fileupload. */
    private static List<Api.FilePart> multipart(HttpExchange ex, Map<String, String> fields) throws Exception {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        UploadContext context = new UploadContext() {
            @Override public String getCharacterEncoding() { return "UTF-8"; }
            @Override public String getContentType() { return type; }
            @Override public long contentLength() {
                String length = ex.getRequestHeaders().getFirst("Content-Length");
                return length == null ? -1 : Long.parseLong(length);
            }
            @Override @Deprecated public int getContentLength() { return (int) contentLength(); }
            @Override public InputStream getInputStream() { return ex.getRequestBody(); }
        };
        FileUpload upload = new FileUpload(new DiskFileItemFactory(32 << 20, null));
        upload.setFileCountMax(100);
        // parseParameterMap, not parseRequest: the latter's servlet overload needs javax.servlet to compile.
        List<Api.FilePart> files = new ArrayList<>();
        for (List<FileItem> items : upload.parseParameterMap(context).values())
            for (FileItem item : items) {
                if (item.isFormField()) fields.put(item.getFieldName(), item.getString("UTF-8"));
                else files.add(new Api.FilePart(item.getFieldName(), item.getName(), item.get()));
            }
        // The map loses the part order; the client names its photos image_1, image_2, ...
        files.sort(Comparator.comparing((Api.FilePart f) -> f.field.replaceAll("\\d+", "")).thenComparingLong(f -> number(f.field)));
        return files;
    }

    private static long number(String name) {
        String digits = name.replaceAll("\\D+", "");
        return digits.isEmpty() || digits.length() > 18 ? 0 : Long.parseLong(digits);
    }

    private static void api(HttpExchange ex, State st, Map<String, String> query) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            Map<String, String> fields = new LinkedHashMap<>(query);
            List<Api.FilePart> files = new ArrayList<>();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) files = multipart(ex, fields);
            else fields.putAll(postForm(ex));
            String callback = fields.get("callback"), params = fields.get("params"), sign = fields.get("sign");
            if (callback == null || params == null || sign == null) throw new Api.Fault(1, "缺少参数");
            // The signature covers the params exactly as received (Android's org.json writes "\/").
            if (!md5("callback=" + callback + "&params=" + params + "&" + key).equalsIgnoreCase(sign))
                throw new Api.Fault(403, "签名错误");
            List<String> values = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(params);
                for (int i = 0; i < array.length(); i++) values.add(array.isNull(i) ? null : array.get(i).toString());
            } catch (JSONException e) {
                throw new Api.Fault(1, "参数错误");
            }
            synchronized (st.store) {
                Api.Call call = new Api.Call(values, files, sessionUser(st.store, ex.getRequestHeaders().getFirst("Cookie")));
                Object info = st.api.call(callback, call);
                if (call.loggedIn != null)
                    ex.getResponseHeaders().add("Set-Cookie", "_winduser=" + token(call.loggedIn.uid) + "; path=/");
                reply.put("errCode", 0).put("errMessage", "").put("info", info);
            }
        } catch (Api.Fault f) {
            try {
                reply = new JSONObject().put("errCode", f.code).put("errMessage", f.getMessage());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        sendJson(ex, reply);
    }

    private static void file(HttpExchange ex, Store store, String path) throws IOException {
        byte[] bytes = null;
        if (path.startsWith("/data/")) {
            Path f = dataFile(path);
            if (f != null && Files.isRegularFile(f)) bytes = Files.readAllBytes(f);
        } else {
            synchronized (store) {
                Store.Blob blob = store.files.get(path);
                if (blob != null) bytes = blob.bytes;
            }
        }
        if (bytes == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, contentType(path), bytes);
    }

    /** -1, 0 or 1 as version a is older than, the same as or newer than b ("1.0" < "1.0.1" < "1.2"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static void update(HttpExchange ex, Store store, Map<String, String> query) throws IOException, JSONException {
        String asked = query.getOrDefault("version", "").trim();
        JSONObject reply = new JSONObject();
        synchronized (store) {
            boolean newer = asked.matches("\\d+(\\.\\d+)*") && store.latestVersion.matches("\\d+(\\.\\d+)*")
                    && compareVersions(store.latestVersion, asked) > 0;
            reply.put("state", newer ? 2 : 1).put("version", store.latestVersion).put("description", store.updateDescription);
        }
        sendJson(ex, reply);
    }

    /** Words (Latin runs) and pairs of neighbouring CJK characters of a title. */
    private static Set<String> terms(String text) {
        Set<String> out = new LinkedHashSet<>();
        Matcher m = Pattern.compile("[A-Za-z0-9]{2,}|[\\p{IsHan}]+").matcher(text.toLowerCase(Locale.ROOT));
        while (m.find()) {
            String run = m.group();
            if (!Character.isIdeographic(run.codePointAt(0))) out.add(run);
            else if (run.length() == 1) out.add(run);
            else for (int i = 0; i + 2 <= run.length(); i++) out.add(run.substring(i, i + 2));
        }
        return out;
    }

    private record Match(int score, int tid, String subject) {}

    /** Threads whose subjects share words or character pairs with the title, best first. */
    private static void cloud(HttpExchange ex, Store store, Map<String, String> query) throws IOException, JSONException {
        String title = query.getOrDefault("title", "");
        int limit = query.getOrDefault("perpage", "").matches("\\d+") ? Integer.parseInt(query.get("perpage")) : 10;
        Set<String> wanted = terms(title);
        List<Match> found = new ArrayList<>();
        synchronized (store) {
            for (Store.Topic t : store.topics.values()) {
                if (t.subject.equals(title)) continue;
                int score = 0;
                for (String term : terms(t.subject)) if (wanted.contains(term)) score += term.length();
                if (score > 0) found.add(new Match(score, t.tid, t.subject));
            }
        }
        found.sort(Comparator.comparingInt((Match m) -> -m.score()).thenComparingInt(m -> -m.tid()));
        JSONArray info = new JSONArray();
        for (Match m : Api.page(found, 0, limit)) info.put(new JSONObject().put("tid", m.tid()).put("subject", m.subject()));
        sendJson(ex, new JSONObject().put("info", info));
    }

    /** The statistics collector (m=Sitestatistics) and the feedback address (m=Feedback). */
    private static void collect(HttpExchange ex, Store store, Map<String, String> query) throws IOException, JSONException {
        Map<String, String> fields = postForm(ex);
        String kind = "Feedback".equalsIgnoreCase(query.get("m")) ? "feedback" : "stats";
        if (fields.isEmpty()) {
            sendJson(ex, new JSONObject().put("status", 0).put("message", "empty"));
            return;
        }
        synchronized (store) { store.uploads.add(new Store.Upload(kind, fields)); }
        sendJson(ex, new JSONObject().put("status", 1).put("message", "ok"));
    }

    // ---- project files ----

    private static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    /** A <string> of strings.xml with XML entities and Android's backslash escapes undone. */
    private static String resource(String xml, String name) {
        Matcher m = Pattern.compile("<string\\s+name=\"" + Pattern.quote(name) + "\"[^>]*>(.*?)</string>", Pattern.DOTALL).matcher(xml);
        if (!m.find()) throw new IllegalStateException("strings.xml has no string " + name);
        return m.group(1).trim().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&").replaceAll("\\\\(.)", "$1");
    }
}
