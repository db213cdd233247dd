/*
 * Tests NewHomeFragment hosted in a bare AppCompatActivity. It covers the first-visit country
 * question, the chart banner and its sections, the playlist rows and their View all pages, pull to
 * refresh, and recovery when cached charts are empty or the data directory is missing. Helpers
 * find shown views by text in the live hierarchy and click the nearest clickable ancestor, idling
 * the main looper so posted work runs before the next check. Loading runs in the background, so
 * most checks wait through waitFor until the loading view is gone. The tall screen qualifier lets
 * more home rows lay out, so they can be found by text.
 */
package com.lanlevan.sweetpro.drawer;

import static com.lanlevan.sweetpro.activity.TopListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.activity.FirebasePageLoadActivity;
import com.lanlevan.sweetpro.activity.NewArtistListActivity;
import com.lanlevan.sweetpro.activity.NewTopListActivity;
import com.lanlevan.sweetpro.activity.TopListActivity;
import com.lanlevan.sweetpro.activity.TopListActivityTest;
import com.lanlevan.sweetpro.data.DataModule;
import com.lanlevan.sweetpro.player.YTService;
import com.lanlevan.sweetpro.sp.SuperSp;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;
import standin.StandInData;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NewHomeFragmentTest {
    /**
     * Kept so next can read the activities the home started, and so the refresh-time calls have a
     * context.
     */
    private AppCompatActivity host;

    @Before
    public void setUp() {
        StandIns.install();
        // A returning user who came through an ad link: the shell shows the charts home.
        SuperSp.setAppFromFb(RuntimeEnvironment.getApplication(), true);
    }

    private View openHome() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewHomeFragment()).commitNow();
        // Returns the window's root view, so text searches cover the whole activity and not only
        // the fragment.
        return host.findViewById(R.id.swipe_layout).getRootView();
    }

    private static View find(View view, String text) {
        // Only shown views with exactly this text match. The depth-first search returns the first
        // match in child order, or null when there is none.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view holding the text. */
    private static void click(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // Runs work posted by the click, such as a new dialog or started activity, before the
        // caller checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        return shadowOf(host).getNextStartedActivity();
    }

    /** Pull to refresh, as the swipe layout reports it. */
    private static void pull(View home) throws Exception {
        // SwipeRefreshLayout keeps its refresh listener in a private field. Reflection reads the
        // field and calls onRefresh directly, as a finished pull gesture would.
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.swipe_layout))).onRefresh();
    }

    private void pickUnitedStates(View home) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog question = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Accepting the question opens the country picker, which is the latest dialog once the
        // looper idles.
        question.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.country_code_picker_search)).setText("united st");
        shadowOf(Looper.getMainLooper()).idle();
        click(picker.getWindow().getDecorView(), "United States");
        // Charts for the chosen country load in the background, so this waits until loading ends
        // and a chart tile appears.
        waitFor(() -> home.findViewById(R.id.loading_view).getVisibility() == View.GONE && find(home, "Top Pop") != null);
    }

    @Test
    public void firstVisitAsksTheCountryThenShowsItsChartsAndTheFiveRows() throws Exception {
        View home = openHome();
        pickUnitedStates(home);
        assertEquals("us", SuperSp.getCountryCode());
        assertTrue(SuperSp.isCountrySet());
        assertEquals("Moon Dance", DataModule.getTopCountry().getTop_songs_list().get(0).getTitle());
        assertNotNull(find(home, "Top Songs"));
        for (String row : new String[]{"Genres", "Top World", "Playlist For You", "K-Pop", "United States"}) {
            assertNotNull(row, find(home, row));
        }

        // Rows bound again keep one grid spacing each.
        ((RecyclerView) home.findViewById(R.id.rv_content)).getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        View genres = find(home, "Genres");
        while (genres.findViewById(R.id.rv_content) == null) genres = (View) genres.getParent();
        assertEquals(1, ((RecyclerView) genres.findViewById(R.id.rv_content)).getItemDecorationCount());

        // Pull to refresh after two days fetches the charts again.
        SuperSp.setLastRefreshTime(host, 0);
        pull(home);
        // A refresh time within the last minute shows the fetch ran now rather than being skipped.
        // Zero made the last fetch look far older than two days.
        waitFor(() -> System.currentTimeMillis() - SuperSp.getLastRefreshTime(host) < 60_000
                && home.findViewById(R.id.loading_view).getVisibility() == View.GONE);
    }

    @Test
    public void cancellingTheCountryQuestionLoadsTheDefaultCharts() throws Exception {
        View home = openHome();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // Cancelling still loads charts with four top songs and still records the country as set.
        waitFor(() -> home.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        assertTrue(SuperSp.isCountrySet());
        assertEquals(4, DataModule.getTopCountry().getTop_songs_list().size());
    }

    @Test
    public void bannerOpensChartSectionsAndArtists() throws Exception {
        View home = openHome();
        pickUnitedStates(home);
        // The Top Songs banner opens the song section, and tapping a song there starts YTService.
        click(home, "Top Songs");
        Intent section = next();
        assertEquals(NewTopListActivity.class.getName(), section.getComponent().getClassName());
        NewTopListActivity songs = Robolectric.buildActivity(NewTopListActivity.class, section).setup().get();
        RecyclerView list = songs.findViewById(R.id.rv_content);
        click(list, "Moon Dance");
        assertEquals(YTService.class.getName(), shadowOf(songs).getNextStartedService().getComponent().getClassName());

        // The artist section opens directly through its section extra. The artist page must show
        // two of the titles and not the third.
        NewTopListActivity artists = Robolectric.buildActivity(NewTopListActivity.class,
                new Intent(host, NewTopListActivity.class).putExtra("section", "artist_list")).setup().get();
        click(artists.findViewById(R.id.rv_content), "Ana Lee");
        Intent artist = shadowOf(artists).getNextStartedActivity();
        NewArtistListActivity artistList = Robolectric.buildActivity(NewArtistListActivity.class, artist).setup().get();
        View rows = artistList.findViewById(R.id.rv_content);
        assertNotNull(find(rows, "Moon Dance"));
        assertNotNull(find(rows, "Summer Wave"));
        assertEquals(null, find(rows, "Rain Song"));
    }

    @Test
    public void tilesAndViewAllOpenPlaylists() throws Exception {
        View home = openHome();
        pickUnitedStates(home);
        click(home, "Top Rock");
        assertEquals("PLstandinRock", next().<com.lanlevan.sweetpro.module.PlaylistBean>getParcelableExtra("playlist_bean").getPlaylistId());

        // two playlists "for you", each with its own songs
        View forYou = find(home, "Playlist For You");
        while (forYou.findViewById(R.id.rv_content) == null) forYou = (View) forYou.getParent();
        // Each tile in the row opens TopListActivity with that playlist's own songs.
        click(forYou, "Reggaeton");
        TopListActivity reggaeton = Robolectric.buildActivity(TopListActivity.class, next()).setup().get();
        assertEquals(List.of("Calor de Noche", "Ritmo Lento"), TopListActivityTest.titles(reggaeton));
        click(forYou, "K-Pop");
        TopListActivity kpop = Robolectric.buildActivity(TopListActivity.class, next()).setup().get();
        assertEquals(List.of("Starlight Run", "Paper Hearts"), TopListActivityTest.titles(kpop));

        // Searching from the root takes the first shown View all; the db_name extra confirms it
        // belongs to the Genres row.
        click(find(home, "Genres").getRootView(), "View all");
        Intent viewAll = next();
        assertEquals(FirebasePageLoadActivity.class.getName(), viewAll.getComponent().getClassName());
        assertEquals("genres", viewAll.getStringExtra("db_name"));
        FirebasePageLoadActivity genres = Robolectric.buildActivity(FirebasePageLoadActivity.class, viewAll).setup().get();
        View grid = genres.findViewById(R.id.rv_content);
        // The genres page fills its grid in the background, so the test waits for a tile before
        // clicking one.
        waitFor(() -> find(grid, "Reggaeton") != null);
        click(grid, "Rock");
        Intent playlist = shadowOf(genres).getNextStartedActivity();
        assertEquals(TopListActivity.class.getName(), playlist.getComponent().getClassName());
    }

    @Test
    public void cachedChartsWithoutTopSongsAreFetchedAgain() throws Exception {
        // With the country already set, a cached chart whose top song list is empty counts as
        // missing, and the full four-song charts are fetched.
        SuperSp.setCountrySuccess();
        SuperSp.saveTopCache("{\"top_songs_list\":[]}", SuperSp.getCountryCode());
        View home = openHome();
        waitFor(() -> home.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        assertEquals(4, DataModule.getTopCountry().getTop_songs_list().size());
    }

    @Test
    public void homeStopsLoadingWhenStorageAndChartsFail() throws Exception {
        SuperSp.setCountrySuccess();
        String data = System.getProperty(StandInData.DATA);
        // Pointing the data property at a new empty directory makes the home's reads fail. The
        // loader must still hide and the list stay visible.
        System.setProperty(StandInData.DATA, Files.createTempDirectory("empty").toFile().getAbsolutePath());
        try {
            View home = openHome();
            waitFor(() -> home.findViewById(R.id.loading_view).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, home.findViewById(R.id.rv_content).getVisibility());

            // Storage back: a pull after two days fetches discover.json and shows its rows.
            System.setProperty(StandInData.DATA, data);
            SuperSp.setLastRefreshTime(host, 0);
            pull(home);
            waitFor(() -> find(home, "Genres") != null);
        } finally {
            // Restores the property even when an assertion fails, because system properties
            // persist across tests in the same JVM.
            System.setProperty(StandInData.DATA, data);
        }
    }
}
