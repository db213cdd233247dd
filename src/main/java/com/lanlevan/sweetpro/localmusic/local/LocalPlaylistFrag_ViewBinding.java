/*
 * Binds LocalPlaylistFrag's list, create-folder row and progress bar from its inflated view by id,
 * and clears them on unbind. The constructor fails if any id is missing or its view is not of the
 * expected type. Unbind works only once; a second call throws IllegalStateException.
 */
package com.lanlevan.sweetpro.localmusic.local;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevan.sweetpro.R;

public class LocalPlaylistFrag_ViewBinding implements Unbinder {
  private LocalPlaylistFrag target;

  @UiThread
  public LocalPlaylistFrag_ViewBinding(LocalPlaylistFrag target, View source) {
    this.target = target;

    // The quoted field name only appears in the error message when the lookup fails.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.rlCreateFolder = Utils.findRequiredViewAsType(source, R.id.rl_create_folder, "field 'rlCreateFolder'", RelativeLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPlaylistFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind hit the check above.
    this.target = null;

    target.recyclerview = null;
    target.rlCreateFolder = null;
    target.progress = null;
  }
}
