/*
 * Shows playlist tiles from a layout chosen by the caller, so one adapter serves different tile
 * shapes. The list is replaced as a whole by setHomePlaylists, and the count is capped by
 * setItemSize. Thumbnails that contain "http" load from the web; others are treated as asset file
 * names, with .png swapped for .webp.
 */
package com.lanlevan.sweetpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.home.IHomeListener;
import com.lanlevan.sweetpro.module.PlaylistBean;
import com.lanlevan.sweetpro.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Playlist tiles (genres, countries) from the given item layout, at most itemSize of them; a tap
 * goes to the listener.
 */
public class FeaturedItemAdapter extends RecyclerView.Adapter<FeaturedItemAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Receives onPlaylistItemClick with the PlaylistBean of the tapped tile.
     */
    private final IHomeListener mListener;
    /**
     * A layout resource id; it must contain R.id.iv_cover and R.id.tv_title for the ViewHolder.
     */
    private final int mItemLayout;
    /**
     * Integer.MAX_VALUE means no cap until setItemSize is called.
     */
    private int mItemSize = Integer.MAX_VALUE;
    private List<PlaylistBean> mPlaylists = new ArrayList<>();

    public FeaturedItemAdapter(Context context, IHomeListener listener, @LayoutRes int itemLayout) {
        mContext = context;
        mListener = listener;
        mItemLayout = itemLayout;
    }

    /**
     * Only read by getItemCount, so call notifyDataSetChanged or setHomePlaylists after changing
     * it for the new size to take effect.
     */
    public void setItemSize(int max) {
        mItemSize = max;
    }

    /**
     * Replaces the reference without copying and refreshes all tiles; passing null makes the count
     * 0.
     */
    public void setHomePlaylists(List<PlaylistBean> playlists) {
        mPlaylists = playlists;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mItemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PlaylistBean item = mPlaylists.get(position);
        holder.tvTitle.setText(item.getTitle());
        String thumbnail = item.getThumbnail();
        // As on the curated rows: a URL is loaded from the web, anything else is an asset name.
        if (thumbnail != null && thumbnail.contains("http")) {
            ImageUtil.loadImage(mContext, thumbnail, holder.ivCover);
        } else if (thumbnail != null) {
            // For example, "rock.png" is loaded as the asset "rock.webp"; names without ".png" are
            // used unchanged.
            ImageUtil.loadImageFromAsset(mContext, thumbnail.replace(".png", ".webp"), holder.ivCover);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onPlaylistItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, with itemSize 6 and 10 playlists, 6 tiles show; with 4 playlists, 4 show.
        return mPlaylists == null ? 0 : Math.min(mItemSize, mPlaylists.size());
    }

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
