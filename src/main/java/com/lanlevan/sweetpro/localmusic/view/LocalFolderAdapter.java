/*
 * Shows stored local playlists as local_music_item rows with a folder icon and a song count. Each
 * holder wires its click listeners once, in its constructor. The listeners read the holder's
 * folder field, which every bind overwrites, so a tap acts on the playlist now shown in that row.
 * Deleting a playlist changes only the database, not the adapter's list; the listener's
 * onFolderDeleteClick must reload the rows.
 */
package com.lanlevan.sweetpro.localmusic.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.localmusic.localdb.LocalDBHelper;
import com.lanlevan.sweetpro.localmusic.localdb.LocalFolder;

import java.util.List;

/**
 * The local playlists, one row each with its song count. The row's menu deletes the playlist
 * here and then tells the listener, which reloads.
 */
public class LocalFolderAdapter extends RecyclerView.Adapter<LocalFolderAdapter.FolderHolder> {
    private Context context;
    /**
     * This list is kept by reference, not copied; edits the caller makes must be followed by a
     * notify call.
     */
    private List<LocalFolder> folders;
    private IFolderListener listener;

    public LocalFolderAdapter(Context context, List<LocalFolder> folders, RecyclerView recyclerView, IFolderListener listener) {
        this.context = context;
        this.folders = folders;
        this.listener = listener;
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(context).inflate(R.layout.local_music_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        LocalFolder folder = folders.get(position);
        // A recycled holder still holds its last folder until this line runs, so the assignment
        // must come before any click can land.
        holder.folder = folder;
        holder.title.setText(folder.getFolder_name());
        // The count loads the playlist's full song list from the database on every bind, just to
        // read its size.
        holder.desc.setText(context.getString(R.string.local_song_count, LocalDBHelper.getSongListByFolder(folder).size()));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    class FolderHolder extends RecyclerView.ViewHolder {
        TextView title, desc;
        LocalFolder folder;

        FolderHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            desc = v.findViewById(R.id.desc);
            ((ImageView) v.findViewById(R.id.cover)).setImageResource(R.drawable.ic_floder);
            v.findViewById(R.id.rl_content).setOnClickListener(view -> listener.onFolderItemClick(folder));
            View more = v.findViewById(R.id.iv_more);
            more.setOnClickListener(view -> {
                PopupMenu popMenu = new PopupMenu(context, more);
                // The menu has one item, so the item listener below does not check which item was
                // chosen.
                popMenu.getMenu().add(R.string.delete);
                popMenu.setOnMenuItemClickListener(item -> {
                    // The database row goes first, so when the listener reloads, the playlist is
                    // already gone.
                    LocalDBHelper.deleteLocalFolder(folder);
                    listener.onFolderDeleteClick();
                    return true;
                });
                popMenu.show();
            });
        }
    }

    /**
     * Implemented by the screen that owns the list: an item tap opens a playlist, and a delete
     * means reload.
     */
    public interface IFolderListener {
        void onFolderItemClick(LocalFolder folder);

        void onFolderDeleteClick();
    }
}
