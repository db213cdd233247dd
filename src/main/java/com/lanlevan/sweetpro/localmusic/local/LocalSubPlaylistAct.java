/*
 * Shows the songs of one local playlist, which actionStart passes in as a parcelable LocalFolder
 * under the "arg_folder" extra. onCreate titles the toolbar with the folder name and loads the
 * folder's songs from LocalDBHelper on a new thread. The list appears 150 ms after the result
 * reaches the UI thread. LocalSongsAdapter shows the songs in mode 4, whose menu action deletes
 * the song from the playlist in the database and then removes it from the list on screen.
 */
package com.lanlevan.sweetpro.localmusic.local;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.activity.BaseActivity;
import com.lanlevan.sweetpro.localmusic.localdb.LocalDBHelper;
import com.lanlevan.sweetpro.localmusic.localdb.LocalFolder;

import java.util.ArrayList;
import java.util.List;

public class LocalSubPlaylistAct extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progress)
    ProgressBar progress;

    private List<Song> mSongList = new ArrayList<>();
    private LocalFolder mFolder;
    private LocalSongsAdapter adapter;

    /**
     * onCreate reads the folder back under the same "arg_folder" key, so the two keys must match.
     */
    public static void actionStart(LocalFolder folder, Context context) {
        Intent intent = new Intent(context, LocalSubPlaylistAct.class);
        intent.putExtra("arg_folder", folder);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_sub_playlist);
        ButterKnife.bind(this);
        // mFolder must be non-null here, because the toolbar title uses it straight away.
        mFolder = getIntent().getParcelableExtra("arg_folder");
        toolbar.setTitle(mFolder.getFolder_name());
        toolbar.setNavigationIcon(R.drawable.g1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadData();
    }

    private void loadData() {
        progress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Replaces the list reference off the UI thread. initView then hands this same
                // list object to the adapter.
                mSongList = LocalDBHelper.getSongListByFolder(mFolder);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // initView runs 150 ms later on the list view's queue.
                        recyclerview.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initView();
                            }
                        }, 150);
                    }
                });
            }
        }).start();
    }

    private void initView() {
        progress.setVisibility(View.GONE);
        // In mode 4, a tap queues this playlist, and the menu offers only removal, so the other
        // two callbacks do nothing.
        adapter = new LocalSongsAdapter(this, 4, mSongList, null, new LocalSongsAdapter.ILocalListener() {
            @Override
            public void onSongDelete(Song song) {
                // do nothing
            }

            @Override
            public void onSongDeleteFromPlaylist(Song song) {
                // The database delete runs on the UI thread, and the view is then updated without
                // a reload.
                LocalDBHelper.deletePlaylistSong(mFolder, song);
                refreshList(song);
            }

            @Override
            public void onSongAddToPlaylist(Song song) {
                // Do nothing
            }
        });

        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void refreshList(Song song) {
        if (adapter != null) {
            // The adapter holds this same list object, so removing the song here changes what it
            // shows. The Song is the instance the adapter passed out, so remove finds it even by
            // identity. notifyDataSetChanged then rebinds every row, which renumbers the ranks.
            mSongList.remove(song);
            adapter.notifyDataSetChanged();
        }
    }

}
