/*
 * Shows one radio station's logo, name and genres with a play/pause button, and controls playback
 * only indirectly. It sets the current station on the shared PlayerQueueManager, starts
 * RadioService, and posts pause or play events on the bus. Bus events coming back hide the
 * progress bar, flip the play/pause icon, finish the screen, or move to the next or previous
 * station. mMusicBean holds the station shown, and showStation refreshes the views from it after
 * each change.
 */
package com.lanlevan.sweetpro.radio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.activity.BaseActivity;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.radio.radio.MusicStartEvent;
import com.lanlevan.sweetpro.radio.radio.NotificationPauseEvent;
import com.lanlevan.sweetpro.radio.radio.NotificationPlayEvent;
import com.lanlevan.sweetpro.radio.radio.PauseEvent;
import com.lanlevan.sweetpro.radio.radio.PlayingEvent;
import com.lanlevan.sweetpro.radio.radio.RadioPlayNextEvent;
import com.lanlevan.sweetpro.radio.radio.RadioStopEvent;
import com.lanlevan.sweetpro.util.ImageUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Now-playing screen of the radio: shows the current station and drives RadioService through the
 * queue manager and the bus. Opened with the station tapped in a list, or with action "HOME" from
 * the notification, which shows the station already playing.
 */
public class RadioPlaying extends BaseActivity {
    ImageView mIvLogo;
    ImageView mIvPlayPause;
    TextView mTvName;
    TextView mTvGenres;
    ProgressBar mProgressBar;
    MusicBean mMusicBean;
    PlayerQueueManager mPlayerQueueManager;

    /** Callers pass the application context, so the activity starts in a new task. */
    public static void actionStart(Context context, MusicBean musicBean) {
        // A null station starts nothing.
        if (musicBean != null) {
            Intent intent = new Intent(context, RadioPlaying.class);
            intent.putExtra("MUSIC_BEAN", musicBean);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_playing);
        Toolbar toolbar = findViewById(R.id.toolbar);
        mIvLogo = findViewById(R.id.iv_logo);
        mIvPlayPause = findViewById(R.id.iv_play_pause);
        mTvName = findViewById(R.id.tv_name);
        mTvGenres = findViewById(R.id.tv_genres);
        mProgressBar = findViewById(R.id.progress_bar);
        toolbar.setNavigationIcon(R.drawable.g1);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Registered before play() so the screen is subscribed by the time RadioService is
        // started.
        EventBus.getDefault().register(this);
        mPlayerQueueManager = PlayerQueueManager.getPlayerQueueManager();

        // From the notification, the queue's current station is shown as it is, without starting
        // the service.
        if ("HOME".equals(getIntent().getAction())) {
            mMusicBean = mPlayerQueueManager.getCurrentMusic();
            showPlayState();
        } else {
            play(getIntent().getParcelableExtra("MUSIC_BEAN"));
        }
        // Runs after either branch because play() does not update the texts or the logo; with a
        // null station the views keep their layout defaults.
        showStation();

        mIvPlayPause.setOnClickListener(v -> {
            // The icon is not changed on this click; it changes only when a NotificationPlayEvent
            // or NotificationPauseEvent arrives.
            if (mPlayerQueueManager.isPlaying()) {
                EventBus.getDefault().post(new PauseEvent());
            } else {
                EventBus.getDefault().post(new PlayingEvent());
            }
        });
    }

    /** A new current station starts the service, which loads it; the progress shows until it starts. */
    private void play(MusicBean musicBean) {
        mMusicBean = musicBean;
        // When setCurrentMusic returns false, the progress bar stays up until musicStart hides it;
        // when it returns true, only the play/pause icon is refreshed.
        if (!mPlayerQueueManager.setCurrentMusic(musicBean)) {
            mProgressBar.setVisibility(View.VISIBLE);
            startService(new Intent(this, RadioService.class));
        } else {
            showPlayState();
        }
    }

    private void showPlayState() {
        mProgressBar.setVisibility(View.GONE);
        mIvPlayPause.setImageResource(mPlayerQueueManager.isPlaying() ? R.drawable.ic_radio_pause : R.drawable.ic_radio_play);
    }

    private void showStation() {
        if (mMusicBean != null) {
            mTvName.setText(mMusicBean.getTitle());
            mTvGenres.setText(mMusicBean.getChannelTitle());
            ImageUtil.loadImage(this, mMusicBean.getThumbnails(), mIvLogo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void musicStart(MusicStartEvent musicStartEvent) {
        // The start time is recorded on the queue manager when the station actually starts, not
        // when it was chosen.
        mPlayerQueueManager.setCurrentStartTime(System.currentTimeMillis());
        mProgressBar.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notificationPlay(NotificationPlayEvent notificationPlayEvent) {
        mIvPlayPause.setImageResource(R.drawable.ic_radio_pause);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notificationPause(NotificationPauseEvent notificationPauseEvent) {
        mIvPlayPause.setImageResource(R.drawable.ic_radio_play);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void radioStop(RadioStopEvent radioStopEvent) {
        // Guards against finishing twice when the screen is already closing.
        if (!isFinishing()) {
            finish();
        }
    }

    /** Next or previous station of the queue, wrapping around at either end. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playNext(RadioPlayNextEvent radioPlayNextEvent) {
        // An empty queue ignores the event.
        int size = mPlayerQueueManager.getSize();
        if (size == 0) return;
        int index = mPlayerQueueManager.getIndexByBean(mPlayerQueueManager.getCurrentMusic());
        index = radioPlayNextEvent.isNext() ? index + 1 : index - 1;
        // Adding size before the modulo makes stepping back from the first station wrap: with 5
        // stations, index 0 previous gives (-1 + 5) % 5 = 4, and index 4 next gives (5 + 5) % 5 =
        // 0.
        play(mPlayerQueueManager.getBeanByIndex((index + size) % size));
        showStation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops bus events from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
