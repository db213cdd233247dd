/*
 * Builds the query map for one page of a channel's playlist listing. Each call takes a key from
 * KeyUtil.getRandomKey, requests the snippet and contentDetails parts, and caps the page at 50
 * results. A fields filter trims the reply to the next-page token and, for each item, its id,
 * title, medium thumbnail URL and channel title.
 */
package com.lanlevan.sweetpro.retrofit;

import android.text.TextUtils;

import com.lanlevan.sweetpro.app.AppContext;
import com.lanlevan.sweetpro.net.KeyUtil;

import java.util.HashMap;
import java.util.Map;

public class YConfig {

    private static String QUERY_PART = "part";
    private static String QUERY_CHANNEL_ID = "channelId";
    private static String QUERY_MAX_RESULT = "maxResults";
    private static String QUERY_FIELDS = "fields";
    private static String QUERY_PAGE_TOKEN = "pageToken";
    private static String QUERY_MAX = "50";
    private static String QUERY_KEY = "key";
    public static String NO_MORE_PAGE = "no page";

    public static Map<String, String> getChannelPlaylistOptionMap(String channelId, String nextPageToken) {
        Map<String, String> option = new HashMap<>();
        option.put(QUERY_KEY, KeyUtil.getRandomKey(AppContext.getAppContext()));
        option.put(QUERY_PART, "snippet,contentDetails");
        option.put(QUERY_CHANNEL_ID, channelId);
        option.put(QUERY_FIELDS, "nextPageToken,items(id,snippet(title,thumbnails(medium(url)),channelTitle))");
        option.put(QUERY_MAX_RESULT, QUERY_MAX);
        // A null or empty token leaves pageToken out of the query.
        if (!TextUtils.isEmpty(nextPageToken)) {
            option.put(QUERY_PAGE_TOKEN, nextPageToken);
        }
        return option;
    }
}
