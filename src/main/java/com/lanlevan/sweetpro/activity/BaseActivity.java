package com.lanlevan.sweetpro.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlevan.sweetpro.theme.ThemeHelper;

/** Applies the stored theme before the view is made, so recreate() shows a newly chosen one. */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the stored theme is in place before any view is inflated.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
    }
}
