/*
 * Lists one workout album's songs. onCreate reads the AlbumBean from the intent, and initView
 * installs a WorkOutMusicAdapter keyed by the album id. It then copies two bundled tracks into the
 * cache and puts them at the head of the song list. The remaining songs come from a cached JSON
 * file named after the album id or, when that file is missing or empty, from Firebase Storage,
 * whose reply is parsed, cached and shown. The loading spinner hides only once songs reach the
 * adapter.
 */
package com.lanlevan.sweetpro.drawer;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.activity.BaseActivity;
import com.lanlevan.sweetpro.localmusic.local.Song;
import com.google.firebase.storage.FirebaseStorage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WorkOutMusicActivity extends BaseActivity {

    @BindView(R.id.rv_workout_music)
    RecyclerView rvWorkoutMusic;
    Unbinder mUnbinder;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private AlbumBean album;

    @BindView(R.id.loading)
    ProgressBar loadingView;

    private List<Song> mSongs = new ArrayList<>();

    private WorkOutMusicAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_out_music);
        // The Unbinder is kept so onDestroy can release the bound views.
        mUnbinder = ButterKnife.bind(this);
        if (getIntent() != null) {
            // Without this extra, album stays null and initView fails on its first line, so every
            // caller must pass it.
            album = (AlbumBean) getIntent().getSerializableExtra("album");
        }
        initView();
    }

    private void initView() {
        toolbar.setTitle(album.title);
        toolbar.setNavigationIcon(R.drawable.g1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new WorkOutMusicAdapter(album.id + "");
        rvWorkoutMusic.setAdapter(mAdapter);
        // The cache is read before setGeneralMusic runs, yet the two general tracks still come
        // first, because the parsed songs are appended after them.
        String data = FileUtils.getFileString(album.id + ".json", this);
        setGeneralMusic();
        if (data != null && !data.isEmpty()) {
            mSongs.addAll(new Gson().fromJson(data, new TypeToken<List<Song>>() {
            }.getType()));
            mAdapter.setData(mSongs);
            loadingView.setVisibility(View.GONE);
        } else {
            //Get data from firebase
            FirebaseStorage.getInstance().getReference().child("music2020/workout/" + album.id + ".json")
                    .getBytes(1024 * 1024).addOnSuccessListener(bytes -> {
                // getBytes fails for files over 1024 * 1024 bytes (1 MiB); that reaches the
                // failure listener, which only shows a toast and leaves the spinner visible.
                try {
                    // The bytes are decoded with the platform's default charset.
                    String s = new String(bytes);
                    mSongs.addAll(new Gson().fromJson(s, new TypeToken<List<Song>>() {
                    }.getType()));
                    // The cache is written only once the text has parsed as a song list, so
                    // malformed JSON is fetched again on the next launch.
                    FileUtils.writeStringFile(s, album.id + ".json", this);
                    mAdapter.setData(mSongs);
                    loadingView.setVisibility(View.GONE);
                } catch (Exception e) {
                    // After a parse or write failure the spinner stays and the adapter keeps its
                    // initial empty list, because setData was never reached.
                    Log.e("WorkOut", " get error : " + e.toString());
                    Toast.makeText(this, "Get Data Failed", Toast.LENGTH_SHORT).show();
                }

            }).addOnFailureListener(exception -> {
                Toast.makeText(this, "Get Data Failed", Toast.LENGTH_SHORT).show();
            });
        }
    }

    private void setGeneralMusic() {
        // Each bundled track is copied once under its song id, so the adapter's id + ".mp3"
        // existence check treats it as already downloaded.
        if (!FileUtils.fileIsExists("12251340.mp3", this)) {
            try {
                FileUtils.writeFile("12251340.mp3", getAssets().open("workout/You're Like Water.mp3"), this);

            } catch (IOException e) {
                // A failed copy is only logged; the song is still listed below and its row shows
                // as not downloaded.
                e.printStackTrace();
            }
        }
        if (!FileUtils.fileIsExists("12251341.mp3", this)) {
            try {
                FileUtils.writeFile("12251341.mp3", getAssets().open("workout/Never Be Forgotten.mp3"), this);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The id doubles as the file name, so the path resolves to the copy made above, for
        // example the cache path plus "/12251340.mp3".
        Song song = new Song();
        song.albumId = 12251340;
        song.albumName = "general";
        song.name = "You're Like Water";
        song.id = 12251340;
        song.duration = 207000;
        song.size = 3253L;
        song.path = FileUtils.getCachePath(this) + File.separator + song.id + ".mp3";

        Song song2 = new Song();
        song2.albumId = 12251341;
        song2.albumName = "general";
        song2.name = "Never Be Forgotten";
        song2.id = 12251341;
        song2.duration = 227000;
        song2.size = 3573L;
        song2.path = FileUtils.getCachePath(this) + File.separator + song2.id + ".mp3";

        mSongs.add(song);
        mSongs.add(song2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls the bound views; a second call on the same Unbinder would throw.
        mUnbinder.unbind();
    }
}
