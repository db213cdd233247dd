/*
 * Connects a NewMyFragment instance to the views of an inflated layout. The constructor looks up
 * each view by id, stores it in a field of the fragment, and gives six of them debounced click
 * listeners that call the fragment's handler methods. Those six views are also kept in this
 * object's own fields, because unbind needs them to detach the listeners after the fragment's
 * fields have been nulled. The constructor runs once per inflated view and unbind once afterwards;
 * a second unbind throws.
 */
package com.lanlevan.sweetpro.drawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevan.sweetpro.R;

public class NewMyFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private NewMyFragment target;

  /**
   * Each of these six fields holds a clickable view, so unbind can still reach it to remove its
   * listener after the matching fragment field is nulled.
   */
  private View rlDownloadTaskView;

  private View llLocalMusicView;

  private View cvRecentlyView;

  private View cvMyFavoriteView;

  private View btnEditView;

  private View rlCreateFolderView;

  /**
   * Lookups run in layout order. The first missing id or wrong view type throws from
   * findRequiredViewAsType or castView, with the quoted field text in its message, and the fields
   * set before it stay set.
   */
  public NewMyFragment_ViewBinding(final NewMyFragment target, View source) {
    this.target = target;

    View view;
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", LinearLayout.class);
    target.ivDownloadCover = Utils.findRequiredViewAsType(source, R.id.iv_download_cover, "field 'ivDownloadCover'", ImageView.class);
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
    target.ivDownloadArrow = Utils.findRequiredViewAsType(source, R.id.iv_download_arrow, "field 'ivDownloadArrow'", ImageView.class);
    // A view that is both a field and a click target is fetched once as a plain View, cast for the
    // field, and kept in rlDownloadTaskView, so the listener and unbind use the same object.
    view = Utils.findRequiredView(source, R.id.rl_download_task, "field 'rlDownloadTask' and method 'onDownClicked'");
    target.rlDownloadTask = Utils.castView(view, R.id.rl_download_task, "field 'rlDownloadTask'", LinearLayout.class);
    rlDownloadTaskView = view;
    // The debouncing listener drops a click that arrives before the previous one has been
    // processed, so a quick double tap calls onDownClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownClicked();
      }
    });
    target.ivLocalMusic = Utils.findRequiredViewAsType(source, R.id.iv_local_music, "field 'ivLocalMusic'", ImageView.class);
    target.tvLocal = Utils.findRequiredViewAsType(source, R.id.tv_local, "field 'tvLocal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_local_music, "field 'llLocalMusic' and method 'onLocalMusic'");
    target.llLocalMusic = Utils.castView(view, R.id.ll_local_music, "field 'llLocalMusic'", LinearLayout.class);
    llLocalMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocalMusic();
      }
    });
    target.ivRecently = Utils.findRequiredViewAsType(source, R.id.lll, "field 'ivRecently'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cv_recently, "field 'cvRecently' and method 'onRecently'");
    target.cvRecently = Utils.castView(view, R.id.cv_recently, "field 'cvRecently'", CardView.class);
    cvRecentlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecently();
      }
    });
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.dddd, "field 'ivFavorite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cv_my_favorite, "field 'cvMyFavorite' and method 'onFavorite'");
    target.cvMyFavorite = Utils.castView(view, R.id.cv_my_favorite, "field 'cvMyFavorite'", CardView.class);
    cvMyFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFavorite();
      }
    });
    target.tvPlaylist = Utils.findRequiredViewAsType(source, R.id.tv_playlist, "field 'tvPlaylist'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'onViewClicked'");
    target.btnEdit = Utils.castView(view, R.id.btn_edit, "field 'btnEdit'", TextView.class);
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.rvPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_playlist, "field 'rvPlaylist'", RecyclerView.class);
    // Field names here do not follow the ids: ivCreateFolder comes from iv_cover and
    // ivImportYoutube from iv_cover2, so a layout change must be matched by id.
    target.ivCreateFolder = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCreateFolder'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_create_folder, "field 'rlCreateFolder' and method 'onCreateFolder'");
    target.rlCreateFolder = Utils.castView(view, R.id.rl_create_folder, "field 'rlCreateFolder'", RelativeLayout.class);
    rlCreateFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateFolder();
      }
    });
    target.ivImportYoutube = Utils.findRequiredViewAsType(source, R.id.iv_cover2, "field 'ivImportYoutube'", ImageView.class);
    // importYoutube is bound as a field only and gets no listener here, so unbind has nothing to
    // detach for it.
    target.importYoutube = Utils.findRequiredViewAsType(source, R.id.import_youtube, "field 'importYoutube'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NewMyFragment target = this.target;
    // this.target is cleared before the fields, so a second unbind call finds null and throws
    // instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainer = null;
    target.ivDownloadCover = null;
    target.tvDownload = null;
    target.ivDownloadArrow = null;
    target.rlDownloadTask = null;
    target.ivLocalMusic = null;
    target.tvLocal = null;
    target.llLocalMusic = null;
    target.ivRecently = null;
    target.cvRecently = null;
    target.ivFavorite = null;
    target.cvMyFavorite = null;
    target.tvPlaylist = null;
    target.btnEdit = null;
    target.rvPlaylist = null;
    target.ivCreateFolder = null;
    target.rlCreateFolder = null;
    target.ivImportYoutube = null;
    target.importYoutube = null;

    // Removing the listeners drops the anonymous classes that hold target, so a view that outlives
    // this binding no longer calls into the fragment.
    rlDownloadTaskView.setOnClickListener(null);
    rlDownloadTaskView = null;
    llLocalMusicView.setOnClickListener(null);
    llLocalMusicView = null;
    cvRecentlyView.setOnClickListener(null);
    cvRecentlyView = null;
    cvMyFavoriteView.setOnClickListener(null);
    cvMyFavoriteView = null;
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    rlCreateFolderView.setOnClickListener(null);
    rlCreateFolderView = null;
  }
}
