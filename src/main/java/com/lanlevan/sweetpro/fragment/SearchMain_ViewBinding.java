/*
 * Finds the required list view by id in the inflated view and assigns it to the fragment's field.
 * unbind sets that field back to null and throws IllegalStateException if it is called a second
 * time.
 */
package com.lanlevan.sweetpro.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevan.sweetpro.R;

public class SearchMain_ViewBinding implements Unbinder {
  private SearchMain target;

  public SearchMain_ViewBinding(SearchMain target, View source) {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchMain target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
  }
}
