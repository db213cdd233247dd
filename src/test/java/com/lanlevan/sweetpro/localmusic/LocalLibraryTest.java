/*
 * Checks the local music library screens against three songs registered through MediaStoreStandIn
 * in setUp. Two of the songs are under Music with different artists, and one is under Download
 * sharing the first song's artist. openLocalMusic enters LocalMusicActivity through
 * DownloadUtil.startLocalMusic and waits for LocalModule to swap in a new song list. tab pages the
 * ViewPager and returns that page's view, list lays a RecyclerView out so its rows exist, and rows
 * reads one TextView per row. These static helpers are reused by LocalPlayerTest. The tests cover
 * the songs, artists, folders and playlists tabs, opening an artist or folder, deleting a song,
 * and a row's cover after a rebind.
 */
package com.lanlevan.sweetpro.localmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.download.custom.DownloadUtil;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanlevan.sweetpro.localmusic.local.LocalSongsAdapter;
import com.lanlevan.sweetpro.localmusic.local.LocalSubPlaylistAct;
import com.lanlevan.sweetpro.localmusic.local.Song;
import com.lanlevan.sweetpro.localmusic.local.SubSongsActivity;
import com.lanlevan.sweetpro.localmusic.localdb.LocalDBHelper;
import com.lanlevan.sweetpro.localmusic.localdb.LocalModule;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

import standin.MediaStoreStandIn;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class LocalLibraryTest {
    /**
     * Kept so tests can check a file is gone after deletion or copy it under another name.
     */
    File alpha, beta, gamma;

    @Before
    public void setUp() throws Exception {
        StandIns.install();
        // Arguments are path, title, artist and length in seconds. LocalPlayerTest's timings rely
        // on those seconds.
        alpha = MediaStoreStandIn.addSong("Music/alpha.wav", "Alpha", "Ann", 3);
        beta = MediaStoreStandIn.addSong("Music/beta.wav", "Beta", "Bob", 4);
        gamma = MediaStoreStandIn.addSong("Download/gamma.wav", "Gamma", "Ann", 5);
    }

    /** Opens local music the way the start screen does and waits for the scan. */
    static LocalMusicActivity openLocalMusic() throws InterruptedException {
        // The check below compares by identity: the scan counts as done once LocalModule holds a
        // different list object, even one with the same contents.
        List<?> before = LocalModule.getInstance().getSongsList();
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        // Enters through the app's own launcher method, which records the intent used to build the
        // screen.
        DownloadUtil.startLocalMusic(start);
        Intent intent = shadowOf(start).getNextStartedActivity();
        LocalMusicActivity home = Robolectric.buildActivity(LocalMusicActivity.class, intent).setup().get();
        waitFor(() -> LocalModule.getInstance().getSongsList() != before);
        return home;
    }

    /** Runs the main looper (and its delayed posts) until the condition holds, for up to 5 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds. Each round sleeps 50 ms of real time so background threads can
        // finish, then advances the looper 200 ms so delayed posts run. That is up to 5 s of real
        // time and 20 s of looper time. The method returns without failing if the condition never
        // holds, so callers assert afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // One more idle after the condition holds lets the UI work that followed the change
        // settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    static void clickMenuItem(View more, int itemId) {
        more.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener directly with the item found by id; the popup's own
        // views are never touched.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView list(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerview);
        // Without a measure and layout the RecyclerView has no child views and getChildCount() is
        // 0. The fixed 1000×3000 size gives room for every row in these tests.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // One text per attached child, in screen order, so an off-screen row would be missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    static View tab(LocalMusicActivity home, int position) {
        ViewPager pager = home.findViewById(R.id.view_pager);
        // Selecting the page and idling lets the pager create it; instantiateItem is then used to
        // reach that page's fragment and its view.
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return fragment.getView();
    }

    @Test
    public void startLocalMusicShowsTheDevicesSongsArtistsAndFolders() throws Exception {
        LocalMusicActivity home = openLocalMusic();

        // Opening local music logs a local_music event under the FirebaseAnalytics log tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.startsWith("event local_music")));
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Playlists", tabs.getTabAt(3).getText().toString());
        RecyclerView songs = list(tab(home, 0));
        assertEquals(List.of("Alpha", "Beta", "Gamma"), rows(songs, R.id.title));
        // Rows follow the song order Alpha, Beta, Gamma; Ann appears twice because she sings both
        // Alpha and Gamma.
        assertEquals(List.of("Ann", "Bob", "Ann"), rows(songs, R.id.desc));
        RecyclerView artists = list(tab(home, 1));
        assertEquals(List.of("Ann", "Bob"), rows(artists, R.id.title));
        // Artists are grouped, so Ann's row counts her two songs and Bob's his one.
        assertEquals(List.of("2 songs", "1 songs"), rows(artists, R.id.desc));
        RecyclerView folders = list(tab(home, 2));
        // Folders are named by the parent directory of each file and listed with Download before
        // Music.
        assertEquals(List.of("Download", "Music"), rows(folders, R.id.title));
    }

    @Test
    public void tappingAnArtistOrFolderOpensItsSongs() throws Exception {
        LocalMusicActivity home = openLocalMusic();

        // The first artist row is Ann, so her screen lists Alpha and Gamma; the click target is
        // the row's rl_content.
        list(tab(home, 1)).getChildAt(0).findViewById(R.id.rl_content).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SubSongsActivity.class.getName(), intent.getComponent().getClassName());
        SubSongsActivity artist = Robolectric.buildActivity(SubSongsActivity.class, intent).setup().get();
        assertEquals(List.of("Alpha", "Gamma"), rows(list(artist.findViewById(R.id.fl_container)), R.id.title));

        // The second folder row is Music, holding Alpha and Beta.
        list(tab(home, 2)).getChildAt(1).findViewById(R.id.rl_content).performClick();
        SubSongsActivity folder = Robolectric.buildActivity(SubSongsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(List.of("Alpha", "Beta"), rows(list(folder.findViewById(R.id.fl_container)), R.id.title));
    }

    @Test
    public void anM4aRowWhoseArtworkCannotBeReadDropsTheCoverOfTheSongItShowedBefore() throws Exception {
        Song shown = new Song(), song = new Song();
        shown.path = alpha.getPath();
        shown.albumId = 1;
        // Gets a new name ending in .m4a and a different albumId from the row shown before it.
        song.path = new File(alpha.getParentFile(), "delta.m4a").getPath();
        song.albumId = 2;
        Files.copy(alpha.toPath(), new File(song.path).toPath()); // not an MP4 file: its tags cannot be read
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Song> songs = new ArrayList<>(List.of(shown));
        RecyclerView rows = new RecyclerView(host);
        rows.setItemAnimator(null);
        rows.setLayoutManager(new LinearLayoutManager(host));
        // The adapter wraps the list the test keeps, so replacing element 0 and notifying rebinds
        // the very same row view.
        rows.setAdapter(new LocalSongsAdapter(host, 0, songs, null, null));
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        // The cover view is taken once and reused below, so the assertion sees that row's
        // ImageView after the rebind.
        ImageView cover = rows.getChildAt(0).findViewById(R.id.cover);
        // the cover the row's song had, as its artwork shows once loaded
        BitmapDrawable before = new BitmapDrawable(host.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        cover.setImageDrawable(before);

        songs.set(0, song);
        rows.getAdapter().notifyItemChanged(0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        // After rebinding to the song whose artwork cannot be read, the cover must no longer hold
        // the earlier song's drawable.
        assertNotSame(before, cover.getDrawable());
    }

    @Test
    public void deletingASongRemovesTheFileAndRefreshesTheTabs() throws Exception {
        LocalMusicActivity home = openLocalMusic();

        // Row 1 is Beta. Deleting it removes the file and refreshes both tabs, and Bob drops out
        // of Artists because he has no songs left.
        clickMenuItem(list(tab(home, 0)).getChildAt(1).findViewById(R.id.iv_more), R.id.delete);

        assertFalse(beta.exists());
        assertEquals(List.of("Alpha", "Gamma"), rows(list(tab(home, 0)), R.id.title));
        assertEquals(List.of("Ann"), rows(list(tab(home, 1)), R.id.title));
    }

    @Test
    public void playlistsAreCreatedFilledOpenedEmptiedAndDeleted() throws Exception {
        LocalMusicActivity home = openLocalMusic();
        View playlists = tab(home, 3);
        // The Playlists tab loads in the background; its create row shows only once that load is
        // done.
        waitFor(() -> playlists.findViewById(R.id.rl_create_folder).getVisibility() == View.VISIBLE);

        playlists.findViewById(R.id.rl_create_folder).performClick();
        MaterialDialog create = (MaterialDialog) ShadowDialog.getLatestDialog();
        create.getInputEditText().setText("Gym");
        // The name is typed into the dialog's input field and confirmed with the positive button,
        // as a user would.
        create.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> list(playlists).getChildCount() == 1);
        assertEquals(List.of("Gym"), rows(list(playlists), R.id.title));

        // Adds Alpha, row 0 of Songs. The chooser dialog's RecyclerView also has to be laid out by
        // hand before its row 0, Gym, can be tapped.
        clickMenuItem(list(tab(home, 0)).getChildAt(0).findViewById(R.id.iv_more), R.id.add_to_playlist);
        MaterialDialog choose = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView folders = choose.getRecyclerView();
        folders.measure(0, 0);
        folders.layout(0, 0, 1000, 1000);
        folders.getChildAt(0).performClick();
        // Checks the database directly: the first playlist's first song is Alpha.
        assertEquals("Alpha", LocalDBHelper.getSongListByFolder(LocalDBHelper.getAllLocalFolder().get(0)).get(0).name);
        // the same dialog's last row makes a new playlist
        clickMenuItem(list(tab(home, 0)).getChildAt(1).findViewById(R.id.iv_more), R.id.add_to_playlist);
        folders = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        folders.measure(0, 0);
        folders.layout(0, 0, 1000, 1000);
        // With one playlist, row 1 is the row that makes a new playlist, and it opens a second
        // name dialog.
        folders.getChildAt(1).performClick();
        create = (MaterialDialog) ShadowDialog.getLatestDialog();
        create.getInputEditText().setText("Late Night");
        create.getActionButton(DialogAction.POSITIVE).performClick();
        // turning to the Playlists tab shows them as they are now
        tab(home, 3);
        waitFor(() -> rows(list(playlists), R.id.title).equals(List.of("Gym", "Late Night")));
        assertEquals(List.of("Gym", "Late Night"), rows(list(playlists), R.id.title));
        // Gym holds Alpha, while the playlist made from the chooser starts with no songs.
        assertEquals(List.of("1 songs", "0 songs"), rows(list(playlists), R.id.desc));

        list(playlists).getChildAt(0).findViewById(R.id.rl_content).performClick();
        LocalSubPlaylistAct gym = Robolectric.buildActivity(LocalSubPlaylistAct.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The playlist screen's list sits somewhere in its decor view, which list() searches by
        // id.
        waitFor(() -> list(gym.getWindow().getDecorView()).getChildCount() == 1);
        assertEquals(List.of("Alpha"), rows(list(gym.getWindow().getDecorView()), R.id.title));
        clickMenuItem(list(gym.getWindow().getDecorView()).getChildAt(0).findViewById(R.id.iv_more), R.id.delete_from_playlist);
        assertEquals(0, list(gym.getWindow().getDecorView()).getChildCount());
        // Removing the song empties both the screen and the playlist's rows in the database.
        assertTrue(LocalDBHelper.getSongListByFolder(LocalDBHelper.getAllLocalFolder().get(0)).isEmpty());

        list(playlists).getChildAt(0).findViewById(R.id.iv_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The playlist's popup item is picked by position 0 rather than by id; picking it deletes
        // Gym and leaves one playlist.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        waitFor(() -> list(playlists).getChildCount() == 1);
        assertEquals(List.of("Late Night"), rows(list(playlists), R.id.title));
        assertEquals(1, LocalDBHelper.getAllLocalFolder().size());
    }
}
