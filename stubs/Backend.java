/*
 * Stand-in for the app's PHP backend, which can't be had here: a small working replacement, not
 * the real server. A plain HTTP server (the JDK's com.sun.net.httpserver and Gson) on the port of
 * the base_url resource. It serves each path that ApiService calls, reads the query keys as
 * ApiService sends them and computes every reply from the seed in stubs/seed.json and from what
 * the calls leave in memory for the run. The ad paths are a plain stand-in, not an ad service.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Backend {

    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new Gson();
    private static final List<JsonObject> videos = new ArrayList<>();
    private static final Map<String, String> userIds = new HashMap<>();
    private static final Set<String> adFreeUsers = new HashSet<>();
    private static final Map<String, Set<String>> favourites = new HashMap<>();
    private static final Map<String, Set<String>> history = new HashMap<>();
    private static final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private static JsonObject seed;
    private static HttpServer server;

    /**
     * Starts the server on the port of baseUrl, once for the run; later calls do nothing.
     */
    public static synchronized void start(String baseUrl) throws IOException {
        if (server != null) return;
        seed = GSON.fromJson(Files.readString(Paths.get("stubs/seed.json")), JsonObject.class);
        seed.getAsJsonArray("videos").forEach(video -> videos.add(video.getAsJsonObject()));
        server = HttpServer.create(new InetSocketAddress("localhost", URI.create(baseUrl).getPort()), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = new TreeMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(decode(keyValue[0]), keyValue.length > 1 ? decode(keyValue[1]) : "");
            }
            Object reply;
            synchronized (Backend.class) {
                reply = reply(exchange.getRequestURI().getPath().substring(1), query);
            }
            byte[] body = (reply instanceof String ? (String) reply : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    private static Object reply(String path, Map<String, String> query) {
        String user = query.containsKey("uid") ? query.get("uid") : query.get("userid");
        String video = query.get("videoid");
        String filter = query.getOrDefault("filter", "");
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        Set<String> favs = favourites.computeIfAbsent(user + "/" + query.getOrDefault("package", ""), k -> new LinkedHashSet<>());
        Set<String> watched = history.computeIfAbsent(user, k -> new LinkedHashSet<>());
        switch (path) {
            case "getUserId.php":
                return userIds.computeIfAbsent(query.get("deviceid"), device -> "user" + (userIds.size() + 1));
            case "getSettings.php":
                JsonObject settings = seed.getAsJsonObject("settings").deepCopy();
                if (adFreeUsers.contains(user)) settings.addProperty("ads_visibility", 0);
                return settings;
            case "updateOnServerThatUserMadeAdFree.php":
                adFreeUsers.add(user);
                return "ads off for " + user;
            case "addFavouriteVideo.php":
            case "setFavouriteVideo.php":
                favs.add(video);
                return path.startsWith("set") ? Map.of("videos", page(byId(favs), "", 0)) : favs.size() + " favourites";
            case "removeFavouriteVideo.php":
                favs.remove(video);
                return favs.size() + " favourites";
            case "removeAllFavouriteVideos.php":
                favs.clear();
                return "0 favourites";
            case "getFavouriteVideos2.php":
                return page(byId(favs), "", offset);
            case "insertUserVideo.php":
                watched.add(video);
                return watched.size() + " watched";
            case "removeHistoryVideo.php":
                watched.remove(video);
                return watched.size() + " watched";
            case "removeAllHistoryVideos.php":
                watched.clear();
                return "0 watched";
            case "getHistoryVideos2.php":
                return page(byId(watched), "", offset);
            case "getTrendingVideos.php":
                return page(newestBy("views"), filter, offset);
            case "getHomeVideos.php":
                return page(videos.stream(), filter, offset);
            case "getLatestVideos.php":
                return page(newestBy("uploaded"), filter, offset);
            case "getHDVideos.php":
                return page(newestBy("uploaded").filter(v -> v.get("hd").getAsInt() > 0), "", offset);
            case "getHomeVideosByCategoryId.php":
                return page(where("categoryid", query.get("categoryid")), filter, offset);
            case "getHomeVideosBySubCategoryId.php":
                return page(where("subcategoryid", query.get("subcategoryid")), filter, offset);
            case "getSearchVideos.php":
                return page(videos.stream(), query.getOrDefault("keyword", ""), offset);
            case "getNotificationVideos.php":
                return page(unwatched(watched), filter, offset);
            case "getNotificationVideo.php":
                return unwatched(watched).findFirst().orElse(null);
            case "getSuggestedVideos2.php":
                return Map.of("videos", page(where("categoryid", query.get("categoryid")).filter(v -> !v.get("id").getAsString().equals(video)), "", 0));
            case "getHomeFragment.php":
                JsonObject home = seed.getAsJsonObject("home");
                return Map.of("recommendedVideos", page(newestBy("views"), "", offset),
                        "continueWatchingVideos", page(byId(watched), "", offset),
                        "newVideos", page(newestBy("uploaded"), "", offset),
                        "evergreensongs", page(where("categoryid", home.get("evergreensongs").getAsString()), "", offset),
                        "oldsongs", page(where("categoryid", home.get("oldsongs").getAsString()), "", offset));
            case "getHomeFragment5.php":
                return Map.of("categories", categories().map(c -> {
                    c.add("videos", GSON.toJsonTree(page(where("categoryid", c.get("id").getAsString()), "", 0)));
                    return c;
                }).collect(Collectors.toList()));
            case "getCategories.php":
            case "getCategories2.php":
            case "getCategories3.php":
                String list = path.equals("getCategories.php") ? "1" : path.replaceAll("\\D", "");
                return categories().filter(c -> c.get("list").getAsString().equals(list)).collect(Collectors.toList());
            case "aboutus.php":
                return seed.get("about").getAsString();
            case "getAdsForVideoApp.php":
                return seed.get("ad");
            case "updateUserName.php":
            case "saveReview.php":
            case "suggestion.php":
            case "addComment.php":
            case "updateVideoError.php":
            case "updateAdsSeen.php":
            case "updateBackAdsSeen.php":
                List<Map<String, String>> stored = received.computeIfAbsent(path, k -> new ArrayList<>());
                stored.add(query);
                return "saved " + stored.size() + " " + query;
        }
        return null;
    }

    private static Stream<JsonObject> newestBy(String key) {
        return videos.stream().sorted(Comparator.comparingInt((JsonObject v) -> v.get(key).getAsInt()).reversed());
    }

    private static Stream<JsonObject> unwatched(Set<String> watched) {
        return newestBy("uploaded").filter(v -> !watched.contains(v.get("id").getAsString()));
    }

    private static Stream<JsonObject> where(String key, String value) {
        return videos.stream().filter(v -> v.get(key).getAsString().equals(value));
    }

    private static Stream<JsonObject> byId(Collection<String> ids) {
        return ids.stream().flatMap(id -> where("id", id).findFirst().stream());
    }

    private static Stream<JsonObject> categories() {
        return Arrays.stream(GSON.fromJson(seed.get("categories"), JsonObject[].class));
    }

    private static List<JsonObject> page(Stream<JsonObject> found, String text, int offset) {
        return found.filter(v -> v.get("title").getAsString().toLowerCase().contains(text.toLowerCase()))
                .skip(offset).limit(PAGE_SIZE).collect(Collectors.toList());
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
