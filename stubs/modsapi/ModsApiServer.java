// Stand-in for the mods API (https://mods-api.example) and the file host behind the mods'
// download URLs, which can't be had here: a small HTTP server on loopback that answers the calls
// of RetrofitApi from mods.json beside this file and serves the files and images that it names.
// Paths in the data are made absolute with this server's own address.
package modsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class ModsApiServer {

    /** Mods in one page of a list or of a search. */
    public static final int PAGE_SIZE = 4;

    private final File dir;
    private final HttpServer server;
    private final String base;
    private final Map<String, List<JsonObject>> lists = new LinkedHashMap<>();

    /** Serves the data in dir on a free loopback port. */
    public ModsApiServer(File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        try (FileReader reader = new FileReader(new File(dir, "mods.json"))) {
            JsonObject data = new JsonParser().parse(reader).getAsJsonObject();
            for (String name : data.keySet()) {
                List<JsonObject> mods = new ArrayList<>();
                for (JsonElement mod : data.getAsJsonArray(name)) {
                    mods.add(absolute(mod.getAsJsonObject()));
                }
                lists.put(name, mods);
            }
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBase() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject absolute(JsonObject mod) {
        for (String key : new String[]{"image", "url"}) {
            mod.addProperty(key, base + mod.get(key).getAsString());
        }
        for (String key : new String[]{"images", "downloads"}) {
            for (JsonElement item : mod.getAsJsonArray(key)) {
                JsonObject object = item.getAsJsonObject();
                object.addProperty("url", base + object.get("url").getAsString());
            }
        }
        return mod;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String sort = query.getOrDefault("sort", "latest");
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int start = (page - 1) * PAGE_SIZE;
        if (path.equals("/mods")) {
            sendList(exchange, lists.get("mods"), sort, start);
        } else if (path.equals("/modsPlayer")) {
            sendList(exchange, lists.get("decorations"), sort, start);
        } else if (path.equals("/search")) {
            String text = query.getOrDefault("s", "").toLowerCase(Locale.ROOT);
            String category = query.getOrDefault("category", "all");
            List<JsonObject> found = new ArrayList<>();
            for (List<JsonObject> mods : lists.values()) {
                for (JsonObject mod : mods) {
                    if (mod.get("title").getAsString().toLowerCase(Locale.ROOT).contains(text)
                            && (category.equals("all") || mod.get("category").getAsString().equals(category))) {
                        found.add(mod);
                    }
                }
            }
            sendList(exchange, found, sort, start);
        } else if (path.equals("/pagePlayer") && exchange.getRequestMethod().equals("POST")) {
            JsonObject posted = new JsonParser().parse(new InputStreamReader(
                    exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject mod = findByUrl(posted.get("url").getAsString());
            if (mod == null) {
                send(exchange, 404, "text/plain", "no such mod".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", mod.toString().getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.startsWith("/files/")) {
            JsonObject mod = findByDownload(base + path);
            if (mod == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else if (!mod.get("cookie").getAsString().equals(exchange.getRequestHeaders().getFirst("Cookie"))
                    || !mod.get("url").getAsString().equals(exchange.getRequestHeaders().getFirst("Referer"))) {
                send(exchange, 403, "text/plain", "cookie and referer of the mod's page wanted".getBytes(StandardCharsets.UTF_8));
            } else {
                sendFile(exchange, "application/zip", path);
            }
        } else if (path.startsWith("/images/")) {
            sendFile(exchange, "image/png", path);
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private JsonObject findByUrl(String url) {
        for (List<JsonObject> mods : lists.values()) {
            for (JsonObject mod : mods) {
                if (mod.get("url").getAsString().equals(url)) {
                    return mod;
                }
            }
        }
        return null;
    }

    private JsonObject findByDownload(String url) {
        for (List<JsonObject> mods : lists.values()) {
            for (JsonObject mod : mods) {
                for (JsonElement download : mod.getAsJsonArray("downloads")) {
                    if (download.getAsJsonObject().get("url").getAsString().equals(url)) {
                        return mod;
                    }
                }
            }
        }
        return null;
    }

    /**
     * One page of the mods, from index start, in the order of sort: "latest" keeps the data's
     * order (newest first), "popular" puts the most rated first, "title" goes by title.
     */
    private void sendList(HttpExchange exchange, List<JsonObject> mods, String sort, int start) throws IOException {
        List<JsonObject> sorted = new ArrayList<>(mods);
        if (sort.equals("popular")) {
            sorted.sort(Comparator.comparingLong((JsonObject mod) -> mod.get("rates").getAsLong()).reversed());
        } else if (sort.equals("title")) {
            sorted.sort(Comparator.comparing((JsonObject mod) -> mod.get("title").getAsString()));
        }
        JsonArray body = new JsonArray();
        for (int i = start; i >= 0 && i < Math.min(start + PAGE_SIZE, sorted.size()); i++) {
            JsonObject mod = sorted.get(i).deepCopy();
            mod.remove("text");
            mod.remove("images");
            mod.remove("downloads");
            body.add(mod);
        }
        send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void sendFile(HttpExchange exchange, String type, String path) throws IOException {
        File file = new File(dir, path.substring(1));
        if (file.isFile() && !path.contains("..")) {
            byte[] body = Files.readAllBytes(file.toPath());
            String accepted = exchange.getRequestHeaders().getFirst("Accept-Encoding");
            // Like a web server, it compresses what it sends to a client that accepts gzip.
            if (accepted != null && accepted.contains("gzip")) {
                ByteArrayOutputStream packed = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
                    gzip.write(body);
                }
                body = packed.toByteArray();
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            send(exchange, 200, type, body);
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }
}
