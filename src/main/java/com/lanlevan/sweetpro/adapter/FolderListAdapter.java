package com.lanlevan.sweetpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.database.local.DBHelper;
import com.lanlevan.sweetpro.module.MusicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The song rows of one folder (card_song_list_item). It keeps its own copy of the list: the
 * fragment removes from its list too, so a shared list would lose two rows on one delete.
 */
public class FolderListAdapter extends RecyclerView.Adapter<FolderListAdapter.Holder> {
    private final Context mContext;
    private final List<MusicBean> mDataList;
    private final IVideoItemListener mListener;

    public FolderListAdapter(Context context, List<MusicBean> dataList, RecyclerView recyclerView, IVideoItemListener listener) {
        mContext = context;
        mDataList = new ArrayList<>(dataList);
        mListener = listener;
    }

    public void removeItem(int position) {
        if (position >= 0 && position < mDataList.size()) {
            mDataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeAllItem() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.card_song_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final MusicBean bean = mDataList.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvDesc.setText(bean.getChannelTitle());
        holder.ivFavorite.setSelected(DBHelper.isFavoriteVideo(bean));
        Glide.with(mContext).load(bean.getThumbnails()).placeholder(R.drawable.ic_music_placeholder).centerCrop().into(holder.ivCover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(bean);
            }
        });
        holder.ivFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                mListener.onLovedClick(v.isSelected(), bean);
            }
        });
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onMoreItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivCover;
        final TextView tvTitle;
        final TextView tvDesc;
        final ImageView ivFavorite;
        final View ivMore;

        Holder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            ivFavorite = itemView.findViewById(R.id.iv_favorite);
            ivMore = itemView.findViewById(R.id.iv_more);
        }
    }
}
