/*
 * Connects SleepSoundFragment's annotated fields and click handler to its inflated layout. The
 * constructor looks up each required view by id, checks its type and stores it in the fragment.
 * For the four banner tiles it also keeps the view and installs a click listener that forwards to
 * the fragment's onClick. unbind reverses this by nulling the fragment's fields and removing those
 * listeners, and it works only once.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevan.sweetpro.R;

public class SleepSoundFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private SleepSoundFragment target;

  /**
   * Kept so unbind can remove the meditation tile's click listener; the next three fields hold the
   * sleep, work and relax tiles.
   */
  private View view7f090185;

  private View view7f09018a;

  private View view7f09018e;

  private View view7f090188;

  public SleepSoundFragment_ViewBinding(final SleepSoundFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, and the description string
    // appears in the message; castView throws when the view is not a FrameLayout.
    view = Utils.findRequiredView(source, R.id.item_meditation, "field 'itemMeditation' and method 'onClick'");
    target.itemMeditation = Utils.castView(view, R.id.item_meditation, "field 'itemMeditation'", FrameLayout.class);
    view7f090185 = view;
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a quick
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_sleep, "field 'itemSleep' and method 'onClick'");
    target.itemSleep = Utils.castView(view, R.id.item_sleep, "field 'itemSleep'", FrameLayout.class);
    view7f09018a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_work, "field 'itemWork' and method 'onClick'");
    target.itemWork = Utils.castView(view, R.id.item_work, "field 'itemWork'", FrameLayout.class);
    view7f09018e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_relax, "field 'itemRelax' and method 'onClick'");
    target.itemRelax = Utils.castView(view, R.id.item_relax, "field 'itemRelax'", FrameLayout.class);
    view7f090188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mLlBanner = Utils.findRequiredViewAsType(source, R.id.ll_banner, "field 'mLlBanner'", LinearLayout.class);
    target.ivPlayingView = Utils.findRequiredViewAsType(source, R.id.iv_playing_view, "field 'ivPlayingView'", ImageView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
    target.mRvMainContent = Utils.findRequiredViewAsType(source, R.id.rv_main_content, "field 'mRvMainContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SleepSoundFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemMeditation = null;
    target.itemSleep = null;
    target.itemWork = null;
    target.itemRelax = null;
    target.mLlBanner = null;
    target.ivPlayingView = null;
    target.mProgressbar = null;
    target.mRvMainContent = null;

    // Removing the listeners drops the references to the fragment that the views held through
    // them.
    view7f090185.setOnClickListener(null);
    view7f090185 = null;
    view7f09018a.setOnClickListener(null);
    view7f09018a = null;
    view7f09018e.setOnClickListener(null);
    view7f09018e = null;
    view7f090188.setOnClickListener(null);
    view7f090188 = null;
  }
}
