/*
 * Shows workout albums in a RecyclerView, reading the album list from a locally cached album.json
 * when it has text and otherwise downloading it from Firebase Storage, caching it and handing it
 * to WorkOutAlbumAdapter. The adapter and data are rebuilt on every onResume, and the progress bar
 * is hidden once a list arrives.
 */
package com.lanlevan.sweetpro.drawer;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevan.sweetpro.R;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class WorkoutMusicFragment extends Fragment{

    Unbinder mUnbinder;
    @BindView(R.id.rv_workout)
    RecyclerView rvWorkout;
    @BindView(R.id.loading_view)
    ProgressBar loadingView;
    private WorkOutAlbumAdapter mWorkOutAlbumAdapter;

    /**
     * Replaced by each parse, and Gson may return null, which the adapter checks guard against.
     */
    private List<AlbumBean> albumBeans = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.workout_music_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        // Runs on every return to the fragment, so a new adapter is attached and the list is read
        // again each time.
        super.onResume();
        initView();
        initData();
    }

    private void initView() {
        mWorkOutAlbumAdapter = new WorkOutAlbumAdapter();
        rvWorkout.setAdapter(mWorkOutAlbumAdapter);
    }

    private void initData() {
        String strAlbum = FileUtils.getFileString("album.json",getActivity());
        // Both null and empty text count as no cache and lead to the download.
        if (strAlbum != null && !strAlbum.isEmpty()){
            Gson gson= new Gson();
            albumBeans = gson.fromJson(strAlbum, new TypeToken<List<AlbumBean>>() {}.getType());
            if (mWorkOutAlbumAdapter != null && albumBeans != null){
                loadingView.setVisibility(View.GONE);
                mWorkOutAlbumAdapter.setData(albumBeans);
            }
        }else {
            // The download is capped at 1024 × 1024 bytes (1 MiB); a larger file reaches the
            // failure listener.
            StorageReference workOutRef = FirebaseStorage.getInstance().getReference().child("music2020/workout/album.json");
            Log.e("WorkoutMusicFragment"," e : " + workOutRef.getPath());
            workOutRef.getBytes(1024 * 1024)
                    .addOnSuccessListener(bytes -> {
                try {
                    // new String(bytes) decodes with the platform default charset, UTF-8 on
                    // Android.
                    String data = new String(bytes);
                    Gson gson= new Gson();
                    albumBeans = gson.fromJson(data, new TypeToken<List<AlbumBean>>() {}.getType());
                    // Written only once the text has parsed, so a later onResume does not take
                    // the local branch with malformed JSON.
                    FileUtils.writeStringFile(data,"album.json",getActivity());
                    if (mWorkOutAlbumAdapter != null && albumBeans != null){
                        mWorkOutAlbumAdapter.setData(albumBeans);
                        loadingView.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    // As on the album screen, a failed parse or download is told.
                    Toast.makeText(getActivity(), "Get Data Failed", Toast.LENGTH_SHORT).show();
                }
            })
                    .addOnFailureListener(e -> {
                        Toast.makeText(getActivity(), "Get Data Failed", Toast.LENGTH_SHORT).show();
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }
}
