/*
 * The wheel offers 5 to 120 minutes in steps of 5. Start sends the choice times 60 as the
 * "sleep_time" extra to SleepService, and Cancel stops that service; both then close the screen.
 * While in the foreground the screen reads SleepService's static isRunning and remainingSeconds
 * once a second through a main-looper Handler. That loop starts in onResume and is removed in
 * onPause, so no tick runs while paused.
 */
package com.lanlevan.sweetpro.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.notification.SleepService;
import com.lanlevan.sweetpro.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's sleep timer, a dialog-styled activity: the wheel picks minutes and Start hands them
 * to SleepService in seconds; while the timer runs it shows the time left and can cancel it.
 */
public class SleepDialog extends AppCompatActivity {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WheelView mWheel;
    private TextView mTvLeft;
    private Button mBtnCancel;

    /**
     * Re-posts itself after each run, so one call starts a one-second loop that lasts until
     * removeCallbacks.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            showState();
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sleep);
        mWheel = findViewById(R.id.wheel_sleep);
        mTvLeft = findViewById(R.id.tv_sleep_left);
        mBtnCancel = findViewById(R.id.btn_sleep_cancel);
        List<String> minutes = new ArrayList<>();
        // Makes 24 entries: "5", "10", and so on up to "120".
        for (int i = 5; i <= 120; i += 5) {
            minutes.add("" + i);
        }
        mWheel.setOffset(1);
        mWheel.setSeletion(5);
        mWheel.setItems(minutes);
        findViewById(R.id.btn_sleep_start).setOnClickListener(v -> {
            // The wheel's item is a minute string, so "30" gives 30 * 60 = 1800 seconds for the
            // service.
            int seconds = Integer.parseInt(mWheel.getSeletedItem()) * 60;
            startService(new Intent(this, SleepService.class).putExtra("sleep_time", seconds));
            finish();
        });
        mBtnCancel.setOnClickListener(v -> {
            stopService(new Intent(this, SleepService.class));
            finish();
        });
    }

    private void showState() {
        // Cancel and the time left appear only while the service reports that it is running.
        int visibility = SleepService.isRunning ? View.VISIBLE : View.GONE;
        mTvLeft.setVisibility(visibility);
        mBtnCancel.setVisibility(visibility);
        mTvLeft.setText(getString(R.string.sleep_time_left,
                DateUtils.formatElapsedTime(SleepService.remainingSeconds)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once at once, so the state shows without a one-second delay, and then keeps posting
        // itself.
        mTick.run();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the loop; without this the Handler would keep updating the views of a paused
        // screen.
        mHandler.removeCallbacks(mTick);
    }
}
