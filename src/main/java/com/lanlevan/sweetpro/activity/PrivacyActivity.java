/*
 * Shows the privacy policy text under a toolbar whose up arrow closes the screen.
 */
package com.lanlevan.sweetpro.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lanlevan.sweetpro.R;

public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        setSupportActionBar(findViewById(R.id.tool_bar));
        // This only shows the up arrow; the tap itself is handled in onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.tv_policy)).setText(R.string.privacy_policy_text);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes instead of navigating to a parent activity, so Up returns to whichever screen
        // opened this one.
        finish();
        return true;
    }
}
