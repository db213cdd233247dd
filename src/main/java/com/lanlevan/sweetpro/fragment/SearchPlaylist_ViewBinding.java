/*
 * Finds the fragment's progress bar and list view by id in the inflated view and assigns them to
 * its fields, failing if either is missing. unbind sets both fields back to null.
 */
package com.lanlevan.sweetpro.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevan.sweetpro.R;

public class SearchPlaylist_ViewBinding implements Unbinder {
  private SearchPlaylist target;

  public SearchPlaylist_ViewBinding(SearchPlaylist target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchPlaylist target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second call fails at the null check above.
    this.target = null;

    target.mProgressBar = null;
    target.mRvContent = null;
  }
}
