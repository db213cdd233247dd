/*
 * Drives SearchActivity end to end under Robolectric: suggestions while typing, keyboard and
 * history searches, history deletes, paged video and playlist results, failed pages with retry,
 * and rebuilt tab views. open() builds and shows a fresh activity, and page() and tab() walk down
 * from the SearchFragment in search_container to the current page and its tab fragments, looked up
 * afresh on every call. Results come from other threads, so waitFor and settle alternate advancing
 * the main looper with real sleeps. offline() points the StandInData.DATA property at an empty
 * temp folder around a step so that its requests fail.
 */
package com.lanlevan.sweetpro.activity;

import static com.lanlevan.sweetpro.activity.TopListActivityTest.rebuildView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.database.local.DBHelper;
import com.lanlevan.sweetpro.dialog.BottomMoreDialog;
import com.lanlevan.sweetpro.fragment.SearchFragment;
import com.lanlevan.sweetpro.fragment.SearchMain;
import com.lanlevan.sweetpro.fragment.SearchPlaylist;
import com.lanlevan.sweetpro.fragment.SearchResult;
import com.lanlevan.sweetpro.fragment.SearchVideo;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.module.PlaylistBean;
import com.lanlevan.sweetpro.player.QueueLab;
import com.lanlevan.sweetpro.player.YTService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInData;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Both fields are replaced by every open(); a test that opens twice works with the second
     * activity from then on.
     */
    private SearchActivity activity;
    private AutoCompleteTextView edit;

    @Before
    public void setUp() {
        StandIns.install();
    }

    private void open() {
        // setup() carries the activity through create, start, resume and visible, so its fragments
        // and views exist once this returns.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup();
        activity = controller.get();
        // The host's part: the window manager marks the window visible (Robolectric leaves it GONE on
        // SDK 35, and a hidden window shows no suggestion dropdown).
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // AutoCompleteTextView opens its dropdown only while the field has focus and its window
        // has window focus, so both this call and requestFocus below are needed for the suggestion
        // tests.
        controller.windowFocusChanged(true);
        edit = activity.findViewById(R.id.search_edit);
        edit.requestFocus();
    }

    /** Idles the main looper until the condition holds, up to 5 s (the network runs on other threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each of up to 250 rounds moves the looper clock 20 ms and then really sleeps 20 ms, so
        // background threads get about 5 s of wall time while their posted results run on the main
        // thread.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // One last idle runs whatever was posted during the final sleep, so a result arriving in
        // the last round still passes the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void settle(int ms) throws InterruptedException {
        // No check is made here: settle(300) is 15 rounds, and any ms below 20 does nothing.
        for (int i = 0; i < ms / 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private Fragment page() {
        // The page in fragment_container is replaced as the screen moves between history and
        // results, so it is never cached.
        SearchFragment search = (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.search_container);
        return search.getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private Fragment tab(Class<?> type) {
        // The first child fragment of the given class wins; the AssertionError thrown when none
        // exists escapes a waitFor condition at once instead of being retried, which is why
        // callers test page() first.
        for (Fragment f : page().getChildFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError("no tab " + type);
    }

    private RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.rv_content);
    }

    /** Titles of the rows on screen (tv_title of each row). */
    private static List<String> titles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only laid-out children are read, and rows without tv_title, such as the history
            // header at child 0, are skipped.
            TextView title = rv.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    /** What the footer row shows, or "offscreen" while it is not on screen. */
    private static String footer(RecyclerView rv) {
        // The footer is taken to be the last adapter position; a hidden tv_load_state means a page
        // is still being fetched.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1);
        if (holder == null) return "offscreen";
        TextView state = holder.itemView.findViewById(R.id.tv_load_state);
        return state.getVisibility() == View.VISIBLE ? state.getText().toString() : "loading";
    }

    private static int rows(RecyclerView rv) {
        // Adapter count minus the footer row: an adapter of 37 items gives 36 results.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount() - 1;
    }

    /** Scrolls to the footer, page after page, until it says there is no more. */
    private static void scrollToEnd(RecyclerView rv) throws InterruptedException {
        // At most 20 rounds; each scroll puts the footer in view so the list asks for its next
        // page, and waitFor fails if a page neither adds rows nor ends the list.
        for (int i = 0; i < 20 && !"No more".equals(footer(rv)); i++) {
            int before = rows(rv);
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            waitFor(() -> rows(rv) > before || "No more".equals(footer(rv)));
        }
    }

    private void search(String text) throws InterruptedException {
        edit.setText(text);
        // Calling onEditorAction with IME_ACTION_SEARCH plays the part of the keyboard's search
        // key.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for both the results page and its first video rows, so callers can read the video
        // tab at once.
        waitFor(() -> page() instanceof SearchResult && list(tab(SearchVideo.class)).getChildCount() > 0);
    }

    @Test
    public void backClearsTypedTextFirstThenLeaves_andTheBackArrowLeaves() throws Exception {
        open();
        assertTrue(page() instanceof SearchMain);
        edit.setText("love");
        // The first back press only empties the field; the activity stays.
        activity.onBackPressed();
        assertEquals("", edit.getText().toString());
        assertFalse(activity.isFinishing());
        // With the field already empty, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A fresh activity, since the first one is finishing.
        open();
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void typingShowsSuggestionsFromTheSuggestHost_andTappingOneSearchesIt() throws Exception {
        open();
        edit.setText("dan");
        waitFor(edit::isPopupShowing);
        ListAdapter suggestions = edit.getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < suggestions.getCount(); i++) items.add(suggestions.getItem(i).toString());
        assertEquals("[moon dance, dance party, electronic dance music]", items.toString());

        // mPopup is AutoCompleteTextView's private ListPopupWindow, read by reflection to reach
        // the dropdown's ListView; position 1 picks "dance party".
        ListView dropDown = ((ListPopupWindow) ReflectionHelpers.getField(edit, "mPopup")).getListView();
        dropDown.performItemClick(dropDown.getChildAt(1), 1, 1);
        waitFor(() -> page() instanceof SearchResult && list(tab(SearchVideo.class)).getChildCount() > 0);
        assertEquals("dance party", edit.getText().toString());
        assertEquals("Moon Dance", titles(list(tab(SearchVideo.class))).get(0));
        // Index 0 of the search records is the newest one.
        assertEquals("dance party", DBHelper.getAllSearchRecords().get(0).getRecord());
    }

    @Test
    public void keyboardSearchSavesTheQueryLogsItAndShowsVideoResults() throws Exception {
        open();
        search("rain");
        assertEquals("rain", DBHelper.getAllSearchRecords().get(0).getRecord());
        // The analytics event is checked through the log lines Robolectric captured under the
        // FirebaseAnalytics tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.contains("search_music") && log.msg.contains("rain")));
        assertEquals("Rain Song", titles(list(tab(SearchVideo.class))).get(0));
    }

    @Test
    public void historyListsNewestFirst_deletesOneOrAll_andItsRowsAndTagsSearch() throws Exception {
        // Saved oldest first, so the screen should list them in reverse order.
        DBHelper.saveSearchRecord("moon");
        DBHelper.saveSearchRecord("city");
        DBHelper.saveSearchRecord("fire");
        open();
        RecyclerView history = list(page());
        assertEquals("[fire, city, moon]", titles(history).toString());

        // Child 0 is the header row, so child 2 is the second record, "city".
        history.getChildAt(2).findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[fire, moon]", titles(history).toString());
        assertEquals(2, DBHelper.getAllSearchRecords().size());

        // After the delete, child 2 holds "moon"; tapping its title runs that search.
        history.getChildAt(2).findViewById(R.id.tv_title).performClick();
        waitFor(() -> page() instanceof SearchResult && list(tab(SearchVideo.class)).getChildCount() > 0);
        assertEquals("moon", edit.getText().toString());
        assertEquals("Moon Dance", titles(list(tab(SearchVideo.class))).get(0));

        activity.findViewById(R.id.search_clean).performClick();
        // search_clean swaps the history page back in with a new view, so the list must be looked
        // up again below.
        waitFor(() -> page() instanceof SearchMain && page().getView() != null);
        history = list(page());
        // Searching "moon" again moved it to the front instead of adding a second record.
        assertEquals("[moon, fire]", titles(history).toString());
        // history_clear sits in the header row and wipes every record at once.
        history.getChildAt(0).findViewById(R.id.history_clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DBHelper.getAllSearchRecords().isEmpty());
        // With no records the header's history section is hidden, but the row itself stays, so its
        // tags remain tappable.
        assertEquals(View.GONE, history.getChildAt(0).findViewById(R.id.history_rl).getVisibility());

        // A tag view is found by its tag, which is the query it searches; that search then becomes
        // the only record.
        history.getChildAt(0).findViewWithTag("dance").performClick();
        waitFor(() -> page() instanceof SearchResult && list(tab(SearchVideo.class)).getChildCount() > 0);
        assertEquals("dance", edit.getText().toString());
        assertEquals("Moon Dance", titles(list(tab(SearchVideo.class))).get(0));
        assertEquals(1, DBHelper.getAllSearchRecords().size());
        assertEquals("dance", DBHelper.getAllSearchRecords().get(0).getRecord());
    }

    @Test
    public void videoResultsPageOnScrollToTheLastPage_tapPlaysHeartSavesMoreOpensTheMenu() throws Exception {
        open();
        search("ana lee");
        RecyclerView videos = list(tab(SearchVideo.class));
        scrollToEnd(videos);
        // Lets any page still in flight land, so the count below is final.
        settle(300);
        // The 36 catalogue videos, three a page, each once: the last page carries no token.
        assertEquals(36, rows(videos));
        assertEquals("No more", footer(videos));

        // Back to the top so the first rows are laid out and can be read and tapped.
        videos.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Summer Wave, Moon Dance]", titles(videos).subList(0, 2).toString());
        View first = videos.getChildAt(0);
        first.findViewById(R.id.iv_favorite).performClick();
        // A bean carrying only the video id is enough for the favourite lookup.
        MusicBean summerWave = new MusicBean();
        summerWave.setVideoId("sa1Wave0001");
        assertTrue(DBHelper.isFavoriteVideo(summerWave));

        first.findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu sheet is added to the video tab's own child fragment manager under the tag
        // "dialog".
        assertTrue(tab(SearchVideo.class).getChildFragmentManager().findFragmentByTag("dialog") instanceof BottomMoreDialog);

        // Tapping a row starts YTService and queues every loaded result, 36 here, with the tapped
        // one current.
        first.performClick();
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(YTService.class.getName(), service.getComponent().getClassName());
        assertEquals(36, QueueLab.getQueueLab().getQueues().size());
        assertEquals("sa1Wave0001", QueueLab.getQueueLab().getCurrentMusic().getVideoId());
    }

    @Test
    public void playlistResultsPageToTheLastPage_andATapOpensThePlaylist() throws Exception {
        open();
        search("dance");
        ViewPager pager = page().getView().findViewById(R.id.view_pager);
        // Page 1 of the results pager is the playlist tab; its rows arrive after the switch, hence
        // the wait below.
        pager.setCurrentItem(1);
        RecyclerView playlists = list(tab(SearchPlaylist.class));
        waitFor(() -> playlists.getChildCount() > 0);
        scrollToEnd(playlists);
        settle(300);
        assertEquals(29, rows(playlists));
        assertEquals("No more", footer(playlists));

        playlists.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dance Party", titles(playlists).get(0));
        playlists.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopListActivity.class.getName(), started.getComponent().getClassName());
        // The tapped playlist travels to TopListActivity as a Parcelable extra under
        // "playlist_bean".
        assertEquals("PLstandinDance", started.<PlaylistBean>getParcelableExtra("playlist_bean").getPlaylistId());
    }

    /** Runs the step with the web stand-in's data folder empty, so its requests fail. */
    private static void offline(ThrowingRunnable step) throws Exception {
        // The old value is put back in finally, so the data folder returns even when the step
        // fails an assertion.
        String data = System.getProperty(StandInData.DATA);
        System.setProperty(StandInData.DATA, java.nio.file.Files.createTempDirectory("offline").toString());
        try {
            step.run();
        } finally {
            System.setProperty(StandInData.DATA, data);
        }
    }

    /**
     * Runnable cannot throw checked exceptions, and the steps call waitFor and settle, which throw
     * InterruptedException.
     */
    private interface ThrowingRunnable {
        void run() throws Exception;
    }

    /** Scrolls page after page until one fails, then waits for the footer to offer the retry. */
    private void scrollUntilAPageFails(RecyclerView rv) throws Exception {
        offline(() -> {
            // While offline each scroll asks for a page that fails; a scroll that adds no rows
            // means the failure was reached, and at most 20 scrolls are tried.
            for (int i = 0; i < 20; i++) {
                int before = rows(rv);
                rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
                settle(300);
                if (rows(rv) == before) break;
            }
            // The retry text may show only after the failed request returns, so this waits for it
            // while still offline.
            waitFor(() -> activity.getString(R.string.load_failed_retry).equals(footer(rv)));
        });
    }

    private static void tapFooter(RecyclerView rv) {
        // Tapping the footer retries the failed page; the footer must be on screen, or the holder
        // lookup gives null.
        rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1).itemView.performClick();
    }

    @Test
    public void aFailedPageOffersRetry_andATapLoadsThatPage() throws Exception {
        open();
        search("ana lee");
        RecyclerView videos = list(tab(SearchVideo.class));
        scrollUntilAPageFails(videos);
        // Back online now, so the retry fetches the page that failed and the rest of the list can
        // load to all 36 results.
        int shown = rows(videos);
        tapFooter(videos);
        waitFor(() -> rows(videos) > shown);
        scrollToEnd(videos);
        settle(300);
        assertEquals(36, rows(videos));

        // playlists: the first page fails, then a later one
        ViewPager pager = page().getView().findViewById(R.id.view_pager);
        // Switching tabs while offline makes the playlist tab's first request fail; its adapter
        // may not exist until then, hence the null check.
        offline(() -> {
            pager.setCurrentItem(1);
            RecyclerView failed = list(tab(SearchPlaylist.class));
            waitFor(() -> failed.getAdapter() != null && activity.getString(R.string.load_failed_retry).equals(footer(failed)));
        });
        // Looked up again outside the step, as the earlier variable lives only inside the lambda.
        RecyclerView playlists = list(tab(SearchPlaylist.class));
        tapFooter(playlists);
        waitFor(() -> rows(playlists) > 0);
        scrollUntilAPageFails(playlists);
        // Retrying the later failure and paging on must still end at the same 29 playlists as an
        // uninterrupted run.
        tapFooter(playlists);
        scrollToEnd(playlists);
        settle(300);
        assertEquals(29, rows(playlists));
    }

    @Test
    public void aTabWhoseViewIsRebuiltShowsItsResultsAgain() throws Exception {
        open();
        search("dance");
        Fragment videos = tab(SearchVideo.class);
        // Detach and reattach give the tab a new view; its results must come back without another
        // search.
        rebuildView(videos);
        waitFor(() -> list(videos).getChildCount() > 0);
        assertEquals("Moon Dance", titles(list(videos)).get(0));

        ViewPager pager = page().getView().findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        Fragment playlists = tab(SearchPlaylist.class);
        waitFor(() -> list(playlists).getChildCount() > 0);
        rebuildView(playlists);
        waitFor(() -> list(playlists).getChildCount() > 0);
        assertEquals("Dance Party", titles(list(playlists)).get(0));
    }

    @Test
    public void clearingTheFieldBringsTheHistoryBackAndAsksForNoSuggestions() throws Exception {
        open();
        search("pop");
        settle(600); // the suggestions asked for while "pop" was typed arrive first
        // The adapter in place once suggestions for "pop" have arrived; it must still be the same
        // one after clearing.
        ListAdapter before = edit.getAdapter();
        View clean = activity.findViewById(R.id.search_clean);
        assertEquals(View.VISIBLE, clean.getVisibility());
        clean.performClick();
        waitFor(() -> page() instanceof SearchMain && page().getView() != null);
        assertEquals(View.INVISIBLE, clean.getVisibility());
        assertEquals("[pop]", titles(list(page())).toString());
        settle(600);
        // The same adapter and no popup after 600 ms show that clearing asked for no suggestions.
        assertSame(before, edit.getAdapter());
        assertFalse(edit.isPopupShowing());

        edit.setText("ro");
        // Typed text replaces the adapter with a new one once suggestions arrive, so its identity
        // tells which request answered last.
        waitFor(() -> edit.getAdapter() != before && edit.getAdapter().getCount() > 0);
        ListAdapter typed = edit.getAdapter();
        edit.setText("");
        waitFor(() -> page() instanceof SearchMain);
        settle(600);
        // Emptying the field by hand also asks for none: the adapter from "ro" stays.
        assertSame(typed, edit.getAdapter());
        assertNotSame(before, typed);
    }
}
