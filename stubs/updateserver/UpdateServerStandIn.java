package updateserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * A plain stand-in for the app's update server and log server, not those servers' software. It
 * listens on one loopback address (the app reads it from the system properties update.server and
 * reach.host) and serves:
 * <ul>
 * <li>port 10440, /smart_update/...: HTML index pages whose links name the packages (app versions
 * {@code V<ver>.apk} under app/, app_debug/, app_release/; camera packages {@code .tar} under
 * camera/, camera_18/, camera_debug/, camera_debug_18/, camera_release/, camera_release_18/; the
 * version history under SC/tag/app/ and SC/tag/camera/), and the package bytes, which it makes
 * itself (a small zip-like blob for an APK, a one-file tar for a camera package);</li>
 * <li>port 10442, POST /smon/remote_service/putproject_storage?filename=&amp;dirname=: takes a log
 * upload, keeps its name and size in {@link #uploads}, replies {"code":0,"msg":"OK"};</li>
 * <li>port 10414, the raw POST /smon/context/uploadlog of the crash-log and debug-log pages (a JSON body of
 * parallel file_name_array and file_content_array, sent by the device_name): keeps each file's name and size
 * in {@link #uploads} under the device name and replies {"code":0,"msg":"OK"} with Content-Length as the
 * reply's fourth line, where the app reads it; a request it cannot take is answered with code 1.</li>
 * </ul>
 * Run: java updateserver.UpdateServerStandIn [host=127.0.0.1] [newest app version=V1.6.8.1]; or start(host, version).
 */
public final class UpdateServerStandIn {
    /** The newest app version it offers unless told another (the app's own manifest says V1.6.7.94). */
    public static final String APP_VERSION = "V1.6.8.1";
    /** The newest camera package it offers. */
    public static final String CAMERA_PACKAGE = "SC_V1.0.6.1.tar";

    /** One log upload taken on 10442, or one file of a log taken on 10414. */
    public static final class Upload {
        public final String dirname;
        public final String filename;
        public final int size;

        Upload(String dirname, String filename, int size) {
            this.dirname = dirname;
            this.filename = filename;
            this.size = size;
        }

        @Override
        public String toString() {
            return dirname + "/" + filename + " (" + size + " bytes)";
        }
    }

    public final String host;
    public final List<Upload> uploads = new CopyOnWriteArrayList<>();
    /** Index pages: directory under /smart_update/ to the file names it lists. */
    public final Map<String, List<String>> pages = new LinkedHashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private ServerSocket logServer;
    private Thread logTaker;

    private UpdateServerStandIn(String host, String appVersion) {
        this.host = host;
        pages.put("app/", List.of(appVersion + ".apk"));
        pages.put("app_debug/", List.of(appVersion + "-debug.apk"));
        pages.put("app_release/", List.of(appVersion + "-release.apk"));
        pages.put("SC/tag/app/", List.of("V1.6.7.80.apk", "V1.6.7.81.apk", appVersion + ".apk"));
        for (String dir : new String[]{"camera/", "camera_18/", "camera_debug/", "camera_debug_18/", "camera_release/",
                "camera_release_18/"}) {
            pages.put(dir, List.of(CAMERA_PACKAGE));
        }
        pages.put("SC/tag/camera/", List.of("SC_V1.0.5.9.tar", "SC_V1.0.5.10.tar", CAMERA_PACKAGE));
    }

    public static void main(String[] args) throws Exception {
        UpdateServerStandIn s = start(args.length > 0 ? args[0] : "127.0.0.1", args.length > 1 ? args[1] : APP_VERSION);
        System.out.println("update server stand-in at " + s.host + ":10440, log server at " + s.host + ":10442 and :10414");
        Thread.currentThread().join();
    }

    /** Starts the servers on host (a loopback address), offering appVersion as the newest app. */
    public static UpdateServerStandIn start(String host, String appVersion) throws IOException {
        UpdateServerStandIn s = new UpdateServerStandIn(host, appVersion);
        HttpServer update = HttpServer.create(new InetSocketAddress(host, 10440), 0);
        update.createContext("/smart_update/", s::serveUpdate);
        HttpServer log = HttpServer.create(new InetSocketAddress(host, 10442), 0);
        log.createContext("/smon/remote_service/putproject_storage", s::takeUpload);
        for (HttpServer server : new HttpServer[]{update, log}) {
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "update-standin");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            s.servers.add(server);
        }
        s.logServer = new ServerSocket();
        s.logServer.setReuseAddress(true);
        s.logServer.bind(new InetSocketAddress(host, 10414));
        s.logTaker = new Thread(s::takeLogs, "update-standin-logs");
        s.logTaker.setDaemon(true);
        s.logTaker.start();
        return s;
    }

    public void stop() {
        for (HttpServer server : servers) server.stop(0);
        try {
            logServer.close();
            logTaker.join(); // the port is free once its accept has returned
        } catch (IOException | InterruptedException ignored) {
            // closed anyway
        }
    }

    /** Port 10414: one raw log upload a connection, read and answered in the layout the pages read. */
    private void takeLogs() {
        while (!logServer.isClosed()) {
            try (Socket s = logServer.accept()) {
                s.setSoTimeout(5000);
                // ISO-8859-1: one char a byte, so Content-Length counts chars here
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
                String request = in.readLine();
                int length = 0;
                for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) {
                    if (h.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
                }
                char[] body = new char[length];
                for (int n = 0, k = 0; n < length && k >= 0; n += k) k = in.read(body, n, length - n);
                String json = "{\"code\":0,\"msg\":\"OK\"}";
                try {
                    // the pages write "POST/smon/context/uploadlog HTTP/1.1"
                    if (!request.matches("POST ?/smon/context/uploadlog HTTP/1\\.1")) throw new IllegalArgumentException(request);
                    JsonObject log = JsonParser.parseString(new String(new String(body).getBytes(StandardCharsets.ISO_8859_1),
                            StandardCharsets.UTF_8)).getAsJsonObject();
                    JsonArray names = log.getAsJsonArray("file_name_array");
                    JsonArray contents = log.getAsJsonArray("file_content_array");
                    for (int i = 0; i < names.size(); i++) {
                        uploads.add(new Upload(log.get("device_name").getAsString(), names.get(i).getAsString(),
                                contents.get(i).getAsString().getBytes(StandardCharsets.UTF_8).length));
                    }
                } catch (RuntimeException e) {
                    json = "{\"code\":1,\"msg\":\"not a log upload\"}";
                }
                s.getOutputStream().write(("HTTP/1.1 200 OK\r\nServer: update-standin\r\nContent-Type: application/json\r\nContent-Length: "
                        + json.length() + "\r\n\r\n" + json).getBytes(StandardCharsets.US_ASCII));
            } catch (IOException e) {
                // the stand-in stopped, or the app went away
            }
        }
    }

    private void serveUpdate(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/smart_update/".length());
        int slash = path.lastIndexOf('/');
        String dir = path.substring(0, slash + 1);
        String file = path.substring(slash + 1);
        List<String> names = pages.get(dir);
        if (names == null || (!file.isEmpty() && !names.contains(file))) {
            reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (file.isEmpty()) {
            StringBuilder html = new StringBuilder("<html><head><title>Index of /smart_update/" + dir + "</title></head><body>\n"
                    + "<h1>Index of /smart_update/" + dir + "</h1>\n<a href=\"../\">../</a><br>\n");
            for (String n : names) html.append("<a href=\"").append(n).append("\">").append(n).append("</a><br>\n");
            html.append("</body></html>\n");
            reply(ex, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        } else if (file.endsWith(".tar")) {
            reply(ex, 200, "application/octet-stream", tar("update/version.txt",
                    ("camera package " + file + "\n").getBytes(StandardCharsets.UTF_8)));
        } else {
            reply(ex, 200, "application/vnd.android.package-archive", apk(file));
        }
    }

    private void takeUpload(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            reply(ex, 405, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> query = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                String[] p = kv.split("=", 2);
                query.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
            }
        }
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String filename = query.getOrDefault("filename", "");
        String dirname = query.getOrDefault("dirname", "");
        if (filename.isEmpty() || dirname.isEmpty()) {
            reply(ex, 200, "application/json", "{\"code\":1,\"msg\":\"filename and dirname needed\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        uploads.add(new Upload(dirname, filename, body.length));
        reply(ex, 200, "application/json", "{\"code\":0,\"msg\":\"OK\"}".getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Made-up package bytes for an APK name: a "PK" start and some filler (no real app inside). */
    static byte[] apk(String name) {
        byte[] b = new byte[48 * 1024];
        byte[] head = ("PK\3\4 stand-in package " + name).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(head, 0, b, 0, head.length);
        for (int i = head.length; i < b.length; i++) b[i] = (byte) (i * 31);
        return b;
    }

    /** A tar archive (ustar) holding one file. */
    public static byte[] tar(String name, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] h = new byte[512];
        put(h, 0, name);
        put(h, 100, "0000644");
        put(h, 108, "0000000");
        put(h, 116, "0000000");
        put(h, 124, String.format("%011o", content.length));
        put(h, 136, String.format("%011o", System.currentTimeMillis() / 1000));
        for (int i = 148; i < 156; i++) h[i] = ' ';
        h[156] = '0';
        put(h, 257, "ustar");
        put(h, 263, "00");
        int sum = 0;
        for (byte x : h) sum += x & 0xff;
        put(h, 148, String.format("%06o", sum));
        h[154] = 0;
        h[155] = ' ';
        out.write(h, 0, 512);
        out.write(content, 0, content.length);
        out.write(new byte[(512 - content.length % 512) % 512 + 1024], 0, (512 - content.length % 512) % 512 + 1024);
        return out.toByteArray();
    }

    private static void put(byte[] h, int at, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, h, at, b.length);
    }
}
