/*
 * Runs the now-playing screen for the song held by LocalQueueLab, showing its title, singer,
 * cover, a blurred background, the seek bar and the elapsed and total times. It talks to
 * LocalPlayingService through EventBus in both directions. Button presses and seek-bar releases
 * post events. Subscribers handle time ticks, play and pause notices, song changes and stop
 * events, and update the views from them. The activity registers with the bus in onCreate and
 * unregisters in onDestroy, and it starts the service only when a current song exists. Covers come
 * from artwork embedded in .m4a files and from the album art URI for other files.
 */
package com.lanlevan.sweetpro.localmusic.playing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.activity.BaseActivity;
import com.lanlevan.sweetpro.app.GlideApp;
import com.lanlevan.sweetpro.dialog.ToastUtil;
import com.lanlevan.sweetpro.localmusic.equalizer.EqActivity;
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
import com.lanlevan.sweetpro.localmusic.view.PlaylistDialog;
import com.lanlevan.sweetpro.util.BitmapUtils;
import com.lanlevan.sweetpro.util.ImageUtil;
import com.lanlevan.sweetpro.view.ViewUtil;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.images.Artwork;

public class LocalPlayingActivity extends BaseActivity {

    @BindView(R.id.song_title)
    TextView songTitle;
    @BindView(R.id.previous)
    ImageView previous;
    @BindView(R.id.play)
    ImageView play;
    @BindView(R.id.next)
    ImageView next;
    @BindView(R.id.seekbar)
    AppCompatSeekBar seekbar;
    @BindView(R.id.duration_start)
    TextView durationStart;
    @BindView(R.id.duration_end)
    TextView durationEnd;
    @BindView(R.id.ll_control)
    LinearLayout llControl;
    @BindView(R.id.iv_eq)
    ImageView ivEq;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.root_layout)
    ConstraintLayout rootLayout;
    @BindView(R.id.play_mode)
    ImageView playMode;
    @BindView(R.id.iv_playlist)
    ImageView ivPlaylist;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.song_singer)
    TextView songSinger;

    /**
     * Song on screen, read from LocalQueueLab in onCreate and read again on every SongChange event
     * rather than taken from the event.
     */
    Song currentSong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_playing_main);
        ButterKnife.bind(this);
        ViewUtil.setWindowTranslucentStatus(this);
        ivBack.setOnClickListener(view -> finish());

        // Three subscribers are sticky, so registering delivers the latest NotificationPauseEvent,
        // NotificationPlayEvent and SongChange at once; ButterKnife must already have bound the
        // views for those handlers to touch them.
        EventBus.getDefault().register(this);

        currentSong = LocalQueueLab.getQueueLab().getCurrentSong();
        loadBackground(currentSong);

        // With nothing queued the views keep their layout defaults and no service is started, but
        // the activity stays registered so a StopEvent can still close it.
        if(currentSong == null) {
            return;
        }

        // From Android O, startForegroundService is the call that lets an app start a service that
        // will run in the foreground; older releases use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, LocalPlayingService.class));
        } else {
            startService(new Intent(this, LocalPlayingService.class));
        }

        songTitle.setText(currentSong.name);
        // Selecting the TextView is what lets a marquee ellipsize, if the layout sets one, scroll
        // a long title.
        songTitle.setSelected(true);

        songSinger.setText(currentSong.singer);
        // Seek-bar units are milliseconds, the same unit as getTimeCurrent and TimeEvent;
        // formatDuration takes seconds, hence the divisions by 1000 below.
        seekbar.setMax(currentSong.getDuration());

        String path = currentSong.getPath();
        // For .m4a files the cover is read from the embedded tag artwork through jaudiotagger; any
        // read failure is only logged and leaves the cover as the layout set it. Other files load
        // the album art URI.
        if(path != null && path.endsWith(".m4a")) {
            try {
                File file = new File(path);
                AudioFile f = AudioFileIO.read(file);
                Tag tag = f.getTag();
                Artwork artwork = tag.getFirstArtwork();
                if(artwork != null) {
                    ImageUtil.loadImage(this, artwork.getBinaryData(), ivCover);
                }
            } catch (CannotReadException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (TagException e) {
                e.printStackTrace();
            } catch (ReadOnlyFileException e) {
                e.printStackTrace();
            } catch (InvalidAudioFrameException e) {
                e.printStackTrace();
            }
        } else {
            ImageUtil.loadImage(this, LocalMusicUtils.getSongImageUri(currentSong.getAlbumId()), ivCover);
        }

        // Example: a position of 125000 ms becomes 125 s and shows as "02:05".
        int timeCurrent = LocalQueueLab.getQueueLab().getTimeCurrent();
        seekbar.setProgress(timeCurrent);
        durationStart.setText(formatDuration(timeCurrent / 1000));

        durationEnd.setText(formatDuration(LocalQueueLab.getQueueLab().getTimeTotal() / 1000));

        // onProgressChanged fires for user drags and for the setProgress calls in onTimeEvent
        // alike, so the start label follows both; the service hears of a new position only when
        // the finger lifts.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                durationStart.setText(formatDuration(progress / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The progress in milliseconds is the position the service is asked to seek to.
                EventBus.getDefault().post(new SeekbarScrollEvent(seekBar.getProgress()));
            }
        });

        ivEq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failure to open the equalizer screen is caught and reported as a toast instead
                // of crashing the activity.
                try {
                    startActivity(new Intent(LocalPlayingActivity.this, EqActivity.class));
                } catch (Exception e) {
                    ToastUtil.showMessage(getString(R.string.eq_error));
                }
            }
        });

        playMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles the mode 1 → 2 → 3 → 1; from 3, 3 + 1 = 4 is over 3 and wraps to 1. The
                // new mode is stored in Settings, shown as an icon and pushed to LocalQueueLab.
                int oldMode = Settings.getPlayMode(LocalPlayingActivity.this);
                int mode = oldMode + 1;
                if(mode > 3) mode = 1;
                Settings.setPlayMode(LocalPlayingActivity.this, mode);

                if(mode == 1) {
                    playMode.setImageResource(R.drawable.music_new_list_noloop);
                } else if(mode == 2) {
                    playMode.setImageResource(R.drawable.music_new_btn_shuffle);
                } else {
                    playMode.setImageResource(R.drawable.music_new_btn_music_loop);
                }

                LocalQueueLab.getQueueLab().setPlayMode(mode);

            }
        });

        ivPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaylistDialog dialog = PlaylistDialog.newInstance();
                dialog.show(getSupportFragmentManager(), "playlist_dialog");
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The play icon is re-synced from the service's static flag on every resume, since
        // playback may have changed while the screen was hidden.
        if(LocalPlayingService.isPlaying) {
            play.setImageResource(R.drawable.ic_pause);
        } else {
            play.setImageResource(R.drawable.ic_play);
        }

        // Any stored mode other than 1 or 2 shows the loop icon, matching the click handler's else
        // branch.
        int playMode = Settings.getPlayMode(this);
        if (playMode == 1) {
            this.playMode.setImageResource(R.drawable.music_new_list_noloop);
        } else if (playMode == 2) {
            this.playMode.setImageResource(R.drawable.music_new_btn_shuffle);
        } else {
            this.playMode.setImageResource(R.drawable.music_new_btn_music_loop);
        }
    }

    /**
     * A StopEvent from the service closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopService(StopEvent event) {
        finish();
    }

    /**
     * Current and total are both in milliseconds. The end label and the maximum are reset only
     * when they differ, while setProgress runs on every tick and so also refreshes the start label
     * through the seek-bar listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeEvent(TimeEvent timeEvent){
        int current = timeEvent.getCurrent();
        int total = timeEvent.getTotal();

        if (!durationEnd.getText().equals(formatDuration(total/1000))){
            durationEnd.setText(formatDuration(total/1000));
        }
        if (seekbar.getMax()!=total){
            seekbar.setMax(total);
        }
        seekbar.setProgress(current);
    }

    /**
     * Being sticky, the last pause notice is applied again whenever the activity registers, so a
     * fresh screen shows the play icon.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void notificationPause(NotificationPauseEvent event) {
        play.setImageResource(R.drawable.ic_play);
    }

    /**
     * Being sticky, the last play notice is applied again on register, so a fresh screen shows the
     * pause icon.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void notificationPlay(NotificationPlayEvent event) {
        play.setImageResource(R.drawable.ic_pause);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSongChange(SongChange event) {
        currentSong = LocalQueueLab.getQueueLab().getCurrentSong();
        songTitle.setText(currentSong.name);
        songSinger.setText(currentSong.singer);
        loadBackground(currentSong);

        String path = currentSong.getPath();
        if(path != null && path.endsWith(".m4a")) {
            // The album art first, so a song without embedded artwork does not keep the last cover.
            ImageUtil.loadImage(this, LocalMusicUtils.getSongImageUri(currentSong.getAlbumId()), ivCover);
            try {
                File file = new File(path);
                AudioFile f = AudioFileIO.read(file);
                Tag tag = f.getTag();
                Artwork artwork = tag.getFirstArtwork();
                // When present, the embedded artwork replaces the album art loaded just above.
                if(artwork != null) {
                    ImageUtil.loadImage(this, artwork.getBinaryData(), ivCover);
                }
            } catch (CannotReadException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (TagException e) {
                e.printStackTrace();
            } catch (ReadOnlyFileException e) {
                e.printStackTrace();
            } catch (InvalidAudioFrameException e) {
                e.printStackTrace();
            }
        } else {
            ImageUtil.loadImage(this, LocalMusicUtils.getSongImageUri(currentSong.getAlbumId()), ivCover);
        }
    }

    @OnClick(R.id.previous)
    public void onPreviousClicked() {
        // The service decides which song is previous; this screen updates itself when the
        // resulting SongChange arrives.
        EventBus.getDefault().post(new PlayPreviousEvent());
    }

    @OnClick(R.id.next)
    public void onNextClicked() {
        EventBus.getDefault().post(new PlayNextEvent());
    }

    @OnClick(R.id.play)
    public void onPlayClicked() {
        // The icon is flipped at once, before the service acts on the event; with no MediaPlayer
        // created yet, the tap does nothing.
        if (LocalPlayingService.mMediaPlayer != null) {
            if (LocalPlayingService.mMediaPlayer.isPlaying()){
                play.setImageResource(R.drawable.ic_play);
                EventBus.getDefault().post(new PauseEvent());
            }else {
                play.setImageResource(R.drawable.ic_pause);
                EventBus.getDefault().post(new PlayingEvent());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register in onCreate, so the bus holds no reference to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Takes whole seconds. Example: 3725 gives minutes 62 and seconds 5, then hours 1 and minutes
     * 2, printed as " 1:02:05", with %2d padding the hour with a space. An input of 125 prints
     * "02:05".
     */
    public static String formatDuration(int duration) {
        int minutes = duration / 60;
        int seconds = duration % 60;
        int hours = minutes / 60;
        minutes %= 60;
        if (hours == 0)
            return String.format("%02d:%02d", minutes, seconds);
        else
            return String.format("%2d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Builds the background from the song's cover: embedded artwork for .m4a files,
     * LocalMusicUtils.getArtwork for other files. With no bitmap the current background stays, and
     * any exception, including one from a null song, is swallowed by the outer catch.
     */
    private void loadBackground(Song song) {
        try {
            Bitmap bmp = null;
            String path = song.path;
            if(path != null && path.endsWith(".m4a")) {
                try {
                    File file = new File(path);
                    AudioFile f = AudioFileIO.read(file);
                    Tag tag = f.getTag();
                    Artwork artwork = tag.getFirstArtwork();
                    if(artwork != null) {
                        byte[] array = artwork.getBinaryData();
                        bmp = BitmapFactory.decodeByteArray(array, 0, array.length);
                    }
                } catch (CannotReadException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (TagException e) {
                    e.printStackTrace();
                } catch (ReadOnlyFileException e) {
                    e.printStackTrace();
                } catch (InvalidAudioFrameException e) {
                    e.printStackTrace();
                }
            } else {
                bmp = LocalMusicUtils.getArtwork(this, song.getId(), song.getAlbumId(), false, false);
            }
            if (bmp == null) {
                return;
            } else {
                // blur the centre half of the cover and darken it for the background
                int w = bmp.getWidth();
                int h = bmp.getHeight();
                // Example: for an 800 x 600 cover, the crop starts at x = (800 - 400) / 2 = 200
                // and y = (600 - 300) / 2 = 150, and keeps a 400 x 300 region.
                bmp = Bitmap.createBitmap(bmp, (w - w / 2) / 2, (h - h / 2) / 2,
                        w / 2, h / 2);
                bmp = BitmapUtils.blur(this, bmp);
                Drawable drawable = new BitmapDrawable(getResources(), bmp);
                drawable.setColorFilter(Color.GRAY,
                        PorterDuff.Mode.MULTIPLY);

                // Skipped once the activity is finishing, and again after the delay once it is
                // destroyed, so Glide is not started for an activity on its way out.
                if (!isFinishing()) {
                    // runOnUiThread runs the block at once when already on the main thread, as in
                    // onCreate and onSongChange; the background then arrives 300 ms later through
                    // the root layout's handler.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            rootLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isDestroyed()) return;
                                    DrawableCrossFadeFactory.Builder builder = new DrawableCrossFadeFactory.Builder();
                                    // With cross-fade enabled, the previous background fades out
                                    // while the new one fades in, instead of the new one drawing
                                    // over it.
                                    builder.setCrossFadeEnabled(true);
                                    DrawableCrossFadeFactory drawableCrossFadeFactory = builder.build();
                                    // Glide loads the prepared Drawable, and the SimpleTarget sets
                                    // the result as the root layout's background, since the target
                                    // is not an ImageView.
                                    GlideApp
                                            .with(LocalPlayingActivity.this)
                                            .load(drawable)
                                            .transition(DrawableTransitionOptions.withCrossFade(drawableCrossFadeFactory))
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(new SimpleTarget<Drawable>() {
                                                @Override
                                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                    rootLayout.setBackground(resource);
                                                }
                                            });
                                }
                            }, 300);
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

}
