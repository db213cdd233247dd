/*
 * Shows one playlist through a TopListFragment under a toolbar. A PlaylistBean arrives as a
 * Parcelable extra, either directly or built from a saved Folder. The play-all and shuffle buttons
 * call into the fragment held in mFragment. That field must refer to the fragment that is actually
 * attached, so after recreation it is looked up again instead of being rebuilt.
 */
package com.lanlevan.sweetpro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.database.local.bean.Folder;
import com.lanlevan.sweetpro.fragment.TopListFragment;
import com.lanlevan.sweetpro.module.PlaylistBean;

/**
 * One playlist's videos (TopListFragment) under a toolbar with its title, play all and shuffle.
 */
public class TopListActivity extends BaseActivity {
    /**
     * Intent extra key shared by both actionStart overloads and onCreate.
     */
    private static final String EXTRA_PLAYLIST = "playlist_bean";
    /**
     * Set in onCreate on both the fresh path and the restore path; the button listeners depend on
     * it.
     */
    private TopListFragment mFragment;

    public static void actionStart(Context context, PlaylistBean playlistBean) {
        Intent intent = new Intent(context, TopListActivity.class);
        intent.putExtra(EXTRA_PLAYLIST, playlistBean);
        context.startActivity(intent);
    }

    /**
     * A saved playlist folder reopens as the playlist it was saved from. The fragment needs a
     * type, so a folder without db_type gives its folder type.
     */
    public static void actionStart(Context context, Folder folder) {
        PlaylistBean bean = new PlaylistBean();
        bean.setPlaylistId(folder.getPlaylist_id());
        // For example, a folder with db_type null and folder_type set produces a bean typed with
        // folder_type.
        bean.setType(folder.getDb_type() != null ? folder.getDb_type() : folder.getFolder_type());
        bean.setId(folder.getUnique_id());
        bean.setTitle(folder.getFolder_name());
        bean.setThumbnail(folder.getThumbnail());
        actionStart(context, bean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_list);
        // The toolbar title comes from the bean, so a bean built from a Folder shows the folder's
        // current name.
        PlaylistBean bean = getIntent().getParcelableExtra(EXTRA_PLAYLIST);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(bean.getTitle());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragment is only added on the first creation; after a configuration change the
        // FragmentManager has already restored it, and adding another would stack two.
        if (savedInstanceState == null) {
            mFragment = TopListFragment.newInstance(bean);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, mFragment).commit();
        } else {
            mFragment = (TopListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        }
        findViewById(R.id.tv_play_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons only forward to the fragment, which owns the loaded song list.
                mFragment.playAllMusicOrder();
            }
        });
        findViewById(R.id.tv_shuffle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.playAllMusicShuffle();
            }
        });
    }
}
