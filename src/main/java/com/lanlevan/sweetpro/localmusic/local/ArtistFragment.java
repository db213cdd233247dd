/*
 * Shows the artists known to LocalModule as a vertical list, with each row drawn by
 * LocalSongsAdapter in mode 2. The list is fetched again and a new adapter is installed on every
 * resume, when a MainDataSuccessBus event arrives and when a LocalSongDeleteEvent arrives. The
 * first two of these also hide the progress bar. The fragment is registered on the event bus only
 * from view creation until view destruction.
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

public class ArtistFragment extends Fragment {
    RecyclerView recyclerView;
    ProgressBar progress;
    List<TempItem> artists = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_song, container, false);
        recyclerView = v.findViewById(R.id.recyclerview);
        progress = v.findViewById(R.id.progress);
        // This is paired with the unregister in onDestroyView, so each created view holds exactly
        // one registration. EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        progress.setVisibility(View.GONE);
        List<TempItem> tempItems = LocalModule.getInstance().getArtistsList();
        setData(tempItems);
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, and the view changes below need that
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataLoadSuccess(MainDataSuccessBus mainDataSuccessBus) {
        progress.setVisibility(View.GONE);
        List<TempItem> tempItems = LocalModule.getInstance().getArtistsList();
        setData(tempItems);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void songDeleteEvent(LocalSongDeleteEvent deleteEvent) {
        // This does not touch the progress bar; a delete only refreshes the rows.
        List<TempItem> tempItems = LocalModule.getInstance().getArtistsList();
        setData(tempItems);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void setData(List<TempItem> array) {
        this.artists = array;
        // Mode 2 makes the adapter read itemList and hide each row's menu button. The song list
        // and listener are null because that mode uses neither. Every call builds a new adapter
        // instead of updating the old one, so the list shown is fully replaced each time.
        LocalSongsAdapter adapter = new LocalSongsAdapter(getContext(), 2, null, artists, null);
        recyclerView.setAdapter(adapter);
        // The layout manager is also replaced on every call, not only the first.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }
}
