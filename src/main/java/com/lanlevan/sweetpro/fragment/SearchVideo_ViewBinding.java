/*
 * Looks up SearchVideo's progress bar and list from an inflated layout and assigns them, then sets
 * both fields to null again on unbind. The constructor throws if either required view is missing
 * or has the wrong type.
 */
package com.lanlevan.sweetpro.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevan.sweetpro.R;

public class SearchVideo_ViewBinding implements Unbinder {
  private SearchVideo target;

  public SearchVideo_ViewBinding(SearchVideo target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchVideo target = this.target;
    // Unbinding can happen only once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mRvContent = null;
  }
}
