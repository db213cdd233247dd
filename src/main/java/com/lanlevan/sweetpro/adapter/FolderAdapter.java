/*
 * Shows playlist folders as rows with a cover image and a name. Each row's click passes the bound
 * Folder to IFolderListener. The list is used as given and is never changed by this adapter.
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

/** Playlist rows (cover and name); a tap hands the folder to the listener. */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.Holder> {
    private final Context mContext;
    private final List<Folder> mFolderList;
    private final IFolderListener mListener;

    /**
     * Implemented by the caller, which decides what opening a folder does.
     */
    public interface IFolderListener {
        void onFolderItemClick(Folder folder);
    }

    /**
     * The RecyclerView argument is not kept; only the context, the list and the listener are
     * stored.
     */
    public FolderAdapter(Context context, List<Folder> folderList, RecyclerView recyclerView, IFolderListener listener) {
        mContext = context;
        mFolderList = folderList;
        mListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.folder_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The Folder is captured for the click, so the row reports the object it was bound to.
        final Folder folder = mFolderList.get(position);
        holder.tvTitle.setText(folder.getFolder_name());
        // The thumbnail is loaded through ImageUtil as it is, with no check for an asset name.
        ImageUtil.loadImage(mContext, folder.getThumbnail(), holder.ivCover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onFolderItemClick(folder);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the caller's list, which is not copied here.
        return mFolderList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivCover;
        final TextView tvTitle;

        Holder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
