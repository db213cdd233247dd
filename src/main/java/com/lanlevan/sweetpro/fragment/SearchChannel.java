package com.lanlevan.sweetpro.fragment;

import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * Both fields are filled by SearchChannel_ViewBinding and set back to null on unbind.
 */
public class SearchChannel extends BaseFragment {
  @BindView
  ProgressBar mProgressBar;
  @BindView
  RecyclerView mRvContent;
}
