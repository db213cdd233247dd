/*
 * Fills an album row holder's image and title fields from its row view and clears them on unbind;
 * the holder's constructor triggers it through ButterKnife.bind.
 */
package com.lanlevan.sweetpro.drawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevan.sweetpro.R;

public class WorkOutAlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WorkOutAlbumAdapter.ViewHolder target;

  @UiThread
  public WorkOutAlbumAdapter$ViewHolder_ViewBinding(WorkOutAlbumAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivAlbum = Utils.findRequiredViewAsType(source, R.id.iv_album, "field 'ivAlbum'", ImageView.class);
    target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'tvAlbum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkOutAlbumAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call has already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAlbum = null;
    target.tvAlbum = null;
  }
}
