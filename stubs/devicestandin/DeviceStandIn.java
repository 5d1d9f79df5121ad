package devicestandin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * A plain stand-in for the app's external devices (smart cameras and IO boards), not the devices'
 * own software. Each device lives on its own loopback address (127.0.0.2, 127.0.0.3, ...) and answers
 * what the app sends: UDP discovery on 10412 (cameras) and 10411 (IO board) with replies to the app's
 * port 10410, unit-group writes that it keeps and reports in later replies, HTTP on each camera's port
 * 10414 (the /smon/... requests; envelope {"code":0,"msg":"OK","result":...} with Content-Length), the
 * camera daemon on 10418, and a run-state push (POST /smon/initiative/runstate in one UDP datagram)
 * to the app's UDP ports 10417-10420, every second; setstatus start / stop switches it between not
 * monitoring (7) and running (waiting once, then detecting / OK with the detect count, IO inputs and
 * duty cycle moving); takenAppIp / takenAccount make a camera report another tablet occupying it.
 * It keeps what the app sets and returns it, and each action and settings save as an operation record of its
 * date (record_list, record). Its statistics (history_record) it works out from the detections it counted and
 * the starts and stops it took, each with its time. A firmware package (update_system) gives the camera the
 * version the package names, and one that names none is refused. Asked for its logs
 * (getproject_storage), a camera POSTs a small tar to the app's TCP 10416 (putproject_storage).
 * A camera can be set to refuse requests (refusing), is silent for a moment after a project change
 * (a restart), and can push its camera parameters to the app (pushCameraParams).
 * Detection rounds (round(ng), and the rounds that redetect, addtemplate and manual_catch start) are pushed as the
 * devices push them: POST /smon/initiative/runresult_info and runresult_mask (multipart) to the app's
 * TCP 10416, one stamp across the cameras of the machine, then /smon/initiative/post_lastshowlive.
 * ROIs: getallparams returns the ones setallparams kept; modifyroi answers a mask preview worked out from
 * the ROI and parameters sent (multipart result + maskmat); finish_roiset is answered and recorded.
 * The pictures it serves (templates, OK / NG records, recent NG, last live) it draws itself.
 *
 * Run: java devicestandin.DeviceStandIn [cameras=2] [firstHost=2] [ioBoards=1]; or start(...) from a test.
 */
public final class DeviceStandIn {
    static final Gson GSON = new Gson();

    /** One camera or the IO board. */
    public static final class Device {
        public final String ip;
        public final String id;
        /** Set it to another device's MAC to make two devices report one MAC. */
        public String mac;
        public final boolean io;
        public String version = "V1.0.5.10";
        /** The unit group the app wrote: name, then the io, main-camera and other-camera groups. */
        public String name = "";
        public String ioGroup = "";
        public String mainGroup = "";
        public String otherGroup = "";
        /** IO board: the camera it is tied to ("id;ip", or ""). */
        public String relation = "";
        public int state = 7;
        public int detectNumber;
        public int detectNg;
        /** Every finished detection: {time in ms, 1 if NG}. */
        final List<long[]> detections = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** Every start and stop of detection: {time in ms, 1 for a start}. */
        final List<long[]> runs = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** The rounds the running machine reported (main camera). */
        int rounds;
        /** False: the device stops answering (discovery, HTTP) and stops pushing its run state. */
        public boolean answering = true;
        /** The HTTP paths the app asked for, in order. */
        public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** While set, every request is answered with code 1 "refused" and nothing is kept. */
        public boolean refusing;
        public final JsonObject detectParams = defaultDetectParams();
        public JsonObject cameraParams = defaultCameraParams();
        JsonArray rois = new JsonArray();
        public final List<String> projects = new ArrayList<>(List.of("current"));
        /** The operation records by date (yyyy-MM-dd), each row [time, user, what]. */
        final TreeMap<String, List<JsonArray>> records = new TreeMap<>();
        int packageIndex;
        /** The run state's warning text (warn_msg); clear_warn empties it. */
        public String warnMsg = "";
        /** Another tablet occupying this camera: its IP (betaken_appip) and account, password (betaken_account); "" = free. */
        public String takenAppIp = "";
        public String[] takenAccount = {"", ""};
        /** An NG stop whose ROIs all pass (an abnormal result), as a faulty camera reports it. */
        public boolean passAll;
        /** While a round is reported its state holds (no 1/2 alternation). */
        volatile boolean holding;
        /** Picture names per file type (temp, okresult, ngresult). */
        public final Map<String, List<String>> files = new LinkedHashMap<>();
        /** The last round: its stamp, its runresult_info body and whether it failed. */
        String lastStamp = "";
        /** The User-Agent stamp of the request being handled. */
        String requestStamp = "";
        JsonObject lastResult;
        boolean lastNg;

        Device(String ip, String id, String mac, boolean io) {
            this.ip = ip;
            this.id = id;
            this.mac = mac;
            this.io = io;
            for (String type : new String[]{"temp", "okresult", "ngresult"}) {
                List<String> names = new ArrayList<>();
                for (int i = 1; i <= 3; i++) names.add("p_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_" + i + ".jpg");
                files.put(type, names);
            }
        }

        /** A finished detection: counted, and kept with its time. */
        public void detected(boolean ng) {
            detectNumber++;
            if (ng) detectNg++;
            detections.add(new long[]{System.currentTimeMillis(), ng ? 1 : 0});
        }

        String discoveryReply() {
            if (io) {
                String[] r = relation.isEmpty() ? new String[]{"", ""} : relation.split(";", 2);
                return "<S;1;" + id + ";" + mac + ";SM;" + r[0] + ";" + r[1] + ">";
            }
            return "<C;21;" + id + ";" + mac + ";" + version + ";(" + name + ");(" + ioGroup + ");(" + mainGroup
                    + ");(" + otherGroup + ")>";
        }
    }

    public final List<Device> devices = new ArrayList<>();
    private final List<AutoCloseable> open = new ArrayList<>();
    /** The threads that listen on the open sockets: a socket closed under its waiting thread keeps its port until that thread ends. */
    private final List<Thread> listening = new ArrayList<>();
    private volatile boolean running = true;
    private volatile String appIp = "127.0.0.1";
    /** Above 0: a running machine's main camera reports a round at each finished detection, every ngEvery-th round NG. */
    public volatile int ngEvery;

    public static void main(String[] args) throws Exception {
        int cameras = args.length > 0 ? Integer.parseInt(args[0]) : 2;
        int first = args.length > 1 ? Integer.parseInt(args[1]) : 2;
        DeviceStandIn s = start(cameras, args.length > 2 ? Integer.parseInt(args[2]) : 1, first);
        for (Device d : s.devices) System.out.println("device " + (d.io ? "IO board" : "camera") + " " + d.id + " at " + d.ip);
        Thread.currentThread().join();
    }

    /** Starts cameras on 127.0.0.first.. and one IO board after them. */
    public static DeviceStandIn start(int cameras, int first) throws IOException {
        return start(cameras, 1, first);
    }

    /** Starts cameras on 127.0.0.first.. and ioBoards IO boards after them. */
    public static DeviceStandIn start(int cameras, int ioBoards, int first) throws IOException {
        DeviceStandIn s = new DeviceStandIn();
        for (int i = 0; i < cameras; i++) {
            s.devices.add(new Device("127.0.0." + (first + i), "SC2400" + (i + 1),
                    String.format("02:00:00:00:%02X:%02X", first + i, i + 1), false));
        }
        for (int k = 0; k < ioBoards; k++) {
            int at = first + cameras + k;
            s.devices.add(new Device("127.0.0." + at, "IO2400" + (k + 1), String.format("02:00:00:01:%02X:%02X", at, k + 1), true));
        }
        s.listenUdp(10412, false);
        s.listenUdp(10411, true);
        for (Device d : s.devices) {
            if (!d.io) {
                s.listenHttp(d, 10414);
                s.listenHttp(d, 10418);
            }
        }
        Thread push = new Thread(s::pushRunState, "standin-runstate");
        push.setDaemon(true);
        push.start();
        return s;
    }

    public void stop() {
        running = false;
        for (AutoCloseable c : open) {
            try {
                c.close();
            } catch (Exception ignored) {
                // closing anyway
            }
        }
        // the ports are free for the next stand-in once their threads have ended
        for (Thread t : listening) {
            try {
                t.join(30000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Puts every camera (the first one main) and the IO board into one machine, as the app writes it. */
    public DeviceStandIn arrange(String name) {
        Device main = devices.get(0);
        Device io = devices.get(devices.size() - 1);
        StringBuilder others = new StringBuilder();
        for (Device d : devices.subList(1, devices.size() - 1)) others.append(others.length() > 0 ? ";" : "").append(d.id + ";" + d.ip);
        for (Device d : devices.subList(0, devices.size() - 1)) {
            d.name = name;
            d.ioGroup = io.id + ";" + io.ip;
            d.mainGroup = main.id + ";" + main.ip;
            d.otherGroup = others.toString();
        }
        io.relation = main.id + ";" + main.ip;
        return this;
    }

    public Device find(String id) {
        for (Device d : devices) if (d.id.equals(id)) return d;
        return null;
    }

    // ---------------------------------------------------------------- UDP: discovery and unit groups

    private void listenUdp(int port, boolean io) throws IOException {
        DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress("0.0.0.0", port));
        open.add(socket);
        listening.add(daemon(() -> {
            byte[] buf = new byte[4096];
            while (running) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(p);
                } catch (IOException e) {
                    return;
                }
                String msg = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).trim();
                appIp = p.getAddress().getHostAddress();
                try {
                    onUdp(msg, io, p.getAddress());
                } catch (Exception e) {
                    System.err.println("stand-in: bad message " + msg + ": " + e);
                }
            }
        }));
    }

    private void onUdp(String msg, boolean io, InetAddress from) throws IOException {
        if (!msg.startsWith("<") || !msg.endsWith(">")) return;
        String body = msg.substring(1, msg.length() - 1);
        if (io && body.equals("A;1")) {
            for (Device d : devices) if (d.io && d.answering) reply(d, from, d.discoveryReply());
        } else if (!io && (body.equals("A;21;APP") || body.equals("A;21"))) {
            for (Device d : devices) if (!d.io && d.answering) reply(d, from, d.discoveryReply());
        } else if (!io && body.startsWith("A;22;")) {
            // <A;22;camId;(name);(io);(main);(others)>
            String[] head = body.split(";", 4);
            Device d = find(head[2]);
            if (d == null || !d.answering) return;
            List<String> groups = groups(head[3]);
            d.name = groups.get(0);
            d.ioGroup = groups.get(1);
            d.mainGroup = groups.get(2);
            d.otherGroup = groups.get(3);
            reply(d, from, "<C;22;" + d.id + ";OK>");
        } else if (io && body.startsWith("A;2;")) {
            // <A;2;ioId;mainCamId;mainCamIp>
            String[] f = body.split(";", -1);
            Device d = find(f[2]);
            if (d == null || !d.answering) return;
            d.relation = f.length > 4 && !f[3].isEmpty() ? f[3] + ";" + f[4] : "";
            reply(d, from, "<S;2;" + d.id + ";OK>");
        }
    }

    private static List<String> groups(String text) {
        List<String> out = new ArrayList<>();
        int i = 0;
        while ((i = text.indexOf('(', i)) >= 0) {
            int j = text.indexOf(')', i);
            out.add(text.substring(i + 1, j));
            i = j + 1;
        }
        while (out.size() < 4) out.add("");
        return out;
    }

    private void reply(Device d, InetAddress app, String text) throws IOException {
        try (DatagramSocket s = new DatagramSocket(new InetSocketAddress(d.ip, 0))) {
            byte[] b = text.getBytes(StandardCharsets.UTF_8);
            s.send(new DatagramPacket(b, b.length, app, 10410));
        }
    }

    // ---------------------------------------------------------------- run-state push

    private void pushRunState() {
        while (running) {
            for (int i = 0; i < devices.size(); i++) {
                Device d = devices.get(i);
                if (d.io || !d.answering) continue;
                sendRunState(d, i);
            }
            sleep(1000);
        }
    }

    private void sendRunState(Device d, int i) {
        JsonObject s = runState(d);
        byte[] json = s.toString().getBytes(StandardCharsets.UTF_8);
        String head = "POST /smon/initiative/runstate HTTP/1.1\r\nDevice-ID: " + d.id + "\r\nUser-Agent: " + stamp(d)
                + "\r\nContent-Length: " + json.length
                + "\r\n\r\n";
        byte[] packet = concat(head.getBytes(StandardCharsets.UTF_8), json);
        try (DatagramSocket sock = new DatagramSocket(new InetSocketAddress(d.ip, 0))) {
            sock.send(new DatagramPacket(packet, packet.length, InetAddress.getByName(appIp), 10417 + i % 4));
        } catch (IOException e) {
            // the app is not listening yet
        }
    }

    JsonObject runState(Device d) {
        synchronized (d) {
            if ((d.state == 1 || d.state == 2) && !d.holding) {
                d.state = d.state == 1 ? 2 : 1;
                if (ngEvery > 0 && d.state == 2 && d.mainGroup.startsWith(d.id + ";")) {
                    boolean ng = ++d.rounds % ngEvery == 0;
                    d.holding = true;
                    daemon(() -> round(d, ng, stamp(d)));
                } else if (d.state == 2 && (ngEvery == 0 || d.mainGroup.isEmpty())) {
                    d.detected(false); // a reported round counts for every camera of its machine
                }
            }
            JsonObject s = new JsonObject();
            JsonArray in = new JsonArray();
            JsonArray out = new JsonArray();
            for (int k = 0; k < 4; k++) {
                in.add((d.detectNumber + k) % 2);
                out.add(k == 0 && d.state >= 0 && d.state != 7 ? 1 : 0);
            }
            s.add("io_input", in);
            s.add("io_output", out);
            s.addProperty("deviceid", d.id);
            s.addProperty("state", d.state);
            s.addProperty("state_describe", describe(d.state));
            s.addProperty("detect_ng", d.detectNg);
            s.addProperty("detect_number", d.detectNumber);
            s.addProperty("fps", 15);
            s.addProperty("dutycycle", d.state == 7 ? 0.0 : 0.5 + (d.detectNumber % 5) / 10.0);
            s.addProperty("cur_detect", 0);
            s.addProperty("betaken_appip", d.takenAppIp);
            JsonArray acc = new JsonArray();
            acc.add(d.takenAccount[0]);
            acc.add(d.takenAccount[1]);
            s.add("betaken_account", acc);
            s.addProperty("package_index", ++d.packageIndex);
            s.addProperty("session", d.id);
            s.addProperty("input_timeout", false);
            s.addProperty("sys_stop", d.state == 7 || d.state == 3);
            s.addProperty("warn_msg", d.warnMsg);
            if (d.state == 0 && !d.holding) d.state = 1; // started: waiting once, then detecting
            return s;
        }
    }

    private static String describe(int state) {
        switch (state) {
            case 0: return "waiting";
            case 1: return "detecting";
            case 2: return "detect OK";
            case 3: return "detect NG";
            case 7: return "not monitoring";
            default: return "state " + state;
        }
    }

    // ---------------------------------------------------------------- HTTP (camera 10414, daemon 10418)

    private void listenHttp(Device d, int port) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(d.ip, port));
        open.add(server);
        listening.add(daemon(() -> {
            while (running) {
                Socket c;
                try {
                    c = server.accept();
                } catch (IOException e) {
                    return;
                }
                daemon(() -> serve(d, c));
            }
        }));
    }

    private void serve(Device d, Socket c) {
        try (Socket sock = c) {
            sock.setSoTimeout(5000);
            InputStream in = sock.getInputStream();
            String requestLine = line(in);
            Map<String, String> headers = new LinkedHashMap<>();
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
            }
            int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
            byte[] body = in.readNBytes(length);
            String[] parts = requestLine.split(" ");
            String path = parts.length > 1 ? parts[1] : "";
            if (!d.answering) return;
            d.requests.add(path);
            Object answer;
            synchronized (d) {
                d.requestStamp = headers.getOrDefault("user-agent", "");
                answer = d.refusing ? null : handle(d, path, body, headers.getOrDefault("user-id", ""));
            }
            OutputStream out = sock.getOutputStream();
            if (answer instanceof Typed) {
                Typed t = (Typed) answer;
                out.write(("HTTP/1.1 200 OK\r\nUser-Agent: " + t.stamp + "\r\nContent-Type: " + t.type + "\r\nContent-Length: "
                        + t.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(t.body);
                out.flush();
            } else if (answer instanceof byte[]) {
                respond(out, "application/octet-stream", (byte[]) answer);
            } else {
                // a String answer refuses the request with that message
                JsonObject env = new JsonObject();
                env.addProperty("code", d.refusing || answer instanceof String ? 1 : 0);
                env.addProperty("msg", d.refusing ? "refused" : answer instanceof String ? (String) answer : "OK");
                env.add("result", answer instanceof JsonElement ? (JsonElement) answer : new JsonObject());
                respond(out, "application/json", env.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            System.err.println("stand-in: " + e);
        }
    }

    private static void respond(OutputStream out, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    /** The result of one request; a byte[] is sent raw as octet-stream, a String refuses it. */
    Object handle(Device d, String path, byte[] body, String user) throws IOException {
        JsonObject req = body.length > 0 && body[0] == '{' ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        switch (path) {
            case "/smon/daemon/main_runstate": {
                JsonObject r = new JsonObject();
                for (String k : new String[]{"cams_cnted", "hb_alive", "io_alive", "io_cnted", "main_alive", "tser_alive", "ws_alive"}) {
                    r.addProperty(k, d.answering ? "1" : "0");
                }
                r.addProperty("fps", "15");
                return r;
            }
            case "/smon/daemon/reboot":
            case "/smon/daemon/reset":
            case "/smon/action/sysrestart":
            case "/smon/action/system_initialize":
                if (path.endsWith("reset") || path.endsWith("system_initialize")) {
                    d.name = d.ioGroup = d.mainGroup = d.otherGroup = "";
                }
                run(d, false);
                return null;
            case "/smon/system/getparams": {
                JsonObject r = d.detectParams.deepCopy();
                r.add("h_project_paramgroups", GSON.toJsonTree(d.projects)); // the current project first
                return r;
            }
            case "/smon/system/setparams":
                for (String k : req.keySet()) d.detectParams.add(k, req.get(k));
                record(d, user, "system setparams");
                return null;
            case "/smon/camera/getparams":
                return d.cameraParams.deepCopy();
            case "/smon/camera/setparams":
                for (String k : req.keySet()) if (!k.equals("index")) d.cameraParams.add(k, req.get(k));
                record(d, user, "camera setparams");
                return null;
            case "/smon/action/onetouchexposure":
                d.cameraParams.addProperty("exposure", 100 + d.detectNumber % 50);
                record(d, user, "onetouchexposure");
                return null;
            case "/smon/action/restoredefaultparameters":
                d.cameraParams = defaultCameraParams();
                record(d, user, "restoredefaultparameters");
                return null;
            case "/smon/action/countclear":
                d.detectNumber = 0;
                d.detectNg = 0;
                record(d, user, "countclear");
                return null;
            case "/smon/action/setstatus":
                run(d, "start".equals(str(req, "status")));
                record(d, user, "detection " + str(req, "status"));
                return null;
            case "/smon/action/resample":
                d.state = 4;
                record(d, user, "resample");
                return null;
            case "/smon/roi/getallparams": {
                JsonObject r = new JsonObject();
                r.add("rois", d.rois.deepCopy());
                return r;
            }
            case "/smon/roi/setallparams":
                if (req.has("rois")) d.rois = req.getAsJsonArray("rois");
                record(d, user, "setallparams");
                return null;
            case "/smon/roi/modifyroi":
                return new Typed(MULTIPART, d.requestStamp, roiPreview(req));
            case "/smon/roi/finish_roiset":
                record(d, user, "finish_roiset");
                return null;
            case "/smon/system/chgproj_operate": {
                String type = str(req, "dotype");
                String name = str(req, "operate_name");
                boolean ok = true;
                if ("backup".equals(type)) {
                    ok = !d.projects.contains(name);
                    if (ok) d.projects.add(name);
                } else if ("delete".equals(type)) {
                    ok = !"current".equals(name) && d.projects.remove(name);
                } else if ("change".equals(type)) {
                    ok = d.projects.contains(name);
                    // the camera restarts to load the project: silent for a moment after this reply
                    if (ok) daemon(() -> { sleep(100); d.answering = false; sleep(1500); d.answering = true; });
                }
                JsonObject r = new JsonObject();
                r.add("project_list", GSON.toJsonTree(d.projects));
                r.addProperty("operate_result", ok);
                return r;
            }
            case "/smon/context/lastshowlive":
            case "/smon/context/getpicture":
                return picture(d, (str(req, "pic_type") + str(req, "pic_name")).hashCode());
            case "/smon/context/get_shorttime_ng": {
                // the recent NG pictures: one raw RGB picture (part orgmat) and their count (part info)
                int total = Math.max(1, Math.min(5, d.detectNg));
                BufferedImage img = ImageIO.read(new java.io.ByteArrayInputStream(picture(d, 31 * req.get("index").getAsInt())));
                BufferedImage small = new BufferedImage(480, 270, BufferedImage.TYPE_3BYTE_BGR);
                small.createGraphics().drawImage(img, 0, 0, 480, 270, null);
                byte[] bgr = ((java.awt.image.DataBufferByte) small.getRaster().getDataBuffer()).getData();
                byte[] rgb = new byte[bgr.length];
                for (int i = 0; i < bgr.length; i += 3) {
                    rgb[i] = bgr[i + 2];
                    rgb[i + 1] = bgr[i + 1];
                    rgb[i + 2] = bgr[i];
                }
                JsonObject info = new JsonObject();
                info.addProperty("total", total);
                return new Typed(MULTIPART, d.requestStamp, multipart(new String[]{"orgmat-info", "orgmat_data", "info"},
                        matInfo("orgmat_data", 3, "raw", 480, 270).toString().getBytes(StandardCharsets.UTF_8), rgb,
                        info.toString().getBytes(StandardCharsets.UTF_8)));
            }
            case "/smon/context/runresult_info":
                return d.lastResult == null ? null : d.lastResult.deepCopy();
            case "/smon/context/runresult_mask":
                return d.lastResult == null ? null : new Typed(MULTIPART, d.lastStamp, mask(d));
            case "/smon/action/redetect":
            case "/smon/action/manual_catch": {
                record(d, user, path.substring(path.lastIndexOf('/') + 1));
                if (path.endsWith("manual_catch") && d.detectParams.get("i_program_logic").getAsInt() == 2
                        && req.get("fix_mold_index").getAsInt() == -1) {
                    JsonObject r = new JsonObject();
                    r.addProperty("error_type", "turntable");
                    r.addProperty("error_string", "choose the left or the right mould");
                    return r;
                }
                // a re-detect answers with the request's stamp, a capture with the camera's own
                String stamp = path.endsWith("redetect") ? d.requestStamp : stamp(d);
                daemon(() -> { sleep(200); round(d, false, stamp); });
                return null;
            }
            case "/smon/action/noactionmold":
                record(d, user, "noactionmold");
                for (Device c : machineOf(d)) {
                    c.state = 1;
                    c.holding = false;
                }
                return null;
            case "/smon/action/clear_warn":
            case "/smon/action/shutup_alarm":
                record(d, user, path.substring(path.lastIndexOf('/') + 1));
                d.warnMsg = "";
                return null;
            case "/smon/action/removeobject":
                record(d, user, "removeobject");
                for (JsonElement e : req.getAsJsonArray("infos")) d.files.get("temp").remove(str(e.getAsJsonObject(), "obj_name"));
                return null;
            case "/smon/action/settemp_fromng":
                record(d, user, path.substring(path.lastIndexOf('/') + 1));
                d.files.get("temp").add("p_" + now() + ".jpg");
                return null;
            case "/smon/action/addtemplate": {
                // the mould now on the cameras named (uuids) becomes one of their templates; the machine detects again
                record(d, user, "addtemplate");
                for (JsonElement id : req.getAsJsonArray("uuids")) {
                    Device c = find(id.getAsString());
                    if (c != null) c.files.get("temp").add("p_" + now() + ".jpg");
                }
                String stamp = d.requestStamp;
                daemon(() -> { sleep(200); round(d, false, stamp); });
                return null;
            }
            case "/smon/context/getsyspic_item": {
                JsonArray names = new JsonArray();
                JsonArray times = new JsonArray();
                List<String> kept = d.files.getOrDefault(str(req, "file_type"), d.files.get("temp"));
                for (int i = 0; i < kept.size(); i++) {
                    names.add(kept.get(i));
                    times.add(System.currentTimeMillis() / 1000 - (i + 1) * 60);
                }
                JsonObject r = new JsonObject();
                r.add("file_name", names);
                r.add("file_mtime", times);
                return r;
            }
            case "/smon/context/record_list": {
                // the dates that have records, the newest first
                JsonObject r = new JsonObject();
                r.add("record_list", GSON.toJsonTree(new ArrayList<>(d.records.descendingKeySet())));
                return r;
            }
            case "/smon/context/record": {
                int start = req.has("start") ? req.get("start").getAsInt() : 0;
                int finish = req.has("finish") ? req.get("finish").getAsInt() : 30;
                List<JsonArray> kept = d.records.getOrDefault(str(req, "date"), List.of());
                JsonArray rows = new JsonArray();
                // rows count from 1 and the range holds both ends, as the app asks (next page from size + 1)
                for (int i = Math.max(1, start); i <= Math.min(finish, kept.size()); i++) rows.add(kept.get(i - 1));
                JsonObject r = new JsonObject();
                r.add("records", rows);
                return r;
            }
            case "/smon/context/history_record": {
                // the counters since the last count clear; the last 24 hours and 7 days (oldest first) and this month
                // from the detections' times; run and stop minutes a day from the starts and stops
                JsonObject r = new JsonObject();
                r.addProperty("cur_all", d.detectNumber);
                r.addProperty("cur_ng", d.detectNg);
                List<JsonArray> last = d.records.isEmpty() ? List.of() : d.records.lastEntry().getValue();
                r.addProperty("last_operate", last.isEmpty() ? "" : last.get(last.size() - 1).get(2).getAsString());
                for (String k : new String[]{"day_all", "day_ng", "week_all", "week_ng", "runtime", "stoptime"}) r.add(k, new JsonArray());
                for (int i = 23; i >= 0; i--) {
                    long from = since(ChronoUnit.HOURS, i), to = since(ChronoUnit.HOURS, i - 1);
                    r.getAsJsonArray("day_all").add(count(d, from, to, false));
                    r.getAsJsonArray("day_ng").add(count(d, from, to, true));
                }
                for (int i = 6; i >= 0; i--) {
                    long from = since(ChronoUnit.DAYS, i), to = since(ChronoUnit.DAYS, i - 1);
                    r.getAsJsonArray("week_all").add(count(d, from, to, false));
                    r.getAsJsonArray("week_ng").add(count(d, from, to, true));
                    r.getAsJsonArray("runtime").add(minutes(d, true, from, to));
                    r.getAsJsonArray("stoptime").add(minutes(d, false, from, to));
                }
                long month = LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
                r.addProperty("mon_all", count(d, month, Long.MAX_VALUE, false));
                r.addProperty("mon_ng", count(d, month, Long.MAX_VALUE, true));
                return r;
            }
            case "/smon/context/getproject_storage":
                // the log export: after this reply the camera sends its logs as one tar to the app's TCP 10416
                daemon(() -> putProjectStorage(d, req));
                return null;
            case "/smon/context/update_system": {
                // the package (a tar) names its version in a file of its own
                Matcher version = Pattern.compile("V\\d+(\\.\\d+)+").matcher(new String(body, StandardCharsets.ISO_8859_1));
                if (!version.find()) return "the package names no version";
                d.version = version.group();
                return null;
            }
            default:
                // the other /smon/action/ and /smon/context/ requests are taken and kept in the record
                record(d, user, path.substring(path.lastIndexOf('/') + 1));
                return null;
        }
    }

    // ---------------------------------------------------------------- detection rounds pushed to the app

    static final String BOUNDARY = "StandInBoundary0416";
    static final String MULTIPART = "multipart/form-data; boundary=" + BOUNDARY;

    /** A reply with its own content type and stamp (User-Agent). */
    static final class Typed {
        final String type;
        final String stamp;
        final byte[] body;

        Typed(String type, String stamp, byte[] body) {
            this.type = type;
            this.stamp = stamp;
            this.body = body;
        }
    }

    /** One round on the machine of the first camera: OK (state 2) or NG (state 3, program paused). */
    public void round(boolean ng) {
        round(devices.get(0), ng, stamp(devices.get(0)));
    }

    /** The cameras of d's machine (same main camera in their unit group), or every camera when ungrouped. */
    List<Device> machineOf(Device d) {
        List<Device> out = new ArrayList<>();
        for (Device c : devices) if (!c.io && (d.mainGroup.isEmpty() || d.mainGroup.equals(c.mainGroup))) out.add(c);
        return out;
    }

    static String stamp(Device d) {
        return d.id + "#" + now();
    }

    /** The time to the millisecond, as stamps and the names of new pictures carry it. */
    static String now() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
    }

    /**
     * Every camera of the machine reports the round under one stamp: runresult_info (detect info, run state,
     * the ROIs with their results; in an NG round each camera's last ROI fails), then runresult_mask, then
     * its last live picture. The state holds while the round is reported.
     */
    void round(Device main, boolean ng, String stamp) {
        List<Device> cams = machineOf(main);
        for (Device c : cams) {
            synchronized (c) {
                c.holding = true;
                c.state = ng ? 3 : 2;
                c.detected(ng);
                c.lastStamp = stamp;
                c.lastNg = ng;
                c.files.get(ng ? "ngresult" : "okresult").add(0, "p_" + stamp.substring(stamp.indexOf('#') + 1) + ".jpg");
                JsonObject info = new JsonObject();
                info.addProperty("cur_detect", 0);
                info.addProperty("datatype", 0);
                info.addProperty("stop", ng);
                JsonObject r = new JsonObject();
                r.add("detectinfo", info);
                r.add("runstateinfo", runState(c));
                r.add("rois", resultRois(c, ng));
                c.lastResult = r;
            }
        }
        // the new state first (later packets outrun the older ones still on their way), then the results
        for (Device c : cams) sendRunState(c, devices.indexOf(c));
        sleep(300);
        for (Device c : cams) push(c, "/smon/initiative/runresult_info", "application/json", c.lastResult.toString().getBytes(StandardCharsets.UTF_8), stamp);
        for (Device c : cams) push(c, "/smon/initiative/runresult_mask", MULTIPART, mask(c), stamp);
        for (Device c : cams) {
            try {
                push(c, "/smon/initiative/post_lastshowlive", "application/octet-stream", picture(c, 7), stamp);
            } catch (IOException e) {
                System.err.println("stand-in: " + e);
            }
        }
        daemon(() -> {
            sleep(2000);
            // a later round holds on for its own 2 s
            for (Device c : cams) if (c.lastStamp.equals(stamp)) c.holding = false;
        });
    }

    /** The camera's ROIs (as the app set them, else a rectangle and a circle), each with its result. */
    static JsonArray resultRois(Device d, boolean ng) {
        JsonArray rois = new JsonArray();
        if (d.rois.size() > 0) {
            for (JsonElement e : d.rois) rois.add(e.deepCopy());
        } else {
            rois.add(GSON.fromJson("{\"roi_type\":\"rect\",\"roi_infos\":[300,200,500,400]}", JsonObject.class));
            rois.add(GSON.fromJson("{\"roi_type\":\"circle\",\"roi_infos\":[1300,550,100,200]}", JsonObject.class));
        }
        for (int i = 0; i < rois.size(); i++) {
            JsonObject roi = rois.get(i).getAsJsonObject();
            roi.addProperty("result", !(ng && !d.passAll && i == rois.size() - 1));
            roi.addProperty("title", "area " + (i + 1));
        }
        return rois;
    }

    /** The round's mask: parts result, maskmat-info and the 1920x1080 mask packed 8 pixels a byte. */
    byte[] mask(Device d) {
        int w = 1920, h = 1080;
        byte[] bits = new byte[w * h / 8];
        if (d.lastNg) {
            // a spot at the centre of every ROI; the app clears the passed ones
            for (JsonElement e : d.lastResult.getAsJsonArray("rois")) {
                JsonArray p = e.getAsJsonObject().getAsJsonArray("roi_infos");
                boolean rect = "rect".equals(str(e.getAsJsonObject(), "roi_type"));
                JsonArray first = p.get(0).isJsonArray() ? p.get(0).getAsJsonArray() : p;
                int cx = first.get(0).getAsInt() + (rect ? p.get(2).getAsInt() / 2 : 0);
                int cy = first.get(1).getAsInt() + (rect ? p.get(3).getAsInt() / 2 : 0);
                for (int y = Math.max(0, cy - 40); y < Math.min(h, cy + 40); y++) {
                    for (int x = Math.max(0, cx - 40); x < Math.min(w, cx + 40); x++) {
                        int k = y * w + x;
                        bits[k / 8] |= (byte) (1 << (k % 8));
                    }
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("rois", d.lastResult.getAsJsonArray("rois"));
        return multipart(new String[]{"result", "maskmat-info", "maskmat_data"},
                result.toString().getBytes(StandardCharsets.UTF_8),
                matInfo("maskmat_data", 1, "8in1", w, h).toString().getBytes(StandardCharsets.UTF_8), bits);
    }

    /**
     * modifyroi's mask preview for the one ROI sent: inside its shape, the pixels of a fixed gray ramp
     * ((x + y) % 256) that lie below its first func_param are marked; func_results holds [marked pixels].
     */
    static byte[] roiPreview(JsonObject roi) {
        int w = 1920, h = 1080;
        JsonArray p = roi.getAsJsonArray("roi_infos");
        java.awt.Shape shape;
        if ("rect".equals(str(roi, "roi_type"))) {
            shape = new java.awt.Rectangle(p.get(0).getAsInt(), p.get(1).getAsInt(), p.get(2).getAsInt(), p.get(3).getAsInt());
        } else if ("circle".equals(str(roi, "roi_type"))) {
            int r = p.get(3).getAsInt();
            shape = new java.awt.geom.Ellipse2D.Float(p.get(0).getAsInt() - r, p.get(1).getAsInt() - r, 2 * r, 2 * r);
        } else {
            java.awt.Polygon poly = new java.awt.Polygon();
            for (JsonElement e : p) poly.addPoint(e.getAsJsonArray().get(0).getAsInt(), e.getAsJsonArray().get(1).getAsInt());
            shape = poly;
        }
        JsonArray params = roi.getAsJsonArray("func_params");
        int below = params.size() > 0 ? params.get(0).getAsInt() : 0;
        byte[] bits = new byte[w * h / 8];
        int marked = 0;
        java.awt.Rectangle box = shape.getBounds().intersection(new java.awt.Rectangle(0, 0, w, h));
        for (int y = box.y; y < box.y + box.height; y++) {
            for (int x = box.x; x < box.x + box.width; x++) {
                if ((x + y) % 256 < below && shape.contains(x + 0.5, y + 0.5)) {
                    int k = y * w + x;
                    bits[k / 8] |= (byte) (1 << (k % 8));
                    marked++;
                }
            }
        }
        JsonObject result = new JsonObject();
        JsonArray funcResults = new JsonArray();
        funcResults.add(marked);
        result.add("func_results", funcResults);
        return multipart(new String[]{"result", "maskmat-info", "maskmat_data"}, result.toString().getBytes(StandardCharsets.UTF_8),
                matInfo("maskmat_data", 1, "8in1", w, h).toString().getBytes(StandardCharsets.UTF_8), bits);
    }

    static JsonObject matInfo(String key, int channels, String type, int w, int h) {
        JsonObject o = new JsonObject();
        o.addProperty("datakey", key);
        o.addProperty("channels", channels);
        o.addProperty("data_type", type);
        o.addProperty("size_width", w);
        o.addProperty("size_height", h);
        return o;
    }

    /**
     * multipart/form-data as the app reads it: the delimiter lines are the boundary text itself, each part
     * starts with its Content-Disposition line, then Content-Type (application/json for JSON parts).
     */
    static byte[] multipart(String[] names, byte[]... parts) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < names.length; i++) {
            boolean json = parts[i].length > 0 && parts[i][0] == '{';
            b.writeBytes((BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + names[i] + "\"\r\nContent-Type: "
                    + (json ? "application/json" : "application/octet-stream") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            b.writeBytes(parts[i]);
            b.writeBytes("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        b.writeBytes((BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return b.toByteArray();
    }

    /** Camera d tells the app that its camera parameters changed on the device (POST /smon/initiative/camera_params). */
    public void pushCameraParams(Device d) {
        push(d, "/smon/initiative/camera_params", "application/json", d.cameraParams.toString().getBytes(StandardCharsets.UTF_8), stamp(d));
    }

    /** One HTTP POST from camera d to the app's TCP 10416 (headers Device-ID, User-Agent = stamp, Content-Length). */
    void push(Device d, String path, String type, byte[] body, String stamp) {
        try (Socket s = new Socket()) {
            s.bind(new InetSocketAddress(d.ip, 0));
            s.connect(new InetSocketAddress(appIp, 10416), 2000);
            s.setSoTimeout(60000); // the app answers once it has taken the push in, which a busy machine makes slow
            String head = "POST " + path + " HTTP/1.1\r\nDevice-ID: " + d.id + "\r\nUser-Agent: " + stamp + "\r\nContent-Type: " + type
                    + "\r\nContent-Length: " + body.length + "\r\n\r\n";
            OutputStream out = s.getOutputStream();
            out.write(concat(head.getBytes(StandardCharsets.UTF_8), body));
            out.flush();
            s.getInputStream().readAllBytes();
        } catch (IOException e) {
            System.err.println("stand-in: push " + path + " to the app failed: " + e);
        }
    }

    /** POSTs the camera's logs (a tar naming what was asked for) to the app's /smon/context/putproject_storage. */
    private void putProjectStorage(Device d, JsonObject req) {
        sleep(300);
        byte[] tar = updateserver.UpdateServerStandIn.tar(d.id + "/export.json", req.toString().getBytes(StandardCharsets.UTF_8));
        push(d, "/smon/context/putproject_storage", "application/octet-stream", tar, stamp(d));
    }

    /** Starts (waiting first) or stops d's detection, keeping the time. */
    static void run(Device d, boolean start) {
        d.state = start ? 0 : 7;
        d.runs.add(new long[]{System.currentTimeMillis(), start ? 1 : 0});
    }

    /** The start (ms) of the hour or day that lies back units before the current one, in local time. */
    static long since(ChronoUnit unit, int back) {
        return LocalDateTime.now().truncatedTo(unit).minus(back, unit).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** How many detections (NG ones only if ng) d finished from from to to (ms). */
    static int count(Device d, long from, long to, boolean ng) {
        int n = 0;
        for (long[] x : d.detections) if (x[0] >= from && x[0] < to && (!ng || x[1] == 1)) n++;
        return n;
    }

    /** The minutes d was running (else stopped) from from to to (ms), from its starts and stops. */
    static long minutes(Device d, boolean running, long from, long to) {
        long ms = 0;
        for (int i = 0; i < d.runs.size(); i++) {
            long a = Math.max(from, d.runs.get(i)[0]);
            long b = Math.min(to, i + 1 < d.runs.size() ? d.runs.get(i + 1)[0] : System.currentTimeMillis());
            if ((d.runs.get(i)[1] == 1) == running && b > a) ms += b - a;
        }
        return ms / 60000;
    }

    private static void record(Device d, String user, String info) {
        Date now = new Date();
        JsonArray row = new JsonArray();
        row.add(new SimpleDateFormat("HH:mm:ss").format(now));
        row.add(user);
        row.add(info);
        d.records.computeIfAbsent(new SimpleDateFormat("yyyy-MM-dd").format(now), k -> new ArrayList<>()).add(row);
    }

    private static byte[] picture(Device d, int seed) throws IOException {
        // the camera's frame size, 1920x1080: a grey part on a dark table
        BufferedImage img = new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(60, 60, 70));
        g.fillRect(0, 0, 1920, 1080);
        g.setColor(new Color(180, 180, 190));
        g.fillOval(600 + Math.abs(seed + d.detectNumber) % 240, 240, 720, 720);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- defaults and helpers

    static JsonObject defaultDetectParams() {
        JsonObject p = new JsonObject();
        for (String k : new String[]{"s_moulding_delaytime", "s_product_delaytime", "i_inputtimeout", "i_thimble_pulse",
                "i_closemold_pulse", "i_precut", "i_shakeerase_time"}) p.addProperty(k, 1.0);
        for (String k : new String[]{"s_moulding_retimes", "s_filtersize", "s_alarmareas", "i_backup_input_sub",
                "i_backup_output_sub", "i_output1_init_status", "i_output2_init_status", "i_output3_init_status",
                "i_output4_init_status", "h_mostskewing", "h_diffmultiple", "h_minspot", "h_rotatecorrect", "h_temp_count",
                "h_okres_count", "h_ngres_count", "i_program_logic", "i_program_turntable_type",
                "i_isNG0Pulse_Muti", "i_isNG1Pulse_Muti", "i_closeNGBuzzer_Muti"}) p.addProperty(k, 0);
        p.addProperty("s_moulding_retimes", 2);
        p.addProperty("s_filtersize", 3);
        p.addProperty("s_alarmareas", 20);
        p.addProperty("h_temp_count", 5);
        p.addProperty("h_okres_count", 50);
        p.addProperty("h_ngres_count", 50);
        for (String k : new String[]{"s_action_productdetect", "s_semi_automatic", "s_with_moulding_product",
                "s_sport_correction", "h_disp_fac_params", "h_realtime_disp_roi", "h_startlog", "c_grayrepcolor",
                "c_detailarithmetic", "c_start_flawdetect", "c_start_spotdetect", "c_start_ignoredetect",
                "c_defect_canny_ingore", "c_manual_location", "c_blackspotarea", "c_whitespotarea", "c_similarity",
                "c_whitespotnum", "i_program_logic_custom", "h_use_ngtemp", "h_is_recheck_only_ng_camera",
                "h_camera_single_sample", "i_isCloseAllow", "i_isCloseCut", "i_isNG0NoCut", "i_isNG0CutT", "i_isNG1CutT",
                "i_isNG1OK2", "i_isThimblePulse", "i_isClosePulse", "i_isAllSafeDoor", "i_isNG0Pulse", "i_isNG1Pulse",
                "i_NG0Redect_SafeDoor", "i_isCloseAllow_thimeble", "i_input3NoCheck", "i_ng_trig2redetect",
                "i_i0i1_IndependentControl_o0o1"}) p.addProperty(k, false);
        p.addProperty("c_start_flawdetect", true);
        p.addProperty("s_action_productdetect", true);
        p.add("h_project_paramgroups", new JsonArray());
        return p;
    }

    static JsonObject defaultCameraParams() {
        JsonObject p = new JsonObject();
        p.addProperty("exposure", 120);
        p.addProperty("gain", 16);
        p.addProperty("sharpness", 8);
        p.addProperty("trueness", 50);
        p.addProperty("gamma", 10);
        p.addProperty("speedpick", 1);
        p.addProperty("c_autolight", false);
        p.addProperty("c_stop_optimize", false);
        p.addProperty("c_colorrepmono", false);
        p.addProperty("c_cameraouttrip", false);
        p.addProperty("c_flipverical", false);
        p.addProperty("c_filphorizontal", false);
        return p;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) if (c != '\r') b.write(c);
        return b.toString(StandardCharsets.UTF_8);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        t.start();
        return t;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
