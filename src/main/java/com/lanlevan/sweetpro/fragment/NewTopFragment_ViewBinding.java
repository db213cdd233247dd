package com.lanlevan.sweetpro.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevan.sweetpro.R;

/**
 * Binds NewTopFragment's loading view, list and swipe layout; there are no click handlers, so
 * nothing else needs releasing.
 */
public class NewTopFragment_ViewBinding implements Unbinder {
  private NewTopFragment target;

  public NewTopFragment_ViewBinding(NewTopFragment target, View source) {
    this.target = target;

    // Kept as a plain View, so any view type with this id is accepted.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NewTopFragment target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.mRvContent = null;
    target.mSwipeLayout = null;
  }
}
