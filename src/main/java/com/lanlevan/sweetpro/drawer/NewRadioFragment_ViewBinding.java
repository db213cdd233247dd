/*
 * Binds a NewRadioFragment's list and progress bar from its inflated view, then clears them again;
 * the constructor must run before those fields are read, and unbind may run only once per binding.
 */
package com.lanlevan.sweetpro.drawer;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevan.sweetpro.R;

public class NewRadioFragment_ViewBinding implements Unbinder {
  private NewRadioFragment target;

  @UiThread
  public NewRadioFragment_ViewBinding(NewRadioFragment target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewRadioFragment target = this.target;
    // A second unbind finds the target already cleared and throws, so the binding must be released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.progressBar = null;
  }
}
