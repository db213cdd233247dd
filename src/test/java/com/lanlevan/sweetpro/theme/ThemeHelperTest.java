/*
 * Checks that a theme name stored with ThemeHelper.setThemeConfig reaches an activity built
 * afterwards, both in its resolved colorPrimary and in the theme resource id it reports.
 */
package com.lanlevan.sweetpro.theme;

import static org.junit.Assert.assertEquals;

import android.content.res.TypedArray;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeHelperTest {
    public static class ThemedActivity extends BaseActivity {
    }

    /**
     * Resolves colorPrimary against the activity's current theme, giving 0 if the attribute is
     * absent, and recycles the TypedArray before returning.
     */
    private static int primaryColor(BaseActivity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.colorPrimary});
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }

    @Test
    public void theChosenThemeIsTheOneActivitiesUse() {
        assertEquals("THEME_DEFAULT", ThemeHelper.getThemeConfig(RuntimeEnvironment.getApplication()));
        ThemeHelper.setThemeConfig(RuntimeEnvironment.getApplication(), "THEME_3");
        // The activity is built after the setting is stored, so its setup reads THEME_3 rather
        // than the default.
        BaseActivity activity = Robolectric.buildActivity(ThemedActivity.class).setup().get();
        assertEquals(0xFF009688, primaryColor(activity));
        assertEquals(R.style.THEME_3, activity.getThemeResId());
    }
}
