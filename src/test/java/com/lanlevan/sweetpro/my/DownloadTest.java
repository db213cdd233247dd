/*
 * Drives the download feature end to end under Robolectric. One test taps the heart on a history
 * row and waits for the audio file to appear, then checks the toast, the song's favourite state
 * and the downloads list. The other resolves stream info for a known video and for an unknown one.
 * Video data comes from the JSON catalogue under the sweetpro.data directory, read by
 * catalogueVideo. waitFor lets background work finish while the main looper is pumped, and
 * NewMyFragmentTest reuses it.
 */
package com.lanlevan.sweetpro.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.activity.FolderActivity;
import com.lanlevan.sweetpro.database.local.DBHelper;
import com.lanlevan.sweetpro.download.custom.DownloadActivity;
import com.lanlevan.sweetpro.download.custom.DownloadUtil;
import com.lanlevan.sweetpro.download.util.ExtractorHelper;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.sp.SuperSp;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Before
    public void setUp() {
        StandIns.install();
    }

    /** The first video of the web stand-in's catalogue. */
    static JsonObject catalogueVideo() throws Exception {
        File catalogue = new File(System.getProperty("sweetpro.data"), "web/youtube.json");
        return JsonParser.parseString(new String(Files.readAllBytes(catalogue.toPath()), "UTF-8"))
                .getAsJsonObject().getAsJsonArray("videos").get(0).getAsJsonObject();
    }

    /**
     * Polls done up to 100 times, each time running queued main-looper work and then sleeping 50
     * ms, so it waits about five seconds at most. It returns without failing on timeout and leaves
     * the following assertions to report it. The last idle runs any work posted after the final
     * poll.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void heartDownloadsTheAudioAndDownloadsListsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With both download flags on, the heart on a row is expected to save audio, and the test
        // later checks that it did not also mark the song a favourite.
        SuperSp.setDownloadEnable(context, true);
        SuperSp.setDownloadWork(context, true);
        JsonObject video = catalogueVideo();
        MusicBean bean = FolderActivityTest.song(video.get("id").getAsString());
        DBHelper.saveToHistory(bean);

        FolderActivity folder = FolderActivityTest.open(DBHelper.getHistoryFolder());
        RecyclerView rv = folder.findViewById(R.id.rv_content);
        rv.getChildAt(0).findViewById(R.id.iv_favorite).performClick();
        // The expected file name uses the catalogue title, not the bean's "Song <id>" title, so
        // the name has to come from the resolved video.
        String name = video.get("title").getAsString() + ".wav";
        File saved = new File(DownloadUtil.getDownloadDir(), name);
        waitFor(saved::isFile);
        // Checks that the file holds more than 44 bytes, not merely that it was created.
        assertTrue(saved.length() > 44);
        assertEquals("Saved " + name, ShadowToast.getTextOfLatestToast());
        assertFalse(DBHelper.isFavoriteVideo(bean));

        // A freshly built DownloadActivity lists exactly one entry: the saved file's name.
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        ListView list = downloads.findViewById(R.id.lv_download);
        assertEquals(1, list.getCount());
        assertEquals(name, list.getItemAtPosition(0));
    }

    @Test
    public void streamInfoResolvesTheStartUpProbeButNotAnUnknownVideo() throws Exception {
        // NewMainActivity's download probe asks for this video; success turns downloads on.
        ExtractorHelper.StreamInfo info = ExtractorHelper.getStreamInfo(0,
                "https://www.youtube.com/watch?v=yURRmWtbTbo", false).blockingGet();
        assertTrue(info.audioMimeType.startsWith("audio/"));
        try {
            ExtractorHelper.getStreamInfo(0, "https://www.youtube.com/watch?v=notInCatalog", false).blockingGet();
            // fail throws AssertionError, which the RuntimeException catch does not take, so an
            // unknown video that resolves still fails the test; blockingGet reports the expected
            // error as a RuntimeException.
            fail("an unknown video resolved");
        } catch (RuntimeException expected) {
            // the player endpoint says the video is unavailable
        }
    }
}
