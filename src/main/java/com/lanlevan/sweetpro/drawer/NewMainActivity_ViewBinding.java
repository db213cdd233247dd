/*
 * Connects the activity's annotated fields to views in the inflated layout for Butter Knife. The
 * constructor looks up each view by id and casts it to the field's type. It fails with a message
 * naming the field when a view is missing or has the wrong type. The menu and search image views
 * also get click listeners that call onViewClicked. unbind reverses all of this: it nulls every
 * field and detaches both listeners, and it can succeed only once.
 */
package com.lanlevan.sweetpro.drawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.view.NoScrollViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

public class NewMainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private NewMainActivity target;

  /**
   * Kept so unbind can detach the menu button's click listener.
   */
  private View view7f0901a8;

  /**
   * Kept so unbind can detach the search button's click listener.
   */
  private View view7f0901b3;

  /**
   * Every bound id must be present in source, or the lookup throws, so the layout and the
   * activity's fields must change together.
   */
  public NewMainActivity_ViewBinding(final NewMainActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", NoScrollViewPager.class);
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_bar, "field 'bottomNavigationBar'", BottomNavigationView.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    // Looked up and cast in two steps, so the same View can be stored in the field and also given
    // a listener.
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onViewClicked'");
    target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    view7f0901a8 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before passing the clicked view
    // to onViewClicked, where its id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    view7f0901b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", RelativeLayout.class);
    target.re_content = Utils.findRequiredViewAsType(source, R.id.re_content, "field 're_content'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NewMainActivity target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.appBarLayout = null;
    target.vpMain = null;
    target.bottomNavigationBar = null;
    target.navigationView = null;
    target.drawerLayout = null;
    target.ivMenu = null;
    target.ivSearch = null;
    target.loading_view = null;
    target.re_content = null;

    // The listeners are removed so the views no longer call into the activity after unbind.
    view7f0901a8.setOnClickListener(null);
    view7f0901a8 = null;
    view7f0901b3.setOnClickListener(null);
    view7f0901b3 = null;
  }
}
