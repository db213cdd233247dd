/*
 * Starts a download from a MusicBean by building a watch URL from the video id and letting
 * ExtractorHelper resolve the title and the best audio stream. On the io scheduler, save streams
 * that audio with OkHttp into a ".part" file and then renames it into Music/SweetMusic. Success or
 * failure is reported as a toast after observeOn moves to the main thread. getDownloadDir is also
 * what DownloadActivity lists.
 */
package com.lanlevan.sweetpro.download.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.dialog.ToastUtil;
import com.lanlevan.sweetpro.download.util.ExtractorHelper;
import com.lanlevan.sweetpro.localmusic.LocalMusicActivity;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.util.FirebaseUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Opens the local music home screen. */
    public static void startLocalMusic(Activity activity) {
        activity.startActivity(new Intent(activity, LocalMusicActivity.class));
    }

    /** Resolves the video's audio stream and saves it to the device's music folder. */
    public static void startDownload(Activity activity, MusicBean bean) {
        // The application context outlives the activity, so the callbacks below do not hold on to
        // the activity.
        final Context context = activity.getApplicationContext();
        ToastUtil.showMessage(context.getString(R.string.download_started, bean.getTitle()));
        // Counts the start before it is known whether the download succeeds.
        FirebaseUtil.addDownloadEvent(0);
        // Passes serviceId 0 and forceLoad false; subscribeOn puts both the player request and
        // save on the io thread.
        ExtractorHelper.getStreamInfo(0, "https://www.youtube.com/watch?v=" + bean.getVideoId(), false)
                .map(info -> save(info))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> ToastUtil.showMessage(context.getString(R.string.download_done, file.getName())),
                        e -> ToastUtil.showMessage(context.getString(R.string.download_failed)));
    }

    /** Where downloads are saved: a folder of the device's music folder. */
    public static File getDownloadDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "SweetMusic");
    }

    /** Writes the audio stream to the download folder, named after the video. */
    private static File save(ExtractorHelper.StreamInfo info) throws IOException {
        // Keeps the text between "audio/" and any ";". For example, "audio/webm; codecs=..." gives
        // "webm" and "audio/mp4; ..." gives "mp4".
        String subtype = info.audioMimeType.replaceAll("^audio/([^;]*).*$", "$1");
        File dir = getDownloadDir();
        dir.mkdirs();
        // Characters not allowed in file names become "_", and mp4 audio gets the .m4a extension,
        // so the title "A/B" with mp4 audio becomes "A_B.m4a".
        File file = new File(dir, info.name.replaceAll("[\\\\/:*?\"<>|]", "_") + "." + ("mp4".equals(subtype) ? "m4a" : subtype));
        // Bytes go to a sibling ".part" file first, so a partly written song never carries the
        // final name.
        File part = new File(dir, file.getName() + ".part");
        try (Response response = CLIENT.newCall(new Request.Builder().url(info.audioUrl).build()).execute()) {
            // A non-2xx reply fails the Single, which the subscriber shows as the download_failed
            // toast.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        // renameTo reports failure by returning false rather than throwing, so this turns it into
        // an IOException and the failure toast.
        if (!part.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
        return file;
    }
}
