/*
 * Plays local audio files in a foreground service, taking what to play from the shared
 * LocalQueueLab singleton. onCreate loads the queue's current song into a static MediaPlayer,
 * starts it, and posts the foreground notification. When a song completes, the queue's getNextSong
 * chooses the next one. Commands arrive two ways: EventBus events from the screens (next,
 * previous, play, pause, seek, sleep timer) and notification button intents, which onStartCommand
 * tells apart by their action strings. A Timer adds one second to the position each second while
 * isPlaying is set, and mirrors it into the queue. updateNotification redraws both notification
 * layouts under one notification id.
 */
package com.lanlevan.sweetpro.localmusic.playing;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.NotificationTarget;
import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.bus.TimeStopEvent;
import com.lanlevan.sweetpro.localmusic.equalizer.Settings;
import com.lanlevan.sweetpro.localmusic.local.Song;
import com.lanlevan.sweetpro.localmusic.localutil.LocalMusicUtils;
import com.lanlevan.sweetpro.localmusic.playing.bus.NotificationPauseEvent;
import com.lanlevan.sweetpro.localmusic.playing.bus.NotificationPlayEvent;
import com.lanlevan.sweetpro.localmusic.playing.bus.PauseEvent;
import com.lanlevan.sweetpro.localmusic.playing.bus.PlayNextEvent;
import com.lanlevan.sweetpro.localmusic.playing.bus.PlayPreviousEvent;
import com.lanlevan.sweetpro.localmusic.playing.bus.PlayingEvent;
import com.lanlevan.sweetpro.localmusic.playing.bus.SeekbarScrollEvent;
import com.lanlevan.sweetpro.localmusic.playing.bus.SongChange;
import com.lanlevan.sweetpro.localmusic.playing.bus.StopEvent;
import com.lanlevan.sweetpro.localmusic.playing.bus.TimeEvent;
import com.lanlevan.sweetpro.util.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

public class LocalPlayingService extends Service {
    /**
     * Song the player has loaded; updateNotification overwrites it with the queue's current song
     * on each redraw.
     */
    Song mCurrentSong;
    /**
     * Static flag read by the timer thread to decide whether to count; the play, pause, prepared
     * and stop paths set it.
     */
    public static boolean isPlaying;
    /*Notification*/
    RemoteViews mNBigView;
    RemoteViews mNSmallView;
    NotificationManager mNotificationManager;
    Notification mNotification;
    NotificationTarget mBigTarget;
    NotificationTarget mSmallTarget;
    /*Local Service*/
    public static MediaPlayer mMediaPlayer;
    private Timer mTimer;
    /**
     * timeCurrent is in milliseconds, since seekTo takes milliseconds and each tick adds 1000;
     * timeTotal is the song's duration and is posted with it unchanged.
     */
    private int timeCurrent, timeTotal;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients reach the service through start intents and EventBus
        // events.
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // The song's duration and path are read below, so the queue must already hold a current
        // song before the service is started.
        mCurrentSong = LocalQueueLab.getQueueLab().getCurrentSong();
        // The play mode saved on the player screen applies from the first song of a new process.
        LocalQueueLab.getQueueLab().setPlayMode(Settings.getPlayMode(this));
        timeCurrent = 0;
        timeTotal = mCurrentSong.duration;
        // The timer starts before the player is prepared, but its ticks count nothing until
        // isPlaying becomes true.
        setUpTimer();
        EventBus.getDefault().register(this);
        try {
            mMediaPlayer = new MediaPlayer();
            Uri myUri = Uri.fromFile(new File(mCurrentSong.path));
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(getApplicationContext(), myUri);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            // The player's audio session id is published through the queue singleton for code that
            // needs to attach to this player.
            LocalQueueLab.getQueueLab().setSessionID(mMediaPlayer.getAudioSessionId());
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // getNextSong also moves the queue's pointer; a null result means there is
                    // nothing to play, so playback stops and the notification shows the play icon.
                    Song nextSong=LocalQueueLab.getQueueLab().getNextSong();
                    if (nextSong==null) {
                        isPlaying=false;
                        updateNotification();
                        return;
                    }
                    mCurrentSong=nextSong;
                    try {
                        Uri myUri = Uri.fromFile(new File(mCurrentSong.path));
                        // reset returns the finished player to its idle state, which setDataSource
                        // requires before a new file can be loaded.
                        mMediaPlayer.reset();
                        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mMediaPlayer.setDataSource(getApplicationContext(), myUri);
                        mMediaPlayer.prepare();
                        mMediaPlayer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            // prepare() delivers its prepared callback through the main looper, so this listener,
            // set before onCreate returns, fires for the first song as well as later ones.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Each successful prepare restarts the position at zero, takes the new song's
                    // duration, and redraws the notification.
                    isPlaying=true;
                    timeCurrent=0;
                    timeTotal=mCurrentSong.duration;
                    EventBus.getDefault().post(new TimeEvent(""+timeCurrent,""+timeTotal));
                    LocalQueueLab.getQueueLab().setTimeCurrent(timeCurrent);
                    updateNotification();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try: a song that fails to load must still put the service in the
        // foreground, as startForegroundService requires.
        initNotification(this);
    }
    private void setUpTimer(){
        mTimer=new Timer();
        // Runs on the Timer's own thread after a 100 ms delay, then every 1000 ms, so TimeEvents
        // are posted from a background thread. For example, after a seek to 30000 the next tick
        // posts 31000.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Locked with the seek handler, so a seek is not overwritten by a tick's old value.
                synchronized (LocalPlayingService.this) {
                    if (isPlaying){
                        timeCurrent+=1000;
                        LocalQueueLab.getQueueLab().setTimeCurrent(timeCurrent);
                        EventBus.getDefault().post(new TimeEvent(""+timeCurrent,""+timeTotal));
                    }
                }
            }
        },100,1000);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sleepStopEvent(TimeStopEvent event){
        try{
            EventBus.getDefault().post(new StopEvent());
            isPlaying=false;
            stopSelf();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The action strings match the ones set on the PendingIntents in initNotification; a start
        // with no action asks the service to play whatever song the queue now holds as current.
        if (intent.getAction()!=null) {
            if (intent.getAction().equals("STOP NO")) {
                EventBus.getDefault().post(new StopEvent());
                isPlaying = false;
                stopSelf();
            }
            if (intent.getAction().equals("PLAY AND PAUSE")) {
                // The toggle goes by the player's real state rather than the static flag.
                if (mMediaPlayer.isPlaying()) {
                    pauseEvent(null);
                    isPlaying=false;
                } else{
                    playEvent(null);
                    isPlaying=true;
                }
                updateNotification();
            }
            if (intent.getAction().equals("NEXT NO")) {
                playNextSong(null);
            }
            if (intent.getAction().equals("PRE NO")) {
                playPreviousSong(null);
            }
        }else {
            // For example, if song A is playing and the queue's current song is set to B before
            // startService, the paths differ, so B is loaded and its prepare resets the position.
            // If the paths are equal, the song keeps playing where it is.
            if (!mCurrentSong.getPath().equals(LocalQueueLab.getQueueLab().getCurrentSong().getPath())) {
                try {
                    mCurrentSong = LocalQueueLab.getQueueLab().getCurrentSong();
                    Uri myUri = Uri.fromFile(new File(mCurrentSong.path));
                    mMediaPlayer.reset();
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mMediaPlayer.setDataSource(getApplicationContext(), myUri);
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // START_NOT_STICKY: if the system kills the process, it does not recreate the service.
        return START_NOT_STICKY;
    }
    /**
     * Prepares the file synchronously on the calling thread, which is the main thread for events;
     * the prepared listener then resets the position and redraws the notification.
     */
    public void playSongNow(Song currentSong) {
        mCurrentSong = currentSong;
        Uri myUri = Uri.fromFile(new File(mCurrentSong.path));
        try {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(getApplicationContext(), myUri);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playNextSong(PlayNextEvent event) {
        // playPreviousSong and this method also run directly for the notification's Next and
        // Previous actions, with a null event.
        // An empty queue gives no song: the current one keeps playing.
        Song song = LocalQueueLab.getQueueLab().getNextSong();
        if (song == null) return;
        // The queue pointer has already moved, so the redraw below shows the new song.
        playSongNow(song);
        updateNotification();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playPreviousSong(PlayPreviousEvent event) {
        // In mode 3 this returns the same song, so Previous restarts it from the beginning.
        Song song = LocalQueueLab.getQueueLab().getPreviousSong();
        if (song == null) return;
        playSongNow(song);
        updateNotification();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playEvent(PlayingEvent event){
        isPlaying=true;
        mMediaPlayer.start();
        updateNotification();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pauseEvent(PauseEvent event){
        isPlaying=false;
        mMediaPlayer.pause();
        updateNotification();
    }
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void notificationPause(NotificationPauseEvent event){

    }
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void notificationPlay(NotificationPlayEvent event){

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void seekbarScrollEvent(SeekbarScrollEvent event){
        if (mMediaPlayer!=null){
            mMediaPlayer.seekTo(event.getEndTime());
            timeCurrent=event.getEndTime();
            LocalQueueLab.getQueueLab().setTimeCurrent(timeCurrent);
            EventBus.getDefault().post(new TimeEvent(""+timeCurrent,""+timeTotal));
        }
    }
    public void initNotification(Context context){
        // Must run before updateNotification, because it creates the notification manager, both
        // layouts and the image targets that updateNotification uses.
        this.mNBigView = new RemoteViews(context.getPackageName(), R.layout.notification_large);
        this.mNSmallView = new RemoteViews(context.getPackageName(), R.layout.notification_small);
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Each button has its own request code and action string; onStartCommand dispatches on the
        // action.
        Intent serviceIntent=new Intent(context,LocalPlayingService.class);
        PendingIntent playPauseIntent=PendingIntent.getService(context,665,serviceIntent.setAction("PLAY AND PAUSE"),0);
        PendingIntent stopIntent=PendingIntent.getService(context,667,serviceIntent.setAction("STOP NO"),0);
        PendingIntent nextIntent=PendingIntent.getService(context,668,serviceIntent.setAction("NEXT NO"),0);
        PendingIntent previousIntent=PendingIntent.getService(context,669,serviceIntent.setAction("PRE NO"),0);

        mNBigView.setOnClickPendingIntent(R.id.previous_video,previousIntent);
        mNBigView.setOnClickPendingIntent(R.id.pause_play_video,playPauseIntent);
        mNBigView.setOnClickPendingIntent(R.id.next_video,nextIntent);
        mNBigView.setOnClickPendingIntent(R.id.stop_service,stopIntent);

        // The collapsed layout has only the play/pause and stop buttons; next and previous exist
        // only in the expanded one.
        mNSmallView.setOnClickPendingIntent(R.id.pause_play_video, playPauseIntent);
        mNSmallView.setOnClickPendingIntent(R.id.stop_service, stopIntent);

        String NOTIFICATION_CHANNEL_ID="com.lanlevan.sweetpro.localmusic.LocalPlayingService";
        // Notification channels exist only from Android O; on older releases the builder is given
        // the fixed string.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NOTIFICATION_CHANNEL_ID=createNotificationChannelId();
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),
                NOTIFICATION_CHANNEL_ID);

        Intent notificationIntent = new Intent(getApplicationContext(), LocalPlayingActivity.class);
        notificationIntent.setAction("LocalPlayerConfig notification source");
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 700, notificationIntent, 0);
        builder.setSmallIcon(R.drawable.ic_local_noti);
        builder.setAutoCancel(true);
        builder.setCustomBigContentView(this.mNBigView);
        builder.setCustomContentView(this.mNSmallView);
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(false);
        mNotification = builder.build();
        // The Glide targets load a bitmap into each layout's thumbnail and re-notify under this
        // id, so their id must match the one passed to startForeground and notify.
        mBigTarget = new NotificationTarget(context, R.id.thumbnail, this.mNBigView, mNotification, 20191219);
        mSmallTarget = new NotificationTarget(context, R.id.thumbnail, this.mNSmallView, this.mNotification, 20191219);
        // Later notify calls reuse the same id, so they replace this foreground notification
        // instead of adding another one.
        startForeground(20191219, this.mNotification);
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    public String createNotificationChannelId(){
        String NOTIFICATION_CHANNEL_ID=LocalPlayingService.class.getCanonicalName();
        String channelName = "Local Music Background Service";
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                channelName, NotificationManager.IMPORTANCE_LOW);
        chan.setLightColor(getColor(R.color.notification_bg));
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);
        return NOTIFICATION_CHANNEL_ID;
    }
    public void updateNotification(){
        // Reads the queue's current song rather than the player's, so a redraw right after the
        // queue advances already shows the new title.
        mCurrentSong=LocalQueueLab.getQueueLab().getCurrentSong();
        if (mCurrentSong != null) {
            String path=mCurrentSong.getPath();
            // Only .m4a files are checked for embedded artwork; no artwork or any tag read failure
            // falls back to the album art URI.
            if (path!=null && path.endsWith(".m4a")){
                try {
                    AudioFile f = AudioFileIO.read(new File(path));
                    Tag tag = f.getTag();
                    Artwork artwork=tag.getFirstArtwork();
                    if (artwork!=null) {
                        byte[] albumArt = artwork.getBinaryData();
                        // The same artwork bytes are loaded into both targets, so both layouts
                        // always show the same image.
                        ImageUtil.loadNotificationImage(getApplicationContext(),albumArt,mBigTarget);
                        ImageUtil.loadNotificationImage(getApplicationContext(),albumArt,mSmallTarget);
                    } else {
                        ImageUtil.loadNotificationImage(getApplicationContext(),LocalMusicUtils.getSongImageUri(mCurrentSong.getAlbumId()),mBigTarget);
                        ImageUtil.loadNotificationImage(getApplicationContext(),LocalMusicUtils.getSongImageUri(mCurrentSong.getAlbumId()),mSmallTarget);
                    }
                } catch (Exception e) {
                    ImageUtil.loadNotificationImage(getApplicationContext(),LocalMusicUtils.getSongImageUri(mCurrentSong.getAlbumId()),mBigTarget);
                    ImageUtil.loadNotificationImage(getApplicationContext(),LocalMusicUtils.getSongImageUri(mCurrentSong.getAlbumId()),mSmallTarget);
                }
            }else {
                ImageUtil.loadNotificationImage(getApplicationContext(),LocalMusicUtils.getSongImageUri(mCurrentSong.getAlbumId()),mBigTarget);
                ImageUtil.loadNotificationImage(getApplicationContext(),LocalMusicUtils.getSongImageUri(mCurrentSong.getAlbumId()),mSmallTarget);
            }
            this.mNBigView.setTextViewText(R.id.title, mCurrentSong.getName());
            this.mNBigView.setTextViewText(R.id.author, mCurrentSong.getSinger());
            this.mNSmallView.setTextViewText(R.id.title, mCurrentSong.getName());
            // The icon follows the player's actual state, and every redraw posts a play or pause
            // event plus SongChange for subscribers.
            if (mMediaPlayer.isPlaying()) {
                this.mNBigView.setImageViewResource(R.id.pause_play_video, R.drawable.ic_pause);
                this.mNSmallView.setImageViewResource(R.id.pause_play_video, R.drawable.ic_pause);
                EventBus.getDefault().post(new NotificationPlayEvent("playing..."));
            } else {
                this.mNBigView.setImageViewResource(R.id.pause_play_video, R.drawable.ic_play);
                this.mNSmallView.setImageViewResource(R.id.pause_play_video, R.drawable.ic_play);
                EventBus.getDefault().post(new NotificationPauseEvent("pausing..."));
            }
            // The layouts were changed in place on the built notification, so they only appear
            // once it is re-posted under its id.
            this.mNotificationManager.notify(20191219, this.mNotification);
            EventBus.getDefault().post(new SongChange());
        }
    }
    @Override
    public void onDestroy() {
        // Cancelling the timer stops the ticks before the position is zeroed and the player is
        // released.
        super.onDestroy();
        isPlaying=false;
        if (mTimer!=null){
            mTimer.cancel();
        }
        isPlaying=false;
        timeCurrent = 0;
        timeTotal = 0;
        releaseMediaPlayer();
        // Unregistering last means events can still reach the handlers while the service is being
        // torn down.
        EventBus.getDefault().unregister(this);
    }
    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            // stop comes before release, so the player ends playback before its resources are
            // freed.
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
    }
}
