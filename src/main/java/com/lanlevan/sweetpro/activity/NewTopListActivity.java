/*
 * Shows one section of the charts held by DataModule, chosen by a string extra. Three sections are
 * song lists: showSongs wraps them in a LoadingAdapter whose row taps queue the whole list and
 * start playback. The artist section uses ArtistAdapter, whose row taps open
 * NewArtistListActivity. initList and showSongs are static and take any FragmentActivity, so
 * NewArtistListActivity draws its songs the same way. DataModule.getTopCountry() must already hold
 * charts when this screen is created.
 */
package com.lanlevan.sweetpro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.adapter.LoadState;
import com.lanlevan.sweetpro.adapter.LoadingAdapter;
import com.lanlevan.sweetpro.adapter.listener.ItemListener;
import com.lanlevan.sweetpro.adapter.listener.ListItemListener;
import com.lanlevan.sweetpro.data.DataModule;
import com.lanlevan.sweetpro.database.local.DBHelper;
import com.lanlevan.sweetpro.dialog.BottomMoreDialog;
import com.lanlevan.sweetpro.download.custom.DownloadUtil;
import com.lanlevan.sweetpro.module.ArtistBean;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.module.TopCountry;
import com.lanlevan.sweetpro.player.QueueLab;
import com.lanlevan.sweetpro.player.YTService;
import com.lanlevan.sweetpro.sp.SuperSp;
import com.lanlevan.sweetpro.util.ImageUtil;

import java.util.List;

/**
 * One section of the current weekly charts (DataModule): top songs, top music videos, trending
 * videos, or top artists, whose rows open the artist's songs.
 */
public class NewTopListActivity extends BaseActivity {
    /**
     * Intent extra key shared by actionStart and onCreate.
     */
    private static final String EXTRA_SECTION = "section";

    /**
     * The section must be one of "artist_list", "top_mv_list" or "trending_mv_list"; any other
     * value, including null, shows the top songs.
     */
    public static void actionStart(String section, Context context) {
        Intent intent = new Intent(context, NewTopListActivity.class);
        intent.putExtra(EXTRA_SECTION, section);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_top_list);
        String section = getIntent().getStringExtra(EXTRA_SECTION);
        TopCountry topCountry = DataModule.getTopCountry();
        RecyclerView recyclerView = initList(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The literal is the receiver of equals, so a missing extra (null) just fails every test
        // and falls through to the songs branch.
        if ("artist_list".equals(section)) {
            toolbar.setTitle(R.string.top_artist);
            // The listener is passed in rather than built inside the adapter, so the adapter
            // itself does not need to know about NewArtistListActivity.
            recyclerView.setAdapter(new ArtistAdapter(topCountry.getArtist_list(), new ListItemListener() {
                @Override
                public void onClick(ArtistBean artistBean) {
                    NewArtistListActivity.actionStart(artistBean, NewTopListActivity.this);
                }
            }));
        } else if ("top_mv_list".equals(section)) {
            toolbar.setTitle(R.string.top_music_video);
            showSongs(this, recyclerView, topCountry.getTop_mv_list());
        } else if ("trending_mv_list".equals(section)) {
            toolbar.setTitle(R.string.top_trending);
            showSongs(this, recyclerView, topCountry.getTrending_mv_list());
        } else {
            toolbar.setTitle(R.string.top_songs);
            showSongs(this, recyclerView, topCountry.getTop_songs_list());
        }
    }

    /** The toolbar's back arrow and the list of a chart screen. */
    static RecyclerView initList(final FragmentActivity activity) {
        // The navigation click finishes the activity that was passed in, so this works for both
        // chart screens.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // Only the layout manager is set here; each caller attaches its own adapter.
        RecyclerView recyclerView = activity.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        return recyclerView;
    }

    /** Song rows as on a playlist: a tap plays the list from that song, heart and more as there. */
    static void showSongs(final FragmentActivity activity, RecyclerView recyclerView, final List<MusicBean> songs) {
        // The listener captures the songs list, so a tap always queues the same list that is
        // shown.
        LoadingAdapter<MusicBean> adapter = new LoadingAdapter<>(activity, recyclerView, new ItemListener<MusicBean>() {
            @Override
            public void onItemClick(MusicBean bean) {
                // The whole list goes to the queue with the tapped song as the starting point,
                // then the service is started with that song.
                QueueLab.getQueueLab().addMusicListToQueue(songs, bean);
                YTService.start(activity, bean);
            }

            @Override
            public void onMoreItemClick(MusicBean bean) {
                // false is the second flag passed to BottomMoreDialog.newInstance for song rows on
                // this screen.
                BottomMoreDialog.newInstance(bean, false).show(activity.getSupportFragmentManager(), "dialog");
            }

            @Override
            public void onFavoriteClick(boolean status, MusicBean bean) {
                // When both download preferences are on, the heart starts a download and the
                // favourite status is ignored; otherwise status true saves the song to favourites
                // and false removes it.
                if (SuperSp.isDownloadEnable(activity) && SuperSp.isDownloadWork(activity)) {
                    DownloadUtil.startDownload(activity, bean);
                } else if (status) {
                    DBHelper.saveToFavorite(bean);
                } else {
                    DBHelper.deleteFromFavorite(bean);
                }
            }

            @Override
            public void onLoadingClick(LoadState loadState) {
            }
        });
        // Rows use the same card layout as FolderListAdapter.
        adapter.setItemLayoutId(R.layout.card_song_list_item);
        // The whole list is handed over in one call, and the state is set to NO_RESULT instead of
        // a loading state, because there are no further pages to fetch.
        adapter.setDataList(songs);
        adapter.setLoadingSate(LoadState.NO_RESULT);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Artist rows with rank, cover, title and view count. It is an inner class because it needs
     * getString and the activity for image loading.
     */
    private class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ViewHolder> {
        private final List<ArtistBean> mArtists;
        private final ListItemListener mListener;

        ArtistAdapter(List<ArtistBean> artists, ListItemListener listener) {
            mArtists = artists;
            mListener = listener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_artist, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final ArtistBean artist = mArtists.get(position);
            // getCurrentRanks is passed to setText as it is; that must be a CharSequence, because
            // an int would be read as a string resource id.
            holder.tvRank.setText(artist.getCurrentRanks());
            holder.tvTitle.setText(artist.getTitle());
            // The view count fills the format argument of R.string.artist_views.
            holder.tvDesc.setText(getString(R.string.artist_views, artist.getViewCount()));
            ImageUtil.loadImage(NewTopListActivity.this, artist.getThumbnail(), holder.ivCover);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Handles only the whole-row click; the row has no other clickable parts.
                    mListener.onClick(artist);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mArtists.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView tvRank;
            final ImageView ivCover;
            final TextView tvTitle;
            final TextView tvDesc;

            ViewHolder(View itemView) {
                super(itemView);
                tvRank = itemView.findViewById(R.id.tv_rank);
                ivCover = itemView.findViewById(R.id.iv_cover);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvDesc = itemView.findViewById(R.id.tv_desc);
            }
        }
    }
}
