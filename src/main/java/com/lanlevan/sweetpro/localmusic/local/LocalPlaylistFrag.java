/*
 * Lists the user's local playlists (LocalFolder rows) beneath a row for creating a new one. A load
 * shows only the progress bar and reads every folder from LocalDBHelper on a new thread. It then
 * moves to the UI thread and, 100 ms later, builds a new LocalFolderAdapter. Loads start on view
 * creation, after the create dialog's positive button, after a folder delete and each time the tab
 * becomes visible. Tapping a folder opens LocalSubPlaylistAct for it.
 */
package com.lanlevan.sweetpro.localmusic.local;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.dialog.CreateFolderDialog;
import com.lanlevan.sweetpro.dialog.IDialogInterface;
import com.lanlevan.sweetpro.localmusic.localdb.LocalDBHelper;
import com.lanlevan.sweetpro.localmusic.localdb.LocalFolder;
import com.lanlevan.sweetpro.localmusic.view.LocalFolderAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocalPlaylistFrag extends Fragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rl_create_folder)
    RelativeLayout rlCreateFolder;
    @BindView(R.id.progress)
    ProgressBar progress;

    /**
     * Replaced on every load; nothing carries over from one load to the next.
     */
    LocalFolderAdapter mFolderAdapter;
    /**
     * The background thread in loadData replaces this list, and initView reads it on the UI thread
     * after the delayed post.
     */
    private List<LocalFolder> mLocalFolderList = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_local_playlist, container, false);
        // Fills the three @BindView fields. They stay null until this runs, which is what the
        // progress check in setUserVisibleHint relies on.
        ButterKnife.bind(this, v);
        rlCreateFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateFolderDialog.createAddDialog(getActivity(), new IDialogInterface() {
                    @Override
                    public void OnPositiveClick() {
                        loadData();
                    }
                    @Override
                    public void OnNegativeClick() {

                    }
                }, true).show();
            }
        });

        loadData();

        return v;
    }

    /** Reloads each time the user turns to this tab: the other tabs add playlists and songs while it stays alive. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && progress != null) {
            loadData();
        }
    }

    private void loadData() {
        // From here until initView, the create row and the list stay hidden and only the spinner
        // shows.
        progress.setVisibility(View.VISIBLE);
        rlCreateFolder.setVisibility(View.GONE);
        recyclerview.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database read runs off the UI thread.
                mLocalFolderList = LocalDBHelper.getAllLocalFolder();
                Activity activity = getActivity();
                // getActivity() is null once the fragment is detached. In that case the result is
                // dropped and the views stay in their loading state.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // recyclerview is null before binding or after unbind; initView is
                            // then skipped.
                            if (recyclerview != null) {
                                // initView runs 100 ms after the hop to the UI thread, posted on
                                // the list view's own queue.
                                recyclerview.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        initView();
                                    }
                                }, 100);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void initView() {
        progress.setVisibility(View.GONE);
        rlCreateFolder.setVisibility(View.VISIBLE);
        recyclerview.setVisibility(View.VISIBLE);
        // Each load builds a new adapter from the list just read, replacing the previous one.
        mFolderAdapter = new LocalFolderAdapter(getContext(), mLocalFolderList, recyclerview, new LocalFolderAdapter.IFolderListener() {
            @Override
            public void onFolderItemClick(LocalFolder folder) {
                LocalSubPlaylistAct.actionStart(folder, getContext());
            }

            @Override
            public void onFolderDeleteClick() {
                // A folder delete triggers a full reload from the database instead of removing the
                // row in place.
                loadData();
            }
        });

        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.setAdapter(mFolderAdapter);
    }
}
