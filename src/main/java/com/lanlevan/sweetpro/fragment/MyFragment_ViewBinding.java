/*
 * Connects a MyFragment to the views of an inflated layout and later disconnects it. The
 * constructor looks up each view by id and stores it in a fragment field, casting it where needed.
 * For six of the views it also attaches a click listener that calls a fragment method. unbind may
 * run only once; it clears the same fields and removes those six listeners, so the views and the
 * fragment stop referring to each other.
 */
package com.lanlevan.sweetpro.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevan.sweetpro.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private MyFragment target;

  /**
   * The six View fields keep the clickable views separately from the fragment's own fields, so
   * unbind can still remove their listeners after it has nulled the fragment's references.
   */
  private View recentlyView;

  private View myFavoriteView;

  private View localMusicView;

  private View createFolderView;

  private View editView;

  private View downloadTaskView;

  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // When the layout lacks this id, findRequiredView throws an exception whose message includes
    // this description. A layout change therefore fails at bind time instead of showing up later
    // as a null field.
    View rlRecently = Utils.findRequiredView(source, R.id.rl_recently, "field 'mRlRecently' and method 'OnRecently'");
    target.mRlRecently = rlRecently;
    recentlyView = rlRecently;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so several taps
    // in a row do not each dispatch OnRecently.
    rlRecently.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnRecently();
      }
    });
    View rlMyFavorite = Utils.findRequiredView(source, R.id.rl_my_favorite, "field 'mRlMyFavorite' and method 'OnMyFavorite'");
    target.mRlMyFavorite = rlMyFavorite;
    myFavoriteView = rlMyFavorite;
    rlMyFavorite.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMyFavorite();
      }
    });
    View localMusic = Utils.findRequiredView(source, R.id.rl_local_music, "field 'mLocalMusic' and method 'onLocalMusic'");
    target.mLocalMusic = localMusic;
    localMusicView = localMusic;
    localMusic.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocalMusic();
      }
    });
    target.mRvPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_playlist, "field 'mRvPlaylist'", RecyclerView.class);
    View rlCreateFolder = Utils.findRequiredView(source, R.id.rl_create_folder, "field 'mRlCreateFolder' and method 'onCreateFolder'");
    // castView throws if the view found for rl_create_folder is not a RelativeLayout. The uncast
    // view is the one kept for removing the listener.
    target.mRlCreateFolder = Utils.castView(rlCreateFolder, R.id.rl_create_folder, "field 'mRlCreateFolder'", RelativeLayout.class);
    createFolderView = rlCreateFolder;
    rlCreateFolder.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateFolder();
      }
    });
    View btnEdit = Utils.findRequiredView(source, R.id.btn_edit, "field 'mBtnEdit' and method 'onViewClicked'");
    target.mBtnEdit = Utils.castView(btnEdit, R.id.btn_edit, "field 'mBtnEdit'", TextView.class);
    editView = btnEdit;
    btnEdit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The field mAdContainer is bound to ad_container; the view must be a LinearLayout.
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", LinearLayout.class);
    View rlDownloadTask = Utils.findRequiredView(source, R.id.rl_download_task, "field 'rlDownloadTask' and method 'onDownClicked'");
    target.rlDownloadTask = Utils.castView(rlDownloadTask, R.id.rl_download_task, "field 'rlDownloadTask'", RelativeLayout.class);
    downloadTaskView = rlDownloadTask;
    rlDownloadTask.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownClicked();
      }
    });
    // importYoutube gets no listener, so unbind only clears its field.
    target.importYoutube = Utils.findRequiredViewAsType(source, R.id.import_youtube, "field 'importYoutube'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // Calling unbind a second time throws here instead of dereferencing the view fields it has
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlRecently = null;
    target.mRlMyFavorite = null;
    target.mLocalMusic = null;
    target.mRvPlaylist = null;
    target.mRlCreateFolder = null;
    target.mBtnEdit = null;
    target.mAdContainer = null;
    target.rlDownloadTask = null;
    target.importYoutube = null;

    // Listeners are removed before the view references are dropped. Each anonymous listener
    // captures target, so a listener left attached would keep the fragment reachable from its
    // view.
    recentlyView.setOnClickListener(null);
    recentlyView = null;
    myFavoriteView.setOnClickListener(null);
    myFavoriteView = null;
    localMusicView.setOnClickListener(null);
    localMusicView = null;
    createFolderView.setOnClickListener(null);
    createFolderView = null;
    editView.setOnClickListener(null);
    editView = null;
    downloadTaskView.setOnClickListener(null);
    downloadTaskView = null;
  }
}
