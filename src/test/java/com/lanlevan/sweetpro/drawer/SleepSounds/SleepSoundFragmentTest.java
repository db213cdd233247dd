/*
 * Tests SleepSoundFragment and its view-all PlaylistActivity. It checks the category list and
 * banner after the background load, opening PlayingActivity from a banner tile and from a list
 * row, and a category adapter with few or no tracks. waitFor is public and static so other test
 * classes can reuse it to poll conditions that background storage reads settle.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.drawer.SleepSounds.adapter.MusicItemAdapter;
import com.lanlevan.sweetpro.drawer.SleepSounds.data.MusicType;
import com.lanlevan.sweetpro.drawer.SleepSounds.data.SleepMusicBean;

import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SleepSoundFragmentTest {

    @Before
    public void setUp() {
        StandIns.install();
    }

    /** Idles the main looper until done, for up to 10 s of real time (storage reads run on a thread). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round runs posted main-looper work, then sleeps 10 ms so the reading thread can
        // post its result. Past the deadline the method returns without failing, leaving the
        // caller's assertions to report a timeout.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs work posted alongside the result that made the condition true, so views
        // reflect it before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageShowsCategoriesAndBannerAndOpensPlayerAndViewAll() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SleepSoundFragment()).commitNow();
        RecyclerView list = activity.findViewById(R.id.rv_main_content);
        waitFor(() -> list.getChildCount() > 0);

        // Five categories load, the banner shows and the spinner hides. The first category,
        // Natural, shows three tiles in its horizontal row.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_banner).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
        View natural = list.getChildAt(0);
        assertEquals("Natural", ((TextView) natural.findViewById(R.id.tv_type_title)).getText().toString());
        RecyclerView row = natural.findViewById(R.id.rv_horizontal_data);
        assertEquals(3, row.getAdapter().getItemCount());

        // A banner tile opens the player with its track.
        activity.findViewById(R.id.item_sleep).performClick();
        // The tile's bean travels in the MUSIC_BEAN extra.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayingActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Night Sleep", ((SleepMusicBean) play.getParcelableExtra("MUSIC_BEAN")).getTitle());

        // "View all" opens the category's list, where a tapped row opens the player.
        shadowOf(Looper.getMainLooper()).idle();
        // View all sends the category title as ARG_TITLE. The list screen shows the category's
        // description, and its rows load in the background, so the test waits for more than one.
        natural.findViewById(R.id.iv_view_all).performClick();
        Intent viewAll = shadowOf(activity).getNextStartedActivity();
        assertEquals("Natural", viewAll.getStringExtra("ARG_TITLE"));
        ActivityController<PlaylistActivity> playlist = Robolectric.buildActivity(PlaylistActivity.class, viewAll).setup();
        TextView description = playlist.get().findViewById(R.id.tv_description);
        assertEquals("Sounds of nature: rain", description.getText().toString());
        RecyclerView rows = playlist.get().findViewById(R.id.rv_list);
        waitFor(() -> rows.getChildCount() > 1);
        // The second child is tapped; the wait above guarantees it exists.
        rows.getChildAt(1).performClick();
        // ButterKnife holds further clicks, app-wide, until the main looper runs again.
        shadowOf(Looper.getMainLooper()).idle();
        Intent fromList = shadowOf(playlist.get()).getNextStartedActivity();
        assertTrue(fromList != null && fromList.getComponent().getClassName().equals(PlayingActivity.class.getName()));
        assertEquals("Ocean Waves", ((SleepMusicBean) fromList.getParcelableExtra("MUSIC_BEAN")).getTitle());
        // Takes the list activity through the rest of its lifecycle so it does not outlive the
        // test.
        playlist.pause().stop().destroy();
    }

    @Test
    public void aCategoryWithNoMoreTracksThanItShowsOrNoneListsWithoutError() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // show_nums is 2 and the category holds exactly 2 tracks, the edge where the shown and
        // available counts match; both rows must bind without error.
        MusicType two = new Gson().fromJson("{\"show_nums\":2,\"order\":1,\"musics\":[{\"title\":\"Rain\"},{\"title\":\"Wind\"}]}", MusicType.class);
        MusicType none = new Gson().fromJson("{\"show_nums\":2,\"order\":1,\"musics\":[]}", MusicType.class);
        RecyclerView row = new RecyclerView(activity);
        row.setLayoutManager(new LinearLayoutManager(activity));
        row.setAdapter(new MusicItemAdapter(activity, null, two));
        activity.setContentView(row);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, row.getChildCount());

        // "view all" of a category without tracks opens an empty list
        PlaylistActivity all = Robolectric.buildActivity(PlaylistActivity.class, new Intent(activity, PlaylistActivity.class)
                .putExtra("ARG_MUSIC_TYPE", none).putExtra("ARG_TITLE", "Empty")).setup().get();
        assertEquals(0, ((RecyclerView) all.findViewById(R.id.rv_list)).getChildCount());
    }
}
