/*
 * Resolves a song row's five views (title, artist, progress bar, download status text and state
 * icon) into the fields of WorkOutMusicAdapter.ViewHolder, and clears them on unbind. The
 * adapter's bind and download code uses all five, so each id must be present in the row layout or
 * construction throws.
 */
package com.lanlevan.sweetpro.drawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevan.sweetpro.R;

public class WorkOutMusicAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WorkOutMusicAdapter.ViewHolder target;

  @UiThread
  public WorkOutMusicAdapter$ViewHolder_ViewBinding(WorkOutMusicAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup checks both presence and type, so a view of another class under the same id
    // fails here rather than later in onBindViewHolder.
    target.tvMusicTitle = Utils.findRequiredViewAsType(source, R.id.tv_music_title, "field 'tvMusicTitle'", TextView.class);
    target.tvMusicArtist = Utils.findRequiredViewAsType(source, R.id.tv_music_artist, "field 'tvMusicArtist'", TextView.class);
    target.pbMusic = Utils.findRequiredViewAsType(source, R.id.pb_music, "field 'pbMusic'", ProgressBar.class);
    target.tvDownState = Utils.findRequiredViewAsType(source, R.id.tv_down_state, "field 'tvDownState'", TextView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkOutMusicAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the target reference is already gone after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMusicTitle = null;
    target.tvMusicArtist = null;
    target.pbMusic = null;
    target.tvDownState = null;
    target.ivState = null;
  }
}
