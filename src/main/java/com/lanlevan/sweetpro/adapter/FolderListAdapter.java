/*
 * Shows one folder's songs as card rows using the shared SongHolder. The row, heart and more
 * clicks go to IVideoItemListener with the bound MusicBean. The owner removes rows by position
 * through removeItem, or clears all of them with removeAllItem. Positions refer to this adapter's
 * own copy of the list.
 */
package com.lanlevan.sweetpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.adapter.holder.SongHolder;
import com.lanlevan.sweetpro.module.MusicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The song rows of one folder (card_song_list_item). It keeps its own copy of the list: the
 * fragment removes from its list too, so a shared list would lose two rows on one delete.
 */
public class FolderListAdapter extends RecyclerView.Adapter<SongHolder> {
    private final Context mContext;
    private final List<MusicBean> mDataList;
    private final IVideoItemListener mListener;

    /**
     * The RecyclerView argument is not kept.
     */
    public FolderListAdapter(Context context, List<MusicBean> dataList, RecyclerView recyclerView, IVideoItemListener listener) {
        mContext = context;
        mDataList = new ArrayList<>(dataList);
        mListener = listener;
    }

    /**
     * Positions outside 0 to size - 1 are ignored; for example, removeItem(-1) after a failed
     * indexOf changes nothing.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < mDataList.size()) {
            mDataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Clears only the adapter's copy; the caller's list is left as it is.
     */
    public void removeAllItem() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SongHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SongHolder(LayoutInflater.from(mContext).inflate(R.layout.card_song_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SongHolder holder, int position) {
        final MusicBean bean = mDataList.get(position);
        // SongHolder fills in the row's title, cover and other song fields.
        holder.bindSong(mContext, bean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(bean);
            }
        });
        holder.ivFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is flipped first, so the listener receives the new state:
                // true means the song was just marked as loved.
                v.setSelected(!v.isSelected());
                mListener.onLovedClick(v.isSelected(), bean);
            }
        });
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the bean is passed; the listener opens whatever menu it uses.
                mListener.onMoreItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
