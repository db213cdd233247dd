/*
 * Shows the user's playlist folders as rows with a cover and a name. Each row's click passes the
 * bound Folder to FolderListener, so the caller decides what adding to that playlist means. The
 * folder list is used as given and never changed here.
 */
package com.lanlevan.sweetpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.database.local.bean.Folder;
import com.lanlevan.sweetpro.util.ImageUtil;

import java.util.List;

/**
 * Rows of the user's playlists (folders); a tap hands the folder to the listener.
 */
public class AddToPlaylistAdapter extends RecyclerView.Adapter<AddToPlaylistAdapter.ViewHolder> {

    /**
     * Implemented by the caller; it receives the Folder object of the tapped row.
     */
    public interface FolderListener {
        void onFolderClick(Folder folder);
    }

    private final Context mContext;
    /**
     * Not copied, so changes the caller makes to this list are visible here only after it notifies
     * the adapter.
     */
    private final List<Folder> mFolders;
    private final FolderListener mListener;

    public AddToPlaylistAdapter(Context context, List<Folder> folders, FolderListener listener) {
        mContext = context;
        mFolders = folders;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_add_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listener captures the Folder, not the position, so a tap reports the row's own
        // folder.
        final Folder folder = mFolders.get(position);
        holder.tvTitle.setText(folder.getFolder_name());
        // Covers load through ImageUtil with the thumbnail string as it is, with no check for an
        // asset name.
        ImageUtil.loadImage(mContext, folder.getThumbnail(), holder.ivCover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onFolderClick(folder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFolders.size();
    }

    /**
     * Static, since it only holds views and needs nothing from the adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivCover;
        final TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
