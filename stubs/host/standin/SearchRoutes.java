// Stands in for YouTube search and the search-suggest host: the first page of video or playlist results
// (/results?search_query=..&sp=..&pbj=1, reached through YouTubeRoutes' /results), /youtubei/v1/search
// continuations and /suggest/ (JSONP), computed from the catalogue <data>/web/youtube.json by the query.
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class SearchRoutes {
    private SearchRoutes() {}

    public static void register() {
        WebStandIn.route("/suggest/", SearchRoutes::suggest);
        WebStandIn.route("/youtubei/v1/search", SearchRoutes::continuation);
    }

    private static JSONObject catalogue() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(
                StandInData.dir().toPath().resolve("web/youtube.json")), StandardCharsets.UTF_8));
    }

    /** The query's words; the app sends spaces as '+', which may arrive as '+' or ' '. */
    private static List<String> words(String query) {
        List<String> words = new ArrayList<>();
        for (String w : query.toLowerCase(Locale.ROOT).split("[+\\s]+")) if (!w.isEmpty()) words.add(w);
        return words;
    }

    /** How many of the words the text holds. */
    private static int score(String text, List<String> words) {
        int score = 0;
        for (String w : words) if (text.toLowerCase(Locale.ROOT).contains(w)) score++;
        return score;
    }

    /**
     * Every catalogue video (or playlist), those that hold more of the query's words first (in the title
     * twice as much as in the channel or the playlist's video titles), as YouTube lists related results
     * after the matching ones.
     */
    private static List<JSONObject> results(JSONObject c, boolean playlists, String query) throws JSONException {
        List<String> words = words(query);
        Map<String, JSONObject> videos = YouTubeRoutes.videos(c);
        List<JSONObject> items = new ArrayList<>();
        List<Integer> scores = new ArrayList<>();
        if (!playlists) {
            for (JSONObject v : videos.values()) {
                scores.add(2 * score(v.getString("title"), words) + score(v.getString("channel"), words));
                items.add(new JSONObject().put("videoRenderer", new JSONObject()
                        .put("videoId", v.getString("id"))
                        .put("title", runs(v.getString("title")))
                        .put("thumbnail", thumbnails(v.getString("id")))
                        .put("lengthText", new JSONObject().put("simpleText", v.getString("length")))
                        .put("viewCountText", new JSONObject().put("simpleText",
                                String.format(Locale.US, "%,d views", Long.parseLong(v.getString("views")))))
                        .put("ownerText", runs(v.getString("channel")))
                        .put("detailedMetadataSnippets", new JSONArray().put(new JSONObject().put("snippetText",
                                runs(v.getString("channel") + " - " + v.getString("title")))))));
            }
        } else {
            JSONObject lists = c.getJSONObject("playlists");
            for (Iterator<String> it = lists.keys(); it.hasNext(); ) {
                String id = it.next();
                JSONArray ids = lists.getJSONArray(id);
                String title = c.getJSONObject("playlistTitles").getString(id);
                StringBuilder text = new StringBuilder();
                JSONArray children = new JSONArray();
                for (int i = 0; i < ids.length(); i++) {
                    String videoTitle = videos.get(ids.getString(i)).getString("title");
                    text.append(' ').append(videoTitle);
                    if (i < 2) children.put(new JSONObject().put("childVideoRenderer", new JSONObject()
                            .put("videoId", ids.getString(i)).put("title", new JSONObject().put("simpleText", videoTitle))));
                }
                scores.add(2 * score(title, words) + score(text.toString(), words));
                items.add(new JSONObject().put("playlistRenderer", new JSONObject()
                        .put("playlistId", id)
                        .put("title", new JSONObject().put("simpleText", title))
                        .put("thumbnails", new JSONArray().put(thumbnails(ids.getString(0))))
                        .put("videoCount", String.valueOf(ids.length()))
                        .put("videos", children)));
            }
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) order.add(i);
        order.sort((x, y) -> scores.get(y) - scores.get(x));
        List<JSONObject> ranked = new ArrayList<>();
        for (int i : order) ranked.add(items.get(i));
        return ranked;
    }

    /**
     * One page from offset: the items section, then the token of the next page unless it is the last.
     * A token is "search:<v|p>:<offset>:<query>".
     */
    private static JSONArray sections(JSONObject c, boolean playlists, String query, int offset) throws JSONException {
        List<JSONObject> all = results(c, playlists, query);
        int end = Math.min(all.size(), offset + c.getInt("pageSize"));
        JSONArray sections = new JSONArray().put(new JSONObject().put("itemSectionRenderer",
                new JSONObject().put("contents", new JSONArray(all.subList(Math.min(offset, end), end)))));
        if (end < all.size()) {
            // The token is readable text that continuation() splits back apart; YouTube's own
            // continuation tokens are opaque encoded strings.
            String token = "search:" + (playlists ? "p" : "v") + ":" + end + ":" + query;
            sections.put(new JSONObject().put("continuationItemRenderer", new JSONObject().put("continuationEndpoint",
                    new JSONObject().put("continuationCommand", new JSONObject().put("token", token)))));
        }
        return sections;
    }

    /** The first page; sp starting EgIQAw filters playlists, else videos. */
    static String firstPage(Map<String, String> query, JSONObject c) throws JSONException {
        boolean playlists = query.getOrDefault("sp", "").startsWith("EgIQAw");
        JSONObject primary = new JSONObject().put("sectionListRenderer", new JSONObject()
                .put("contents", sections(c, playlists, query.getOrDefault("search_query", ""), 0)));
        JSONObject response = new JSONObject().put("contents", new JSONObject().put("twoColumnSearchResultsRenderer",
                new JSONObject().put("primaryContents", primary)));
        return new JSONArray().put(new JSONObject().put("page", "search"))
                .put(new JSONObject().put("response", response)).toString();
    }

    private static void continuation(HttpExchange ex) throws IOException {
        try {
            JSONObject body = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String[] token = body.getString("continuation").split(":", 4);
            // Only the body's continuation field is read, so the page depends on nothing else the
            // app sends.
            JSONArray items = sections(catalogue(), "p".equals(token[1]), token[3], Integer.parseInt(token[2]));
            send(ex, 200, "application/json", new JSONObject().put("onResponseReceivedCommands", new JSONArray()
                    .put(new JSONObject().put("appendContinuationItemsAction",
                            new JSONObject().put("continuationItems", items)))).toString());
        } catch (JSONException | RuntimeException e) {
            send(ex, 500, "text/plain", e.toString());
        }
    }

    /** Up to ten titles of catalogue videos and playlists that hold every word typed, as JSONP. */
    private static void suggest(HttpExchange ex) throws IOException {
        try {
            String typed = "";
            for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
                if (pair.startsWith("q=")) typed = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
            }
            List<String> words = words(typed);
            JSONObject c = catalogue();
            Set<String> titles = new LinkedHashSet<>();
            for (JSONObject v : YouTubeRoutes.videos(c).values()) titles.add(v.getString("title"));
            JSONObject lists = c.getJSONObject("playlistTitles");
            for (Iterator<String> it = lists.keys(); it.hasNext(); ) titles.add(lists.getString(it.next()));
            JSONArray rows = new JSONArray();
            for (String t : titles) {
                if (rows.length() < 10 && score(t, words) == words.size()) rows.put(new JSONArray().put(t.toLowerCase(Locale.ROOT)).put(0));
            }
            send(ex, 200, "text/javascript", "window.google.ac.h(" + new JSONArray().put(typed).put(rows).put(new JSONObject()) + ")");
        } catch (JSONException | RuntimeException e) {
            send(ex, 500, "text/plain", e.toString());
        }
    }

    private static JSONObject runs(String text) throws JSONException {
        return new JSONObject().put("runs", new JSONArray().put(new JSONObject().put("text", text)));
    }

    private static JSONObject thumbnails(String videoId) throws JSONException {
        // Points at the /img/ route, which answers any name, .jpg included, with a generated 16x16
        // one-colour PNG rather than a real thumbnail.
        return new JSONObject().put("thumbnails", new JSONArray().put(new JSONObject()
                .put("url", WebStandIn.baseUrl() + "/img/vi/" + videoId + ".jpg")));
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        WebStandIn.send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }
}
