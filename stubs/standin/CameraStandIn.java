// Stand-in for the Wi-Fi camera (a device, which is not rebuilt): it speaks the DY and NTK protocols as the app does.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/**
 * One camera holding one state and one files folder (PHOTO/, MOVIE/, MOVIE/THUMBNAIL/), reached
 * three ways: DY control frames on dyHost:29998, DY files on http://dyHost/, NTK commands and
 * files on http://ntkHost/. One DY app link at a time; a new link replaces the old one.
 * Every answer is computed from the state and the request.
 */
public class CameraStandIn {

    public static final int DY_PORT = 29998;

    // State the tests read or set
    public volatile int mode = 1;                 // DY: 1 photo, 2 video
    public volatile boolean recording;
    public volatile int battery = 80;             // percent
    public volatile boolean charging;
    public volatile boolean sdCard = true;
    public volatile long sdTotal = 32L << 30;     // card size in bytes
    public volatile boolean answerHeartbeats = true;
    public volatile int heartbeats;               // DY heartbeats received
    public volatile String lastAck;               // JSON of the app's last 0x02 ack
    public volatile int lastPower;                // last 105 control: 1 shutdown, 2 restart
    public volatile String model = "LORRADOR", softwareVersion = "1.0.0.1", dsp = "T723";
    public final String uuid = UUID.randomUUID().toString();
    public volatile String firmwareName;          // last file PUT to the DY camera
    public volatile long firmwareSize = -1;
    public volatile int ntkMode = -1;             // NTK: 0 photo, 1 movie, 2 playback
    public volatile String ntkDate, ntkTime;
    public volatile int ntkHeartbeats;
    public volatile int ntkUnanswered;            // NTK: a command the camera drops unanswered

    // Factory settings: DY data of 107, 108, 111, 116, 117 and the NTK status codes
    private static final String DEFAULTS = "{"
            + "\"107\":{\"resolution\":\"1080p\",\"frame\":30,\"loop\":\"y\",\"cycletime\":3,\"timelapse\":0,"
            + "\"flip\":\"n\",\"wdr\":\"n\",\"dis\":\"n\",\"ldc\":\"n\",\"timestamp\":\"y\",\"quality\":\"standard\","
            + "\"codec\":\"h264\",\"volume\":0},"
            + "\"108\":{\"resolution\":\"1080p\",\"capturemode\":\"normal\",\"count\":5,\"timelapse\":0,\"flip\":\"n\","
            + "\"timestamp\":\"y\"},"
            + "\"111\":{\"datetime\":\"\",\"rectimedcout\":\"continue\",\"autorecord\":\"n\",\"ledflicer\":\"y\","
            + "\"lightsource\":\"50hz\",\"beep\":\"y\",\"tvout\":\"ntsc\",\"language\":\"EN\"},"
            + "\"116\":{\"ssid\":\"LORRADOR-CAM\",\"pass\":\"12345678\"},"
            + "\"117\":{\"control\":2,\"time\":300},"
            + "\"ntk\":{\"2002\":\"13\",\"2003\":\"1\",\"2004\":\"0\",\"2007\":\"1\",\"2008\":\"1\",\"2011\":\"0\"}}";

    private final Map<Integer, JsonObject> settings = new HashMap<>();
    private final Map<String, String> ntkSettings = new TreeMap<>();
    private final File files;
    private long recordStart;
    private int seq;
    private ServerSocket control;
    private HttpServer dyHttp, ntkHttp;
    private ExecutorService pool;
    private volatile Socket client;

    private CameraStandIn(File files) {
        this.files = files;
        new File(files, "PHOTO").mkdirs();
        new File(files, "MOVIE/THUMBNAIL").mkdirs();
        reset(true);
        settings.get(111).addProperty("datetime", String.format("%1$tY/%1$tm/%1$td-%1$tH:%1$tM:%1$tS", new Date()));
    }

    public static CameraStandIn start(String dyHost, String ntkHost, File filesDir) throws IOException {
        CameraStandIn c = new CameraStandIn(filesDir);
        c.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "camera-stand-in");
            t.setDaemon(true);
            return t;
        });
        c.control = new ServerSocket();
        c.control.setReuseAddress(true);
        c.control.bind(new InetSocketAddress(dyHost, DY_PORT));
        c.dyHttp = c.http(dyHost, c::dyHttp);
        c.ntkHttp = c.http(ntkHost, c::ntkHttp);
        c.pool.execute(c::accept);
        return c;
    }

    public void stop() {
        try {
            control.close();
        } catch (IOException ignored) {
        }
        closeClient();
        dyHttp.stop(0);
        ntkHttp.stop(0);
        pool.shutdownNow();
    }

    /** True while an app is linked on the DY control port. */
    public boolean linked() {
        return client != null;
    }

    /** A DY setting as held, e.g. setting(107, "resolution"), setting(116, "ssid"); null if absent. */
    public synchronized String setting(int type, String field) {
        JsonElement e = settings.get(type).get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** An NTK status code's value, e.g. ntkSetting("2007") for audio. */
    public synchronized String ntkSetting(String code) {
        return ntkSettings.get(code);
    }

    public void pushStatus() throws IOException {
        push(packet(104, null, status(), null));
    }

    public void pushBattery(int value) throws IOException {
        battery = value;
        JsonObject d = new JsonObject();
        d.addProperty("value", value);
        push(packet(201, null, d, null));
    }

    public void pushDisconnect() throws IOException {
        push(packet(888, null, null, null));
    }

    // ---- DY control (TCP) ----

    private void accept() {
        while (!control.isClosed()) {
            try {
                Socket s = control.accept();
                closeClient();
                client = s;
                pool.execute(() -> talk(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void closeClient() {
        Socket s = client;
        client = null;
        if (s != null) {
            try {
                s.setSoLinger(true, 0);  // reset: no half-closed link keeps the port from the next start
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Frame: [kind][count] then count x ([2-byte length][JSON]). */
    private void talk(Socket s) {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()))) {
            while (true) {
                int kind = in.readUnsignedByte();
                int count = in.readUnsignedByte();
                List<JsonObject> packets = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    byte[] b = new byte[in.readUnsignedShort()];
                    in.readFully(b);
                    packets.add(JsonParser.parseString(new String(b, StandardCharsets.US_ASCII)).getAsJsonObject());
                }
                if (packets.isEmpty())
                    continue;
                JsonObject first = packets.get(0);
                if (kind == 0x02) {
                    lastAck = first.toString();
                } else if (first.get("type").getAsInt() == 999) {
                    heartbeats++;
                    if (answerHeartbeats)
                        send(s, 0x11, Arrays.asList(first.toString()));
                } else {
                    List<String> replies = new ArrayList<>();
                    for (JsonObject p : packets)
                        replies.add(answer(p).toString());
                    send(s, 0x12, replies);
                    // shutdown or restart: the camera drops the link
                    if (first.get("type").getAsInt() == 105)
                        return;
                }
            }
        } catch (IOException | RuntimeException e) {
            // link lost or garbage: drop the link
        } finally {
            if (client == s)
                closeClient();
            else
                try {
                    s.close();
                } catch (IOException ignored) {
                }
        }
    }

    /**
     * Header [kind][count][2-byte body length]. One JSON is the whole body; several JSONs are laid
     * out as CameraResponse.moreSplit reads them: [2-byte count] then ([2-byte length][JSON])...
     */
    private static void send(Socket s, int kind, List<String> jsons) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        boolean many = jsons.size() > 1;
        if (many)
            body.write(new byte[]{(byte) (jsons.size() >> 8), (byte) jsons.size()});
        for (String j : jsons) {
            byte[] b = j.getBytes(StandardCharsets.US_ASCII);
            if (many)
                body.write(new byte[]{(byte) (b.length >> 8), (byte) b.length});
            body.write(b);
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(new byte[]{(byte) kind, (byte) jsons.size(), (byte) (body.size() >> 8), (byte) body.size()});
        body.writeTo(frame);
        OutputStream out = s.getOutputStream();
        synchronized (s) {
            out.write(frame.toByteArray());
            out.flush();
        }
    }

    private void push(JsonObject p) throws IOException {
        Socket s = client;
        if (s == null)
            throw new IOException("no app linked");
        send(s, 0x11, Arrays.asList(p.toString()));
    }

    private static JsonObject packet(int type, String direction, JsonObject data, String mark) {
        JsonObject p = new JsonObject();
        p.addProperty("type", type);
        if (direction != null)
            p.addProperty("direction", direction);
        if (data != null)
            p.add("data", data);
        if (mark != null)
            p.addProperty("mark", mark);
        return p;
    }

    /** The reply to one request packet; a write changes the state first. */
    private synchronized JsonObject answer(JsonObject p) throws IOException {
        int type = p.get("type").getAsInt();
        String dir = p.has("direction") ? p.get("direction").getAsString() : null;
        boolean write = "w".equals(dir);
        JsonObject in = p.has("data") && p.get("data").isJsonObject() ? p.getAsJsonObject("data") : new JsonObject();
        JsonObject data = new JsonObject();
        String mark = "y";
        switch (type) {
            case 101: // login: the app sets the clock and gets ConnectionRecPacket (1011)
                if (in.has("datetime"))
                    settings.get(111).add("datetime", in.get("datetime"));
                data = status();
                data.addProperty("framerate", data.get("framerate").getAsString());
                data.addProperty("dsp", dsp);
                data.addProperty("model", model);
                data.addProperty("uuid", uuid);
                data.addProperty("softwareVersion", softwareVersion);
                type = 1011;
                break;
            case 102: // photo
                if (!sdCard) {
                    mark = "nc";
                } else {
                    photo();
                    if (!recording)
                        mode = 1;
                }
                data.addProperty("control", "y");
                break;
            case 103: // video control y/n: the reply holds the new recording state
                String c = in.has("control") ? in.get("control").getAsString() : "";
                if ("y".equals(c) && !sdCard)
                    mark = "nc";
                else if ("y".equals(c) && !recording)
                    startRecording();
                else if ("n".equals(c) && recording)
                    stopRecording();
                data.addProperty("control", recording ? "y" : "n");
                break;
            case 104:
                if (write && in.has("mode"))
                    mode = in.get("mode").getAsInt();
                data = status();
                break;
            case 105: // 1 shutdown, 2 restart; a restart runs an uploaded firmware
                lastPower = in.has("control") ? in.get("control").getAsInt() : 0;
                if (lastPower == 2 && firmwareName != null) {
                    Matcher m = Pattern.compile("\\d+\\.\\d+\\.\\d+\\.\\d*").matcher(firmwareName);
                    if (m.find())
                        softwareVersion = m.group();
                }
                if (recording)
                    stopRecording();
                data = in.deepCopy();
                break;
            case 107:
            case 108:
            case 111:
            case 116:
            case 117:
                JsonObject held = settings.get(type);
                if (write)
                    for (String k : in.keySet())
                        held.add(k, in.get(k));
                data = held.deepCopy();
                break;
            case 114: // format SD
                if (!sdCard)
                    mark = "nc";
                else
                    format();
                data = null;
                break;
            case 115:
                reset(false);
                data = null;
                break;
            case 201:
                data.addProperty("value", battery);
                break;
            case 202:
                long total = sdCard ? sdTotal : 0;
                data.addProperty("total", size(total));
                data.addProperty("free", size(sdCard ? total - used() : 0));
                break;
            default: // a type this camera does not know
                mark = "n";
                data = null;
        }
        return packet(type, dir, data, mark);
    }

    /** ModeControlPacket data. */
    private synchronized JsonObject status() {
        JsonObject d = new JsonObject();
        d.addProperty("mode", mode);
        d.add("rec_resolution", settings.get(107).get("resolution"));
        d.add("framerate", settings.get(107).get("frame"));
        d.add("photo_resolution", settings.get(108).get("resolution"));
        d.addProperty("recordStatus", recording ? "y" : "n");
        return d;
    }

    /** Factory settings; the clock keeps running and, unless all, the Wi-Fi stays. */
    private void reset(boolean all) {
        JsonObject d = JsonParser.parseString(DEFAULTS).getAsJsonObject();
        JsonElement clock = settings.containsKey(111) ? settings.get(111).get("datetime") : null;
        for (String k : d.keySet()) {
            if (k.equals("ntk"))
                for (String code : d.getAsJsonObject(k).keySet())
                    ntkSettings.put(code, d.getAsJsonObject(k).get(code).getAsString());
            else if (all || !k.equals("116"))
                settings.put(Integer.valueOf(k), d.getAsJsonObject(k));
        }
        if (clock != null)
            settings.get(111).add("datetime", clock);
    }

    // ---- files ----

    private String newName() {
        return String.format("%1$tY%1$tm%1$td_%1$tH%1$tM%1$tS_%2$03d", new Date(), ++seq);
    }

    /**
     * Paints one flat colour, with a hue that steps with seq, instead of an image taken by a
     * camera sensor, so every stored photo and icon is a plain colour field.
     */
    private void jpeg(File f, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(seq * 0.13f, 0.6f, 0.9f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ImageIO.write(img, "jpg", f);
    }

    private void photo() throws IOException {
        // Writes a fixed 640x480 JPEG without reading the resolution held in setting 108.
        jpeg(new File(files, "PHOTO/" + newName() + ".JPG"), 640, 480);
    }

    private void startRecording() {
        recording = true;
        mode = 2;
        // Only the start time is kept while recording runs, and no video data is captured; the
        // file appears only when the recording stops.
        recordStart = System.currentTimeMillis();
    }

    /**
     * The new MP4 copies an MP4 already on the card (so it plays), else holds a placeholder;
     * its icon and low-res copy go to MOVIE/THUMBNAIL/.
     */
    private void stopRecording() throws IOException {
        recording = false;
        String base = newName();
        File movie = new File(files, "MOVIE/" + base + ".MP4");
        File[] old = new File(files, "MOVIE").listFiles((d, n) -> n.endsWith(".MP4"));
        if (old != null && old.length > 0)
            Files.copy(old[0].toPath(), movie.toPath());
        else
            Files.write(movie.toPath(), ("stand-in recording of "
                    + (System.currentTimeMillis() - recordStart) / 1000 + " s").getBytes(StandardCharsets.US_ASCII));
        File thumbs = new File(files, "MOVIE/THUMBNAIL");
        thumbs.mkdirs();
        jpeg(new File(thumbs, base + ".JPG"), 160, 120);
        Files.copy(movie.toPath(), new File(thumbs, base + "_1.mp4").toPath());
    }

    private void format() throws IOException {
        for (String d : new String[]{"PHOTO", "MOVIE"})
            try (Stream<java.nio.file.Path> s = Files.walk(new File(files, d).toPath())) {
                s.map(java.nio.file.Path::toFile).filter(File::isFile).forEach(File::delete);
            }
    }

    private long used() throws IOException {
        try (Stream<java.nio.file.Path> s = Files.walk(files.toPath())) {
            return s.map(java.nio.file.Path::toFile).filter(File::isFile).mapToLong(File::length).sum();
        }
    }

    /** Deletes a file with its icon and low-res copy. */
    private boolean delete(File f) {
        String base = f.getName().replaceFirst("\\.[^.]*$", "");
        new File(f.getParentFile(), "THUMBNAIL/" + base + ".JPG").delete();
        new File(f.getParentFile(), "THUMBNAIL/" + base + "_1.mp4").delete();
        return f.delete();
    }

    private static String size(long bytes) {
        DecimalFormat df = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.ROOT));
        double v = bytes;
        int unit = 0;
        while (v >= 1024 && unit < 4) {
            v /= 1024;
            unit++;
        }
        return df.format(v) + "BKMGT".charAt(unit);
    }

    // ---- HTTP ----

    private HttpServer http(String host, HttpHandler h) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(host, 80), 0);
        s.createContext("/", h);
        s.setExecutor(pool);
        s.start();
        return s;
    }

    private static void reply(HttpExchange x, int code, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(b);
        }
    }

    private void sendFile(HttpExchange x, File f) throws IOException {
        if (!sdCard || !f.isFile()) {
            reply(x, 404, "text/plain", "not found");
            return;
        }
        String n = f.getName().toLowerCase(Locale.ROOT);
        x.getResponseHeaders().set("Content-Type",
                n.endsWith(".jpg") ? "image/jpeg" : n.endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
        x.sendResponseHeaders(200, f.length() == 0 ? -1 : f.length());
        try (OutputStream out = x.getResponseBody()) {
            Files.copy(f.toPath(), out);
        }
    }

    /** DY: GET /PHOTO/ and /MOVIE/ list; GET a file; DELETE a file; PUT /<firmware file>. */
    private void dyHttp(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        File f = new File(files, path);
        switch (x.getRequestMethod()) {
            case "PUT":
                try (InputStream in = x.getRequestBody()) {
                    firmwareSize = Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                firmwareName = f.getName();
                reply(x, 200, "text/plain", "stored " + firmwareName);
                break;
            case "DELETE":
                boolean gone = sdCard && f.isFile() && f.delete();  // the app deletes a video's low-res copy itself
                reply(x, gone ? 200 : 404, "text/plain", gone ? "deleted" : "not found");
                break;
            default:
                if (path.endsWith("/") && f.isDirectory())
                    reply(x, 200, "text/html", listing(f));
                else
                    sendFile(x, f);
        }
    }

    /** Rows in the shape DeviceFilesList reads: `tbody[id] tr`, text "name date time size". */
    private String listing(File dir) {
        StringBuilder sb = new StringBuilder("<html><body><table>\n"
                + "<thead><tr><th>Name</th><th>Date</th><th>Time</th><th>Size</th></tr></thead>\n<tbody id=\"files\">\n");
        File[] list = sdCard ? dir.listFiles(File::isFile) : null;
        if (list != null) {
            Arrays.sort(list);
            for (File f : list)
                sb.append(String.format(Locale.ROOT, "<tr><td><a href=\"%1$s\">%1$s</a></td>"
                                + "<td>%2$tY/%2$tm/%2$td</td><td>%2$tH:%2$tM:%2$tS</td><td>%3$s</td></tr>\n",
                        f.getName(), new Date(f.lastModified()), size(f.length())));
        }
        return sb.append("</tbody></table></body></html>\n").toString();
    }

    /** NTK: GET /?custom=1&cmd=N[&par=P][&str=S]; files under /DCIM/; a video icon at file?custom=1&cmd=4001. */
    private void ntkHttp(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String raw = x.getRequestURI().getRawQuery();
        if (raw != null)
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0)
                    q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        if (path.startsWith("/DCIM/")) {
            File f = new File(files, path.substring(6));
            if ("4001".equals(q.get("cmd")))
                f = new File(f.getParentFile(), "THUMBNAIL/" + f.getName().replaceFirst("\\.[^.]*$", "") + ".JPG");
            sendFile(x, f);
        } else if (String.valueOf(ntkUnanswered).equals(q.get("cmd"))) {
            x.close();
        } else if ("1".equals(q.get("custom")) && q.containsKey("cmd")) {
            String xml;
            try {
                xml = ntk(Integer.parseInt(q.get("cmd")), q.get("par"), q.get("str"));
            } catch (RuntimeException e) {
                xml = function(q.get("cmd"), -1, "");
            }
            reply(x, 200, "text/xml", xml);
        } else {
            reply(x, 404, "text/plain", "not found");
        }
    }

    private static String function(Object cmd, int status, String more) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>" + status
                + "</Status>\n" + more + "</Function>\n";
    }

    private synchronized String ntk(int cmd, String par, String str) throws IOException {
        int status = 0;
        String more = "";
        switch (cmd) {
            case 3005:
                ntkDate = str;
                break;
            case 3006:
                ntkTime = str;
                break;
            case 3001: // leaving movie mode ends a recording
                ntkMode = Integer.parseInt(par);
                if (recording && ntkMode != 1)
                    stopRecording();
                break;
            case 3014:
                StringBuilder sb = new StringBuilder("<Cmd>2001</Cmd>\n<Status>" + (recording ? 1 : 0) + "</Status>\n");
                for (Map.Entry<String, String> e : ntkSettings.entrySet())
                    sb.append("<Cmd>").append(e.getKey()).append("</Cmd>\n<Status>").append(e.getValue()).append("</Status>\n");
                long secs = recording ? (System.currentTimeMillis() - recordStart) / 1000 : 0;
                more = sb.append("<Cmd>2016</Cmd>\n<Status>").append(secs).append("</Status>\n").toString();
                break;
            case 3019: // 0 full, 1 75%, 2 half, 4 25%, 3 empty, 5 charging
                more = "<Value>" + (charging ? 5 : battery >= 88 ? 0 : battery >= 63 ? 1 : battery >= 38 ? 2
                        : battery >= 13 ? 4 : 3) + "</Value>\n";
                break;
            case 1001:
                if (sdCard)
                    photo();
                else
                    status = -1;
                break;
            case 2001:
                if ("1".equals(par) && !sdCard)
                    status = -1;
                else if ("1".equals(par) && !recording)
                    startRecording();
                else if ("0".equals(par) && recording)
                    stopRecording();
                break;
            case 2007:
            case 2008:
                ntkSettings.put(String.valueOf(cmd), Integer.valueOf(par).toString());
                break;
            case 3010:
                if (sdCard)
                    format();
                else
                    status = -1;
                break;
            case 3011:
                reset(false);
                break;
            case 3017:
                // Free space here is sdTotal minus the bytes of all files under the folder, not
                // what a real card's file system reports.
                more = "<Value>" + (sdCard ? sdTotal - used() : 0) + "</Value>\n";
                break;
            case 3012:
                more = "<String>" + softwareVersion + "</String>\n";
                break;
            case 3003:
                settings.get(116).addProperty("ssid", str);
                break;
            case 3004:
                settings.get(116).addProperty("pass", str);
                break;
            case 3024:
                more = "<Value>" + (sdCard ? 1 : 0) + "</Value>\n";
                break;
            case 3015:
                return fileList();
            case 4003: // str = FPATH, e.g. A:\DCIM\MOVIE\x.MP4
                File f = new File(files, str.replace('\\', '/').replaceFirst("^A:/DCIM/", ""));
                if (!sdCard || !f.isFile() || !delete(f))
                    status = -1;
                break;
            case 3016:
                ntkHeartbeats++;
                break;
            default:
                status = -256;
        }
        return function(cmd, status, more);
    }

    private String fileList() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<LIST>\n");
        for (String d : new String[]{"MOVIE", "PHOTO"}) {
            File[] list = sdCard ? new File(files, d).listFiles(File::isFile) : null;
            if (list == null)
                continue;
            Arrays.sort(list);
            for (File f : list)
                sb.append(String.format(Locale.ROOT, "<ALLFile><File>\n<NAME>%1$s</NAME>\n<FPATH>A:\\DCIM\\%2$s\\%1$s</FPATH>\n"
                                + "<SIZE>%3$d</SIZE>\n<TIME>%4$tY/%4$tm/%4$td %4$tH:%4$tM:%4$tS</TIME>\n</File></ALLFile>\n",
                        f.getName(), d, f.length(), new Date(f.lastModified())));
        }
        return sb.append("</LIST>\n").toString();
    }

    /** Runs the camera alone: [dyHost] [ntkHost] [filesDir]. */
    public static void main(String[] args) throws Exception {
        String dy = args.length > 0 ? args[0] : "127.0.0.1";
        String ntk = args.length > 1 ? args[1] : "127.0.0.2";
        File dir = new File(args.length > 2 ? args[2] : "camera-files").getAbsoluteFile();
        start(dy, ntk, dir);
        System.out.println("Camera stand-in: DY control " + dy + ":" + DY_PORT + ", DY files http://" + dy
                + "/, NTK http://" + ntk + "/, files in " + dir);
        Thread.currentThread().join();
    }
}
