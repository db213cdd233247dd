/*
 * Binds SearchFragment's three view fields and sends clicks on the back and clear views to the
 * fragment's methods. unbind reverses both and may run only once.
 */
package com.lanlevan.sweetpro.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevan.sweetpro.R;

/**
 * Binds SearchFragment's back button, search box and clear button.
 */
public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners after the
   * fragment's fields are nulled.
   */
  private View ivBackView;

  private View searchCleanView;

  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View ivBack = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(ivBack, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = ivBack;
    ivBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mSearchEdit'", AutoCompleteTextView.class);
    View searchClean = Utils.findRequiredView(source, R.id.search_clean, "field 'mBtnTextClean' and method 'onClick'");
    target.mBtnTextClean = Utils.castView(searchClean, R.id.search_clean, "field 'mBtnTextClean'", ImageButton.class);
    searchCleanView = searchClean;
    searchClean.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, and onClick switches on its id. Since this listener
        // is set only on searchClean, that id is always search_clean.
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // A repeated unbind throws here instead of dereferencing the cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mSearchEdit = null;
    target.mBtnTextClean = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    searchCleanView.setOnClickListener(null);
    searchCleanView = null;
  }
}
