/*
 * Keeps a list of items followed by one extra footer row, and picks the view type by position
 * alone: the index equal to the list size is the footer, every smaller index is an item. The
 * caller sets the item layout before rows are created, hands in the data with setDataList, and
 * moves the footer through LOADING, FAILED or NO_RESULT with setLoadingSate. Row taps, heart taps,
 * "more" taps and footer retries all go to the one ItemListener given at construction.
 */
package com.lanlevan.sweetpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.adapter.holder.LoadingHolder;
import com.lanlevan.sweetpro.adapter.holder.SongHolder;
import com.lanlevan.sweetpro.adapter.listener.ItemListener;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.module.PlaylistBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of T (MusicBean songs or PlaylistBean playlists) from the item layout that is set, and a
 * last footer row (LoadingHolder) that shows the load state.
 */
public class LoadingAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOADING = 1;

    private final Context mContext;
    private final RecyclerView mRecyclerView;
    private final ItemListener<T> mListener;
    /**
     * Held by reference, not copied. A caller that later changes this list must call setDataList
     * again so the adapter is notified.
     */
    private List<T> mDataList = new ArrayList<>();
    private int mItemLayoutId;
    private boolean mEnableAd;
    /**
     * The footer starts as a spinner, so a first page that is still loading shows progress before
     * any state is set.
     */
    private LoadState mLoadState = LoadState.LOADING;

    public LoadingAdapter(Context context, RecyclerView recyclerView, ItemListener<T> listener) {
        mContext = context;
        mRecyclerView = recyclerView;
        mListener = listener;
    }

    /**
     * Must be set before the first item row is inflated, because onCreateViewHolder inflates this
     * id.
     */
    public void setItemLayoutId(int itemLayoutId) {
        mItemLayoutId = itemLayoutId;
    }

    /** Native ad rows; the ad service never fills, so no row is added. */
    public void setEnableAd(boolean enableAd, int adPosition) {
        mEnableAd = enableAd;
    }

    /**
     * Redraws every row, footer included, because the whole list may have changed.
     */
    public void setDataList(List<T> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * The footer is always the last position, so getItemCount() - 1 addresses it; with 20 items
     * the count is 21 and position 20 is redrawn.
     */
    public void setLoadingSate(LoadState loadState) {
        mLoadState = loadState;
        // RecyclerView throws when notified during a layout or scroll pass, so the change is posted.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(getItemCount() - 1);
            }
        });
    }

    public LoadState getLoadingSate() {
        return mLoadState;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list, position 0 equals size 0, so the only row is the footer.
        return position == mDataList.size() ? TYPE_LOADING : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_LOADING) {
            // The footer holder gets the listener so a tap on a failed footer can ask for a retry.
            return new LoadingHolder<>(inflater.inflate(R.layout.list_load_more, parent, false), mListener);
        }
        return new ItemHolder(inflater.inflate(mItemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position, chooses the branch; this matches getItemViewType
        // because only the footer view type builds a LoadingHolder.
        if (holder instanceof LoadingHolder) {
            ((LoadingHolder<?>) holder).setLoadState(mLoadState);
        } else {
            ((ItemHolder) holder).bind(mDataList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, which is counted even when the list is empty.
        return mDataList.size() + 1;
    }

    class ItemHolder extends SongHolder {

        ItemHolder(View itemView) {
            super(itemView);
        }

        /**
         * Click listeners are set again on each bind because recycled holders show other items,
         * and the old listeners would still refer to the old item.
         */
        void bind(final T item) {
            // Branches on the item's runtime type. Any item that is not a MusicBean is cast to
            // PlaylistBean, so any other T fails here with a ClassCastException.
            if (item instanceof MusicBean) {
                bindSong(mContext, (MusicBean) item);
                ivFavorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The heart flips its own selected state first, so the listener receives
                        // the new state: a heart that was off reports true.
                        v.setSelected(!v.isSelected());
                        mListener.onFavoriteClick(v.isSelected(), item);
                    }
                });
                ivMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onMoreItemClick(item);
                    }
                });
            } else {
                PlaylistBean bean = (PlaylistBean) item;
                // A playlist row puts its count on the second line. The layout for playlists has
                // no heart and no "more" button, so no listeners are set for them.
                bindText(mContext, bean.getTitle(), bean.getCount(), bean.getThumbnail());
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(item);
                }
            });
        }
    }
}
