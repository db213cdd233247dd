/*
 * Shows the sleep-sound player: the track's banner and title, a play/pause toggle, and a
 * sleep-timer countdown the user can reset from a wheel of minute values. onCreate takes the track
 * from the launching intent or, for a notification launch, from the shared
 * SleepPlayerQueueManager, and starts PlayerService only when setCurrentMusic returns false. A
 * main-thread Handler ticks once a second, lowering mTotal while playing and posting
 * SleepMusicStopEvent at zero. Playback state is shared with the service through the queue manager
 * and EventBus events, which this screen posts and receives between onCreate and onDestroy.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.activity.BaseActivity;
import com.lanlevan.sweetpro.drawer.SleepSounds.Sleepbus.SleepMusicStartEvent;
import com.lanlevan.sweetpro.drawer.SleepSounds.Sleepbus.SleepMusicStopEvent;
import com.lanlevan.sweetpro.drawer.SleepSounds.Sleepbus.SleepNotificationCloseEvent;
import com.lanlevan.sweetpro.drawer.SleepSounds.Sleepbus.SleepNotificationPauseEvent;
import com.lanlevan.sweetpro.drawer.SleepSounds.Sleepbus.SleepNotificationPlayEvent;
import com.lanlevan.sweetpro.drawer.SleepSounds.Sleepbus.SleepPauseEvent;
import com.lanlevan.sweetpro.drawer.SleepSounds.Sleepbus.SleepPlayingEvent;
import com.lanlevan.sweetpro.drawer.SleepSounds.Sleepplayer.PlayerService;
import com.lanlevan.sweetpro.drawer.SleepSounds.Sleepplayer.SleepPlayerQueueManager;
import com.lanlevan.sweetpro.drawer.SleepSounds.alarm.SleepAlarmTimer;
import com.lanlevan.sweetpro.drawer.SleepSounds.data.SleepMusicBean;
import com.lanlevan.sweetpro.drawer.SleepSounds.util.SleepStringUtil;
import com.lanlevan.sweetpro.util.ImageUtil;
import com.lanlevan.sweetpro.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayingActivity extends BaseActivity {

    /**
     * Wheel labels in minutes, "5" through "120" in steps of 5 (24 entries); icon_select parses
     * the chosen one with Long.parseLong, so each entry must stay numeric.
     */
    List<String> mTimeList = new ArrayList<>();
    @BindView(R.id.wheel_view)
    WheelView mWheelView;
    @BindView(R.id.iv_background)
    ImageView mIvBackground;
    @BindView(R.id.ll_wheel)
    LinearLayout mLlWheel;
    @BindView(R.id.tv_time_count)
    TextView mTvTimeCount;
    @BindView(R.id.iv_play_pause)
    ImageView mIvPlayPause;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tool_bar)
    Toolbar mToolBar;
    @BindView(R.id.icon_select)
    ImageView mIconSelect;
    @BindView(R.id.ll_wheel_layout)
    LinearLayout mLlWheelLayout;
    @BindView(R.id.ll_time_layout)
    LinearLayout mLlTimeLayout;
    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;
    @BindView(R.id.ad_container)
    LinearLayout mAdContainer;
    /**
     * Stays null when the intent carries an action other than "notification source", which skips
     * the whole display setup at the end of onCreate.
     */
    SleepMusicBean mSleepMusicBean;
    SleepAlarmTimer mSleepAlarmTimer;
    SleepPlayerQueueManager mSleepPlayerQueueManager;
    /**
     * Remaining sleep-timer time in milliseconds: read from the queue manager, lowered 1000 per
     * tick while playing, replaced by a wheel choice.
     */
    long mTotal;
    Handler mHandler;

    /**
     * A null bean starts nothing; the intent has no action, so onCreate takes its intent branch.
     */
    public static void actionStart(Context context, SleepMusicBean sleepMusicBean) {
        if (sleepMusicBean != null) {
            Intent intent = new Intent(context, PlayingActivity.class);
            intent.putExtra("MUSIC_BEAN", sleepMusicBean);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        ButterKnife.bind(this);
        // Unregistered in onDestroy; the @Subscribe methods receive events only in between.
        EventBus.getDefault().register(this);

        mSleepPlayerQueueManager = SleepPlayerQueueManager.getPlayerQueueManager();
        mSleepAlarmTimer = SleepAlarmTimer.getAlarmTimer();

        // A tick subtracts a second only while playing, so a paused track freezes the count while
        // the tick keeps rescheduling itself. Example: 61000 while playing becomes 60000 and is
        // redrawn; at 1000 it becomes 0, the chain stops and SleepMusicStopEvent is posted.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mSleepPlayerQueueManager.isPlaying()) {
                    mTotal = mTotal - 1000;
                }

                if (mTotal <= 0) {
                    mHandler.removeCallbacksAndMessages(null);
                    EventBus.getDefault().post(new SleepMusicStopEvent());
                } else {
                    mTvTimeCount.setText(SleepStringUtil.getTimeCountDown(mTotal));
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        };

        if (getIntent().getAction() != null) {
            // From the notification the track is already loaded: no spinner, the button mirrors
            // the current state, and the bean comes from the queue manager.
            if ("notification source".equals(getIntent().getAction())) {
                mProgressbar.setVisibility(View.GONE);
                mTvTimeCount.setVisibility(View.VISIBLE);
                if (mSleepPlayerQueueManager.isPlaying()) {
                    mIvPlayPause.setImageResource(R.drawable.play_pause_btn);
                } else {
                    mIvPlayPause.setImageResource(R.drawable.play_play_icon);
                }
                mSleepMusicBean = mSleepPlayerQueueManager.getCurrentMusic();
            }
        } else {
            mSleepMusicBean = getIntent().getParcelableExtra("MUSIC_BEAN");
            // For a new track the service is started and the spinner stays up until
            // startPlayingSong handles SleepMusicStartEvent; for the same track the screen just
            // reflects the existing state.
            boolean isSameMusic = mSleepPlayerQueueManager.setCurrentMusic(mSleepMusicBean);

            if (!isSameMusic) {
                startService(new Intent(this, PlayerService.class));
            } else {
                if (mSleepPlayerQueueManager.isPlaying()) {
                    mIvPlayPause.setImageResource(R.drawable.play_pause_btn);
                } else {
                    mIvPlayPause.setImageResource(R.drawable.play_play_icon);
                }
                mProgressbar.setVisibility(View.GONE);
                mTvTimeCount.setVisibility(View.VISIBLE);
            }
        }

        if (mSleepMusicBean != null) {
            // The first tick arrives a second later on the main thread, after onCreate has read
            // mTotal on the next line.
            mHandler.sendEmptyMessageDelayed(0, 1000);
            mTotal = mSleepPlayerQueueManager.getLeftTime();
            ImageUtil.loadImageSleep(this, mSleepMusicBean.getBannerUrl(), mIvBackground);

            mTvTimeCount.setText(SleepStringUtil.getTimeCountDown(mTotal));
            mTvTitle.setText(mSleepMusicBean.getTitle());

            mToolBar.setNavigationIcon(R.drawable.g1);
            setSupportActionBar(mToolBar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            for (int i = 5; i <= 120; i += 5) {
                mTimeList.add("" + i);
            }

            if (mSleepPlayerQueueManager.isPlaying()) {
                mSleepAlarmTimer.settingTimer(mTotal);
            } else {
                mSleepAlarmTimer.cancelTimer();
            }
        }
    }

    private void hideWheelView() {
        mLlWheelLayout.setVisibility(View.GONE);
        mLlTimeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the countdown for the minute wheel; offset, selection and items are reapplied on every
     * opening.
     */
    private void showWheelView() {
        mLlWheelLayout.setVisibility(View.VISIBLE);
        mLlTimeLayout.setVisibility(View.GONE);
        mWheelView.setOffset(2);
        mWheelView.setSeletion(5);
        mWheelView.setItems(mTimeList);
    }


    /**
     * Ends the spinner shown after PlayerService was started: records the start time, marks the
     * manager as playing, shows the countdown and arms the alarm with mTotal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startPlayingSong(SleepMusicStartEvent sleepMusicStartEvent) {
        Log.d("PlayingActivity", "startPlayingSong: " );
        mSleepPlayerQueueManager.setCurrentStartTime(System.currentTimeMillis());
        mSleepPlayerQueueManager.setPlaying(true);

        mProgressbar.setVisibility(View.GONE);
        mTvTimeCount.setVisibility(View.VISIBLE);
        mIvPlayPause.setImageResource(R.drawable.play_pause_btn);
        if (mSleepPlayerQueueManager.isPlaying()) {
            mSleepAlarmTimer.settingTimer(mTotal);
        } else {
            mSleepAlarmTimer.cancelTimer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notificationPause(SleepNotificationPauseEvent sleepNotificationPauseEvent) {
        mIvPlayPause.setImageResource(R.drawable.play_play_icon);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notificationPlay(SleepNotificationPlayEvent sleepNotificationPlayEvent) {
        mIvPlayPause.setImageResource(R.drawable.play_pause_btn);
    }

    /**
     * Closing from the notification ends this screen too; isFinishing avoids a second finish
     * already under way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notificationClose(SleepNotificationCloseEvent sleepNotificationCloseEvent) {
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open minute wheel and leaves the screen only when it is hidden.
        if (mLlWheelLayout.getVisibility() == View.VISIBLE) {
            hideWheelView();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.tv_time_count, R.id.iv_play_pause, R.id.icon_select})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time_count:
                showWheelView();
                break;
            case R.id.iv_play_pause:
                // Pause flips the shared flag and sends SleepPauseEvent; the tick chain keeps
                // running but stops lowering mTotal.
                if (mSleepPlayerQueueManager.isPlaying()) {
                    mSleepPlayerQueueManager.setPlaying(false);
                    mIvPlayPause.setImageResource(R.drawable.play_play_icon);
                    EventBus.getDefault().post(new SleepPauseEvent());
                } else {
                    mSleepPlayerQueueManager.setPlaying(true);
                    mIvPlayPause.setImageResource(R.drawable.play_pause_btn);
                    EventBus.getDefault().post(new SleepPlayingEvent());
                    mSleepAlarmTimer.settingTimer(mTotal);
                    // The chain ends when mTotal reaches zero, so resume restarts it, but only
                    // when no tick is pending: a second chain beside a live one would subtract two
                    // seconds per second.
                    if (mHandler.hasMessages(0)){
                        Log.d("PlayingActivity", "onClick: has messages" );
                    }else {
                        mHandler.sendEmptyMessageDelayed(0,1000);
                        Log.d("PlayingActivity", "onClick: send a message" );
                    }
                }
                break;
            case R.id.icon_select:
                hideWheelView();
                // Minutes to milliseconds: "30" gives 30 × 60 × 1000 = 1800000. The total goes to
                // mTotal and the queue manager, and the alarm is re-armed even while paused.
                long totalTime = Long.parseLong(mWheelView.getSeletedItem()) * 60 * 1000;
                mTotal = totalTime;
                mSleepPlayerQueueManager.setCurrentTotalTime(totalTime);
                mTvTimeCount.setText(SleepStringUtil.getTimeCountDown(mTotal));
                mSleepAlarmTimer.settingTimer(mTotal);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("PlayingActivity", "onDestroy: " );
        // Dropping pending ticks stops the countdown from touching a destroyed screen's views;
        // unregistering stops events reaching it.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        EventBus.getDefault().unregister(this);
    }
}
