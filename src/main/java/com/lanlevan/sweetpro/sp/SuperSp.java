/*
 * Keeps settings and caches in one private SharedPreferences file named super_sp, one key per
 * value, through static getters and setters. Each getter returns a fixed default when its key was
 * never written. Each setter writes with apply(), so the new value is readable at once while the
 * disk write happens in the background. Members taking a Context and those without one open the
 * same file, so a value written through either is seen by both.
 */
package com.lanlevan.sweetpro.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanlevan.sweetpro.app.AppContext;

/** The app's stored settings and caches. Members without a Context use the application context. */
public class SuperSp {
    /**
     * These key names are what is stored on the device; renaming one makes the stored value
     * unreachable, and its getter falls back to its default.
     */
    private static final String FROM_FACEBOOK = "from_facebook";
    private static final String DOWNLOAD_ENABLE = "download_enable";
    private static final String DOWNLOAD_WORK = "download_work";
    private static final String USER_RATED = "user_rated";
    private static final String SMALL_PLAYER_SIZE = "small_player_size";
    private static final String YOUTUBE_API_KEY = "youtube_api_key";
    private static final String MUSIC_NOTIFICATION = "music_notification";
    private static final String PERSONALIZED_ADS = "personalized_ads";
    private static final String LAST_REFRESH_TIME = "last_refresh_time";
    private static final String FIRE_STORAGE_CACHE = "fire_storage_cache";
    private static final String FIRE_STORAGE_CACHE_TIME = "fire_storage_cache_time";
    private static final String COUNTRY_SET = "country_set";
    private static final String COUNTRY_CODE = "country_code";
    private static final String TOP_CACHE = "top_cache";
    private static final String CACHE_CODE = "cache_code";
    private static final String USER_COUNTRY_CHANGE = "user_country_change";
    private static final String NEW_SONG_SHOW_TIME = "new_song_show_time";

    /**
     * Each call asks the context for the file; both overloads end here.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("super_sp", Context.MODE_PRIVATE);
    }

    /**
     * Depends on AppContext holding the application context before any member without a Context is
     * called.
     */
    private static SharedPreferences sp() {
        return sp(AppContext.getAppContext());
    }

    public static boolean isFromFacebook(Context context) {
        // The boolean flags in this group default to false until their setter runs.
        return sp(context).getBoolean(FROM_FACEBOOK, false);
    }

    public static void setAppFromFb(Context context, boolean fromFb) {
        sp(context).edit().putBoolean(FROM_FACEBOOK, fromFb).apply();
    }

    public static boolean isDownloadEnable(Context context) {
        return sp(context).getBoolean(DOWNLOAD_ENABLE, false);
    }

    public static void setDownloadEnable(Context context, boolean enable) {
        sp(context).edit().putBoolean(DOWNLOAD_ENABLE, enable).apply();
    }

    public static boolean isDownloadWork(Context context) {
        return sp(context).getBoolean(DOWNLOAD_WORK, false);
    }

    public static void setDownloadWork(Context context, boolean work) {
        sp(context).edit().putBoolean(DOWNLOAD_WORK, work).apply();
    }

    public static boolean isUserRatting(Context context) {
        return sp(context).getBoolean(USER_RATED, false);
    }

    public static void setUserRateStatus(Context context, boolean rated) {
        sp(context).edit().putBoolean(USER_RATED, rated).apply();
    }

    public static int getSmallPlayerSize(Context context) {
        // The default 11264 decodes to a 112 by 64 dp window under the size code read by YTService
        // (first three digits are the width, the rest the height).
        return sp(context).getInt(SMALL_PLAYER_SIZE, 11264);
    }

    public static void saveSmallPlayerSize(Context context, int size) {
        sp(context).edit().putInt(SMALL_PLAYER_SIZE, size).apply();
    }

    public static String getYoutubeApiKey(Context context) {
        // When unset, this returns an empty string rather than null.
        return sp(context).getString(YOUTUBE_API_KEY, "");
    }

    public static void setYoutubeApiKey(Context context, String key) {
        sp(context).edit().putString(YOUTUBE_API_KEY, key).apply();
    }

    public static boolean getMusicNotification(Context context) {
        // Both this and personalized ads default to on until a value is stored.
        return sp(context).getBoolean(MUSIC_NOTIFICATION, true);
    }

    public static void setMusicNotification(Context context, boolean on) {
        sp(context).edit().putBoolean(MUSIC_NOTIFICATION, on).apply();
    }

    public static boolean isPersonalizedAdsEnable(Context context) {
        return sp(context).getBoolean(PERSONALIZED_ADS, true);
    }

    public static void setPersonalizedAdsEnable(Context context, boolean enable) {
        sp(context).edit().putBoolean(PERSONALIZED_ADS, enable).apply();
    }

    public static long getLastRefreshTime(Context context) {
        // Zero until the first refresh time is stored.
        return sp(context).getLong(LAST_REFRESH_TIME, 0);
    }

    public static void setLastRefreshTime(Context context, long time) {
        sp(context).edit().putLong(LAST_REFRESH_TIME, time).apply();
    }

    public static String getFireStorageCache(Context context) {
        // Null, not an empty string, means nothing has been cached yet.
        return sp(context).getString(FIRE_STORAGE_CACHE, null);
    }

    public static void setFireStorageCache(Context context, String cache) {
        sp(context).edit().putString(FIRE_STORAGE_CACHE, cache).apply();
    }

    public static long getFireStorageCacheTime(Context context) {
        return sp(context).getLong(FIRE_STORAGE_CACHE_TIME, 0);
    }

    public static void setFireStorageCacheTime(Context context, long time) {
        sp(context).edit().putLong(FIRE_STORAGE_CACHE_TIME, time).apply();
    }

    public static boolean isCountrySet() {
        // False until setCountrySuccess runs; nothing here sets it back to false.
        return sp().getBoolean(COUNTRY_SET, false);
    }

    public static void setCountrySuccess() {
        sp().edit().putBoolean(COUNTRY_SET, true).apply();
    }

    public static String getCountryCode() {
        // Without a stored code, callers get us.
        return sp().getString(COUNTRY_CODE, "us");
    }

    public static void saveCountryCode(String code) {
        sp().edit().putString(COUNTRY_CODE, code).apply();
    }

    public static String getTopCache() {
        // Null until saveTopCache has run once.
        return sp().getString(TOP_CACHE, null);
    }

    public static String getCacheCode() {
        return sp().getString(CACHE_CODE, "");
    }

    /** The charts answer as stored JSON, with the country code it was fetched for. */
    public static void saveTopCache(String topCache, String cacheCode) {
        // Both keys go into one editor and one apply(), so the cached JSON and its country code
        // are replaced together.
        sp().edit().putString(TOP_CACHE, topCache).putString(CACHE_CODE, cacheCode).apply();
    }

    public static boolean isUserCountryChange() {
        return sp().getBoolean(USER_COUNTRY_CHANGE, false);
    }

    public static void setUserCountryChange(boolean change) {
        sp().edit().putBoolean(USER_COUNTRY_CHANGE, change).apply();
    }

    public static void setNewSongShowTime(long time) {
        sp().edit().putLong(NEW_SONG_SHOW_TIME, time).apply();
    }
}
