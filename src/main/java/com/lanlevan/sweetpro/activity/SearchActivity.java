package com.lanlevan.sweetpro.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.fragment.SearchFragment;

/**
 * The search screen: hosts SearchFragment, which shows the history or the results. Back is first
 * offered to the fragment, which clears typed text before the screen is left.
 */
public class SearchActivity extends BaseActivity {

    private SearchFragment mSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // After recreation, the fragment manager has already restored the fragment. Reusing it
        // avoids stacking a second copy in the container.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.search_container);
        if (fragment instanceof SearchFragment) {
            mSearchFragment = (SearchFragment) fragment;
        } else {
            // The search_key extra may be absent, in which case null is passed to the fragment.
            mSearchFragment = SearchFragment.newInstance(getIntent().getStringExtra("search_key"));
            getSupportFragmentManager().beginTransaction().add(R.id.search_container, mSearchFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when it used the back press itself, for example to clear typed
        // text. Only otherwise does the screen close.
        if (!mSearchFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
