/*
 * Keeps one static Equalizer bound to LocalQueueLab's audio session id and rebuilds it only when
 * that id changes, releasing the old one first. A new equalizer takes each band's level from
 * Settings (0 when none is stored) and is then enabled. The screen adds a label and a SeekBar per
 * band, and moving a bar both sets the band and saves the level. Any exception on the way shows
 * eq_error and closes the screen.
 */
package com.lanlevan.sweetpro.localmusic.equalizer;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.activity.BaseActivity;
import com.lanlevan.sweetpro.dialog.ToastUtil;
import com.lanlevan.sweetpro.localmusic.playing.LocalQueueLab;

/**
 * One slider per equalizer band on the local player's audio session. The equalizer outlives
 * the screen so its levels stay on while the song plays; the levels are stored in Settings and
 * put back on each new session.
 */
public class EqActivity extends BaseActivity {
    /**
     * Static so it stays alive after the activity finishes, and kept together with the session id
     * it belongs to.
     */
    private static Equalizer sEqualizer;
    private static int sSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eq);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.equalizer);
        toolbar.setNavigationIcon(R.drawable.g1);
        toolbar.setNavigationOnClickListener(v -> finish());
        try {
            int session = LocalQueueLab.getQueueLab().getSessionID();
            // The old equalizer is reused while the session is unchanged, so reopening the screen
            // does not reset the levels.
            if (sEqualizer == null || sSession != session) {
                if (sEqualizer != null) {
                    sEqualizer.release();
                }
                sEqualizer = new Equalizer(0, session);
                sSession = session;
                // The band count comes from the device's equalizer, so the stored keys run from
                // eq_band_0 to count minus 1.
                for (short band = 0; band < sEqualizer.getNumberOfBands(); band++) {
                    sEqualizer.setBandLevel(band, (short) Settings.getBandLevel(this, band, 0));
                }
                sEqualizer.setEnabled(true);
            }
            addBands();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showMessage(getString(R.string.eq_error));
            finish();
        }
    }

    private void addBands() {
        LinearLayout bands = findViewById(R.id.ll_bands);
        // A SeekBar starts at 0, so levels are shifted by min. For example, with a range of
        // -1500..1500 the bar runs 0..3000, and progress 1500 means level 0.
        final short min = sEqualizer.getBandLevelRange()[0];
        short max = sEqualizer.getBandLevelRange()[1];
        for (short i = 0; i < sEqualizer.getNumberOfBands(); i++) {
            final short band = i;
            TextView label = new TextView(this);
            // getCenterFreq returns milliHertz, so dividing by 1000 gives Hz; for example, 60000
            // shows "60 Hz".
            label.setText(sEqualizer.getCenterFreq(band) / 1000 + " Hz");
            SeekBar seekBar = new SeekBar(this);
            seekBar.setMax(max - min);
            seekBar.setProgress(sEqualizer.getBandLevel(band) - min);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The listener is set after setProgress, so the initial position does not fire
                    // it. Each later change applies the level and saves it at once.
                    sEqualizer.setBandLevel(band, (short) (progress + min));
                    Settings.setBandLevel(EqActivity.this, band, progress + min);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bands.addView(label);
            bands.addView(seekBar);
        }
    }
}
