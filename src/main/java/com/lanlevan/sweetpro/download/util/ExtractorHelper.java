package com.lanlevan.sweetpro.download.util;

import android.net.Uri;

import com.lanlevan.sweetpro.util.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Resolves a video's streams. The stream-extractor library this helper wrapped is not to be had,
 * so it asks YouTube's player endpoint (InnerTube "player") for the video's formats.
 */
public class ExtractorHelper {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** The title of a video and its best audio stream. */
    public static class StreamInfo {
        public final String name;
        public final String audioUrl;
        public final String audioMimeType;

        StreamInfo(String name, String audioUrl, String audioMimeType) {
            this.name = name;
            this.audioUrl = audioUrl;
            this.audioMimeType = audioMimeType;
        }
    }

    /**
     * serviceId 0 is YouTube, the only service; url is a watch URL ("...watch?v=ID"). Nothing is
     * cached, so forceLoad changes nothing. Fails when the video is not playable or has no audio.
     */
    public static Single<StreamInfo> getStreamInfo(int serviceId, final String url, boolean forceLoad) {
        // Nothing is requested until the Single is subscribed; the caller picks the thread.
        return Single.fromCallable(() -> {
            // The video id comes from the v query parameter of url; without one the put stores
            // nothing under videoId.
            JSONObject body = new JSONObject()
                    .put("videoId", Uri.parse(url).getQueryParameter("v"))
                    .put("context", new JSONObject().put("client", new JSONObject()
                            .put("clientName", "ANDROID").put("clientVersion", "17.31.35")));
            Request request = new Request.Builder()
                    .url(Constants.YOUTUBE_BASE + "youtubei/v1/player")
                    .post(RequestBody.create(body.toString(), MediaType.get("application/json")))
                    .build();
            // The response is closed even when parsing below throws.
            try (Response response = CLIENT.newCall(request).execute()) {
                JSONObject player = new JSONObject(response.body().string());
                // A missing playabilityStatus or status throws JSONException, which fails the
                // Single as well.
                String status = player.getJSONObject("playabilityStatus").getString("status");
                if (!"OK".equals(status)) {
                    throw new IOException("video not playable: " + status);
                }
                // Read only after the status is OK; a missing streamingData or adaptiveFormats
                // still throws.
                JSONArray formats = player.getJSONObject("streamingData").getJSONArray("adaptiveFormats");
                JSONObject best = null;
                for (int i = 0; i < formats.length(); i++) {
                    JSONObject format = formats.getJSONObject(i);
                    // Keeps the audio format with the highest bitrate; on equal bitrates the first
                    // listed wins, since the comparison is strict.
                    if (format.getString("mimeType").startsWith("audio/")
                            && (best == null || format.getInt("bitrate") > best.getInt("bitrate"))) {
                        best = format;
                    }
                }
                // Also reached when adaptiveFormats is empty or holds only video.
                if (best == null) {
                    throw new IOException("no audio stream");
                }
                // A format without a url field makes getString throw, failing the Single.
                return new StreamInfo(player.getJSONObject("videoDetails").getString("title"),
                        best.getString("url"), best.getString("mimeType"));
            }
        });
    }
}
