/*
 * Draws the footer row for the state it is given and remembers that state, so that a tap is passed
 * on as a retry only while the state is FAILED. The click handler is set once in the constructor
 * and reads the current state at the moment of the tap.
 */
package com.lanlevan.sweetpro.adapter.holder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.adapter.LoadState;
import com.lanlevan.sweetpro.adapter.listener.ItemListener;

/** The footer of a paged list: a spinner while loading, "no more" at the end, retry on failure. */
public class LoadingHolder<T> extends RecyclerView.ViewHolder {
    private final ProgressBar mProgressBar;
    private final TextView mTvState;
    /**
     * Kept so that the click handler, which is created once, sees the state from the latest bind.
     */
    private LoadState mLoadState = LoadState.LOADING;

    public LoadingHolder(View itemView, final ItemListener<T> listener) {
        super(itemView);
        mProgressBar = itemView.findViewById(R.id.pb_loading);
        mTvState = itemView.findViewById(R.id.tv_load_state);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while loading or after the end are ignored. A null listener makes the
                // footer show its state without reacting.
                if (mLoadState == LoadState.FAILED && listener != null) {
                    listener.onLoadingClick(mLoadState);
                }
            }
        });
    }

    public void setLoadState(LoadState loadState) {
        mLoadState = loadState;
        // Exactly one of the spinner and the text is visible: LOADING shows only the spinner, and
        // FAILED and NO_RESULT show only the text.
        mProgressBar.setVisibility(loadState == LoadState.LOADING ? View.VISIBLE : View.GONE);
        mTvState.setVisibility(loadState == LoadState.LOADING ? View.GONE : View.VISIBLE);
        // Anything other than FAILED gets the "no more" text. For LOADING that text is set but
        // hidden.
        mTvState.setText(loadState == LoadState.FAILED ? R.string.load_failed_retry : R.string.load_no_more);
    }
}
