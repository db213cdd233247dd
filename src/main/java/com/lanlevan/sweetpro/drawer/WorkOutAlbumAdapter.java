/*
 * Shows album rows, each with a bundled cover image and a title; tapping a row opens
 * WorkOutMusicActivity with that AlbumBean as the "album" extra. setData replaces the list and
 * redraws every row. The context is captured when a row is created and reused for image lookup and
 * for starting the activity.
 */
package com.lanlevan.sweetpro.drawer;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevan.sweetpro.R;

import java.util.ArrayList;
import java.util.List;

public class WorkOutAlbumAdapter extends RecyclerView.Adapter<WorkOutAlbumAdapter.ViewHolder> {

    private List<AlbumBean> mAlbumBeans = new ArrayList<>();
    private Context mContext;

    public void setData(List<AlbumBean> albumBeans) {
        // The caller's list is kept by reference, so its later changes appear after the next
        // redraw; a null list would fail in getItemCount.
        mAlbumBeans = albumBeans;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AlbumBean albumBean = mAlbumBeans.get(position);
        // Covers cycle through drawables named album0 to album23: position 0 gives album1,
        // position 22 gives album23, and position 23 wraps to album0. A name with no drawable
        // yields id 0.
        int resId = mContext.getResources().getIdentifier("album" + (position + 1) % 24, "drawable", mContext.getPackageName());
        holder.ivAlbum.setImageResource(resId);
        holder.tvAlbum.setText(albumBean.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WorkOutMusicActivity.class);
                // The bean travels as a Serializable extra, which WorkOutMusicActivity reads back
                // with getSerializableExtra under the same key.
                intent.putExtra("album", albumBean);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mAlbumBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_album)
        ImageView ivAlbum;
        @BindView(R.id.tv_album)
        TextView tvAlbum;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
