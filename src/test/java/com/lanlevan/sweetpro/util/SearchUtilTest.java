/*
 * Feeds SearchUtil.getSearchResultList suggestion answers in the window.google.ac.h(...) callback
 * form and checks the list it extracts, including the cap and the empty result for unusable input.
 */
package com.lanlevan.sweetpro.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchUtilTest {

    @Test
    public void suggestionsAreTakenFromTheCallbackAndCappedAtTen() {
        StringBuilder rows = new StringBuilder();
        // Builds twelve rows joined by commas, e.g. ["song 0",0],["song 1",0], so the answer holds
        // two more than the cap.
        for (int i = 0; i < 12; i++) rows.append(i == 0 ? "" : ",").append("[\"song ").append(i).append("\",0]");
        List<String> result = SearchUtil.getSearchResultList("window.google.ac.h([\"song\",[" + rows + "],{}])");
        assertEquals(10, result.size());
        assertEquals(Arrays.asList("song 0", "song 1"), result.subList(0, 2));
    }

    @Test
    public void brokenAnswersGiveNoSuggestions() {
        assertEquals(Collections.emptyList(), SearchUtil.getSearchResultList("no callback here"));
        assertEquals(Collections.emptyList(), SearchUtil.getSearchResultList(null));
    }
}
