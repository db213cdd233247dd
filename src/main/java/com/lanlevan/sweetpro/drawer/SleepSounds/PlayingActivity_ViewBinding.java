/*
 * Connects PlayingActivity's annotated view fields and its onClick handler to a layout:
 * ButterKnife.bind(this) in the activity's onCreate builds this object with the window's view
 * tree. The constructor fills every field and routes three clickable views to onClick; unbind
 * reverses both.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.view.WheelView;

public class PlayingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards, which is how a second unbind is detected.
   */
  private PlayingActivity target;

  /**
   * The three click targets are kept so unbind can detach their listeners.
   */
  private View viewTimeCount;

  private View viewPlayPause;

  private View viewIconSelect;

  public PlayingActivity_ViewBinding(PlayingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a layout lacking one of these ids, or holding a view of another
    // type, fails here with an exception naming the field.
    target.mWheelView = Utils.findRequiredViewAsType(source, R.id.wheel_view, "field 'mWheelView'", WheelView.class);
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mIvBackground'", ImageView.class);
    target.mLlWheel = Utils.findRequiredViewAsType(source, R.id.ll_wheel, "field 'mLlWheel'", LinearLayout.class);
    // Looked up as a plain View first so the same instance can be cast into the field, kept for
    // unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_time_count, "field 'mTvTimeCount' and method 'onClick'");
    target.mTvTimeCount = Utils.castView(view, R.id.tv_time_count, "field 'mTvTimeCount'", TextView.class);
    viewTimeCount = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled this one,
    // so a quick double tap does not toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_pause, "field 'mIvPlayPause' and method 'onClick'");
    target.mIvPlayPause = Utils.castView(view, R.id.iv_play_pause, "field 'mIvPlayPause'", ImageView.class);
    viewPlayPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.icon_select, "field 'mIconSelect' and method 'onClick'");
    target.mIconSelect = Utils.castView(view, R.id.icon_select, "field 'mIconSelect'", ImageView.class);
    viewIconSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlWheelLayout = Utils.findRequiredViewAsType(source, R.id.ll_wheel_layout, "field 'mLlWheelLayout'", LinearLayout.class);
    target.mLlTimeLayout = Utils.findRequiredViewAsType(source, R.id.ll_time_layout, "field 'mLlTimeLayout'", LinearLayout.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PlayingActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the activity object lives on.
    target.mWheelView = null;
    target.mIvBackground = null;
    target.mLlWheel = null;
    target.mTvTimeCount = null;
    target.mIvPlayPause = null;
    target.mTvTitle = null;
    target.mToolBar = null;
    target.mIconSelect = null;
    target.mLlWheelLayout = null;
    target.mLlTimeLayout = null;
    target.mProgressbar = null;
    target.mAdContainer = null;

    // Removing the listeners stops the views calling into the activity.
    viewTimeCount.setOnClickListener(null);
    viewTimeCount = null;
    viewPlayPause.setOnClickListener(null);
    viewPlayPause = null;
    viewIconSelect.setOnClickListener(null);
    viewIconSelect = null;
  }
}
