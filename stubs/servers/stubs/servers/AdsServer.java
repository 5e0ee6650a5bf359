// Stand-in for the ads services server that AdsActivity.FetchAdsConfigTask asks:
// GET Ads/Services/app_services.php?app_id=<package> answers <data>/ads/<app id>.json (App_Details,
// Flags, Popup_Ads, Trending_Apps) with "{base}" replaced by url(), or 404 for an unknown app id.
// It also serves the icons and images that the configs name under /Ads/<path> (solid-colour PNGs
// made here: app_icon 96x96, ads_image 320x180) and the game page /game.html.
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class AdsServer {
    static final String SERVICE = "/Ads/Services/app_services.php";
    static final String GAME_PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Game Zone</title></head>\n"
            + "<body><h1>Game Zone</h1><p>Stand-in game page.</p></body></html>\n";

    private final HttpServer server;
    private final ExecutorService pool;
    private final Path ads;

    public static AdsServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("stubs.data", "stubs/servers/data")));
    }

    /** dataDir holds ads/<app id>.json. */
    public static AdsServer start(int port, Path dataDir) throws IOException {
        return new AdsServer(port, dataDir.resolve("ads"));
    }

    private AdsServer(int port, Path ads) throws IOException {
        this.ads = ads;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "AdsServer"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals(SERVICE)) {
                String id = TemplateServer.query(ex.getRequestURI().getRawQuery()).getOrDefault("app_id", "");
                Path f = ads.resolve(id + ".json");
                // Both the pattern and an existing file are needed, so an empty or missing app_id,
                // or one holding a slash, gets 404.
                if (id.matches("[A-Za-z0-9_.]+") && Files.isRegularFile(f)) {
                    String json = Files.readString(f).replace("{base}", url());
                    TemplateServer.send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                } else {
                    TemplateServer.send(ex, 404, "text/plain; charset=utf-8", ("Unknown app_id: " + id).getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/game.html")) {
                TemplateServer.send(ex, 200, "text/html; charset=utf-8", GAME_PAGE.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/Ads/") && imageSize(path.substring(5)) != null) {
                int[] size = imageSize(path.substring(5));
                // Masking the path's hash with 0x7F7F7F gives one flat colour with each channel at
                // most 127, the same for a given path on every run.
                TemplateServer.send(ex, 200, "image/png", png(size[0], size[1], path.hashCode() & 0x7F7F7F));
            } else {
                TemplateServer.send(ex, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    /** {w, h} when some config names rel as an app_icon (96x96) or ads_image (320x180), else null. */
    private int[] imageSize(String rel) throws IOException {
        // Every config is reread on each image request, so data-folder edits show at once; if two
        // configs name one path in different roles, directory order picks the size.
        try (DirectoryStream<Path> configs = Files.newDirectoryStream(ads, "*.json")) {
            for (Path f : configs) {
                JsonObject c = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
                for (String list : new String[] {"Popup_Ads", "Trending_Apps"}) {
                    JsonArray a = c.has(list) ? c.getAsJsonArray(list) : new JsonArray();
                    for (JsonElement e : a) {
                        JsonObject o = e.getAsJsonObject();
                        if (o.has("app_icon") && o.get("app_icon").getAsString().equals(rel)) return new int[] {96, 96};
                        if (o.has("ads_image") && o.get("ads_image").getAsString().equals(rel)) return new int[] {320, 180};
                    }
                }
            }
        }
        return null;
    }

    static byte[] png(int w, int h, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
