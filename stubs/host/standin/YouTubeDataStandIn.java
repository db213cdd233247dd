// Stands in for the YouTube Data API v3 (under /googleapis/youtube/v3/: playlists?mine=true,
// playlistItems, videos by id and videos?myRating=like) and YouTube's player endpoint
// (/youtubei/v1/player: a video's audio stream, served by /audio/). Answers are computed from the
// catalogue <data>/web/youtube.json: the signed-in account owns the catalogue's playlists (with
// their titles) and likes its videos. The Data API wants the bearer token of the sign-in stand-in
// (GoogleAuthUtil).
package standin;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class YouTubeDataStandIn {
    private YouTubeDataStandIn() {}

    /** Registers the routes; called by StandIns.install(). */
    public static void install() {
        WebStandIn.route("/googleapis/youtube/v3/", YouTubeDataStandIn::dataApi);
        WebStandIn.route("/youtubei/v1/player", YouTubeDataStandIn::player);
    }

    static JsonObject catalogue() throws IOException {
        File f = new File(StandInData.dir(), "web/youtube.json");
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, JsonObject> videosById(JsonObject catalogue) {
        Map<String, JsonObject> byId = new HashMap<>();
        for (JsonElement v : catalogue.getAsJsonArray("videos")) {
            byId.put(v.getAsJsonObject().get("id").getAsString(), v.getAsJsonObject());
        }
        return byId;
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static JsonObject thumbnails(String imageName) {
        JsonObject high = new JsonObject();
        high.addProperty("url", WebStandIn.baseUrl() + "/img/" + imageName);
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("high", high);
        return thumbnails;
    }

    private static JsonObject videoResource(JsonObject v) {
        JsonObject snippet = new JsonObject();
        snippet.addProperty("title", v.get("title").getAsString());
        snippet.addProperty("channelTitle", v.get("channel").getAsString());
        snippet.add("thumbnails", thumbnails(v.get("id").getAsString()));
        JsonObject item = new JsonObject();
        item.addProperty("kind", "youtube#video");
        item.addProperty("id", v.get("id").getAsString());
        item.add("snippet", snippet);
        return item;
    }

    private static void error(HttpExchange ex, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        WebStandIn.send(ex, code, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void dataApi(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer " + GoogleAuthUtil.TOKEN_PREFIX)) {
            error(ex, 401, "Request is missing required authentication credential.");
            return;
        }
        String resource = WebStandIn.name(ex, "/googleapis/youtube/v3/");
        Map<String, String> q = query(ex);
        // Here maxResults only cuts the list: no nextPageToken is returned for the rest, unlike
        // the real API, which pages with one.
        int max = Integer.parseInt(q.getOrDefault("maxResults", "5"));
        JsonObject catalogue = catalogue();
        Map<String, JsonObject> byId = videosById(catalogue);
        JsonArray items = new JsonArray();
        if (resource.equals("playlists") && "true".equals(q.get("mine"))) {
            for (Map.Entry<String, JsonElement> p : catalogue.getAsJsonObject("playlists").entrySet()) {
                JsonArray videos = p.getValue().getAsJsonArray();
                JsonObject snippet = new JsonObject();
                snippet.addProperty("title", catalogue.getAsJsonObject("playlistTitles").get(p.getKey()).getAsString());
                snippet.add("thumbnails", thumbnails(videos.size() > 0 ? videos.get(0).getAsString() : p.getKey()));
                JsonObject item = new JsonObject();
                item.addProperty("kind", "youtube#playlist");
                item.addProperty("id", p.getKey());
                item.add("snippet", snippet);
                if (items.size() < max) items.add(item);
            }
        } else if (resource.equals("playlistItems") && q.containsKey("playlistId")) {
            JsonArray playlist = catalogue.getAsJsonObject("playlists").getAsJsonArray(q.get("playlistId"));
            if (playlist == null) {
                error(ex, 404, "The playlist identified with the request's playlistId parameter cannot be found.");
                return;
            }
            for (JsonElement id : playlist) {
                JsonObject details = new JsonObject();
                details.addProperty("videoId", id.getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("kind", "youtube#playlistItem");
                item.add("contentDetails", details);
                if (items.size() < max) items.add(item);
            }
        } else if (resource.equals("videos") && "like".equals(q.get("myRating"))) {
            for (JsonElement v : catalogue.getAsJsonArray("videos")) {
                if (items.size() < max) items.add(videoResource(v.getAsJsonObject()));
            }
        } else if (resource.equals("videos") && q.containsKey("id")) {
            for (String id : q.get("id").split(",")) {
                if (byId.containsKey(id) && items.size() < max) items.add(videoResource(byId.get(id)));
            }
        } else {
            error(ex, 400, "No filter selected.");
            return;
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        WebStandIn.send(ex, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A catalogue video is playable, with one audio stream; any other id is unavailable. */
    private static void player(HttpExchange ex) throws IOException {
        JsonObject request = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject video = videosById(catalogue()).get(request.get("videoId").getAsString());
        JsonObject body = new JsonObject();
        JsonObject status = new JsonObject();
        body.add("playabilityStatus", status);
        if (video == null) {
            status.addProperty("status", "ERROR");
            status.addProperty("reason", "Video unavailable");
        } else {
            status.addProperty("status", "OK");
            String id = video.get("id").getAsString();
            JsonObject details = new JsonObject();
            details.addProperty("videoId", id);
            details.addProperty("title", video.get("title").getAsString());
            details.addProperty("author", video.get("channel").getAsString());
            body.add("videoDetails", details);
            JsonObject audio = new JsonObject();
            audio.addProperty("itag", 1);
            // A single WAV format at the local /audio/ route, which serves two seconds of silence
            // for any id; a real player response lists several formats.
            audio.addProperty("url", WebStandIn.baseUrl() + "/audio/" + id + ".wav");
            audio.addProperty("mimeType", "audio/wav");
            audio.addProperty("bitrate", 128000);
            JsonArray formats = new JsonArray();
            formats.add(audio);
            JsonObject streaming = new JsonObject();
            streaming.add("adaptiveFormats", formats);
            body.add("streamingData", streaming);
        }
        WebStandIn.send(ex, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
