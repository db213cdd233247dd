/*
 * Lists the folders that hold local songs, using LocalSongsAdapter in mode 1, where each row shows
 * a folder icon and tapping it opens that folder's songs. The folder list is read from LocalModule
 * again on each resume, on MainDataSuccessBus and on LocalSongDeleteEvent, and each read installs
 * a new adapter. Event-bus registration lasts from onCreateView until onDestroyView.
 */
package com.lanlevan.sweetpro.localmusic.local;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.localmusic.localdb.LocalModule;
import com.lanlevan.sweetpro.localmusic.playing.bus.LocalSongDeleteEvent;
import com.lanlevan.sweetpro.localmusic.playing.bus.MainDataSuccessBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FolderFragment extends Fragment {

    RecyclerView recyclerView;
    ProgressBar progress;
    List<TempItem> folders = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_song, container, false);
        recyclerView = v.findViewById(R.id.recyclerview);
        progress = v.findViewById(R.id.progress);
        // Registration is undone in onDestroyView. A second register without an unregister in
        // between would make EventBus throw.
        EventBus.getDefault().register(this);
        return v;
    }

    /**
     * Delivered on the UI thread. After a song is deleted, folder counts may change, so the whole
     * list is rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void songDeleteEvent(LocalSongDeleteEvent deleteEvent) {
        List<TempItem> tempItems = LocalModule.getInstance().getFoldersList();
        setData(tempItems);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the spinner without waiting for a data event, so whatever LocalModule already
        // holds is shown right away.
        progress.setVisibility(View.GONE);
        List<TempItem> tempItems = LocalModule.getInstance().getFoldersList();
        setData(tempItems);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataLoadSuccess(MainDataSuccessBus mainDataSuccessBus) {
        progress.setVisibility(View.GONE);
        List<TempItem> tempItems = LocalModule.getInstance().getFoldersList();
        setData(tempItems);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void setData(List<TempItem> array) {
        this.folders = array;

        // Mode 1 reads itemList, hides the menu button and makes a row tap look the folder name up
        // in LocalModule's folder map. No song list or listener is needed.
        LocalSongsAdapter adapter = new LocalSongsAdapter(getContext(), 1, null, folders, null);
        recyclerView.setAdapter(adapter);
        // Reset together with the adapter on every call.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

    }
}
