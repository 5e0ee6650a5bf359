// Stand-in for the app's template server (the Retrofit base URL of MainActivity/Allcategorylist):
// GET templates?sort=..&category=..&page=.. answers {"status", "data": {"page_size", "templates"}},
// and it serves each template's thumbnail, preview video and zip. Data: <stubs.data>/templates/
// templates.json (categories and templates) and <stubs.data>/templates/<name>/python.json; the
// media are made once with Debian's ffmpeg into <stubs.work>/templates/<name>/ (not committed).
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class TemplateServer {
    static final String FFMPEG = System.getProperty("stubs.ffmpeg", "/usr/bin/ffmpeg");
    static final String[] PALETTE = {"0x1565C0", "0x2E7D32", "0xF9A825", "0x6A1B9A", "0x00838F"};

    private final HttpServer server;
    private final ExecutorService pool;
    private final Path work;
    private final Map<String, JsonArray> categories = new HashMap<>();   // category id -> templates
    private final Map<String, Path> files = new HashMap<>();              // URL path -> file

    public static TemplateServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("stubs.data", "stubs/servers/data")),
                Paths.get(System.getProperty("stubs.work", "target/stub-media")));
    }

    /** dataDir holds templates/templates.json; workDir receives the generated media. */
    public static TemplateServer start(int port, Path dataDir, Path workDir) throws IOException {
        return new TemplateServer(port, dataDir.resolve("templates"), workDir);
    }

    private TemplateServer(int port, Path data, Path work) throws IOException {
        this.work = work;
        JsonObject index = JsonParser.parseString(Files.readString(data.resolve("templates.json"))).getAsJsonObject();
        Map<String, JsonObject> byName = new HashMap<>();
        for (JsonElement e : index.getAsJsonArray("templates")) {
            JsonObject t = e.getAsJsonObject();
            String name = t.get("name").getAsString();
            byName.put(name, t);
            prepare(name, t, data.resolve(name).resolve("python.json"));
        }
        for (JsonElement e : index.getAsJsonArray("categories")) {
            JsonArray list = new JsonArray();
            for (JsonElement n : e.getAsJsonObject().getAsJsonArray("templates")) {
                if (!byName.containsKey(n.getAsString())) throw new IOException("templates.json: no template " + n);
                list.add(byName.get(n.getAsString()));
            }
            categories.put(e.getAsJsonObject().get("id").getAsString(), list);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "TemplateServer"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The server binds only to the loopback address, so this URL, and every URL that list puts in
     * its answers, works only from the same machine.
     */
    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    /** The unzipped template folder (python.json, output.mp4, images) as the zip holds it. */
    public Path templateFolder(String name) { return work.resolve("templates").resolve(name); }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    /** Makes output.mp4, the thumbnail, every image/static input that python.json names, and the zip. */
    private void prepare(String name, JsonObject t, Path pythonJson) throws IOException {
        int w = t.get("width").getAsInt(), h = t.get("height").getAsInt();
        Path dir = templateFolder(name), output = dir.resolve("output.mp4"), thumb = work.resolve("thumbs").resolve(name + ".jpg");
        String size = w + "x" + h;
        ffmpeg(output, "-f", "lavfi", "-i", "color=c=" + t.get("color").getAsString() + ":s=" + size + ":r=10:d=2",
                "-f", "lavfi", "-i", "sine=f=440:d=2", "-vf", "drawbox=y=ih*3/4:w=iw:h=ih/8:c=0xC62828:t=fill",
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest");
        ffmpeg(thumb, "-ss", "1", "-i", output.toString(), "-frames:v", "1");
        byte[] py = Files.readAllBytes(pythonJson);
        JsonObject p = JsonParser.parseString(new String(py, StandardCharsets.UTF_8)).getAsJsonObject();
        List<String> entries = new ArrayList<>(List.of("python.json", "output.mp4"));
        int k = 0;
        for (JsonElement e : p.getAsJsonArray("images")) {           // solid colour, the size python.json gives
            JsonObject im = e.getAsJsonObject();
            String n = im.get("name").getAsString();
            ffmpeg(dir.resolve(n), "-f", "lavfi", "-i", "color=c=" + PALETTE[k++ % PALETTE.length] + ":s="
                    + im.get("w").getAsInt() + "x" + im.get("h").getAsInt(), "-frames:v", "1");
            entries.add(n);
        }
        for (JsonElement e : p.getAsJsonArray("static_inputs")) {    // .mp4: full-size clip with sound; else a strip
            String n = e.getAsJsonObject().get("name").getAsString();
            if (n.endsWith(".mp4")) {
                ffmpeg(dir.resolve(n), "-f", "lavfi", "-i", "color=c=0xB71C1C:s=" + size + ":r=10:d=2", "-f", "lavfi",
                        "-i", "sine=f=660:d=2", "-vf", "drawbox=y=ih-ih/5:w=iw:h=ih/8:c=white:t=fill", "-c:v", "libx264",
                        "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest");
            } else {
                ffmpeg(dir.resolve(n), "-f", "lavfi", "-i", "color=c=0xC62828:s=" + w + "x" + (h / 5 & ~1), "-frames:v", "1");
            }
            entries.add(n);
        }
        Path zip = work.resolve("zips").resolve(name + ".zip");
        Files.createDirectories(zip.getParent());
        Path tmp = zip.resolveSibling(".tmp-" + UUID.randomUUID() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            out.putNextEntry(new ZipEntry(name + "/"));
            for (String n : entries) {
                out.putNextEntry(new ZipEntry(name + "/" + n));
                out.write(n.equals("python.json") ? py : Files.readAllBytes(dir.resolve(n)));
            }
        }
        Files.move(tmp, zip, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
        write(dir.resolve("python.json"), py);
        files.put("/thumbs/" + name + ".jpg", thumb);
        files.put("/videos/" + name + ".mp4", output);
        files.put("/zips/" + name + ".zip", zip);
    }

    private static void write(Path f, byte[] bytes) throws IOException {
        Path tmp = f.resolveSibling(".tmp-" + UUID.randomUUID());
        Files.write(tmp, bytes);
        Files.move(tmp, f, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Runs ffmpeg args... into out unless out exists (a temp name keeps the extension, then a rename). */
    static void ffmpeg(Path out, String... args) throws IOException {
        // An existing output is kept, so media made by an earlier run are reused and are not
        // remade when templates.json or python.json changes.
        if (Files.exists(out)) return;
        Files.createDirectories(out.getParent());
        Path tmp = out.resolveSibling(".tmp-" + UUID.randomUUID() + "-" + out.getFileName());
        List<String> cmd = new ArrayList<>(List.of(FFMPEG, "-y", "-v", "error"));
        cmd.addAll(Arrays.asList(args));
        cmd.add(tmp.toString());
        Process pr = new ProcessBuilder(cmd).redirectErrorStream(true)
                .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
        String log = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (pr.waitFor() != 0 || !Files.exists(tmp)) throw new IOException("ffmpeg failed: " + cmd + "\n" + log);
        } catch (InterruptedException e) {
            pr.destroy();
            throw new InterruptedIOException("interrupted: " + cmd);
        }
        Files.move(tmp, out, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/templates")) {
                send(ex, 200, "application/json; charset=utf-8", list(query(ex.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8));
            } else if (files.containsKey(path)) {
                sendFile(ex, files.get(path), path.endsWith(".jpg") ? "image/jpeg" : path.endsWith(".mp4") ? "video/mp4" : "application/zip");
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    /** The answer to GET templates: every template of the category (sort and page are not used). */
    private String list(Map<String, String> q) {
        JsonObject res = new JsonObject();
        JsonArray list = categories.get(q.getOrDefault("category", ""));
        // An unknown or missing category still answers HTTP 200, with status false and data null.
        res.addProperty("status", list != null);
        if (list == null) {
            res.add("data", JsonNull.INSTANCE);
            return res.toString();
        }
        JsonArray templates = new JsonArray();
        for (JsonElement e : list) {
            JsonObject t = e.getAsJsonObject(), o = new JsonObject();
            String name = t.get("name").getAsString();
            o.add("id", t.get("id"));
            o.add("title", t.get("title"));
            o.addProperty("thumb_url", url() + "thumbs/" + name + ".jpg");
            o.addProperty("video_url", url() + "videos/" + name + ".mp4");
            o.addProperty("zip", name + ".zip");
            o.addProperty("zip_url", url() + "zips/" + name + ".zip");
            o.add("width", t.get("width"));
            o.add("height", t.get("height"));
            o.add("is_hot", t.get("is_hot"));
            o.add("is_new", t.get("is_new"));
            templates.add(o);
        }
        JsonObject data = new JsonObject();
        // With page ignored, page_size is the full count and every page number, say 1 or 2, gets
        // the same templates, whereas ApiService asks for one page at a time.
        data.addProperty("page_size", String.valueOf(templates.size()));
        data.add("templates", templates);
        res.add("data", data);
        return res.toString();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // An empty body is declared with length -1, which the JDK server takes as no body at all;
        // any other body declares its exact length.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** The whole file (the media are tiny). */
    private static void sendFile(HttpExchange ex, Path f, String type) throws IOException {
        // Range headers are ignored: the answer is always the whole file with status 200.
        send(ex, 200, type, Files.readAllBytes(f));
    }
}
