/*
 * Tests NewRadioFragment inside a bare AppCompatActivity: a topics row, a Top 100 row, three genre
 * rows, and the screens each one opens. setUp adds the fragment and idles the looper so the rows
 * are bound before a test reads them, and the very tall screen lets the rows and their tiles lay
 * out at once. Helpers get a bound row by adapter position, that row's inner list, a child's text,
 * and the next activity started from the host. Some tests read and replace the fragment's fields
 * directly, so those fields must stay reachable from this package.
 */
package com.lanlevan.sweetpro.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.drawer.SleepSounds.SleepSoundFragmentTest;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.radio.PlayerQueueManager;
import com.lanlevan.sweetpro.radio.RadioFragment;
import com.lanlevan.sweetpro.radio.RadioListActivity;
import com.lanlevan.sweetpro.radio.RadioPlaying;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandIns;

/** Radio tab (jobs 1 and 2): the home rows, and the ways from them to the station lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class NewRadioFragmentTest {
    private AppCompatActivity host;
    private NewRadioFragment fragment;

    @Before
    public void setUp() throws Exception {
        StandIns.install();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new NewRadioFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so a
        // position beyond the screen would fail here.
        return fragment.rvContent.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView inner(View row) {
        return row.findViewById(R.id.rv_content);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void homeShowsTopicsTop100AndThreeGenres() {
        RecyclerView topics = inner(row(0));
        assertEquals(3, topics.getAdapter().getItemCount());
        View chip = topics.getChildAt(0);
        assertEquals("News", text(chip, R.id.tv_main));
        // The chip gets a colour of its own rather than a black background.
        assertNotEquals(Color.BLACK, ((CardView) chip).getCardBackgroundColor().getDefaultColor());

        assertEquals("Top 100", text(row(1), R.id.tv_title));
        RecyclerView top = inner(row(1));
        assertEquals(6, top.getChildCount());
        // Tapping the row's link leaves its six tiles unchanged, so the row is not expanded in
        // place.
        row(1).findViewById(R.id.tv_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, top.getChildCount());
        assertTrue(text(top.getChildAt(0), R.id.tv_hot_radio).startsWith("Top"));

        String[] genres = {"Pop", "Rock", "Jazz"};
        for (int i = 0; i < 3; i++) {
            assertEquals(genres[i], text(row(2 + i), R.id.tv_title));
            assertEquals("View all", text(row(2 + i), R.id.tv_view));
            assertEquals(6, inner(row(2 + i)).getChildCount());
        }
        // The last genre row, at position 4, shows the link to all genres.
        assertEquals(View.VISIBLE, row(4).findViewById(R.id.tv_all).getVisibility());
    }

    @Test
    public void aGenreWithFewerThanSixStationsShowsThemAll() {
        // Cuts the first genre to two stations and rebinds row 2. After a second of idling, the
        // row shows two tiles instead of six.
        fragment.genreStations1 = new java.util.ArrayList<>(fragment.genreStations1.subList(0, 2));
        fragment.rvContent.getAdapter().notifyItemChanged(2);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(2, inner(row(2)).getChildCount());
    }

    @Test
    public void top100TileQueuesTheSixShownAndOpensThePlayer() {
        // The third tile is at index 2. Its click queues all six shown stations, and the clicked
        // bean sits at index 2 of that queue.
        View tile = inner(row(1)).getChildAt(2);
        tile.performClick();
        // Read through the application, which also records activities started from other contexts.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RadioPlaying.class.getName(), play.getComponent().getClassName());
        MusicBean bean = play.getParcelableExtra("MUSIC_BEAN");
        assertEquals(text(tile, R.id.tv_hot_radio), bean.getTitle());
        assertEquals(6, PlayerQueueManager.getPlayerQueueManager().getSize());
        assertEquals(2, PlayerQueueManager.getPlayerQueueManager().getIndexByBean(bean));
    }

    @Test
    public void topicChipAndViewAllOpenEveryPageOfTheirList() {
        inner(row(0)).getChildAt(0).findViewById(R.id.tv_main).performClick();
        Intent topic = nextStarted();
        assertEquals(LocalRadioListActivity.class.getName(), topic.getComponent().getClassName());
        LocalRadioListActivity news = Robolectric.buildActivity(LocalRadioListActivity.class, topic).setup().get();
        assertEquals("news", news.getSupportActionBar().getTitle());
        // radiotopics/news/news_1.json holds 3 stations, news_2.json 2 more
        assertEquals(5, news.recycleView.getAdapter().getItemCount());
        // Both pages have loaded by the time setup returns, so the spinner is already hidden.
        assertEquals(View.GONE, news.progressBar.getVisibility());

        // Row 3 is Rock. Its View all lists eight stations, more than the six shown on the home
        // row, and the seventh is checked by its description.
        row(3).findViewById(R.id.tv_view).performClick();
        LocalRadioListActivity rock = Robolectric.buildActivity(LocalRadioListActivity.class, nextStarted()).setup().get();
        assertEquals(8, rock.recycleView.getAdapter().getItemCount());
        assertEquals("Rock Ballads", text(rock.recycleView.getChildAt(6), R.id.tv_description));
    }

    @Test
    public void allGenresLinkOpensTheGridWhoseTilesOpenTheList() {
        row(4).findViewById(R.id.tv_all).performClick();
        Intent all = nextStarted();
        assertEquals(RadioActivity.class.getName(), all.getComponent().getClassName());
        RadioActivity radio = Robolectric.buildActivity(RadioActivity.class, all).setup().get();
        RadioFragment grid = (RadioFragment) radio.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView tiles = grid.getView().findViewById(R.id.rcv);
        // The grid holds the three genres in home order, with Jazz last.
        assertEquals(3, tiles.getChildCount());
        assertEquals("Jazz", text(tiles.getChildAt(2), R.id.tv_main));

        tiles.getChildAt(2).performClick();
        Intent list = shadowOf(radio).getNextStartedActivity();
        assertEquals("Jazz", list.getStringExtra("name"));
        LocalRadioListActivity jazz = Robolectric.buildActivity(LocalRadioListActivity.class, list).setup().get();
        // The tile passes the genre in the name extra, and the list it opens holds six stations.
        assertEquals(6, jazz.recycleView.getAdapter().getItemCount());
    }

    @Test
    public void aStorageListWhoseFirstPageFailsStopsItsSpinner() throws Exception {
        // The first Pop page fails to load, and the spinner must still hide once that failure
        // arrives.
        RadioListActivity list = Robolectric.buildActivity(RadioListActivity.class,
                new Intent(host, RadioListActivity.class).putExtra("name", "Pop")).setup().get();
        View progress = list.findViewById(R.id.progress_bar);
        SleepSoundFragmentTest.waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.GONE, progress.getVisibility());
    }
}
