/*
 * Holds one query string taken from its arguments and shows two pager tabs over it. Page 0 is
 * SearchVideo and page 1 is SearchPlaylist, each created with the same query. TabLayout takes its
 * labels from the adapter's page titles. The adapter uses the child fragment manager, so the tab
 * fragments belong to this fragment.
 */
package com.lanlevan.sweetpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanlevan.sweetpro.R;

/**
 * Result page of one search: a tab of videos and a tab of playlists. The pager adapter keeps the
 * setUserVisibleHint behaviour, since BaseFragment fetches a tab's data only when it is shown.
 */
public class SearchResult extends Fragment {

    private String mQueryKey;

    /**
     * The query travels in the arguments Bundle, so it survives re-creation of the fragment.
     */
    public static SearchResult newInstance(String key) {
        SearchResult fragment = new SearchResult();
        Bundle args = new Bundle();
        args.putString("ARG_QUERY_KEY", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mQueryKey stays null, and both tabs are then created with null.
        if (getArguments() != null) {
            mQueryKey = getArguments().getString("ARG_QUERY_KEY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        final String[] titles = {getString(R.string.search_tab_videos), getString(R.string.search_tab_playlists)};
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        // FragmentPagerAdapter calls getItem only when a page has no fragment yet and finds
        // fragments it already added by tag. That makes getItem the wrong place to update an
        // existing tab.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the playlist tab; with a count of 2 that is only
                // position 1.
                return position == 0 ? SearchVideo.newInstance(mQueryKey) : SearchPlaylist.newInstance(mQueryKey);
            }

            @Override
            public int getCount() {
                // The count follows the titles array, so adding a tab needs both a title and a
                // branch in getItem.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
