/*
 * Sets WorkoutMusicFragment's two view fields from the inflated layout when ButterKnife.bind(this,
 * view) runs in onCreateView, and nulls them in unbind, which the fragment calls from
 * onDestroyView.
 */
package com.lanlevan.sweetpro.drawer;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevan.sweetpro.R;

public class WorkoutMusicFragment_ViewBinding implements Unbinder {
  private WorkoutMusicFragment target;

  public WorkoutMusicFragment_ViewBinding(WorkoutMusicFragment target, View source) {
    this.target = target;

    // Required lookups: a missing id fails here.
    target.rvWorkout = Utils.findRequiredViewAsType(source, R.id.rv_workout, "field 'rvWorkout'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WorkoutMusicFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWorkout = null;
    target.loadingView = null;
  }
}
