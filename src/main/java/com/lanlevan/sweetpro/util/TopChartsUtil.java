/*
 * Parses one YouTube Charts JSON answer into a TopCountry in a single pass: top songs first, then
 * the video lists, then the artists. Each artist's song list is filled from the songs already
 * parsed, so that order matters. Every MusicBean and ArtistBean takes its thumbnail from
 * lastThumbnail. The result is published to DataModule, saved as JSON in SuperSp, and finally
 * handed to the listener as its artist list.
 */
package com.lanlevan.sweetpro.util;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.lanlevan.sweetpro.adapter.listener.DataListener;
import com.lanlevan.sweetpro.data.DataModule;
import com.lanlevan.sweetpro.module.ArtistBean;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.module.TopCountry;
import com.lanlevan.sweetpro.sp.SuperSp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the YouTube Charts answer into a TopCountry: weekly top songs, top music videos,
 * trending videos and top artists (each with their charted songs).
 */
public class TopChartsUtil {

    /**
     * Makes the charts the current ones (DataModule), caches them under the stored country code
     * (the code the home page compares, not the mapped chart region), then tells the listener.
     * Throws when the answer lacks the expected parts.
     */
    public static void parseTopChartsData(String json, String countryCode, Context context, DataListener listener) throws JSONException {
        // getJSONObject and getJSONArray throw JSONException on a missing key, which aborts the
        // whole parse before anything is stored; the optString calls further down return an empty
        // string instead.
        JSONObject content = new JSONObject(json).getJSONObject("contents").getJSONObject("sectionListRenderer")
                .getJSONArray("contents").getJSONObject(0).getJSONObject("musicAnalyticsSectionRenderer")
                .getJSONObject("content");
        TopCountry topCountry = new TopCountry();
        topCountry.setUpdate_time(content.getJSONObject("perspectiveMetadata").optString("chartPeriodTitle"));

        // Only the first track type is read.
        JSONArray tracks = content.getJSONArray("trackTypes").getJSONObject(0).getJSONArray("trackViews");
        for (int i = 0; i < tracks.length(); i++) {
            JSONObject track = tracks.getJSONObject(i);
            JSONArray artists = track.getJSONArray("artists");
            StringBuilder names = new StringBuilder();
            for (int a = 0; a < artists.length(); a++) {
                // Artist names are joined with a comma and space, so A and B become "A, B"; this
                // string becomes the song's channel title.
                names.append(a == 0 ? "" : ", ").append(artists.getJSONObject(a).getString("name"));
            }
            topCountry.getTop_songs_list().add(music(track.getString("encryptedVideoId"), track.getString("name"),
                    names.toString(), track));
        }

        JSONArray videoLists = content.getJSONArray("videos");
        for (int l = 0; l < videoLists.length(); l++) {
            JSONObject videoList = videoLists.getJSONObject(l);
            // A list whose listType is TRENDING_CHART goes to the trending list; every other list,
            // including one with no listType, goes to the top music videos.
            List<MusicBean> target = "TRENDING_CHART".equals(videoList.optString("listType"))
                    ? topCountry.getTrending_mv_list() : topCountry.getTop_mv_list();
            JSONArray views = videoList.getJSONArray("videoViews");
            for (int i = 0; i < views.length(); i++) {
                JSONObject view = views.getJSONObject(i);
                target.add(music(view.getString("id"), view.getString("title"), view.optString("channelName"), view));
            }
        }

        JSONArray artistViews = content.getJSONArray("artists").getJSONObject(0).getJSONArray("artistViews");
        for (int i = 0; i < artistViews.length(); i++) {
            JSONObject view = artistViews.getJSONObject(i);
            JSONObject rank = view.getJSONObject("chartEntryMetadata");
            ArtistBean artist = new ArtistBean();
            artist.setId(view.getString("id"));
            artist.setTitle(view.getString("name"));
            artist.setThumbnail(lastThumbnail(view));
            artist.setViewCount(view.optString("viewCount"));
            artist.setCurrentRanks(rank.optString("currentPosition"));
            artist.setPreviousRanks(rank.optString("previousPosition"));
            artist.setPeriodsOnChart(rank.optString("periodsOnChart"));
            artist.setCountry(countryCode);
            List<MusicBean> songs = new ArrayList<>();
            for (MusicBean song : topCountry.getTop_songs_list()) {
                // Matching is by substring of the joined channel title, so an artist named A picks
                // up a song by "A, B", as well as any song whose artist string contains A
                // anywhere.
                if (song.getChannelTitle().contains(artist.getTitle())) {
                    songs.add(song);
                }
            }
            artist.setMusicList(songs);
            topCountry.getArtist_list().add(artist);
        }

        DataModule.setTopCountry(topCountry);
        // HTML escaping is off so characters such as & and < stay literal in the stored JSON.
        SuperSp.saveTopCache(new GsonBuilder().disableHtmlEscaping().create().toJson(topCountry), SuperSp.getCountryCode());
        // Runs only after the data is published and cached.
        listener.success(topCountry.getArtist_list());
    }

    private static MusicBean music(String videoId, String title, String channel, JSONObject view) throws JSONException {
        MusicBean bean = new MusicBean();
        bean.setVideoId(videoId);
        bean.setTitle(title);
        bean.setChannelTitle(channel);
        bean.setThumbnails(lastThumbnail(view));
        bean.setViewCount(view.optString("viewCount"));
        return bean;
    }

    private static String lastThumbnail(JSONObject view) throws JSONException {
        JSONArray thumbnails = view.getJSONObject("thumbnail").getJSONArray("thumbnails");
        // The last entry is taken; an empty thumbnails array makes the index -1 and throws
        // JSONException.
        return thumbnails.getJSONObject(thumbnails.length() - 1).getString("url");
    }
}
