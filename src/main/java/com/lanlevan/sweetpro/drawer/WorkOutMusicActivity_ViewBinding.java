/*
 * Finds the song list, toolbar and loading spinner in a WorkOutMusicActivity's layout and stores
 * them in its fields. The activity keeps the returned Unbinder and calls unbind in onDestroy,
 * which nulls them again.
 */
package com.lanlevan.sweetpro.drawer;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevan.sweetpro.R;

public class WorkOutMusicActivity_ViewBinding implements Unbinder {
  private WorkOutMusicActivity target;

  @UiThread
  public WorkOutMusicActivity_ViewBinding(WorkOutMusicActivity target, View source) {
    this.target = target;

    target.rvWorkoutMusic = Utils.findRequiredViewAsType(source, R.id.rv_workout_music, "field 'rvWorkoutMusic'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkOutMusicActivity target = this.target;
    // A second unbind throws because the first one cleared the target, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWorkoutMusic = null;
    target.toolbar = null;
    target.loadingView = null;
  }
}
