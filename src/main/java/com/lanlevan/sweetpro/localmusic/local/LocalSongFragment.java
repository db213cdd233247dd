/*
 * Reads an optional song list from its arguments. On each resume, and on EventBus events for a
 * finished load or a deleted song, it builds a new LocalSongsAdapter over that list or over
 * LocalModule's current songs. It registers with the default EventBus in onCreateView and
 * unregisters in onDestroyView, so events reach it only while its view exists. Delete removes the
 * song from its own list and asks LocalModule to delete it. Add-to-playlist shows a chooser of
 * LocalDBHelper's folders whose create entry leads back to the chooser.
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.dialog.CreateFolderDialog;
import com.lanlevan.sweetpro.dialog.IDialogInterface;
import com.lanlevan.sweetpro.dialog.ToastUtil;
import com.lanlevan.sweetpro.localmusic.localdb.LocalDBHelper;
import com.lanlevan.sweetpro.localmusic.localdb.LocalFolder;
import com.lanlevan.sweetpro.localmusic.localdb.LocalModule;
import com.lanlevan.sweetpro.localmusic.playing.bus.LocalSongDeleteEvent;
import com.lanlevan.sweetpro.localmusic.playing.bus.MainDataSuccessBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A song list with LocalSongsAdapter in mode 0: all of LocalModule's songs (the Songs tab), or the
 * songs of one artist or folder given as an argument. Its row menu adds a song to a local
 * playlist or deletes it from the device.
 */
public class LocalSongFragment extends Fragment implements LocalSongsAdapter.ILocalListener {
    /**
     * Both views are set in onCreateView, and setData relies on them, so setData must not run
     * before that.
     */
    RecyclerView recyclerView;
    ProgressBar progress;
    /** The fixed list of one artist or folder; null means all songs. */
    List<Song> songs;

    /**
     * Passing null stores null, which makes the fragment follow LocalModule's whole list.
     */
    public static LocalSongFragment newInstance(ArrayList<Song> songs) {
        LocalSongFragment fragment = new LocalSongFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_songs", songs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_song, container, false);
        recyclerView = v.findViewById(R.id.recyclerview);
        progress = v.findViewById(R.id.progress);
        if (getArguments() != null) {
            // The cast is unchecked; the Bundle holds whatever newInstance put there.
            songs = (List<Song>) getArguments().getSerializable("arg_songs");
        }
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list does not wait for the load; it shows what LocalModule holds now, and
        // dataLoadSuccess redraws it once the load ends.
        progress.setVisibility(View.GONE);
        setData();
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread whatever thread posted the event, so views can be
     * touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataLoadSuccess(MainDataSuccessBus mainDataSuccessBus) {
        progress.setVisibility(View.GONE);
        setData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void songDeleteEvent(LocalSongDeleteEvent deleteEvent) {
        setData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a new adapter each time instead of notifying the old one; mode 0 is the plain song
     * list and the fourth argument is null.
     */
    private void setData() {
        // For a fixed list this reads songs after onSongDelete has removed the song, so its row
        // disappears.
        List<Song> list = songs != null ? songs : LocalModule.getInstance().getSongsList();
        recyclerView.setAdapter(new LocalSongsAdapter(getContext(), 0, list, null, this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onSongDelete(Song song) {
        if (songs != null) {
            // Song.equals compares paths, so this removes the entry with the same file path even
            // when it is a different object.
            songs.remove(song);
        }
        // Posts LocalSongDeleteEvent, which redraws this list and the other tabs.
        LocalModule.getInstance().deleteSong(getContext(), song);
    }

    @Override
    public void onSongDeleteFromPlaylist(Song song) {
        // not shown in mode 0
    }

    /** Lists the local playlists, with "Create playlist" last; a new playlist reopens the list. */
    @Override
    public void onSongAddToPlaylist(final Song song) {
        // folders[i] matches names[i], so the chosen index picks the folder, and the one extra
        // last index is the create entry.
        final List<LocalFolder> folders = LocalDBHelper.getAllLocalFolder();
        List<String> names = new ArrayList<>();
        for (LocalFolder folder : folders) {
            names.add(folder.getFolder_name());
        }
        names.add(getString(R.string.create_playlist));
        new MaterialDialog.Builder(getActivity())
                .title(R.string.add_to_playlist)
                .items(names)
                .itemsCallback((dialog, itemView, which, text) -> {
                    // With 2 playlists the names are [p0, p1, Create playlist]. which 0 or 1 saves
                    // into that folder, and which 2 opens the create dialog.
                    if (which < folders.size()) {
                        LocalDBHelper.saveSongToFolder(song, folders.get(which));
                        ToastUtil.showMessage(getString(R.string.added_to_playlist, text));
                    } else {
                        CreateFolderDialog.createAddDialog(getActivity(), new IDialogInterface() {
                            @Override
                            public void OnPositiveClick() {
                                // Reopens this chooser so the new playlist can be picked; the song
                                // is not added to it automatically.
                                onSongAddToPlaylist(song);
                            }

                            @Override
                            public void OnNegativeClick() {

                            }
                        }, true).show();
                    }
                })
                .show();
    }
}
