/*
 * Starts the main drawer activity and finishes itself at once, so Back from the main screen does
 * not come back here.
 */
package com.lanlevan.sweetpro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanlevan.sweetpro.drawer.NewMainActivity;

/** The launcher: hands over to the main screen. */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, NewMainActivity.class));
        // Called in onCreate, so this activity never shows a UI of its own.
        finish();
    }
}
