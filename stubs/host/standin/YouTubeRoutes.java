// Stands in for www.youtube.com (the page carrying INNERTUBE_API_KEY, /playlist?pbj=1, /youtubei/v1/browse
// continuations) and charts.youtube.com (/youtubei/v1/browse), answering from the catalogue <data>/web/youtube.json.
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the app's YouTube page, playlist and browse requests from the local catalogue
 * web/youtube.json instead of from YouTube, and handle reads that file again for every request.
 * When a builder returns null (no list parameter, or a continuation whose playlist is not in the
 * catalogue) the reply is a 404. Any exception gives a 500 carrying its text. The reply is sent as
 * HTML only when its body starts with "<".
 */
public final class YouTubeRoutes {
    private YouTubeRoutes() {}

    public static void register() {
        WebStandIn.route("/results", ex -> handle(ex, YouTubeRoutes::keyPage));
        WebStandIn.route("/playlist", ex -> handle(ex, YouTubeRoutes::firstPage));
        WebStandIn.route("/youtubei/v1/browse", ex -> handle(ex, YouTubeRoutes::continuation));
        WebStandIn.route("/charts/youtubei/v1/browse", ex -> handle(ex, YouTubeRoutes::charts));
    }

    private interface Answer {
        String answer(HttpExchange ex, JSONObject catalogue) throws Exception;
    }

    private static void handle(HttpExchange ex, Answer answer) throws IOException {
        try {
            JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(
                    StandInData.dir().toPath().resolve("web/youtube.json")), StandardCharsets.UTF_8));
            String body = answer.answer(ex, catalogue);
            if (body == null) {
                WebStandIn.send(ex, 404, "text/plain", "not in the catalogue".getBytes(StandardCharsets.UTF_8));
            } else {
                WebStandIn.send(ex, 200, body.startsWith("<") ? "text/html" : "application/json",
                        body.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            WebStandIn.send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The search page the app scrapes its API key from; search results (pbj=1) come from SearchRoutes. */
    private static String keyPage(HttpExchange ex, JSONObject c) throws JSONException {
        if (query(ex).containsKey("pbj")) return SearchRoutes.firstPage(query(ex), c);
        // The client version and VISITOR_DATA are fixed strings here, while YouTube's page carries
        // its current client version and a per-visitor token.
        return "<html><script>ytcfg.set({\"INNERTUBE_API_KEY\":\"" + c.getString("apiKey")
                + "\",\"INNERTUBE_CLIENT_NAME\":\"WEB\",\"INNERTUBE_CLIENT_VERSION\":\"2.20201105.01.01\","
                + "\"INNERTUBE_CONTEXT_CLIENT_NAME\":1,\"HL\":\"en\",\"GL\":\"US\",\"VISITOR_DATA\":\"standin\"});</script></html>";
    }

    /** First page of a playlist; for an id the catalogue lacks, the alert of a playlist that does not exist and no contents. */
    private static String firstPage(HttpExchange ex, JSONObject c) throws JSONException {
        String list = query(ex).get("list");
        if (list == null) return null;
        JSONArray items = page(c, list, 0);
        if (items == null) {
            JSONObject alert = new JSONObject().put("alertRenderer", new JSONObject().put("type", "ERROR")
                    .put("text", new JSONObject().put("runs", new JSONArray().put(new JSONObject().put("text", "This playlist does not exist.")))));
            return new JSONArray().put(new JSONObject().put("page", "playlist"))
                    .put(new JSONObject().put("response", new JSONObject().put("alerts", new JSONArray().put(alert)))).toString();
        }
        JSONObject renderer = new JSONObject().put("contents", items);
        JSONObject section = new JSONObject().put("itemSectionRenderer", new JSONObject().put("contents",
                new JSONArray().put(new JSONObject().put("playlistVideoListRenderer", renderer))));
        JSONObject tab = new JSONObject().put("tabRenderer", new JSONObject().put("content", new JSONObject()
                .put("sectionListRenderer", new JSONObject().put("contents", new JSONArray().put(section)))));
        JSONObject response = new JSONObject().put("contents", new JSONObject().put("twoColumnBrowseResultsRenderer",
                new JSONObject().put("tabs", new JSONArray().put(tab))));
        return new JSONArray().put(new JSONObject().put("page", "playlist"))
                .put(new JSONObject().put("response", response)).toString();
    }

    /** A continuation token is "<playlistId>:<offset>". */
    private static String continuation(HttpExchange ex, JSONObject c) throws Exception {
        String token = body(ex).optString("continuation", null);
        if (token == null || !token.contains(":")) return null;
        int cut = token.lastIndexOf(':');
        JSONArray items = page(c, token.substring(0, cut), Integer.parseInt(token.substring(cut + 1)));
        if (items == null) return null;
        return new JSONObject().put("onResponseReceivedActions", new JSONArray().put(new JSONObject()
                .put("appendContinuationItemsAction", new JSONObject().put("continuationItems", items)))).toString();
    }

    /** The playlist's videos from offset, one page, then its continuation; null for an id the catalogue lacks. */
    private static JSONArray page(JSONObject c, String list, int offset) throws JSONException {
        List<String> ids = new ArrayList<>();
        JSONArray listed = c.getJSONObject("playlists").optJSONArray(list);
        if (listed == null) return null;
        for (int i = 0; i < listed.length(); i++) ids.add(listed.getString(i));
        int end = Math.min(ids.size(), offset + c.getInt("pageSize"));
        JSONArray items = new JSONArray();
        for (int i = offset; i < end; i++) {
            JSONObject v = videos(c).get(ids.get(i));
            items.put(new JSONObject().put("playlistVideoRenderer", new JSONObject()
                    .put("videoId", v.getString("id"))
                    .put("thumbnail", thumbnails(v.getString("id") + ".jpg"))
                    .put("title", new JSONObject().put("simpleText", v.getString("title")))
                    .put("shortBylineText", new JSONObject().put("runs", new JSONArray().put(new JSONObject().put("text", v.getString("channel")))))
                    .put("lengthText", new JSONObject().put("simpleText", v.getString("length")))));
        }
        if (end < ids.size()) {
            items.put(new JSONObject().put("continuationItemRenderer", new JSONObject().put("continuationEndpoint",
                    new JSONObject().put("continuationCommand", new JSONObject().put("token", list + ":" + end)))));
        }
        return items;
    }

    /**
     * The weekly charts of the country named at the end of chart_params_id (none: GLOBAL; a country the
     * catalogue lacks gets the GLOBAL lists). Artists are the songs' channels, most songs first.
     */
    private static String charts(HttpExchange ex, JSONObject c) throws Exception {
        Matcher m = Pattern.compile("chart_params_id=weekly%3A0%3A0%3A(\\w+)").matcher(body(ex).optString("query"));
        JSONObject chart = c.getJSONObject("charts").optJSONObject(m.find() ? m.group(1) : "GLOBAL");
        if (chart == null) chart = c.getJSONObject("charts").getJSONObject("GLOBAL");
        Map<String, JSONObject> videos = videos(c);
        JSONArray tracks = new JSONArray();
        Map<String, Long> artistViews = new LinkedHashMap<>();
        JSONArray songs = chart.getJSONArray("songs");
        for (int i = 0; i < songs.length(); i++) {
            JSONObject v = videos.get(songs.getString(i));
            tracks.put(new JSONObject().put("encryptedVideoId", v.getString("id")).put("name", v.getString("title"))
                    .put("artists", new JSONArray().put(new JSONObject().put("name", v.getString("channel"))))
                    .put("thumbnail", thumbnails(v.getString("id") + ".jpg=w64-h36-l90-rj"))
                    .put("viewCount", v.getString("views")).put("chartEntryMetadata", rank(i)));
            // An artist's view count is the sum of its songs' views in this chart, not a figure
            // from YouTube; for example, two songs of one channel with 100 and 50 views give 150.
            artistViews.merge(v.getString("channel"), Long.parseLong(v.getString("views")), Long::sum);
        }
        List<Map.Entry<String, Long>> ranked = new ArrayList<>(artistViews.entrySet());
        ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JSONArray artists = new JSONArray();
        for (int i = 0; i < ranked.size(); i++) {
            String name = ranked.get(i).getKey();
            // The id is "UC" plus the name without spaces, so "Some Band" gives "UCSomeBand",
            // rather than a real channel id.
            artists.put(new JSONObject().put("id", "UC" + name.replace(" ", "")).put("name", name)
                    .put("thumbnail", thumbnails("artist-" + name.replace(" ", "") + ".jpg"))
                    .put("viewCount", String.valueOf(ranked.get(i).getValue())).put("chartEntryMetadata", rank(i)));
        }
        JSONObject content = new JSONObject()
                .put("perspectiveMetadata", new JSONObject().put("chartPeriodTitle", chart.getString("period")))
                .put("trackTypes", new JSONArray().put(new JSONObject().put("trackViews", tracks)))
                .put("videos", new JSONArray().put(videoList(videos, chart.getJSONArray("videos"), "WEEKLY_CHART"))
                        .put(videoList(videos, chart.getJSONArray("trending"), "TRENDING_CHART")))
                .put("artists", new JSONArray().put(new JSONObject().put("artistViews", artists)));
        return new JSONObject().put("contents", new JSONObject().put("sectionListRenderer", new JSONObject()
                .put("contents", new JSONArray().put(new JSONObject().put("musicAnalyticsSectionRenderer",
                        new JSONObject().put("content", content)))))).toString();
    }

    private static JSONObject videoList(Map<String, JSONObject> videos, JSONArray ids, String type) throws JSONException {
        JSONArray views = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject v = videos.get(ids.getString(i));
            views.put(new JSONObject().put("id", v.getString("id")).put("title", v.getString("title"))
                    .put("channelName", v.getString("channel")).put("viewCount", v.getString("views"))
                    .put("thumbnail", thumbnails(v.getString("id") + ".jpg=w64-h36-l90-rj")).put("chartEntryMetadata", rank(i)));
        }
        return new JSONObject().put("listType", type).put("videoViews", views);
    }

    private static JSONObject rank(int i) throws JSONException {
        // Every entry claims to have risen one place and to have been on the chart for three
        // periods, whereas YouTube reports each entry's own history.
        return new JSONObject().put("currentPosition", i + 1).put("previousPosition", i + 2).put("periodsOnChart", 3);
    }

    private static JSONObject thumbnails(String name) throws JSONException {
        return new JSONObject().put("thumbnails", new JSONArray().put(new JSONObject().put("url", WebStandIn.baseUrl() + "/img/vi/" + name)));
    }

    static Map<String, JSONObject> videos(JSONObject c) throws JSONException {
        Map<String, JSONObject> videos = new LinkedHashMap<>();
        JSONArray all = c.getJSONArray("videos");
        for (int i = 0; i < all.length(); i++) videos.put(all.getJSONObject(i).getString("id"), all.getJSONObject(i));
        return videos;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static JSONObject body(HttpExchange ex) throws IOException, JSONException {
        return new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }
}
