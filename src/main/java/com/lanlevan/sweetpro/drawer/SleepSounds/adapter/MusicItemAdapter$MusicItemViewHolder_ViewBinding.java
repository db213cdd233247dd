/*
 * Fills a MusicItemAdapter.MusicItemViewHolder's title, cover and row fields from the row view and
 * sends taps on the row to its onItemClick. unbind undoes all of this and may run only once.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevan.sweetpro.R;

public class MusicItemAdapter$MusicItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MusicItemAdapter.MusicItemViewHolder target;

  /**
   * The row view, kept so unbind can remove the click listener from the same view it was set on.
   */
  private View view7f0902de;

  @UiThread
  public MusicItemAdapter$MusicItemViewHolder_ViewBinding(
      final MusicItemAdapter.MusicItemViewHolder target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCover'", ImageView.class);
    // The row view is looked up once and serves both as the mLayout field and as the click target.
    // A missing id makes the lookup throw.
    view = Utils.findRequiredView(source, R.id.root_item, "field 'mLayout' and method 'onItemClick'");
    target.mLayout = Utils.castView(view, R.id.root_item, "field 'mLayout'", RelativeLayout.class);
    view7f0902de = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap runs onItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicItemAdapter.MusicItemViewHolder target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mCover = null;
    target.mLayout = null;

    // Removing the listener drops the anonymous listener's hold on the holder.
    view7f0902de.setOnClickListener(null);
    view7f0902de = null;
  }
}
