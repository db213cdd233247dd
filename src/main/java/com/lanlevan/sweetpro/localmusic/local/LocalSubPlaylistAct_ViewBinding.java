/*
 * Binds LocalSubPlaylistAct's list, toolbar and progress bar by id from the given view, and nulls
 * them again on unbind. A missing view or a view of the wrong type makes the constructor fail, and
 * calling unbind twice throws IllegalStateException.
 */
package com.lanlevan.sweetpro.localmusic.local;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevan.sweetpro.R;

public class LocalSubPlaylistAct_ViewBinding implements Unbinder {
  private LocalSubPlaylistAct target;

  @UiThread
  public LocalSubPlaylistAct_ViewBinding(LocalSubPlaylistAct target, View source) {
    this.target = target;

    // The quoted field name only appears in the failure message.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalSubPlaylistAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so that a repeated unbind is caught by the check above.
    this.target = null;

    target.recyclerview = null;
    target.toolbar = null;
    target.progress = null;
  }
}
