// Stand-in for the app's API server, which is not to be had: a small HTTP server on loopback that
// serves the films of stubs/films.json with real filtering and paging. Tests and the start run it
// in-process on a free port and point the system property "server.url" at it.
package co.elsalix.bestclassicfilmsapp.cyrosebox.server;

import co.elsalix.bestclassicfilmsapp.cyrosebox.AppUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ApiServer {

    static class Film {
        String id, title, year, genre, rating, description, category, video;
    }

    private final Gson gson = new Gson();
    private final List<Film> films = new ArrayList<>();
    private final HttpServer server;
    /** Number of requests answered so far. */
    public final AtomicInteger requests = new AtomicInteger();
    /** When 0 or more, the JSON of each reply is cut to that many characters before it is encoded. */
    public volatile int cutRepliesTo = -1;
    /** Base address, ending in "/". */
    public final String url;

    public ApiServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/films.json"), StandardCharsets.UTF_8)) {
            for (Object film : gson.fromJson(reader, JsonObject.class).getAsJsonArray("films")) {
                films.add(gson.fromJson(film.toString(), Film.class));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String path = exchange.getRequestURI().getPath();
        Film film = find(form.get("id"));
        Object reply;
        if (path.startsWith("/list/")) {
            String category = path.substring("/list/".length());
            String genre = form.getOrDefault("genres", "All");
            List<Film> found = new ArrayList<>();
            for (Film each : films) {
                if (each.category.equals(category) && (genre.equals("All") || each.genre.equals(genre))) {
                    found.add(each);
                }
            }
            reply = page(found, form);
        } else if (path.equals("/search")) {
            String keyword = form.getOrDefault("keyword", "").toLowerCase();
            List<Film> found = new ArrayList<>();
            for (Film each : films) {
                if (each.title.toLowerCase().contains(keyword)) {
                    found.add(each);
                }
            }
            reply = page(found, form);
        } else if (path.equals("/detail") && film != null) {
            JsonObject movie = new JsonObject();
            movie.addProperty("image", poster(film));
            movie.addProperty("title", film.title);
            movie.addProperty("year", film.year);
            movie.addProperty("genre", film.genre);
            movie.addProperty("rating", film.rating);
            movie.addProperty("description", film.description);
            JsonObject root = new JsonObject();
            root.add("movie", movie);
            reply = root;
        } else if (path.equals("/stream") && film != null && film.video != null) {
            JsonObject playList = new JsonObject();
            playList.addProperty("url", url + film.video);
            playList.addProperty("quality", "720p");
            JsonArray playLists = new JsonArray();
            playLists.add(playList);
            JsonObject root = new JsonObject();
            root.addProperty("title", film.title);
            root.add("playLists", playLists);
            reply = root;
        } else {
            send(exchange, 404, "Not found");
            return;
        }
        String json = gson.toJson(reply);
        send(exchange, 200, encode(cutRepliesTo < 0 ? json : json.substring(0, Math.min(cutRepliesTo, json.length()))));
    }

    /** One page of films: "page" counts from 1 (lower pages read as 1), "count" films a page; "more" says whether any follow. */
    private JsonObject page(List<Film> found, Map<String, String> form) {
        int page = Math.max(1, Integer.parseInt(form.getOrDefault("page", "1")));
        int count = Integer.parseInt(form.getOrDefault("count", "21"));
        int from = Math.min(found.size(), (page - 1) * count);
        int to = Math.min(found.size(), from + count);
        JsonArray list = new JsonArray();
        for (Film film : found.subList(from, to)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", film.id);
            item.addProperty("poster", poster(film));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("films", list);
        data.addProperty("more", to < found.size() ? "yes" : "no");
        JsonObject root = new JsonObject();
        root.addProperty("status", 1);
        root.add("data", data);
        return root;
    }

    private String poster(Film film) {
        return url + "posters/" + film.id + ".jpg";
    }

    private Film find(String id) {
        for (Film film : films) {
            if (film.id.equals(id)) {
                return film;
            }
        }
        return null;
    }

    /** Base64 of the JSON encrypted with AES/CBC/PKCS5Padding under the app's key and iv. */
    private static String encode(String json) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(AppUtils.getKey().getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AppUtils.getIv().getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
