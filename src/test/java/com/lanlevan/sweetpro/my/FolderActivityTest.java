/*
 * Exercises the folder screen on the history folder: playing one row, play all, shuffle, deleting
 * a song through the row's "more" dialog, and clearing. Its static helpers build songs, open a
 * FolderActivity for a folder and read row titles, and the other test classes in this package
 * reuse them. Row titles are read from the RecyclerView's attached children after the main looper
 * is idled. Each playback start is taken in order from the activity's started-service queue.
 */
package com.lanlevan.sweetpro.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.activity.FolderActivity;
import com.lanlevan.sweetpro.database.local.DBHelper;
import com.lanlevan.sweetpro.database.local.bean.Folder;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.player.QueueLab;
import com.lanlevan.sweetpro.player.YTService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {

    @Before
    public void setUp() {
        StandIns.install();
    }

    /**
     * Builds an unsaved MusicBean whose title is "Song " plus the id and whose channel is "Channel
     * " plus the id; for id "b" the row shows "Song b".
     */
    static MusicBean song(String id) {
        MusicBean bean = new MusicBean();
        bean.setVideoId(id);
        bean.setTitle("Song " + id);
        bean.setChannelTitle("Channel " + id);
        return bean;
    }

    /**
     * Passes the folder as the "folder" extra and runs the activity through setup. It then idles
     * the main looper so that work the screen posts while loading has run before callers read
     * rows.
     */
    static FolderActivity open(Folder folder) {
        Intent intent = new Intent().putExtra("folder", folder);
        FolderActivity activity = Robolectric.buildActivity(FolderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads only attached child views, so this reports the rows laid out on screen, not the
     * adapter's full count; idling first lets pending list updates land.
     */
    static List<String> titles(RecyclerView rv) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /**
     * getNextStartedService removes the intent it returns, so successive calls see successive
     * starts; this asserts that the start targeted YTService and returns the video id of its
     * music_bean extra.
     */
    private static String playedId(FolderActivity activity) {
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(YTService.class.getName(), started.getComponent().getClassName());
        return started.<MusicBean>getParcelableExtra("music_bean").getVideoId();
    }

    @Test
    public void historyPlaysShufflesRemovesOneSongAndClears() throws Exception {
        for (String id : new String[]{"a", "b", "c"}) {
            DBHelper.saveToHistory(song(id));
            // Pausing between saves gives each entry a separate save time; the list below is
            // expected newest first: c, then b, then a.
            Thread.sleep(2);
        }
        FolderActivity activity = open(DBHelper.getHistoryFolder());
        assertEquals("History", ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        RecyclerView rv = activity.findViewById(R.id.rv_content);
        assertEquals(List.of("Song c", "Song b", "Song a"), titles(rv));

        rv.getChildAt(1).performClick();
        assertEquals("b", playedId(activity));
        // Tapping one row plays the tapped song while the queue holds the whole folder, three
        // songs.
        assertEquals(3, QueueLab.getQueueLab().getQueues().size());
        activity.findViewById(R.id.btn_play_all).performClick();
        assertEquals("c", playedId(activity));
        activity.findViewById(R.id.btn_shuffle).performClick();
        // The shuffled song is random, so its id is not checked. The call still consumes that
        // start, which leaves the queue empty for the check after clearing.
        playedId(activity);

        // "more" on the middle row, then delete: that song leaves the folder and only its row goes.
        rv.getChildAt(1).findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // The "more" dialog sits under tag "dialog" in the child fragment manager of the list
        // fragment in fl_container, not in the activity's own manager.
        DialogFragment more = (DialogFragment) list.getChildFragmentManager().findFragmentByTag("dialog");
        more.getDialog().findViewById(R.id.tv_delete).performClick();
        assertEquals(List.of("Song c", "Song a"), titles(rv));
        assertEquals(2, DBHelper.getVideoByFolder(DBHelper.getHistoryFolder()).size());

        activity.findViewById(R.id.btn_clear).performClick();
        assertEquals(List.of(), titles(rv));
        assertEquals(0, DBHelper.getVideoByFolder(DBHelper.getHistoryFolder()).size());
        activity.findViewById(R.id.btn_play_all).performClick();
        // With the folder empty, play all starts no service.
        assertNull(shadowOf(activity).getNextStartedService());
    }
}
