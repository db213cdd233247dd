/*
 * Shows a floating overlay window holding a web view and plays one video at a time in it by
 * loading the video's embed page with autoplay. A video arrives through start() and
 * onStartCommand, or from the window's previous and next buttons, which ask QueueLab for an entry.
 * Each goes through play(), which updates QueueLab, loads the page, saves the video to history and
 * posts a PlayVideoChangeEvent. Bus events resize the window or stop the service, and onDestroy
 * removes the window and destroys the web view.
 */
package com.lanlevan.sweetpro.player;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.bus.PlayerSizeEvent;
import com.lanlevan.sweetpro.bus.TimeStopEvent;
import com.lanlevan.sweetpro.bus.busforplay.CloseWindow;
import com.lanlevan.sweetpro.bus.busforplay.PlayVideoChangeEvent;
import com.lanlevan.sweetpro.database.local.DBHelper;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.sp.SuperSp;
import com.lanlevan.sweetpro.util.Constants;
import com.lanlevan.sweetpro.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plays online videos in a floating window whose web view loads the video's embed page. The queue
 * and the current video live in QueueLab; every video played is recorded in History.
 */
public class YTService extends Service {
    private static final String EXTRA_MUSIC = "music_bean";
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private View mWindowView;
    private WebView mWebView;

    public static void start(Context context, MusicBean bean) {
        Intent intent = new Intent(context, YTService.class);
        intent.putExtra(EXTRA_MUSIC, bean);
        context.startService(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first so the size and stop events reach this instance; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        mWindowView = LayoutInflater.from(this).inflate(R.layout.yt_player_window, null);
        mWebView = mWindowView.findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Lets the embed page start playback without a tap, which the autoplay=1 parameter in
        // play() relies on.
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mWindowView.findViewById(R.id.tv_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(QueueLab.getQueueLab().getPreviousMusic());
            }
        });
        mWindowView.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(QueueLab.getQueueLab().getNextMusic());
            }
        });
        mWindowView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the service leads to onDestroy, which removes this window.
                stopSelf();
            }
        });
        // Overlay windows need TYPE_APPLICATION_OVERLAY from Android O on; older versions use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Width and height start at zero and are filled in by applySize below, before the view is
        // added. The window is not focusable, so key input keeps going to whatever is beneath it.
        mParams = new WindowManager.LayoutParams(0, 0, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        mParams.gravity = Gravity.BOTTOM | Gravity.END;
        applySize(SuperSp.getSmallPlayerSize(this));
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mWindowManager.addView(mWindowView, mParams);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            MusicBean bean = intent.getParcelableExtra(EXTRA_MUSIC);
            if (bean != null) {
                play(bean);
            }
        }
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    private void play(MusicBean bean) {
        // A null bean leaves the current video and the queue position unchanged.
        if (bean == null) return;
        QueueLab.getQueueLab().setCurrentMusic(bean);
        mWebView.loadUrl(Constants.YOUTUBE_BASE + "embed/" + bean.getVideoId() + "?autoplay=1");
        DBHelper.saveToHistory(bean);
        EventBus.getDefault().post(new PlayVideoChangeEvent(bean));
    }

    /**
     * A size code is the width in dp (its first three digits) followed by the height in dp, as
     * the drawer's choices give them: 11264 is 112x64, 160110 is 160x110, 10001 is 100x1.
     */
    private void applySize(int code) {
        // The code needs at least four digits; fewer makes substring or parseInt throw.
        String size = String.valueOf(code);
        mParams.width = Utils.convertToPx(Integer.parseInt(size.substring(0, 3)), this);
        mParams.height = Utils.convertToPx(Integer.parseInt(size.substring(3)), this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerSizeEvent(PlayerSizeEvent event) {
        // The new size takes effect only once the window manager re-lays out the existing window.
        applySize(event.getSize());
        mWindowManager.updateViewLayout(mWindowView, mParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sleepStopEvent(TimeStopEvent event) {
        stopSelf();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseWindow(CloseWindow event) {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The window is taken off the screen before its web view is destroyed.
        mWindowManager.removeView(mWindowView);
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
