/*
 * Plays one stream at a time, for the item PlayerQueueManager reports as current, and keeps a
 * foreground notification's play/pause, previous, next and stop controls in step with it. Control
 * arrives two ways. EventBus events (PlayingEvent, PauseEvent, TimeStopEvent) are handled on the
 * main thread, and start intents carry actions from the notification's PendingIntents. Previous
 * and next are only re-posted as RadioPlayNextEvent, while stop posts RadioStopEvent and then ends
 * the service. Play, pause and start commands end in updateNotification, which redraws both
 * RemoteViews, re-posts notification 909 and fetches the thumbnail in the background.
 */
package com.lanlevan.sweetpro.radio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.bus.TimeStopEvent;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.player.BitmapUtil;
import com.lanlevan.sweetpro.radio.radio.MusicStartEvent;
import com.lanlevan.sweetpro.radio.radio.NotificationPauseEvent;
import com.lanlevan.sweetpro.radio.radio.NotificationPlayEvent;
import com.lanlevan.sweetpro.radio.radio.PauseEvent;
import com.lanlevan.sweetpro.radio.radio.PlayingEvent;
import com.lanlevan.sweetpro.radio.radio.RadioPlayNextEvent;
import com.lanlevan.sweetpro.radio.radio.RadioStopEvent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RadioService extends Service {

    /**
     * Created once in onCreate and released in onDestroy. A new station reuses it through reset,
     * setDataSource and prepareAsync.
     */
    MediaPlayer mMediaPlayer;
    /**
     * Built once in initNotification. Later updates re-post this same object under id 909 instead
     * of building a new one.
     */
    Notification mNotification;
    NotificationManager mNotificationManager;
    /**
     * Shared queue state from the static getPlayerQueueManager(). It supplies the current item and
     * records the playing flag and the pause and resume times.
     */
    PlayerQueueManager mPlayerQueueManager;
    /**
     * Expanded layout, wired to previous, play/pause, next and stop, and filled with channel
     * title, title and thumbnail.
     */
    RemoteViews mNBigView;
    /**
     * Collapsed layout: only play/pause and stop are wired, and only the channel title and
     * thumbnail are filled.
     */
    RemoteViews mNSmallView;

    @Override
    public void onCreate() {
        super.onCreate();

        // A failure here, such as setDataSource throwing, is only printed, and initNotification
        // below still runs so the notification is posted.
        try {
            mPlayerQueueManager = PlayerQueueManager.getPlayerQueueManager();
            EventBus.getDefault().register(this);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // Only an item with a non-null videoId is loaded. Otherwise the player stays idle
            // until a later start command loads one.
            if (mPlayerQueueManager.getCurrentMusic() != null
                    && mPlayerQueueManager.getCurrentMusic().getVideoId() != null) {
                mMediaPlayer.setDataSource(mPlayerQueueManager.getCurrentMusic().getVideoId());
                mMediaPlayer.prepareAsync();
            }

            mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                }
            });
            // The listeners are attached after prepareAsync. MediaPlayer callbacks run on the main
            // looper, which is busy with onCreate until it returns, so the notification views
            // exist by the time onPrepared runs.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    EventBus.getDefault().post(new MusicStartEvent());
                    // start comes before updateNotification because the icon is chosen from
                    // mMediaPlayer.isPlaying(), not from the queue's flag.
                    mMediaPlayer.start();
                    PlayerQueueManager.getPlayerQueueManager().setPlaying(true);
                    updateNotification();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after player setup even when that setup threw.
        initNotification(this);
    }

    /**
     * onStartCommand also calls this directly with null, and the event argument is never read. The
     * player is started before updateNotification so the pause icon is drawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playEvent(PlayingEvent p) {
        mMediaPlayer.start();
        mPlayerQueueManager.setPlaying(true);
        mPlayerQueueManager.setCurrentResumeTime(System.currentTimeMillis());
        updateNotification();
    }

    /**
     * Mirrors playEvent: it pauses, clears the playing flag, records the pause time in wall-clock
     * milliseconds and redraws with the play icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pauseEvent(PauseEvent p) {
        mMediaPlayer.pause();
        mPlayerQueueManager.setPlaying(false);
        mPlayerQueueManager.setCurrentPauseTime(System.currentTimeMillis());
        updateNotification();
    }

    /**
     * An intent with an action comes from a notification button. One without an action is taken as
     * a request to load the current item.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.getAction() != null) {
            String action = intent.getAction();
            // Toggles on the player's own isPlaying, not on the queue's playing flag.
            if ("PLAY AND PAUSE".equals(action)) {
                if (mMediaPlayer.isPlaying()) {
                    pauseEvent(null);
                } else {
                    playEvent(null);
                }
            }
            // Next and previous only post RadioPlayNextEvent with true or false; the service
            // changes no item itself.
            if ("NEXT NO".equals(action)) {
                EventBus.getDefault().post(new RadioPlayNextEvent(true));
            }
            if ("PRE NO".equals(action)) {
                EventBus.getDefault().post(new RadioPlayNextEvent(false));
            }
            // RadioStopEvent goes out before stopSelf, which leads to onDestroy releasing the
            // player and unregistering from EventBus.
            if ("STOP NO".equals(action)) {
                EventBus.getDefault().post(new RadioStopEvent());
                stopSelf();
            }
        } else {
            // Only reloads when the item is not the same music as before and the service was already
            // running (onCreate loaded the item on the first start); errors from reloading are
            // printed.
            if (!mPlayerQueueManager.isSameMusic() && startId > 1) {
                try {
                    // A station still preparing (or never given) does not allow stop; reset does.
                    if (mMediaPlayer.isPlaying()) mMediaPlayer.stop();
                    // reset returns the player to the idle state, the only state where
                    // setDataSource is allowed, so a new station can load into the same player.
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(mPlayerQueueManager.getCurrentMusic().getVideoId());
                    mMediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs for every command, stop included, so the notification reflects the state just set.
        updateNotification();
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until another start.
        return START_NOT_STICKY;
    }

    /**
     * Follows the same steps as the STOP NO action: RadioStopEvent first, then stopSelf.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sleepStopEvent(TimeStopEvent t) {
        try {
            EventBus.getDefault().post(new RadioStopEvent());
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Unregistering pairs with register in onCreate, so EventBus keeps no reference to the
     * finished service. The queue manager is told last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseMediaPlayer();
        EventBus.getDefault().unregister(this);
        PlayerQueueManager.getPlayerQueueManager().onDestroy();
    }

    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            // A player never given a station, or still preparing one, does not allow stop.
            if (mMediaPlayer.isPlaying()) mMediaPlayer.stop();
            mMediaPlayer.release();
        }
    }

    /**
     * Wires both RemoteViews' buttons to start intents for this service and posts the result as
     * foreground notification 909. updateNotification fills in text, icons and thumbnail
     * afterwards.
     */
    public void initNotification(Context context) {

        mNSmallView =
                new RemoteViews(
                        context.getPackageName(), R.layout.notification_small);
        mNBigView =
                new RemoteViews(
                        context.getPackageName(), R.layout.notification_large);

        //BUILD NOTIFICATION MANAGER
        mNotificationManager =
                (NotificationManager)
                        context.getSystemService(NOTIFICATION_SERVICE);

        //LISTENER
        Intent intent = new Intent(context, RadioService.class);
        // Each button gets its own action and request code (251 to 254), so the four
        // PendingIntents stay distinct, and each delivers its action to onStartCommand.
        PendingIntent pPre = PendingIntent.getService(context, 251, intent.setAction("PRE NO"), 0);
        PendingIntent pNext = PendingIntent.getService(context, 252, intent.setAction("NEXT NO"), 0);
        PendingIntent pPlay = PendingIntent.getService(context, 253, intent.setAction("PLAY AND PAUSE"), 0);
        PendingIntent pStop = PendingIntent.getService(context, 254, intent.setAction("STOP NO"), 0);

        mNBigView.setOnClickPendingIntent(R.id.previous_video, pPre);
        mNBigView.setOnClickPendingIntent(R.id.pause_play_video, pPlay);
        mNBigView.setOnClickPendingIntent(R.id.next_video, pNext);
        mNBigView.setOnClickPendingIntent(R.id.stop_service, pStop);

        // The small layout gets only play/pause and stop.
        mNSmallView.setOnClickPendingIntent(R.id.pause_play_video, pPlay);
        mNSmallView.setOnClickPendingIntent(R.id.stop_service, pStop);

        // Below Android O this fixed id goes to the builder, which has no channels there. From O
        // on, the created channel's id replaces it.
        String channelId = "RADIOSERVICE_NOTIFICATION_CHANNEL_ID";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createNotificationChannelId();
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        // Tapping the notification body opens RadioPlaying with action HOME.
        Intent i = new Intent(getApplicationContext(), RadioPlaying.class);
        i.setAction("HOME");
        PendingIntent p = PendingIntent.getActivity(getApplicationContext(), 596, i, 0);
        notificationBuilder.setSmallIcon(R.drawable.ic_radio_black_24dp);
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setCustomBigContentView(mNBigView);
        notificationBuilder.setCustomContentView(mNSmallView);
        notificationBuilder.setContentIntent(p);
        notificationBuilder.setOngoing(false);

        mNotification = notificationBuilder.build();
        // updateNotification and loadImage notify with this same id 909, so their updates replace
        // this notification rather than add new ones.
        startForeground(909, mNotification);
    }

    /**
     * Creates the channel named after this class; IMPORTANCE_LOW shows what is posted on it, with
     * its controls, without a sound.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public String createNotificationChannelId() {
        String channelId = RadioService.class.getCanonicalName();
        String channelName = RadioService.class.getCanonicalName() + "_channel_name";
        // Calling this on each onCreate with the same id does not create a second channel.
        NotificationChannel chan = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        chan.setLightColor(getColor(R.color.notification_bg));
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        service.createNotificationChannel(chan);
        return channelId;
    }

    /**
     * Does nothing when the queue has no current item. Otherwise the big view's title line gets
     * the channel title and its author line the item title. The pause or play icon follows
     * mMediaPlayer.isPlaying(), with NotificationPlayEvent or NotificationPauseEvent posted to
     * match.
     */
    public void updateNotification() {
        PlayerQueueManager playerQueueManager = PlayerQueueManager.getPlayerQueueManager();
        MusicBean item = playerQueueManager.getCurrentMusic();
        if (item != null) {
            mNBigView.setTextViewText(R.id.title, item.getChannelTitle());
            mNBigView.setTextViewText(R.id.author, item.getTitle());
            mNSmallView.setTextViewText(R.id.title, item.getChannelTitle());

            if (mMediaPlayer.isPlaying()) {
                mNSmallView.setImageViewResource(R.id.pause_play_video, R.drawable.ic_radio_pause);
                mNBigView.setImageViewResource(R.id.pause_play_video, R.drawable.ic_radio_pause);
                EventBus.getDefault().post(new NotificationPlayEvent());
            } else {
                mNSmallView.setImageViewResource(R.id.pause_play_video, R.drawable.ic_radio_play);
                mNBigView.setImageViewResource(R.id.pause_play_video, R.drawable.ic_radio_play);
                EventBus.getDefault().post(new NotificationPauseEvent());
            }

            // Posted before the thumbnail arrives so text and icon show at once; loadImage posts
            // again once the image is decoded.
            mNotificationManager.notify(
                    909, mNotification);
            loadImage(item.getThumbnails());
        }
    }

    private void loadImage(String thumbnail) {
        // TextUtils.isEmpty covers both null and empty, so an item without a thumbnail keeps
        // whatever image the views already hold.
        if (TextUtils.isEmpty(thumbnail)) return;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(thumbnail).build();
        // enqueue runs the request on OkHttp's threads, so this returns at once.
        client.newCall(request).enqueue(new Callback() {
            // A failed fetch is dropped, and the views keep their previous thumbnail.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Only a successful status is decoded. Any other response is just closed in
                    // finally.
                    if (response.isSuccessful()) {
                        // This decodes on the OkHttp callback thread; the shared RemoteViews are
                        // updated on the main thread, as every other update is.
                        Bitmap bitmap = BitmapUtil.decodeFile(response.body().byteStream());
                        new Handler(Looper.getMainLooper()).post(() -> {
                            mNBigView.setImageViewBitmap(R.id.thumbnail, bitmap);
                            mNSmallView.setImageViewBitmap(R.id.thumbnail, bitmap);
                            mNotificationManager.notify(909, mNotification);
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Frees the body and connection after success, a non-success status or a
                    // decode error alike.
                    response.close();
                }
            }
        });
    }

    /**
     * When the app's task is removed, for example swiped out of recents, the service stops and
     * onDestroy releases the player.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopSelf();
    }
}
