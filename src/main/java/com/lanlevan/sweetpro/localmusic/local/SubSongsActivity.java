/*
 * Started through actionStart with a song list and a title in the Intent extras. onCreate sets the
 * toolbar title and places a LocalSongFragment over those songs in fl_container. The fragment is
 * added only on a fresh start, since after re-creation the fragment manager restores the one it
 * had.
 */
package com.lanlevan.sweetpro.localmusic.local;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.activity.BaseActivity;

import java.util.ArrayList;

/**
 * The songs of one artist or folder, titled with its name.
 */
public class SubSongsActivity extends BaseActivity {

    /**
     * Song is Serializable, so the list can travel as the "arg_songs" extra.
     */
    public static void actionStart(Context context, ArrayList<Song> songs, String title) {
        Intent intent = new Intent(context, SubSongsActivity.class);
        intent.putExtra("arg_songs", songs);
        intent.putExtra("arg_title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_songs);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("arg_title"));
        toolbar.setNavigationIcon(R.drawable.g1);
        toolbar.setNavigationOnClickListener(v -> finish());
        ArrayList<Song> songs = (ArrayList<Song>) getIntent().getSerializableExtra("arg_songs");
        // Skipped on re-creation, which avoids stacking a second fragment on the restored one.
        if (savedInstanceState == null) {
            // A missing list becomes an empty one, because null would make LocalSongFragment show
            // all songs.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, LocalSongFragment.newInstance(songs != null ? songs : new ArrayList<>()))
                    .commit();
        }
    }
}
