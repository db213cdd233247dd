/*
 * Opens one artist's song list, passed in as a Parcelable extra. The screen reuses the chart
 * layout and the list helpers of NewTopListActivity. When the artist carries no songs, they are
 * taken from the matching artist in the loaded charts, if there is one.
 */
package com.lanlevan.sweetpro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.data.DataModule;
import com.lanlevan.sweetpro.module.ArtistBean;
import com.lanlevan.sweetpro.module.MusicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One artist's charted songs. An artist saved in My music carries no songs; it gets those of the
 * same artist in the current charts, if any.
 */
public class NewArtistListActivity extends BaseActivity {
    /**
     * Intent extra key shared by actionStart and onCreate.
     */
    private static final String EXTRA_ARTIST = "artist";

    public static void actionStart(ArtistBean artistBean, Context context) {
        Intent intent = new Intent(context, NewArtistListActivity.class);
        intent.putExtra(EXTRA_ARTIST, artistBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the chart screen, so initList finds R.id.toolbar and R.id.rv_content.
        setContentView(R.layout.activity_new_top_list);
        ArtistBean artist = getIntent().getParcelableExtra(EXTRA_ARTIST);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(artist.getTitle());
        // Null means no song list came with the artist; an empty list is kept as it is and no
        // lookup is done.
        List<MusicBean> songs = artist.getMusicList();
        if (songs == null && DataModule.getTopCountry() != null) {
            // There is no break, so if two charted artists share the id, the songs of the last one
            // win.
            for (ArtistBean charted : DataModule.getTopCountry().getArtist_list()) {
                if (charted.getId().equals(artist.getId())) {
                    songs = charted.getMusicList();
                }
            }
        }
        // If songs are still null because no charts are loaded or no id matched, an empty list is
        // shown instead of null.
        NewTopListActivity.showSongs(this, NewTopListActivity.initList(this), songs != null ? songs : new ArrayList<MusicBean>());
    }
}
