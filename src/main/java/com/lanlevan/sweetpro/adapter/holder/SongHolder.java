package com.lanlevan.sweetpro.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.database.local.DBHelper;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.util.ImageUtil;

/**
 * A row of card_song_list_item (or playlist_item_playlist, which has no heart and no "more"):
 * cover, title and a second line.
 */
public class SongHolder extends RecyclerView.ViewHolder {
    public final ImageView ivCover;
    public final TextView tvTitle;
    public final TextView tvDesc;
    /**
     * Null in playlist_item_playlist rows, which lack a heart and a "more" view; bindSong needs
     * both.
     */
    public final ImageView ivFavorite;
    public final View ivMore;

    public SongHolder(View itemView) {
        super(itemView);
        ivCover = itemView.findViewById(R.id.iv_cover);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvDesc = itemView.findViewById(R.id.tv_desc);
        ivFavorite = itemView.findViewById(R.id.iv_favorite);
        ivMore = itemView.findViewById(R.id.iv_more);
    }

    public void bindText(Context context, String title, String desc, String thumbnail) {
        tvTitle.setText(title);
        tvDesc.setText(desc);
        ImageUtil.loadImage(context, thumbnail, ivCover);
    }

    /** Title, channel, cover, and the heart selected when the song is a favourite. */
    public void bindSong(Context context, MusicBean bean) {
        bindText(context, bean.getTitle(), bean.getChannelTitle(), bean.getThumbnails());
        // Set on every bind, because a recycled row may still show another song's heart.
        ivFavorite.setSelected(DBHelper.isFavoriteVideo(bean));
    }
}
