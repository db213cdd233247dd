/*
 * Fills a MusicTypeAdapter.MusicTypeViewHolder's header title, view-all icon and nested horizontal
 * list from the category row, and sends taps on the icon to onViewAll. unbind clears all three
 * fields and the icon's listener, and may run only once.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevan.sweetpro.R;

public class MusicTypeAdapter$MusicTypeViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after the first unbind, which lets a second call be detected.
   */
  private MusicTypeAdapter.MusicTypeViewHolder target;

  /**
   * The view-all icon, kept so unbind can clear the listener set on it.
   */
  private View view7f0901b6;

  @UiThread
  public MusicTypeAdapter$MusicTypeViewHolder_ViewBinding(
      final MusicTypeAdapter.MusicTypeViewHolder target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_type_title, "field 'mTitle'", TextView.class);
    // Only the view-all icon gets a click listener; the title and the nested list are filled in as
    // plain fields.
    view = Utils.findRequiredView(source, R.id.iv_view_all, "field 'mViewAll' and method 'onViewAll'");
    target.mViewAll = Utils.castView(view, R.id.iv_view_all, "field 'mViewAll'", ImageView.class);
    view7f0901b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewAll();
      }
    });
    // Each lookup stands on its own, but every id must exist in the row layout or the lookup
    // throws.
    target.mHorizontalRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_horizontal_data, "field 'mHorizontalRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicTypeAdapter.MusicTypeViewHolder target = this.target;
    // Throws on a repeated unbind rather than clearing null fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mViewAll = null;
    target.mHorizontalRecyclerView = null;

    // Removing the listener drops the anonymous listener's reference to the holder.
    view7f0901b6.setOnClickListener(null);
    view7f0901b6 = null;
  }
}
