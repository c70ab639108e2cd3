/*
 * Stand-in for the app's content server and ad strategy server (not to be had here): a small HTTP
 * server that answers every request of the app's API from the data files in stubs/data, computing
 * each answer from the data and the request (pages, category and type filters, same-type lists),
 * storing posted feedback, and serving the files the items point at. Paths "files/..." in the
 * data become URLs of this server.
 *
 * Run: mvn -q compile exec:java -Dexec.mainClass=contentserver.ContentServer [-Dport=8080]
 */
package contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ContentServer {

    private final Path data;
    private final HttpServer server;
    private final Gson gson = new Gson();
    /** Every feedback posted, oldest first. */
    public final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<>());

    public ContentServer(Path data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "content-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ContentServer server = new ContentServer(Paths.get("stubs", "data"), Integer.getInteger("port", 8080));
        System.out.println("Content server at " + server.url()
                + " - start the app with -Dwallpaper.api.url=" + server.url() + " -Dad.api.url=" + server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        // one exchange a connection: the JDK server may stall a request on a kept-alive one
        exchange.getResponseHeaders().set("Connection", "close");
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            if (path.startsWith("files/")) {
                serveFile(exchange, path);
                return;
            }
            JsonElement answer = answer(path, params);
            if (answer == null) {
                send(exchange, 404, "text/plain", "no such request: " + path);
                return;
            }
            JsonObject body = new JsonObject();
            body.addProperty("ret", 0);
            body.add("data", withUrls(answer, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/"));
            send(exchange, 200, "application/json", gson.toJson(body));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", e.toString());
        }
    }

    /** The data of one API request, or null for an unknown request. */
    private JsonElement answer(String path, Map<String, String> params) throws IOException {
        switch (path) {
            case "config/switch":
                return read("switch.json");
            case "config/remote":
                return read("remote_config.json");
            case "ad/strategy":
                return read("ad_strategy.json");
            case "category/all":
                return read("categories.json");
            case "feedback":
                feedback.add(params);
                return new JsonObject();
            case "wallpaper/3d":
                return page(read("wallpapers_3d.json").getAsJsonArray(), params);
            case "wallpaper/lighting":
                return page(read("wallpapers_lighting.json").getAsJsonArray(), params);
            case "wallpaper/4k":
                return page(read("wallpapers_4k.json").getAsJsonArray(), params);
            case "wallpaper/clock":
                return page(read("wallpapers_clock.json").getAsJsonArray(), params);
            case "wallpaper/same":
                return page(sameType(params), params);
            case "game/list":
                return gameCategories(params);
            case "game/category":
                return page(gamesOf(params.get("cate_id")), params);
            case "game/push":
                return page(read("game_push.json").getAsJsonArray(), params);
            default:
                return null;
        }
    }

    /** One page: "page" counts from 1 (default 1), "pageSize" items a page (default all). */
    private JsonArray page(JsonArray items, Map<String, String> params) {
        int size = number(params.get("pageSize"), items.size());
        int from = (number(params.get("page"), 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < items.size() && i < from + size; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    /** The wallpapers of the category "cate_id", of whatever type it is, as same-type items. */
    private JsonArray sameType(Map<String, String> params) throws IOException {
        JsonArray result = new JsonArray();
        for (String file : new String[]{"wallpapers_3d.json", "wallpapers_lighting.json", "wallpapers_4k.json"}) {
            for (JsonElement element : read(file).getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                if (item.get("cate_id").getAsString().equals(params.get("cate_id"))) {
                    JsonObject same = item.deepCopy();
                    same.add("hasLock", same.remove("lock"));
                    result.add(same);
                }
            }
        }
        return result;
    }

    /** The game categories of type "w_type", each with at most "limit" games. */
    private JsonArray gameCategories(Map<String, String> params) throws IOException {
        JsonArray result = new JsonArray();
        for (JsonElement element : read("games.json").getAsJsonArray()) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            if (params.containsKey("w_type") && !params.get("w_type").equals(category.get("w_type").getAsString())) {
                continue;
            }
            JsonArray games = category.getAsJsonArray("items");
            Map<String, String> first = Collections.singletonMap("pageSize", params.getOrDefault("limit", "" + games.size()));
            category.add("items", page(games, first));
            result.add(category);
        }
        return result;
    }

    /** The games of one game category, the most played first as the data lists them. */
    private JsonArray gamesOf(String cateId) throws IOException {
        for (JsonElement element : read("games.json").getAsJsonArray()) {
            if (element.getAsJsonObject().get("cate_id").getAsString().equals(cateId)) {
                return element.getAsJsonObject().getAsJsonArray("items");
            }
        }
        return new JsonArray();
    }

    private JsonElement read(String name) throws IOException {
        return gson.fromJson(Files.readString(data.resolve(name)), JsonElement.class);
    }

    /** Turns every "files/..." string into a URL of this server. */
    private static JsonElement withUrls(JsonElement element, String base) {
        if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            element.getAsJsonArray().forEach(e -> array.add(withUrls(e, base)));
            return array;
        }
        if (element.isJsonObject()) {
            JsonObject object = new JsonObject();
            element.getAsJsonObject().entrySet().forEach(e -> object.add(e.getKey(), withUrls(e.getValue(), base)));
            return object;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString() && element.getAsString().startsWith("files/")) {
            return new JsonPrimitive(base + element.getAsString());
        }
        return element;
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        Path file = data.resolve(path).normalize();
        if (!file.startsWith(data.resolve("files").normalize()) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "no such file: " + path);
            return;
        }
        String type = Files.probeContentType(file);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, Files.size(file));
        try (InputStream in = Files.newInputStream(file); OutputStream out = exchange.getResponseBody()) {
            in.transferTo(out);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
