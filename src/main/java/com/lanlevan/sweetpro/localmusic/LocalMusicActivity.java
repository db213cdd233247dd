/*
 * Builds the four tab fragments up front and serves them from fixed arrays through a
 * FragmentStatePagerAdapter, with titles from string resources. The toolbar's navigation closes
 * the screen. Every onCreate also logs a launch event and, once the pager is set up, asks
 * LocalModule to load the device's songs. Tabs such as LocalSongFragment listen on EventBus for
 * the result of that load.
 */
package com.lanlevan.sweetpro.localmusic;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.activity.BaseActivity;
import com.lanlevan.sweetpro.localmusic.local.ArtistFragment;
import com.lanlevan.sweetpro.localmusic.local.FolderFragment;
import com.lanlevan.sweetpro.localmusic.local.LocalPlaylistFrag;
import com.lanlevan.sweetpro.localmusic.local.LocalSongFragment;
import com.lanlevan.sweetpro.localmusic.localdb.LocalModule;
import com.lanlevan.sweetpro.util.FirebaseUtil;

/**
 * Local music home: tabs Songs, Artists, Folders and Playlists over a pager. Opening it starts
 * the scan of the device's music.
 */
public class LocalMusicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_music);
        FirebaseUtil.addLaunchLocalEvent();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.local_music);
        toolbar.setNavigationIcon(R.drawable.g1);
        toolbar.setNavigationOnClickListener(v -> finish());

        // LocalSongFragment with null songs follows LocalModule's whole list rather than a fixed
        // one.
        final Fragment[] fragments = {LocalSongFragment.newInstance(null), new ArtistFragment(),
                new FolderFragment(), new LocalPlaylistFrag()};
        // The arrays share indexes: titles[i] labels fragments[i].
        final int[] titles = {R.string.local_tab_songs, R.string.local_tab_artists,
                R.string.local_tab_folders, R.string.local_tab_playlists};
        ViewPager viewPager = findViewById(R.id.view_pager);
        // A limit of 3 keeps all four tabs alive, so each hears the scan's events.
        viewPager.setOffscreenPageLimit(3);
        // After re-creation the state adapter may restore its saved fragments, and in that case
        // the new array entries are not used for those pages.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);

        // This runs on every onCreate, including re-creation after a rotation, so the load starts
        // again then.
        LocalModule.getInstance().loadData(this);
    }
}
