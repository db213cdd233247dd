/*
 * Builds a bottom sheet for a single song, using the song, the in-folder flag and the folder
 * passed through the arguments Bundle so they survive recreation. Adding to a playlist loads the
 * folder list only when that action is tapped, saves the song to the chosen folder and closes the
 * sheet. Share hands a text with a watch link to the system chooser. Delete, shown only inside a
 * folder, removes the song and then notifies the parent fragment.
 */
package com.lanlevan.sweetpro.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.adapter.AddToPlaylistAdapter;
import com.lanlevan.sweetpro.database.local.DBHelper;
import com.lanlevan.sweetpro.database.local.bean.Folder;
import com.lanlevan.sweetpro.module.MusicBean;

/**
 * A track's actions: add to one of the user's playlists, share, and inside a folder delete from
 * it. It is shown from a fragment's child fragment manager, so a delete is reported to the parent
 * fragment when that is a Listener.
 */
public class BottomMoreDialog extends BottomSheetDialogFragment {
    /**
     * Bundle keys used by newInstance and read back in onCreateView.
     */
    private static final String ARG_MUSIC = "music";
    private static final String ARG_IN_FOLDER = "in_folder";
    private static final String ARG_FOLDER = "folder";

    public interface Listener {
        void onDeleteSuccess();
    }

    /**
     * The folder is stored as null, so this form suits lists outside a folder where delete stays
     * hidden.
     */
    public static BottomMoreDialog newInstance(MusicBean musicBean, boolean inFolder) {
        return newInstance(musicBean, inFolder, null);
    }

    /**
     * Delete needs this form with a real folder, since that folder is what deleteVideoFromFolder
     * receives.
     */
    public static BottomMoreDialog newInstance(MusicBean musicBean, boolean inFolder, Folder folder) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_MUSIC, musicBean);
        args.putBoolean(ARG_IN_FOLDER, inFolder);
        args.putParcelable(ARG_FOLDER, folder);
        BottomMoreDialog dialog = new BottomMoreDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bottom_more, container, false);
        // Assumes newInstance created the fragment; without arguments getArguments returns null
        // and this line throws.
        final MusicBean musicBean = getArguments().getParcelable(ARG_MUSIC);
        final Folder folder = getArguments().getParcelable(ARG_FOLDER);
        final RecyclerView rvFolders = view.findViewById(R.id.rv_folders);
        ((TextView) view.findViewById(R.id.tv_title)).setText(musicBean.getTitle());
        view.findViewById(R.id.tv_add_playlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder list is built on each tap, so it reflects folders created since the
                // sheet opened.
                rvFolders.setLayoutManager(new LinearLayoutManager(getContext()));
                rvFolders.setAdapter(new AddToPlaylistAdapter(getContext(), DBHelper.getFoldersToAddMusic(),
                        new AddToPlaylistAdapter.FolderListener() {
                            @Override
                            public void onFolderClick(Folder target) {
                                DBHelper.saveToFolder(musicBean, target);
                                // The message names the chosen folder by filling it into the
                                // string resource's placeholder.
                                ToastUtil.showMessage(getString(R.string.more_added_to_playlist, target.getFolder_name()));
                                dismiss();
                            }
                        }));
                rvFolders.setVisibility(View.VISIBLE);
            }
        });
        view.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The shared text is the title, a space, then a watch link that ends with the
                // video id.
                share.putExtra(Intent.EXTRA_TEXT, musicBean.getTitle() + " https://www.youtube.com/watch?v=" + musicBean.getVideoId());
                // The chooser lets the user pick the receiving app; the sheet closes right after
                // handing off.
                startActivity(Intent.createChooser(share, getString(R.string.more_share)));
                dismiss();
            }
        });
        View tvDelete = view.findViewById(R.id.tv_delete);
        // Hidden outside a folder, so the delete handler below can only run when the flag is true.
        tvDelete.setVisibility(getArguments().getBoolean(ARG_IN_FOLDER) ? View.VISIBLE : View.GONE);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBHelper.deleteVideoFromFolder(musicBean, folder);
                // Only a parent fragment that implements Listener hears of the delete; shown from
                // an activity, the parent is null and the check fails.
                if (getParentFragment() instanceof Listener) {
                    ((Listener) getParentFragment()).onDeleteSuccess();
                }
                dismiss();
            }
        });
        return view;
    }
}
