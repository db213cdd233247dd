/*
 * Fragment with a progress bar and a content list bound by id; fetchData is empty, so it loads
 * nothing.
 */
package com.lanlevan.sweetpro.fragment;

import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevan.sweetpro.R;

public class SearchChannel extends BaseFragment {
  @BindView(R.id.progress_bar)
  ProgressBar mProgressBar;
  @BindView(R.id.rv_content)
  RecyclerView mRvContent;

  @Override
  public void fetchData() {
  }
}
