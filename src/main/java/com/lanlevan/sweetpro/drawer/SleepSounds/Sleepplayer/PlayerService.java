/*
 * Plays SleepPlayerQueueManager's current track on a loop as a foreground service with a custom
 * notification. onCreate prepares a MediaPlayer asynchronously and starts it once it is prepared.
 * After that, EventBus events and intents from the notification's buttons drive play and pause,
 * and each change updates the queue manager's playing flag and the notification. A later start
 * without an action reloads the player when isSameMusic() returns false. One RemoteViews,
 * mNSmallView, is shared by the notification setup, updates and the thumbnail download, and every
 * post uses id 101.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds.Sleepplayer;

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
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.drawer.SleepSounds.PlayingActivity;
import com.lanlevan.sweetpro.drawer.SleepSounds.Sleepbus.SleepMusicStartEvent;
import com.lanlevan.sweetpro.drawer.SleepSounds.Sleepbus.SleepMusicStopEvent;
import com.lanlevan.sweetpro.drawer.SleepSounds.Sleepbus.SleepNotificationCloseEvent;
import com.lanlevan.sweetpro.drawer.SleepSounds.Sleepbus.SleepNotificationPauseEvent;
import com.lanlevan.sweetpro.drawer.SleepSounds.Sleepbus.SleepNotificationPlayEvent;
import com.lanlevan.sweetpro.drawer.SleepSounds.Sleepbus.SleepPauseEvent;
import com.lanlevan.sweetpro.drawer.SleepSounds.Sleepbus.SleepPlayingEvent;
import com.lanlevan.sweetpro.drawer.SleepSounds.data.SleepMusicBean;
import com.lanlevan.sweetpro.player.BitmapUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerService extends Service {

    /**
     * Created once in onCreate and reused across tracks through reset; released only in onDestroy.
     */
    MediaPlayer mMediaPlayer;
    Notification mNotification;
    NotificationManager mNotificationManager;
    /**
     * Each update sets text, icons or bitmaps on this object and then posts mNotification again
     * under id 101.
     */
    RemoteViews mNSmallView;
      /**
       * Shared singleton holding the current track, the playing flag and the pause and resume
       * times.
       */
      SleepPlayerQueueManager mSleepPlayerQueueManager;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // The queue manager must already hold a current track. Without one, a later line here
            // throws, the catch below prints it, and the service carries on with an idle player.
            mSleepPlayerQueueManager = SleepPlayerQueueManager.getPlayerQueueManager();
            EventBus.getDefault().register(this);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(mSleepPlayerQueueManager.getCurrentMusic().getMusicUrl());
            // prepareAsync returns at once; playback begins only in onPrepared, after the stream
            // is ready.
            mMediaPlayer.prepareAsync();
            // With looping on, the player never completes in normal playback, so the track repeats
            // until it is paused or the service stops.
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d("PlayerService","onCompletion: ");
                }
            });
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.d("PlayerService","onPrepared: ");
                    // Listeners of SleepMusicStartEvent hear of the start just before it happens;
                    // the flag and the notification then match the running player.
                    EventBus.getDefault().post(new SleepMusicStartEvent());
                    mMediaPlayer.start();
                    SleepPlayerQueueManager.getPlayerQueueManager().setPlaying(true);
                    updateNotification();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        // This runs outside the try, so the foreground notification is set up even when player
        // setup failed. The update right after shows the play icon, because nothing plays until
        // onPrepared.
        initNotification(this);
        updateNotification();
        Log.d("PlayerService","onCreate: ");
    }

    @Subscribe(threadMode = ThreadMode.MAIN )
    public void stopPlayingSong(SleepMusicStopEvent sleepMusicStopEvent){
        Log.d("PlayerService","stopPlayingSong: ");
        EventBus.getDefault().post(new SleepNotificationPauseEvent());
        mMediaPlayer.pause();
        mSleepPlayerQueueManager.setPlaying(false);
        updateNotification();
    }
    @Subscribe(threadMode = ThreadMode.MAIN )
    public void playEvent(SleepPlayingEvent event) {
        Log.d("PlayerService","playEvent: ");
        mMediaPlayer.start();
        mSleepPlayerQueueManager.setPlaying(true);
        // Resume and pause times are wall-clock milliseconds from System.currentTimeMillis.
        mSleepPlayerQueueManager.setCurrentResumeTime(System.currentTimeMillis());
        updateNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN )
    public void pauseEvent(SleepPauseEvent event) {
        Log.d("PlayerService","pauseEvent: ");
        mMediaPlayer.pause();
        mSleepPlayerQueueManager.setPlaying(false);
        mSleepPlayerQueueManager.setCurrentPauseTime(System.currentTimeMillis());
        updateNotification();
    }

    @Override
    public int onStartCommand(Intent intent , int flags , int startId) {
        Log.d("PlayerService","onStartCommand: ");
        // Actions come from the PendingIntents built in initNotification; an intent without an
        // action asks to play the queue manager's current track.
        String action=intent.getAction();
        if (action!=null){
            // The toggle follows the player's real state, not the queue manager's flag. pauseEvent
            // and playEvent already call updateNotification, so it runs twice on this path.
            if (action.equals("PLAY AND PAUSE")) {
              if (mMediaPlayer.isPlaying()){
                  pauseEvent(null);
              }else {
                  playEvent(null);
              }
              updateNotification();
           }else if (action.equals("CLOSE")){
                EventBus.getDefault().post(new SleepNotificationCloseEvent());
                // stopSelf leads to onDestroy, which releases the player and calls the queue
                // manager's onDestroy.
                stopSelf();
            }
        }else if (!mSleepPlayerQueueManager.isSameMusic()){
            // Reached only when the intent has no action and isSameMusic() returns false; for the
            // same track the running player is left alone, so it is not restarted.
            try{
                // A player still preparing (or never loaded) does not allow stop; reset does.
                if (mMediaPlayer.isPlaying()) mMediaPlayer.stop();
                // reset returns the player to idle so a new data source can be set. Looping is set
                // again after it, and the onPrepared listener from onCreate stays attached, so it
                // starts the new track.
                mMediaPlayer.reset();
                mMediaPlayer.setLooping(true);
                mMediaPlayer.setDataSource(mSleepPlayerQueueManager.getCurrentMusic().getMusicUrl());
                mMediaPlayer.prepareAsync();
            }catch (Exception exception){
                exception.printStackTrace();
            }
        }
        // START_NOT_STICKY: if the system kills the service, it is not recreated until something
        // starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; a bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseMediaPlayer();
        // Pairs with the register in onCreate; without it EventBus would keep the destroyed
        // service as a subscriber.
        EventBus.getDefault().unregister(this);
        SleepPlayerQueueManager.getPlayerQueueManager().onDestroy();
    }
    /**
     * mMediaPlayer is null only if onCreate threw before creating it.
     */
    public void releaseMediaPlayer(){
        if (mMediaPlayer != null) {
            // A player whose setup failed is still idle, where stop is not allowed.
            if (mMediaPlayer.isPlaying()) mMediaPlayer.stop();
            mMediaPlayer.release();
        }
    }
    public void initNotification(Context context){
        mNotificationManager=(NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);
        mNSmallView=new RemoteViews(context.getPackageName(), R.layout.sleep_notification_small);
        // Both buttons send an intent back to this service. They share request code 3, but their
        // different actions keep the two PendingIntents distinct.
        Intent playPauseIntent= new Intent(context, PlayerService.class);
        playPauseIntent.setAction("PLAY AND PAUSE");
        PendingIntent playPausePendingIntent =PendingIntent.getService(context, 3, playPauseIntent,0);
        mNSmallView.setOnClickPendingIntent(R.id.iv_play_pause, playPausePendingIntent);
        Intent closeIntent = new Intent(context, PlayerService.class);
        closeIntent.setAction("CLOSE");
        PendingIntent closePendingIntent =PendingIntent.getService(context, 3, closeIntent,0);
        mNSmallView.setOnClickPendingIntent(R.id.iv_play_close, closePendingIntent);
        String idNotificationChannel;
        // Notification channels exist only from API 26; below that the builder ignores the channel
        // id.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            idNotificationChannel=createNotificationChannelId();
        }else {
            idNotificationChannel="melodymusic.freemusicplayer.androidfloatingplayer.NewVersion.SleepSounds.Sleepplayer";
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), idNotificationChannel );
        Intent intentViewApp= new Intent(getApplicationContext(), PlayingActivity.class);
        intentViewApp.setAction("notification source");
        // Tapping the notification body opens PlayingActivity with its own action and request code
        // 5.
        PendingIntent pendingIntentViewApp = PendingIntent.getActivity(getApplicationContext(),5, intentViewApp,0);
        notification.setSmallIcon(R.drawable.noti_music);
        notification.setAutoCancel(false);
        notification.setCustomContentView(mNSmallView);
        notification.setContentIntent(pendingIntentViewApp);
        notification.setOngoing(false);
        // Every later notify uses this same id, so updates replace this notification instead of
        // adding new ones.
        int notificationId = 101;
        mNotification=notification.build();
        // startForeground shows mNotification and runs the service in the foreground while
        // playback goes on.
        startForeground(notificationId,mNotification);
    }
    public String createNotificationChannelId(){
        // The class's canonical name is the channel id. Creating a channel again with an existing
        // id leaves a single channel, so calling this on every onCreate does not add more.
        String id =PlayerService.class.getCanonicalName();
        String nameChannelId="Music Sleep Background Service";
        // IMPORTANCE_LOW shows the notification and its controls without a sound.
        int importance= NotificationManager.IMPORTANCE_LOW;
        NotificationChannel notificationChannel = new NotificationChannel(id,nameChannelId,importance);
        notificationChannel.setLightColor(getColor(R.color.colorPrimary));
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
        return id;
    }

    public void updateNotification() {
        Log.d("PlayerService","updateNotification: ");
        // Nothing is updated while the queue manager has no current track.
        SleepMusicBean songInfo = SleepPlayerQueueManager.getPlayerQueueManager().getCurrentMusic();
        if (songInfo!=null){
        mNSmallView.setTextViewText(R.id.tv_song_title, songInfo.getTitle());
            // The icon follows isPlaying: pause while playing, otherwise play, and the matching
            // event is posted either way. For example, right after onCreate and before onPrepared,
            // isPlaying is false, so the play icon shows and SleepNotificationPauseEvent is
            // posted.
            if (mMediaPlayer.isPlaying()){
                mNSmallView.setImageViewResource(R.id.iv_play_pause, R.drawable.ic_noti_pause);
                EventBus.getDefault().post(new SleepNotificationPlayEvent());
            }
            else{
                mNSmallView.setImageViewResource(R.id.iv_play_pause, R.drawable.ic_noti_play);
                EventBus.getDefault().post(new SleepNotificationPauseEvent());
            }
            mNotificationManager.notify(101,mNotification);
            // The thumbnail is downloaded again on every update; its bitmap arrives later and
            // posts the notification once more.
            loadImage(songInfo.getThumbnailUrl());
        }

    }
    private void loadImage (String imageURL) {
        // TextUtils.isEmpty is also true for null, so a missing thumbnail URL skips the request.
        if (TextUtils.isEmpty(imageURL)) {
            return;
        }
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(imageURL);
        Request request = builder.build();
        // enqueue runs the call off the main thread; a failed request leaves the background image
        // unchanged.
        client.newCall(request).enqueue(
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }
                    @Override
                    public void onResponse( Call call , Response response ) throws IOException {
                        try {
                            if (response.isSuccessful()){
                                // Decodes on an OkHttp worker thread, where errors are only
                                // printed; the shared views change on the main thread.
                                Bitmap b= BitmapUtil.decodeFile(response.body().byteStream());
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    mNSmallView.setImageViewBitmap(R.id.iv_background,b);
                                    mNotificationManager.notify(101,mNotification);
                                });
                            }
                        } catch ( Exception e ) {
                            e.printStackTrace();
                        } finally {
                            // Closing the response in finally frees the connection whether
                            // decoding succeeded or threw.
                            response.close();
                        }
                    }
                } );
    }
    @Override
    public void onTaskRemoved(Intent rootIntent){
        super.onTaskRemoved(rootIntent);
        stopSelf();
    }
}
