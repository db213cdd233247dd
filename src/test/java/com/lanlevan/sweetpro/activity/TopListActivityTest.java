/*
 * Opens TopListActivity through its own actionStart intent and checks a playlist screen end to
 * end: paging to a continuation page, playing a tapped row in the player's floating window, the
 * retry view after a failed load, rows surviving a rebuilt view, and the favourite and
 * add-to-playlist actions. Loads finish off the main thread, so the static waitFor alternates
 * looper idles with real sleeps until a condition holds. rebuildView is package-visible and used
 * by SearchActivityTest too. Failing loads come from pointing the StandInData.DATA property at an
 * empty temp folder and restoring it afterwards.
 */
package com.lanlevan.sweetpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.database.local.DBHelper;
import com.lanlevan.sweetpro.database.local.bean.Folder;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.module.PlaylistBean;
import com.lanlevan.sweetpro.player.YTService;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.StandIns;
import standin.StandInData;

@RunWith(RobolectricTestRunner.class)
public class TopListActivityTest {
    /**
     * Robolectric's application, used to reach the WindowManager that holds the player's floating
     * window.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandIns.install();
    }

    /** Idles the main looper until the condition holds, at most 5 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of an idle and a real 50 ms sleep; idle() runs only tasks already due
        // and does not move the looper clock as idleFor does.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // A final idle, then a bare assertion with no message when the wait runs out.
        assertTrue(condition.getAsBoolean());
    }

    private TopListActivity open(String playlistId) {
        PlaylistBean bean = new PlaylistBean();
        bean.setPlaylistId(playlistId);
        // Title and type are fixed; only the id changes between tests.
        bean.setTitle("Pop");
        bean.setType("genres");
        return open(bean);
    }

    private TopListActivity open(PlaylistBean bean) {
        // A plain host activity lets actionStart build the real launch intent, which is then
        // captured and used to create the screen, so the test reads the same extras the app
        // writes.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        TopListActivity.actionStart(host, bean);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(TopListActivity.class, intent).setup().get();
    }

    /** The titles of a loaded playlist screen's rows. */
    public static List<String> titles(TopListActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.top_recycler_view);
        // Waits only for an adapter; the rows read below must already be laid out.
        waitFor(() -> list.getAdapter() != null);
        List<String> titles = new java.util.ArrayList<>();
        // The last adapter item is the footer, so it is left out.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) titles.add(videoAt(list, i));
        return titles;
    }

    private static String videoAt(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row not laid out, so this reads only
        // rows on screen.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((android.widget.TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void playlistPagesThenARowTapPlaysItInTheFloatingWindow() throws Exception {
        TopListActivity activity = open("PLstandinPop");
        RecyclerView list = activity.findViewById(R.id.top_recycler_view);
        // First page (3) with its footer, then the footer in view asks for the continuation page (2 more).
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        assertEquals("Summer Wave", videoAt(list, 0));
        // Position 4 is the last of the five videos, from the continuation page.
        assertEquals("Open Road", videoAt(list, 4));

        // Position 1 is the video the floating window should embed below.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(YTService.class.getName(), started.getComponent().getClassName());
        // The started intent is handed to a YTService built here, whose start command adds the
        // floating window.
        Robolectric.buildService(YTService.class, started).create().startCommand(0, 1);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
        // The newest view added to the window manager is taken as the player window.
        View window = windows.get(windows.size() - 1);
        WebView web = window.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("embed/sa1City0004"));

        // tv_next moves to the following video in the queue, which becomes the loaded embed.
        window.findViewById(R.id.tv_next).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("embed/sa1Sky00007"));
        List<MusicBean> history = DBHelper.getVideoByFolder(DBHelper.getHistoryFolder());
        // Both played videos are kept in the history folder.
        assertEquals(2, history.size());
    }

    @Test
    public void failedLoadShowsRetryViewAndTapLoadsAgain() throws Exception {
        // Points the data property at an empty folder for the first load, restoring it in finally
        // so the retry below can succeed.
        String data = System.getProperty(StandInData.DATA);
        File empty = Files.createTempDirectory("no-catalogue").toFile();
        System.setProperty(StandInData.DATA, empty.getAbsolutePath());
        TopListActivity activity;
        try {
            activity = open("PLstandinRock");
            View error = activity.findViewById(R.id.network_error_ll);
            waitFor(() -> error.getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty(StandInData.DATA, data);
        }
        // Tapping the error view retries with the data folder back.
        activity.findViewById(R.id.network_error_ll).performClick();
        RecyclerView list = activity.findViewById(R.id.top_recycler_view);
        // Three items: the two rows of this playlist and the footer.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.network_error_ll).getVisibility());

        // a playlist the host does not have comes without contents: no rows
        RecyclerView none = open("PLnotInTheCatalogue").findViewById(R.id.top_recycler_view);
        waitFor(() -> none.getAdapter() != null);
        // Only the footer remains.
        assertEquals(1, none.getAdapter().getItemCount());
    }

    @Test
    public void aListWhoseViewIsRebuiltShowsItsRowsOnce() throws Exception {
        TopListActivity loaded = open("PLstandinRock");
        assertEquals(List.of("Open Road", "Fire Walk"), titles(loaded));
        // A rebuilt view must show the same rows once, not appended to the first load.
        rebuildView(loaded);
        assertEquals(List.of("Open Road", "Fire Walk"), titles(loaded));

        // a playlist that carries its own songs
        PlaylistBean bean = new PlaylistBean();
        bean.setTitle("Mine");
        List<MusicBean> songs = new java.util.ArrayList<>();
        for (String title : new String[]{"Song a", "Song b"}) {
            MusicBean song = new MusicBean();
            song.setVideoId(title.replace(" ", ""));
            song.setTitle(title);
            songs.add(song);
        }
        // No playlist id is set on this bean; the rows shown are the songs it carries.
        bean.setMusicBeanList(songs);
        TopListActivity carried = open(bean);
        assertEquals(List.of("Song a", "Song b"), titles(carried));
        rebuildView(carried);
        assertEquals(List.of("Song a", "Song b"), titles(carried));
    }

    private static void rebuildView(TopListActivity activity) {
        // fl_content holds the fragment that owns the list.
        rebuildView(activity.getSupportFragmentManager().findFragmentById(R.id.fl_content));
    }

    /** Detaches and attaches a fragment, as a pager or the back stack does: a new view, the same fragment. */
    static void rebuildView(androidx.fragment.app.Fragment fragment) {
        androidx.fragment.app.FragmentManager fm = fragment.getParentFragmentManager();
        // commitNow runs each transaction at once, so the fragment has its new view when this
        // returns; detach drops the old view while the fragment object is kept.
        fm.beginTransaction().detach(fragment).commitNow();
        fm.beginTransaction().attach(fragment).commitNow();
    }

    @Test
    public void heartSavesToFavouritesAndMoreAddsToAPlaylist() throws Exception {
        Folder mine = new Folder();
        mine.setFolder_name("Road trip");
        mine.setFolder_type("FOLDER_TYPE_USER");
        // Created ahead of time so the folder list in the sheet can offer it.
        DBHelper.createUserFolder(mine);
        TopListActivity activity = open("PLstandinRock");
        RecyclerView list = activity.findViewById(R.id.top_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.iv_favorite).performClick();
        // The heart on the first row, "Open Road", stores its video in the favourite folder.
        assertEquals("sa1Road0002", DBHelper.getVideoByFolder(DBHelper.getFavoriteFolder()).get(0).getVideoId());

        row.findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet lives in the child fragment manager of the activity's first fragment, under
        // the tag "dialog".
        View sheet = activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("dialog").getView();
        sheet.findViewById(R.id.tv_add_playlist).performClick();
        RecyclerView folders = sheet.findViewById(R.id.rv_folders);
        // The folder list is measured and laid out by hand so its rows exist as children before
        // they are searched.
        folders.measure(0, 0);
        folders.layout(0, 0, 1000, 1000);
        for (int i = 0; i < folders.getChildCount(); i++) {
            View folderRow = folders.getChildAt(i);
            // videoAt works here too because folder rows also carry a tv_title; only the row named
            // "Road trip" is tapped.
            if (videoAt(folders, i).equals("Road trip")) folderRow.performClick();
        }
        // The video from the tapped row is now in the user's folder.
        assertEquals("sa1Road0002", DBHelper.getVideoByFolder(mine).get(0).getVideoId());
    }
}
