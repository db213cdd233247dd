package com.lanlevan.sweetpro.util;

/**
 * Request bodies of the InnerTube search continuation (youtubei/v1/search): the web client's
 * context and the token of the page to fetch.
 */
public class ConstantStringForSearchBody {

    private static String getBody(String token) {
        // The token goes in as-is, without JSON escaping, so it must not hold quotes or
        // backslashes.
        return "{\"context\":{\"client\":{\"hl\":\"en\",\"gl\":\"US\",\"clientName\":\"WEB\","
                + "\"clientVersion\":\"2.20200214.04.00\"}},\"continuation\":\"" + token + "\"}";
    }

    /**
     * Video and playlist searches send the same body; only the token differs.
     */
    public static String getVideoSearchBody(String token) {
        return getBody(token);
    }

    public static String getPlayListBody(String token) {
        return getBody(token);
    }
}
