/*
 * Stand-in for the two servers the app talks to and that can't be had here: the IPTV provider
 * (Xtream Codes player API, M3U playlist, XMLTV guide, stream URLs) and the app maker's portal
 * (DNS list, logs, current version). One small HTTP server on loopback; every answer is computed
 * from the catalogue JSON given at its start (example: catalogue.json beside this file, with
 * accounts, categories, streams, series, episodes, programmes and a portal section).
 *
 * Start:  java -cp <gson-2.8.9.jar> stubs/server/ProviderServer.java <catalogue.json> [port]
 * Tests:  ProviderServer.start(catalogueFile, 0) binds a free loopback port; baseUrl(), stop().
 *
 * Provider, as the app's Xtream code reads it:
 *   /player_api.php?username=&password=      {user_info, server_info}; unknown credentials give
 *       {"user_info":{"auth":0}}; status is the account's, or "Expired" once exp_date (unix
 *       seconds) has passed.
 *   &action=get_vod_categories | get_series_categories | get_live_categories
 *   &action=get_vod_streams | get_series | get_live_streams  [&category_id=]
 *   &action=get_vod_info&vod_id= | get_series_info&series_id=
 *   &action=get_short_epg&stream_id=[&limit=4]   upcoming programmes of a live stream
 *   &action=get_simple_data_table&stream_id=     all its programmes, with has_archive, now_playing
 *   (EPG titles and descriptions are Base64, as in the real API.)
 *   /get.php?username=&password=&type=m3u_plus    M3U playlist of live, movies and episodes
 *   /xmltv.php?username=&password=                XMLTV guide
 *   /live|movie|series/<user>/<pass>/<id>.<ext>, /timeshift/<user>/<pass>/<minutes>/<start>/<id>.<ext>
 *       a small body standing for the media.
 *   Everything but the plain authentication answers 401 unless the account is active.
 * Portal (the app's code leaves these shapes open; they are kept plain):
 *   /portal/dns      {"dns": "<address>,<address>"}; "self" in portal.dns is this server's address
 *   /portal/version  {"version": "<portal.version>"}
 *   /portal/logs     {"logs": ["<message>", ...]} (portal.logs)
 *   /speedtest       1 MB to download, for the speed test
 * Programme times in the catalogue are minutes from the hour the server started (UTC), so the
 * guide is current whenever it runs.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ProviderServer {

    private final JsonObject catalogue;
    private final HttpServer http;
    private final long baseSeconds = System.currentTimeMillis() / 1000 / 3600 * 3600;

    private ProviderServer(File catalogueFile, int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(catalogueFile.toPath(), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static ProviderServer start(File catalogueFile, int port) throws IOException {
        ProviderServer server = new ProviderServer(catalogueFile, port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: ProviderServer <catalogue.json> [port]");
            System.exit(2);
        }
        ProviderServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Provider and portal stand-in on " + server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            String self = "http://" + exchange.getRequestHeaders().getFirst("Host");
            JsonObject portal = object(catalogue, "portal");
            if (path.equals("/portal/dns")) {
                List<String> dns = new ArrayList<>();
                for (JsonElement e : array(portal, "dns")) dns.add(e.getAsString().equals("self") ? self : e.getAsString());
                JsonObject o = new JsonObject();
                o.addProperty("dns", String.join(",", dns));
                json(exchange, 200, o);
            } else if (path.equals("/portal/version")) {
                JsonObject o = new JsonObject();
                o.addProperty("version", str(portal, "version"));
                json(exchange, 200, o);
            } else if (path.equals("/portal/logs")) {
                JsonObject o = new JsonObject();
                o.add("logs", array(portal, "logs"));
                json(exchange, 200, o);
            } else if (path.equals("/speedtest")) {
                // the speed test's download: 1 MB of zeros
                exchange.sendResponseHeaders(200, 1 << 20);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(new byte[1 << 20]);
                }
            } else if (path.equals("/player_api.php")) {
                playerApi(exchange, q);
            } else {
                provider(exchange, path, q, self);
            }
        } catch (RuntimeException e) {
            text(exchange, 400, "text/plain", "bad request: " + e + "\n");
        }
    }

    private void playerApi(HttpExchange exchange, Map<String, String> q) throws IOException {
        JsonObject account = account(q.get("username"), q.get("password"));
        String action = q.get("action");
        if (action == null) {
            JsonObject o = new JsonObject();
            o.add("user_info", userInfo(account));
            if (account != null) o.add("server_info", serverInfo(exchange.getRequestHeaders().getFirst("Host")));
            json(exchange, 200, o);
            return;
        }
        if (!active(account)) {
            refuse(exchange);
            return;
        }
        String categoryId = q.get("category_id");
        switch (action) {
            case "get_vod_categories": json(exchange, 200, categories("movie")); break;
            case "get_series_categories": json(exchange, 200, categories("series")); break;
            case "get_live_categories": json(exchange, 200, categories("live")); break;
            case "get_vod_streams": json(exchange, 200, streams("movie", categoryId)); break;
            case "get_live_streams": json(exchange, 200, streams("live", categoryId)); break;
            case "get_series": json(exchange, 200, series(categoryId)); break;
            case "get_series_info": json(exchange, 200, seriesInfo(q.get("series_id"))); break;
            case "get_vod_info": json(exchange, 200, vodInfo(q.get("vod_id"))); break;
            case "get_short_epg": {
                int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 4;
                json(exchange, 200, epg(q.get("stream_id"), limit, false));
                break;
            }
            case "get_simple_data_table": json(exchange, 200, epg(q.get("stream_id"), Integer.MAX_VALUE, true)); break;
            default: json(exchange, 200, new JsonArray());
        }
    }

    private void provider(HttpExchange exchange, String path, Map<String, String> q, String self) throws IOException {
        if (path.equals("/get.php")) {
            if (!active(account(q.get("username"), q.get("password")))) { refuse(exchange); return; }
            text(exchange, 200, "audio/x-mpegurl", m3u(self, q.get("username"), q.get("password")));
            return;
        }
        if (path.equals("/xmltv.php")) {
            if (!active(account(q.get("username"), q.get("password")))) { refuse(exchange); return; }
            text(exchange, 200, "application/xml", xmltv());
            return;
        }
        // /<kind>/<user>/<pass>/[<minutes>/<start>/]<id>.<ext>
        String[] parts = path.substring(1).split("/");
        if (parts.length < 4) { text(exchange, 404, "text/plain", "not found\n"); return; }
        if (!active(account(parts[1], parts[2]))) { refuse(exchange); return; }
        String file = parts[parts.length - 1];
        String id = file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
        String kind = parts[0];
        JsonObject item = null;
        if (kind.equals("series")) {
            item = find(array(catalogue, "episodes"), "id", id);
        } else if (kind.equals("movie") || kind.equals("live") || kind.equals("timeshift")) {
            JsonObject stream = find(array(catalogue, "streams"), "stream_id", id);
            if (stream != null && str(stream, "type").equals(kind.equals("movie") ? "movie" : "live")) item = stream;
        }
        if (item == null) {
            text(exchange, 404, "text/plain", "not found\n");
            return;
        }
        String type = file.endsWith(".ts") ? "video/mp2t" : "video/mp4";
        text(exchange, 200, type, kind + " " + id + " " + (item.has("name") ? str(item, "name") : str(item, "title")) + "\n");
    }

    // ---- accounts

    private JsonObject account(String username, String password) {
        for (JsonElement e : array(catalogue, "accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "username").equals(username) && str(a, "password").equals(password)) return a;
        }
        return null;
    }

    private String status(JsonObject account) {
        String exp = str(account, "exp_date");
        if (!exp.isEmpty() && Long.parseLong(exp) < System.currentTimeMillis() / 1000) return "Expired";
        return str(account, "status");
    }

    private boolean active(JsonObject account) {
        return account != null && status(account).equals("Active");
    }

    private void refuse(HttpExchange exchange) throws IOException {
        JsonObject o = new JsonObject();
        o.add("user_info", userInfo(null));
        json(exchange, 401, o);
    }

    private JsonObject userInfo(JsonObject account) {
        JsonObject o = new JsonObject();
        if (account == null) {
            o.addProperty("auth", 0);
            return o;
        }
        o.addProperty("username", str(account, "username"));
        o.addProperty("password", str(account, "password"));
        o.addProperty("message", "");
        o.addProperty("auth", 1);
        o.addProperty("status", status(account));
        o.add("exp_date", account.get("exp_date"));
        o.addProperty("is_trial", str(account, "is_trial").isEmpty() ? "0" : str(account, "is_trial"));
        o.addProperty("active_cons", "0");
        o.addProperty("created_at", str(account, "created_at"));
        o.addProperty("max_connections", str(account, "max_connections"));
        JsonArray formats = new JsonArray();
        formats.add("m3u8");
        formats.add("ts");
        o.add("allowed_output_formats", formats);
        return o;
    }

    private JsonObject serverInfo(String host) {
        JsonObject o = new JsonObject();
        o.addProperty("url", host.contains(":") ? host.substring(0, host.lastIndexOf(':')) : host);
        o.addProperty("port", String.valueOf(port()));
        o.addProperty("https_port", "");
        o.addProperty("server_protocol", "http");
        o.addProperty("rtmp_port", "");
        o.addProperty("timezone", "UTC");
        o.addProperty("timestamp_now", System.currentTimeMillis() / 1000);
        o.addProperty("time_now", format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis() / 1000));
        return o;
    }

    // ---- catalogue

    private JsonArray categories(String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(catalogue, "categories")) {
            JsonObject c = e.getAsJsonObject();
            if (!str(c, "type").equals(type)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("category_id", str(c, "category_id"));
            o.addProperty("category_name", str(c, "category_name"));
            o.addProperty("parent_id", 0);
            out.add(o);
        }
        return out;
    }

    private JsonArray streams(String type, String categoryId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(catalogue, "streams")) {
            JsonObject s = e.getAsJsonObject();
            if (!str(s, "type").equals(type) || (categoryId != null && !str(s, "category_id").equals(categoryId))) continue;
            JsonObject o = s.deepCopy();
            o.remove("type");
            o.addProperty("num", out.size() + 1);
            if (!o.has("stream_type")) o.addProperty("stream_type", type); // radio stations keep "radio_streams"
            out.add(o);
        }
        return out;
    }

    private JsonArray series(String categoryId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(catalogue, "series")) {
            JsonObject s = e.getAsJsonObject();
            if (categoryId != null && !str(s, "category_id").equals(categoryId)) continue;
            JsonObject o = s.deepCopy();
            o.addProperty("num", out.size() + 1);
            out.add(o);
        }
        return out;
    }

    private JsonObject seriesInfo(String seriesId) {
        JsonObject o = new JsonObject();
        JsonObject show = find(array(catalogue, "series"), "series_id", seriesId);
        if (show == null) return o;
        o.add("info", show.deepCopy());
        JsonObject episodes = new JsonObject();
        for (JsonElement e : array(catalogue, "episodes")) {
            JsonObject ep = e.getAsJsonObject();
            if (!str(ep, "series_id").equals(seriesId)) continue;
            String season = str(ep, "season");
            if (!episodes.has(season)) episodes.add(season, new JsonArray());
            JsonObject copy = ep.deepCopy();
            copy.remove("series_id");
            episodes.getAsJsonArray(season).add(copy);
        }
        JsonArray seasons = new JsonArray();
        for (Map.Entry<String, JsonElement> season : episodes.entrySet()) {
            JsonObject s = new JsonObject();
            s.addProperty("season_number", Integer.parseInt(season.getKey()));
            s.addProperty("name", "Season " + season.getKey());
            s.addProperty("episode_count", season.getValue().getAsJsonArray().size());
            seasons.add(s);
        }
        o.add("seasons", seasons);
        o.add("episodes", episodes);
        return o;
    }

    private JsonObject vodInfo(String vodId) {
        JsonObject o = new JsonObject();
        JsonObject movie = find(array(catalogue, "streams"), "stream_id", vodId);
        if (movie == null || !str(movie, "type").equals("movie")) return o;
        o.add("info", movie.deepCopy());
        JsonObject data = new JsonObject();
        for (String key : new String[]{"stream_id", "name", "added", "category_id", "container_extension"}) {
            if (movie.has(key)) data.add(key, movie.get(key));
        }
        o.add("movie_data", data);
        return o;
    }

    // ---- guide

    private List<JsonObject> programmes(String channel) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(catalogue, "programmes")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "channel").equals(channel)) out.add(p);
        }
        out.sort((a, b) -> Long.compare(start(a), start(b)));
        return out;
    }

    private long start(JsonObject p) {
        return baseSeconds + p.get("start").getAsLong() * 60;
    }

    private long stop(JsonObject p) {
        return start(p) + p.get("minutes").getAsLong() * 60;
    }

    private JsonObject epg(String streamId, int limit, boolean all) {
        JsonArray listings = new JsonArray();
        JsonObject stream = find(array(catalogue, "streams"), "stream_id", streamId);
        long now = System.currentTimeMillis() / 1000;
        if (stream != null) {
            for (JsonObject p : programmes(str(stream, "epg_channel_id"))) {
                if (listings.size() >= limit) break;
                if (!all && stop(p) <= now) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", listings.size() + 1);
                o.addProperty("epg_id", str(stream, "epg_channel_id"));
                o.addProperty("title", base64(str(p, "title")));
                o.addProperty("lang", "en");
                o.addProperty("start", format("yyyy-MM-dd HH:mm:ss", start(p)));
                o.addProperty("end", format("yyyy-MM-dd HH:mm:ss", stop(p)));
                o.addProperty("description", base64(str(p, "description")));
                o.addProperty("channel_id", str(stream, "epg_channel_id"));
                o.addProperty("start_timestamp", String.valueOf(start(p)));
                o.addProperty("stop_timestamp", String.valueOf(stop(p)));
                if (all) {
                    o.addProperty("now_playing", start(p) <= now && now < stop(p) ? 1 : 0);
                    o.addProperty("has_archive", str(stream, "tv_archive").equals("1") && stop(p) <= now ? 1 : 0);
                }
                listings.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("epg_listings", listings);
        return o;
    }

    private String xmltv() {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n");
        for (JsonElement e : array(catalogue, "streams")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "epg_channel_id").isEmpty()) continue;
            b.append("  <channel id=\"").append(xml(str(s, "epg_channel_id"))).append("\"><display-name>")
                    .append(xml(str(s, "name"))).append("</display-name></channel>\n");
        }
        for (JsonElement e : array(catalogue, "programmes")) {
            JsonObject p = e.getAsJsonObject();
            b.append("  <programme start=\"").append(format("yyyyMMddHHmmss", start(p))).append(" +0000\" stop=\"")
                    .append(format("yyyyMMddHHmmss", stop(p))).append(" +0000\" channel=\"").append(xml(str(p, "channel")))
                    .append("\"><title>").append(xml(str(p, "title"))).append("</title><desc>")
                    .append(xml(str(p, "description"))).append("</desc></programme>\n");
        }
        return b.append("</tv>\n").toString();
    }

    private String m3u(String self, String user, String pass) {
        Map<String, String> groups = new HashMap<>();
        for (JsonElement e : array(catalogue, "categories")) {
            JsonObject c = e.getAsJsonObject();
            groups.put(str(c, "type") + "/" + str(c, "category_id"), str(c, "category_name"));
        }
        StringBuilder b = new StringBuilder("#EXTM3U\n");
        for (JsonElement e : array(catalogue, "streams")) {
            JsonObject s = e.getAsJsonObject();
            String type = str(s, "type");
            String ext = type.equals("live") ? "ts" : str(s, "container_extension");
            entry(b, str(s, "epg_channel_id"), str(s, "name"), str(s, "stream_icon"),
                    groups.get(type + "/" + str(s, "category_id")),
                    self + "/" + type + "/" + user + "/" + pass + "/" + str(s, "stream_id") + "." + ext);
        }
        for (JsonElement e : array(catalogue, "episodes")) {
            JsonObject ep = e.getAsJsonObject();
            JsonObject show = find(array(catalogue, "series"), "series_id", str(ep, "series_id"));
            if (show == null) continue;
            String name = String.format("%s S%02d E%02d", str(show, "name"),
                    ep.get("season").getAsInt(), ep.get("episode_num").getAsInt());
            entry(b, "", name, str(show, "cover"), groups.get("series/" + str(show, "category_id")),
                    self + "/series/" + user + "/" + pass + "/" + str(ep, "id") + "." + str(ep, "container_extension"));
        }
        return b.toString();
    }

    private static void entry(StringBuilder b, String tvgId, String name, String logo, String group, String url) {
        b.append("#EXTINF:-1 tvg-id=\"").append(tvgId).append("\" tvg-name=\"").append(name)
                .append("\" tvg-logo=\"").append(logo).append("\" group-title=\"").append(group == null ? "" : group)
                .append("\",").append(name).append('\n').append(url).append('\n');
    }

    // ---- plumbing

    private static JsonObject object(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String base64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String format(String pattern, long seconds) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(seconds * 1000));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void json(HttpExchange exchange, int code, JsonElement body) throws IOException {
        text(exchange, code, "application/json", body.toString());
    }

    private static void text(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
