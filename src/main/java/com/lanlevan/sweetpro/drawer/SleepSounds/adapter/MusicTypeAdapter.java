/*
 * Builds the outer vertical list of music categories from a MusicRoot. The constructor takes up to
 * five non-null categories in a fixed order and pairs each one with a display name from a string
 * array. Each row shows that name and holds a horizontal RecyclerView with a MusicItemAdapter for
 * the category's tracks. The same MusicTypeListener is passed down, so track taps in any nested
 * row and view-all taps on any header all reach one listener.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.drawer.SleepSounds.data.MusicRoot;
import com.lanlevan.sweetpro.drawer.SleepSounds.data.MusicType;
import com.lanlevan.sweetpro.drawer.SleepSounds.data.SleepMusicBean;

import java.util.ArrayList;
import java.util.List;

public class MusicTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    List<MusicType> mDataList;
    /**
     * Kept index-aligned with mDataList: both are appended together in the constructor, so entry N
     * of one names entry N of the other.
     */
    List<String> mDataNameList;

    MusicTypeListener mListener;

    /**
     * Read from R.array.type_array. Indexes 0 to 4 are used by fixed slot, so the array needs at
     * least five entries.
     */
    String[] mTypeArr;

    public MusicTypeAdapter(Context context, MusicRoot musicRoot, MusicTypeListener listener) {
        mContext = context;
        mListener = listener;
        mTypeArr = mContext.getResources().getStringArray(R.array.type_array);
        mDataNameList = new ArrayList<>();
        mDataList = new ArrayList<>();

        // Names are chosen by the category's fixed slot, not by list position. If only anti-stress
        // and mechanical exist, positions 0 and 1 get names 1 and 4.
        if (musicRoot.getNatural() != null) {
            mDataList.add(musicRoot.getNatural());
            mDataNameList.add(mTypeArr[0]);
        }

        if (musicRoot.getAntiStress() != null) {
            mDataList.add(musicRoot.getAntiStress());
            mDataNameList.add(mTypeArr[1]);
        }

        if (musicRoot.getSleepSounds() != null) {
            mDataList.add(musicRoot.getSleepSounds());
            mDataNameList.add(mTypeArr[2]);
        }

        if (musicRoot.getMorningUp() != null) {
            mDataList.add(musicRoot.getMorningUp());
            mDataNameList.add(mTypeArr[3]);
        }

        if (musicRoot.getMechanical() != null) {
            mDataList.add(musicRoot.getMechanical());
            mDataNameList.add(mTypeArr[4]);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.music_type_layout, parent, false);

        return new MusicTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MusicTypeViewHolder) {
            ((MusicTypeViewHolder) holder).bindData(position);
        }

    }




    @Override
    public int getItemCount() {
        // Zero when MusicRoot has no non-null category, which leaves the list empty.
        return mDataList.size();
    }

    class MusicTypeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_type_title)
        TextView mTitle;
        @BindView(R.id.iv_view_all)
        ImageView mViewAll;
        @BindView(R.id.rv_horizontal_data)
        RecyclerView mHorizontalRecyclerView;

        /**
         * Set in bindData, so onViewAll sends the category and name this row is showing now.
         */
        MusicType mMusicType;
        String mMusicTypeName;

        public MusicTypeViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(int position) {
            mMusicType = mDataList.get(position);
            mMusicTypeName = mDataNameList.get(position);
            mTitle.setText(mMusicTypeName);
            // A new layout manager and a new MusicItemAdapter are built on every bind, so a
            // recycled row never keeps the previous category's items.
            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(mContext);
            horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mHorizontalRecyclerView.setAdapter(new MusicItemAdapter(mContext, mListener, mMusicType));
            mHorizontalRecyclerView.setLayoutManager(horizontalLayoutManager);
        }

        @OnClick(R.id.iv_view_all)
        public void onViewAll() {
            // Passes the name shown in the header, taken from the string array, together with the
            // category.
            mListener.viewAllClick(mMusicType, mMusicTypeName);
        }


    }

    /**
     * Shared by MusicTypeAdapter, MusicItemAdapter and MusicItemListAdapter: header view-all taps
     * call viewAllClick, and row taps call itemClick.
     */
    public interface MusicTypeListener {
        void viewAllClick(MusicType musicType,String title);
        void itemClick(SleepMusicBean musicBean);
    }
}
