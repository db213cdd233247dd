/*
 * Lists every track of a category for the full view, with a title and an icon per row, and
 * forwards taps to MusicTypeListener.itemClick. It reports one row more than the track count, and
 * onBindViewHolder maps that last position back onto the final track, so the last track appears
 * twice. The two methods depend on each other: the count adds exactly one row, and binding shifts
 * only that one index.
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

public class MusicItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The one view type used for every row.
     */
    private int TYPE_MUSIC = 2;
    Context mContext;
    MusicTypeAdapter.MusicTypeListener mListener;
    List<SleepMusicBean> mSleepMusicBeanList;


    public MusicItemListAdapter(Context context, MusicTypeAdapter.MusicTypeListener listener, MusicType musicType) {
        mContext = context;
        mListener = listener;
        // Only the track list is kept, not the MusicType, since no show-number cap applies here.
        mSleepMusicBeanList = musicType.getMusicBeanList();
        musicType.getAdOrder().intValue();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.music_item_list, parent, false);

        return new MusicItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MusicItemViewHolder) {
            // the extra last row repeats the final item
            if(position == mSleepMusicBeanList.size()){
                // Example: 6 tracks give 7 rows, and position 6 becomes 5, so rows 5 and 6 both
                // show the sixth track.
                position--;
            }
            ((MusicItemViewHolder) holder).bindData(position);
        }
    }

    /**
     * With one track this gives 2 rows, both bound to that track.
     */
    @Override
    public int getItemCount() {
        // One row more than the list, and that extra row is filled by the shift in
        // onBindViewHolder; an empty list has no row to repeat, so it shows none.
        return mSleepMusicBeanList.isEmpty() ? 0 : mSleepMusicBeanList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_MUSIC;
    }

    /**
     * An inner class, so bindData and onItemClick can reach the adapter's list, context and
     * listener.
     */
    class MusicItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView mTitle;

        @BindView(R.id.iv_icon)
        ImageView mCover;

        /**
         * Set on each bind. Both duplicate rows end up holding the same track.
         */
        SleepMusicBean mSleepMusicBean;

        @BindView(R.id.root_item)
        RelativeLayout mLayout;

        public MusicItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        public void bindData(int position) {
            // The index has already been clamped by onBindViewHolder, so it is at most size - 1.
            mSleepMusicBean = mSleepMusicBeanList.get(position);
            mTitle.setText(mSleepMusicBean.getTitle());
            ImageUtil.loadImageSleep(mContext,mSleepMusicBean.getThumbnailUrl(),mCover);
        }

        @OnClick(R.id.root_item)
        public void onItemClick() {
            // Sends the track this holder was last bound to.
            mListener.itemClick(mSleepMusicBean);
        }
    }


}
