/*
 * Walks the My tab of NewMainActivity: its rows for local music, downloads, recently played and
 * favourites, and the storage-permission prompt some of them raise. It also covers user and
 * imported playlists, creating a playlist and filling it from a song's "more" dialog, and
 * importing a playlist after Google sign-in. showMyPage builds the main activity, switches to the
 * tab and returns the page's view. It stores the activity in a field from which tap and
 * answerStoragePrompt read started activities. setUp grants storage permission, so a test that
 * needs the prompt denies it before showing the page.
 */
package com.lanlevan.sweetpro.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.activity.FolderActivity;
import com.lanlevan.sweetpro.activity.NewArtistListActivity;
import com.lanlevan.sweetpro.activity.TopListActivity;
import com.lanlevan.sweetpro.database.local.DBHelper;
import com.lanlevan.sweetpro.database.local.bean.Folder;
import com.lanlevan.sweetpro.download.custom.DownloadActivity;
import com.lanlevan.sweetpro.drawer.NewMainActivity;
import com.lanlevan.sweetpro.localmusic.LocalMusicActivity;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.sp.SuperSp;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** The My tab of the main screen, as a returning user reaches it, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class NewMyFragmentTest {
    /**
     * Set by showMyPage and replaced on each call, so the helpers act on the most recently built
     * main activity.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        StandIns.install();
        // Granted here so that most tests reach screens without the permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private View showMyPage() {
        // Both flags are set before the activity is built, so its startup already sees them.
        SuperSp.setAppFromFb(RuntimeEnvironment.getApplication(), true);
        SuperSp.setUserRateStatus(RuntimeEnvironment.getApplication(), true);
        activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(R.id.navigation_mymusic);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.vp_main);
        // Asks the pager adapter for the item at the current position; that fragment's view is the
        // My page.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /** The user's answer to the system's storage prompt (both permissions), delivered as the system does; then what it opened. */
    private Intent answerStoragePrompt(Intent prompt, int result) {
        // prompt is the intent that tap returned, and it must be the system's permission request
        // rather than a screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.getAction());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        if (result == PackageManager.PERMISSION_GRANTED) {
            // On a grant, the permissions are granted to the app before the result is delivered,
            // so any check the screen makes afterwards passes; on a denial they stay refused.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        // The result carries two entries, one per requested permission, both set to result; for a
        // denial both are PERMISSION_DENIED.
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result}));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the answer opened nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns the activity started by the click, which is the permission request when storage is
     * missing.
     */
    private Intent tap(View page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static Folder folder(String name, String type, String uniqueId, String dbType) {
        Folder folder = new Folder();
        folder.setFolder_name(name);
        folder.setFolder_type(type);
        folder.setUnique_id(uniqueId);
        folder.setDb_type(dbType);
        return DBHelper.createUserFolder(folder);
    }

    @Test
    public void myPageRowsOpenLocalMusicDownloadsRecentlyAndFavourites() {
        // Storage is refused, and in this first build the download row is hidden.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View page = showMyPage();
        assertEquals(View.GONE, page.findViewById(R.id.rl_download_task).getVisibility());
        // without storage the system asks first: refused, nothing opens; granted, the row's screen opens
        assertNull(answerStoragePrompt(tap(page, R.id.ll_local_music), PackageManager.PERMISSION_DENIED));
        assertEquals(LocalMusicActivity.class.getName(),
                className(answerStoragePrompt(tap(page, R.id.ll_local_music), PackageManager.PERMISSION_GRANTED)));
        // Once storage is granted, the same row opens its screen with no prompt.
        assertEquals(LocalMusicActivity.class.getName(), className(tap(page, R.id.ll_local_music)));
        // The recently played row opens a folder screen whose folder extra is named History.
        assertEquals("History", tap(page, R.id.cv_recently).<Folder>getParcelableExtra("folder").getFolder_name());
        assertEquals("Favorites \u2665", tap(page, R.id.cv_my_favorite).<Folder>getParcelableExtra("folder").getFolder_name());
        // No user folders exist yet, so the playlist list is empty.
        assertEquals(List.of(), FolderActivityTest.titles(page.findViewById(R.id.rv_playlist)));

        SuperSp.setDownloadEnable(activity, true);
        SuperSp.setDownloadWork(activity, true);
        // The earlier grant persists in the application, so storage is refused again to make the
        // download row prompt as well.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page = showMyPage();
        // With both download flags on, the rebuilt page shows the download row.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_download_task).getVisibility());
        assertEquals(DownloadActivity.class.getName(),
                className(answerStoragePrompt(tap(page, R.id.rl_download_task), PackageManager.PERMISSION_GRANTED)));
    }

    @Test
    public void playlistRowsOpenTheScreenTheirTypeCallsFor() {
        // Folders are created in this order with the user, database and YouTube types, and the
        // rows keep that order.
        folder("Road trip", "FOLDER_TYPE_USER", null, null);
        folder("Ana Lee", "FOLDER_TYPE_DATABASE", "UCanalee", "artist");
        folder("Top hits", "FOLDER_TYPE_YOUTUBE", "PLstandinPop", "playlist");
        RecyclerView rows = showMyPage().findViewById(R.id.rv_playlist);
        assertEquals(List.of("Road trip", "Ana Lee", "Top hits"), FolderActivityTest.titles(rows));
        String[] opened = new String[3];
        // Each click's started activity is taken at once, so each entry records the screen its row
        // opened: a folder screen, the artist list and the top list.
        for (int i = 0; i < 3; i++) {
            rows.getChildAt(i).performClick();
            opened[i] = className(shadowOf(activity).getNextStartedActivity());
        }
        assertEquals(FolderActivity.class.getName(), opened[0]);
        assertEquals(NewArtistListActivity.class.getName(), opened[1]);
        assertEquals(TopListActivity.class.getName(), opened[2]);
    }

    @Test
    public void createPlaylistThenAddASongToItFromMore() {
        View page = showMyPage();
        // Creating goes through a MaterialDialog with a text input; confirming it and idling adds
        // the row.
        page.findViewById(R.id.rl_create_folder).performClick();
        MaterialDialog create = (MaterialDialog) ShadowDialog.getLatestDialog();
        create.getInputEditText().setText("Road trip");
        create.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Road trip"), FolderActivityTest.titles(page.findViewById(R.id.rv_playlist)));

        // A song of Recently played: "more", "add to playlist", the new playlist.
        DBHelper.saveToHistory(FolderActivityTest.song("a"));
        FolderActivity history = FolderActivityTest.open(DBHelper.getHistoryFolder());
        RecyclerView songs = history.findViewById(R.id.rv_content);
        songs.getChildAt(0).findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment more = (DialogFragment) history.getSupportFragmentManager()
                .findFragmentById(R.id.fl_container).getChildFragmentManager().findFragmentByTag("dialog");
        more.getDialog().findViewById(R.id.tv_add_playlist).performClick();
        // Tapping add to playlist fills rv_folders in the same dialog. The offered folders are
        // compared as a set, so their order does not matter, and Road trip is clicked by its
        // position in that order.
        RecyclerView targets = more.getDialog().findViewById(R.id.rv_folders);
        List<String> offered = FolderActivityTest.titles(targets);
        assertEquals(Set.of("Favorites \u2665", "Road trip"), new HashSet<>(offered));
        targets.getChildAt(offered.indexOf("Road trip")).performClick();
        // Road trip is the only managed folder, so index 0 finds it.
        Folder roadTrip = DBHelper.getFoldersToManage().get(0);
        assertEquals("a", DBHelper.getVideoByFolder(roadTrip).get(0).getVideoId());
    }

    @Test
    public void importFromYouTubeSavesTheChosenPlaylistAndSignsOut() throws Exception {
        View page = showMyPage();
        page.findViewById(R.id.import_youtube).performClick();
        // The sign-in request runs in a SignInHubActivity built from the same intent, and its
        // result code and data are handed back to the main activity as the system would deliver
        // them.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn.intent).setup().get();
        shadowOf(activity).receiveResult(signIn.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        // Waits until the dialog tagged "liked" has been added.
        DownloadTest.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("liked") != null);

        JSONObject catalogue = new JSONObject(new String(java.nio.file.Files.readAllBytes(new java.io.File(
                System.getProperty("sweetpro.data"), "web/youtube.json").toPath()), "UTF-8"));
        // The catalogue's first playlist key, and its title from playlistTitles, are what the
        // picker is expected to offer second.
        String playlistId = catalogue.getJSONObject("playlists").keys().next();
        String title = catalogue.getJSONObject("playlistTitles").getString(playlistId);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("liked");
        RecyclerView choices = picker.getDialog().findViewById(R.id.rv_content);
        List<String> offered = FolderActivityTest.titles(choices);
        assertEquals("Liked Videos", offered.get(0));
        assertEquals(title, offered.get(1));
        // The adapter count covers every item, not just the laid-out rows: each catalogue playlist
        // plus Liked Videos.
        assertEquals(catalogue.getJSONObject("playlists").length() + 1, choices.getAdapter().getItemCount());

        choices.getChildAt(1).performClick();
        // Import finishes in the background, and this toast text marks its end.
        DownloadTest.waitFor(() -> "success get playlist info".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(title), FolderActivityTest.titles(page.findViewById(R.id.rv_playlist)));
        Set<String> saved = new HashSet<>();
        // Song ids are compared as sets, so order and repeats in the catalogue list are ignored.
        for (MusicBean bean : DBHelper.getVideoByFolder(DBHelper.getFoldersToManage().get(0))) saved.add(bean.getVideoId());
        Set<String> expected = new HashSet<>();
        JSONArray ids = catalogue.getJSONObject("playlists").getJSONArray(playlistId);
        for (int i = 0; i < ids.length(); i++) expected.add(ids.getString(i));
        assertEquals(expected, saved);
        // No loading dialog remains, and empty sign-in preferences show that the account was
        // signed out after the import.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("loading"));
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(GoogleSignIn.prefs(app).getAll().isEmpty());
    }
}
