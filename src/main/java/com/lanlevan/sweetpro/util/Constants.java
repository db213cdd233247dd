package com.lanlevan.sweetpro.util;

/**
 * Fixed texts and the base URLs of the web hosts the app calls. The Java system property
 * "sweetpro.web" (a base URL without a trailing slash) points every host at one server, e.g. the
 * web stand-in; unset, the real hosts are used.
 */
public class Constants {
    /**
     * Read once, when the class loads. Setting the property after that changes none of the URLs.
     */
    private static final String WEB = System.getProperty("sweetpro.web");

    public static final String YOUTUBE_BASE = WEB != null ? WEB + "/" : "https://www.youtube.com/";
    public static final String CHARTS_BASE = WEB != null ? WEB + "/charts/" : "https://charts.youtube.com/";
    public static final String GOOGLE_API_BASE = WEB != null ? WEB + "/googleapis/" : "https://www.googleapis.com/";
    /**
     * Ends with "q=", so callers append the URL-encoded query.
     */
    public static final String SEARCH_SUGGEST = (WEB != null ? WEB + "/suggest/" : "https://suggestqueries.google.com/")
            + "complete/search?client=youtube&ds=yt&q=";

    /**
     * Ends with "id=", so the package name goes right after it.
     */
    public static final String SHARE_TEXT = "Listen to free music with this app: https://play.google.com/store/apps/details?id=";
}
