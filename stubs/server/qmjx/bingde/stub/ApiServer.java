// Stand-in for the app's backend API: HTTP plumbing of the loopback server (routing, form/multipart/query parsing, JSON replies, pictures and files).
package qmjx.bingde.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/**
 * The stand-in API server on 127.0.0.1. {@code main(port)} (default 8899) runs it standalone; tests call
 * {@link #start(int)} (0 = any free port), {@link #baseUrl()} and {@link #stop()}. Its state is seeded from
 * {@code stubs/server/data.json}, read by path relative to the working directory (the project root;
 * system property {@code qmjx.stub.data} overrides the path), since Maven copies no non-java files of a test
 * source root to the class path.
 */
public final class ApiServer {

    /** Bases, as Apn builds them from the base address (CONVENTIONS.md). */
    static final String API = "/surprise/api/", WRITE = "/surprise/write/api/", HT = "/htsurprise/", S3 = "/surprise/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Handler {
        Object handle(Req q) throws Exception;
    }

    /** A JSON object reply. */
    static final class J extends LinkedHashMap<String, Object> {
        J with(String k, Object v) {
            put(k, v);
            return this;
        }
    }

    /** An uploaded multipart file. */
    static final class Upload {
        String filename;
        byte[] data;
    }

    /** One request: its parameters (query and body, first value wins), its files and the state. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final List<Upload> files = new ArrayList<>();
        Store db;

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k) {
            return toInt(s(k), 0);
        }

        /** The logged-in user named by u_id (or userId) + authkey, or null. */
        Store.User user() {
            String id = p.containsKey("u_id") ? s("u_id") : s("userId");
            Store.User u = db.users.get(toInt(id, -1));
            return u != null && u.authkey.equals(s("authkey")) ? u : null;
        }
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Map<String, byte[]> IMAGES = new HashMap<>();
    private static HttpServer server;
    private static Store db;
    private static String base;
    private static Path uploads;

    private ApiServer() {
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8899);
        System.out.println("[stub] stand-in API server at " + base);
    }

    /** Starts the server with fresh state from the data file (a running one is stopped first). */
    public static synchronized void start(int port) {
        stop();
        try {
            System.setProperty("java.awt.headless", "true");
            File f = new File(System.getProperty("qmjx.stub.data", "stubs/server/data.json"));
            JsonObject data;
            try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
                data = new JsonParser().parse(r).getAsJsonObject();
            }
            uploads = Files.createTempDirectory("qmjx-stub-");
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            db = new Store(data, base);
            IMAGES.clear();
            for (String path : db.images) {
                IMAGES.put(path, png(path));
            }
            if (ROUTES.isEmpty()) {
                AccountApi.routes();
                BrowseApi.routes();
                OrderApi.routes();
                CommunityApi.routes();
                ProfileApi.routes();
                MediaApi.routes();
            }
            server.createContext("/", ApiServer::exchange);
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in API server did not start", e);
        }
    }

    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        server = null;
        try (Stream<Path> walk = Files.walk(uploads)) {
            walk.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    /** "http://127.0.0.1:PORT/", the value for the app's base-address setting. */
    public static String baseUrl() {
        return base;
    }

    /** The last SMS code "sent" to a phone (also printed to the log), for in-process tests. */
    public static String smsCode(String phone) {
        synchronized (db) {
            return db.lastCode(phone);
        }
    }

    static void route(String prefix, String name, Handler h) {
        ROUTES.put(prefix + name, h);
    }

    static J j(int code, String msg) {
        return new J().with("code", code).with("msg", msg);
    }

    static J ok(String msg) {
        return j(200, msg);
    }

    /** A list reply: the app reads a non-200 one as "no data", so 201 with msg when there is none, else 200. */
    static J listed(boolean none, String msg) {
        return none ? j(201, msg) : ok("成功");
    }

    static J needLogin() {
        return j(301, "请先登录");
    }

    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A server-relative path made absolute (values that are URLs already stay as they are). */
    static String abs(String s) {
        return s == null || s.isEmpty() || s.startsWith("http") ? s : base + s;
    }

    /** Stores an uploaded file in the temp dir and returns its picture path (served at /img/PATH). */
    static String save(Upload f, String dir) throws IOException {
        String name = f.filename == null ? "" : f.filename.replaceAll("[^\\w.]", "");
        String path = "upload/" + dir + "/" + db.next("file") + "_" + (name.isEmpty() ? "file.jpg" : name);
        Path to = uploads.resolve(path);
        Files.createDirectories(to.getParent());
        Files.write(to, f.data);
        return path;
    }

    // ---- plumbing ----

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Handler h = ROUTES.get(path);
            if (h != null || path.startsWith(S3) || path.startsWith(HT)) {
                Req q = parse(ex);
                Object out;
                synchronized (db) {
                    q.db = db;
                    db.tick();
                    try {
                        out = h == null ? j(500, "no such endpoint: " + path) : h.handle(q);
                    } catch (Exception e) {
                        e.printStackTrace();
                        out = j(500, "服务器状态异常");
                    }
                }
                String json = GSON.toJson(out);
                System.out.println("[stub] " + ex.getRequestMethod() + " " + path + " " + q.p + (q.files.isEmpty() ? "" : " +" + q.files.size() + " file(s)")
                        + " -> " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else {
                serveFile(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        decodeForm(ex.getRequestURI().getRawQuery(), q.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            multipart(body, type, q);
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.UTF_8), q.p);
        }
        return q;
    }

    private static void decodeForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.putIfAbsent(k, v);
        }
    }

    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    private static void multipart(byte[] body, String type, Req q) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int head = indexOf(body, blank, start);
            if (next < 0 || head < 0 || head > next) {
                break;
            }
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
            Matcher n = NAME.matcher(headers);
            Matcher fn = FILENAME.matcher(headers);
            if (fn.find()) {
                Upload u = new Upload();
                u.filename = fn.group(1);
                u.data = content;
                q.files.add(u);
            } else if (n.find()) {
                q.p.putIfAbsent(n.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int k = 0; k < b.length; k++) {
                if (a[i + k] != b[k]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Pictures under /img/ (uploads, else the generated ones), videos, the APK, and the HTML pages the replies name. */
    private static void serveFile(HttpExchange ex, String path) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        Map<String, String> p = new HashMap<>();
        decodeForm(q, p);
        byte[] html = null;
        synchronized (db) {
            if (path.startsWith("/html/")) {
                html = db.page(path.substring(6), p);
            } else if (path.startsWith("/quanminjingxi.com/")) {
                html = db.page(path.substring(19), p);
            }
        }
        if (html != null) {
            send(ex, 200, "text/html; charset=utf-8", html);
        } else if (path.startsWith("/img/") && !path.contains("..")) {
            String rel = path.substring(5);
            File up = uploads.resolve(rel).toFile();
            if (rel.startsWith("upload/") && up.isFile()) {
                send(ex, 200, "image/jpeg", Files.readAllBytes(up.toPath()));
            } else if (IMAGES.containsKey(rel)) {
                send(ex, 200, "image/png", IMAGES.get(rel));
            } else {
                send(ex, 404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.startsWith("/video/") && path.endsWith(".mp4")) {
            // A placeholder only (an MP4 "ftyp" box); nothing under test decodes it.
            byte[] box = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};
            send(ex, 200, "video/mp4", box);
        } else if (path.startsWith("/download/") && path.endsWith(".apk")) {
            // An empty zip archive stands for the update package.
            byte[] zip = new byte[22];
            zip[0] = 'P';
            zip[1] = 'K';
            zip[2] = 5;
            zip[3] = 6;
            send(ex, 200, "application/vnd.android.package-archive", zip);
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A small solid-colour PNG, its colour taken from the path. */
    private static byte[] png(String path) throws IOException {
        BufferedImage im = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }
}
