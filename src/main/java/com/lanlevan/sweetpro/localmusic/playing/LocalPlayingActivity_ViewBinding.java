/*
 * Binds LocalPlayingActivity's layout views into its fields, and wires the previous, play and next
 * views to their click methods, as ButterKnife.bind(this) in onCreate arranges. unbind undoes
 * every binding: it nulls each field and clears the three click listeners.
 */
package com.lanlevan.sweetpro.localmusic.playing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevan.sweetpro.R;

public class LocalPlayingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private LocalPlayingActivity target;

    /**
     * The three clickable views are kept so that unbind can remove their listeners after the
     * target's fields are cleared.
     */
    private View previousView;
    private View playView;
    private View nextView;

    public LocalPlayingActivity_ViewBinding(final LocalPlayingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.songTitle = Utils.findRequiredViewAsType(source, R.id.song_title, "field 'songTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.previous, "field 'previous' and method 'onPreviousClicked'");
        target.previous = Utils.castView(view, R.id.previous, "field 'previous'", ImageView.class);
        previousView = view;
        // The debouncing listener drops a click that arrives before the main thread re-enables
        // clicks, so a fast double tap posts a single PlayPreviousEvent.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onPreviousClicked();
            }
        });
        // The play view is cast to ImageView for the field, but the listener is set on the found
        // view itself.
        view = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'onPlayClicked'");
        target.play = Utils.castView(view, R.id.play, "field 'play'", ImageView.class);
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onPlayClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onNextClicked'");
        target.next = Utils.castView(view, R.id.next, "field 'next'", ImageView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onNextClicked();
            }
        });
        target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", AppCompatSeekBar.class);
        target.durationStart = Utils.findRequiredViewAsType(source, R.id.duration_start, "field 'durationStart'", TextView.class);
        target.durationEnd = Utils.findRequiredViewAsType(source, R.id.duration_end, "field 'durationEnd'", TextView.class);
        target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
        target.ivEq = Utils.findRequiredViewAsType(source, R.id.iv_eq, "field 'ivEq'", ImageView.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ConstraintLayout.class);
        target.playMode = Utils.findRequiredViewAsType(source, R.id.play_mode, "field 'playMode'", ImageView.class);
        target.ivPlaylist = Utils.findRequiredViewAsType(source, R.id.iv_playlist, "field 'ivPlaylist'", ImageView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.songSinger = Utils.findRequiredViewAsType(source, R.id.song_singer, "field 'songSinger'", TextView.class);
    }

    @Override
    public void unbind() {
        LocalPlayingActivity target = this.target;
        // Unbinding twice fails loudly rather than silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.songTitle = null;
        target.previous = null;
        target.play = null;
        target.next = null;
        target.seekbar = null;
        target.durationStart = null;
        target.durationEnd = null;
        target.llControl = null;
        target.ivEq = null;
        target.ivCover = null;
        target.rootLayout = null;
        target.playMode = null;
        target.ivPlaylist = null;
        target.ivBack = null;
        target.songSinger = null;

        // Clearing the listeners removes the views' last references to the activity through these
        // anonymous classes.
        previousView.setOnClickListener(null);
        previousView = null;
        playView.setOnClickListener(null);
        playView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
