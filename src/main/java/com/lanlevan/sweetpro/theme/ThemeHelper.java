/*
 * Saves the chosen theme name in the default shared preferences and maps it to a style resource
 * when an activity asks for it.
 */
package com.lanlevan.sweetpro.theme;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.lanlevan.sweetpro.R;

/** Stores the chosen theme (THEME_DEFAULT, THEME_2 .. THEME_5) and applies it to activities. */
public class ThemeHelper {
    private static final String KEY_THEME = "theme_config";

    public static String getThemeConfig(Context context) {
        // Never null: when unset, this returns THEME_DEFAULT.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_THEME, "THEME_DEFAULT");
    }

    public static void setThemeConfig(Context context, String theme) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_THEME, theme).apply();
    }

    public static void applyTheme(Activity activity) {
        // Any name outside the four listed, including an unset preference, applies THEME_DEFAULT.
        // setTheme only affects views inflated afterwards, so callers must run this before
        // setContentView.
        switch (getThemeConfig(activity)) {
            case "THEME_2":
                activity.setTheme(R.style.THEME_2);
                break;
            case "THEME_3":
                activity.setTheme(R.style.THEME_3);
                break;
            case "THEME_4":
                activity.setTheme(R.style.THEME_4);
                break;
            case "THEME_5":
                activity.setTheme(R.style.THEME_5);
                break;
            default:
                activity.setTheme(R.style.THEME_DEFAULT);
        }
    }
}
