/*
 * The constructor looks up the recycler view, the network error layout and the progress bar in
 * source and writes them into the fragment's fields. A missing required view fails with the quoted
 * field name. A tap on the error layout calls onViewClicked. unbind nulls the fields and detaches
 * the click listener, and a second unbind throws.
 */
package com.lanlevan.sweetpro.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevan.sweetpro.R;

/**
 * Binds the list, the network error view (a tap retries) and the progress bar of a TopListFragment.
 */
public class TopListFragment_ViewBinding implements Unbinder {
  private TopListFragment target;

  /**
   * Kept so unbind can still detach the click listener after it has nulled the target's own field.
   */
  private View networkErrorLlView;

  public TopListFragment_ViewBinding(final TopListFragment target, View source) {
    this.target = target;

    View view;
    target.mTopRecyclerView = Utils.findRequiredViewAsType(source, R.id.top_recycler_view, "field 'mTopRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.network_error_ll, "field 'mNetworkErrorLl' and method 'onViewClicked'");
    target.mNetworkErrorLl = Utils.castView(view, R.id.network_error_ll, "field 'mNetworkErrorLl'", LinearLayout.class);
    networkErrorLlView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap starts one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TopListFragment target = this.target;
    // target is null after the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopRecyclerView = null;
    target.mNetworkErrorLl = null;
    target.mProgressBar = null;

    networkErrorLlView.setOnClickListener(null);
    networkErrorLlView = null;
  }
}
