/*
 * Supplies the horizontal preview strip for one music category. Rows come from the category's
 * track list, each row shows a title and a thumbnail, and a tap passes that row's track to the
 * shared MusicTypeListener. The row count is capped by the category's show number, so only the
 * first tracks appear here, while MusicItemListAdapter lists all of them.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.drawer.SleepSounds.data.MusicType;
import com.lanlevan.sweetpro.drawer.SleepSounds.data.SleepMusicBean;
import com.lanlevan.sweetpro.util.ImageUtil;

import java.util.List;

public class MusicItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The one view type returned for every position.
     */
    private int TYPE_MUSIC = 2;
    Context mContext;
    MusicTypeAdapter.MusicTypeListener mListener;
    MusicType mMusicType;
    /**
     * Taken from the category once, in the constructor.
     */
    List<SleepMusicBean> mSleepMusicBeanList;

    public MusicItemAdapter(Context context, MusicTypeAdapter.MusicTypeListener listener, MusicType musicType) {
        mContext = context;
        mListener = listener;
        mMusicType = musicType;
        mSleepMusicBeanList = mMusicType.getMusicBeanList();
        mMusicType.getAdOrder().intValue();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot set to false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.music_item, parent, false);

        return new MusicItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MusicItemViewHolder) {
            ((MusicItemViewHolder) holder).bindData(position);
        }
    }

    /**
     * Example: show number 4 with 10 tracks gives min(5, 10) = 5 rows, and with 3 tracks it gives
     * min(5, 3) = 3.
     */
    @Override
    public int getItemCount() {
        // One row more than the show number, but never more rows than the track list holds.
        return Math.min(mMusicType.getShowNumber() + 1, mSleepMusicBeanList.size());
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_MUSIC;
    }

    /**
     * An inner, non-static class, so it can read the adapter's list, context and listener.
     */
    class MusicItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView mTitle;

        @BindView(R.id.iv_cover)
        ImageView mCover;

        /**
         * The track set by bindData. onItemClick sends this one, so a recycled holder reports
         * whatever it was last bound to.
         */
        SleepMusicBean mSleepMusicBean;

        @BindView(R.id.root_item)
        RelativeLayout mLayout;

        public MusicItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        public void bindData(int position) {
            // position is always below getItemCount, which is never more than the list size, so
            // get stays in range.
            mSleepMusicBean = mSleepMusicBeanList.get(position);
            mTitle.setText(mSleepMusicBean.getTitle());
            ImageUtil.loadImageSleep(mContext,mSleepMusicBean.getThumbnailUrl(),mCover);
        }

        @OnClick(R.id.root_item)
        public void onItemClick() {
            mListener.itemClick(mSleepMusicBean);
        }
    }
}
