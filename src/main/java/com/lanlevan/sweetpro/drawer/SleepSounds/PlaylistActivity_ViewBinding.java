/*
 * Fills PlaylistActivity's five view fields from its layout when the activity calls
 * ButterKnife.bind(this), and clears them again in unbind; no click handlers are wired.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevan.sweetpro.R;

public class PlaylistActivity_ViewBinding implements Unbinder {
  private PlaylistActivity target;

  public PlaylistActivity_ViewBinding(PlaylistActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type fails here naming the field.
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDescription'", TextView.class);
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mIvBackground'", ImageView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    target.llDes = Utils.findRequiredViewAsType(source, R.id.ll_des, "field 'llDes'", RelativeLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlaylistActivity target = this.target;
    // target is null only after an earlier unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from holding the views.
    target.mTvDescription = null;
    target.mIvBackground = null;
    target.mToolBar = null;
    target.llDes = null;
    target.mRvList = null;
  }
}
