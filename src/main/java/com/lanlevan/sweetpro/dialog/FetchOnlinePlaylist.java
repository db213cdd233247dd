/*
 * Shows an alert dialog whose body is a RecyclerView of the folders passed in through the
 * arguments Bundle. Tapping a folder closes the dialog and hands that folder to the listener, if
 * one is set. Because the listener is read only at tap time, it can be attached after the dialog
 * has been shown.
 */
package com.lanlevan.sweetpro.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.adapter.AddToPlaylistAdapter;
import com.lanlevan.sweetpro.adapter.FolderAdapter;
import com.lanlevan.sweetpro.database.local.bean.Folder;

import java.util.ArrayList;

/**
 * Offers the playlists read from the user's YouTube account; a tap hands the chosen one to the
 * listener and closes the dialog. The listener may be set after show().
 */
public class FetchOnlinePlaylist extends DialogFragment {
    private static final String ARG_FOLDERS = "folders";
    /**
     * A plain field rather than an argument; it is null until setFolderListener is called.
     */
    private AddToPlaylistAdapter.FolderListener mFolderListener;

    public static FetchOnlinePlaylist newInstance(ArrayList<Folder> folders) {
        FetchOnlinePlaylist dialog = new FetchOnlinePlaylist();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_FOLDERS, folders);
        dialog.setArguments(args);
        return dialog;
    }

    public void setFolderListener(AddToPlaylistAdapter.FolderListener folderListener) {
        mFolderListener = folderListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read from the arguments so the list is rebuilt the same way when the dialog is created
        // again.
        ArrayList<Folder> folders = requireArguments().getParcelableArrayList(ARG_FOLDERS);
        RecyclerView recyclerView = new RecyclerView(requireContext());
        // A RecyclerView created in code has no id, and the framework saves view state only for
        // views with ids; this one gets a resource id.
        recyclerView.setId(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(new FolderAdapter(requireContext(), folders, recyclerView, new FolderAdapter.IFolderListener() {
            @Override
            public void onFolderItemClick(Folder folder) {
                // Closes first, then reports the pick. With no listener set, a tap only closes the
                // dialog.
                dismiss();
                if (mFolderListener != null) {
                    mFolderListener.onFolderClick(folder);
                }
            }
        }));
        // The title and the list are the only content; there are no buttons, so the dialog closes
        // by a pick or by cancelling.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.import_youtube_choose)
                .setView(recyclerView)
                .create();
    }
}
