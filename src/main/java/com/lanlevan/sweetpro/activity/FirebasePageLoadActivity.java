/*
 * Picks one of two modes from the db_name extra and sets up a grid list. It then downloads
 * discover.json from Firebase Storage and gives the adapter the matching list once the download
 * succeeds. The mode sets the title, column count and tile layout together, and tapping a tile
 * opens TopListActivity for its playlist. Only a success listener is attached, so on a failed
 * download the grid stays empty.
 */
package com.lanlevan.sweetpro.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.gson.Gson;
import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.adapter.FeaturedItemAdapter;
import com.lanlevan.sweetpro.home.IHomeListener;
import com.lanlevan.sweetpro.module.DiscoverModule;
import com.lanlevan.sweetpro.module.PlaylistBean;
import com.lanlevan.sweetpro.view.GridSpacingItemDecoration;

import java.nio.charset.StandardCharsets;

/**
 * "View all" of a home category (extra db_name: "genres" or "country"): every playlist of that
 * category in discover.json, as a grid whose tiles open the playlist.
 */
public class FirebasePageLoadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_top_list);
        // Anything other than "country", including a missing extra, selects the genres mode.
        final boolean country = "country".equals(getIntent().getStringExtra("db_name"));
        RecyclerView recyclerView = NewTopListActivity.initList(this);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(country ? "Top World" : "Genres");
        // The same count feeds both the layout manager and the spacing decoration, so tiles and
        // gaps line up: 2 columns for countries, 3 for genres.
        int spanCount = country ? 2 : 3;
        final FeaturedItemAdapter adapter = new FeaturedItemAdapter(this, new IHomeListener() {
            @Override
            public void onViewAllClick(String title) {
            }

            @Override
            public void onPlaylistItemClick(PlaylistBean item) {
                TopListActivity.actionStart(FirebasePageLoadActivity.this, item);
            }
        }, country ? R.layout.country_item_playlist : R.layout.new_genres_holder);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount,
                getResources().getDimensionPixelOffset(R.dimen.home_item_margin_new), true));
        recyclerView.setAdapter(adapter);
        // Long.MAX_VALUE as the byte limit puts no size cap on the download; the whole file is
        // held in memory.
        FirebaseStorage.getInstance().getReference().child("music/home/discover.json").getBytes(Long.MAX_VALUE)
                .addOnSuccessListener(new OnSuccessListener<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        // The listener runs on the main thread, where the adapter can be updated
                        // directly; the bytes are decoded as UTF-8 before Gson parses them.
                        DiscoverModule module = new Gson().fromJson(new String(bytes, StandardCharsets.UTF_8), DiscoverModule.class);
                        adapter.setHomePlaylists(country ? module.getTop_country() : module.getGenres());
                    }
                });
    }
}
