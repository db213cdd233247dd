/*
 * Callbacks a list adapter raises for item, more, favorite-toggle and loading-row clicks.
 */
package com.lanlevan.sweetpro.adapter.listener;

import com.lanlevan.sweetpro.adapter.LoadState;

public interface ItemListener<T> {
    void onItemClick(T t);

    void onMoreItemClick(T t);

    void onFavoriteClick(boolean status, T t);

    void onLoadingClick(LoadState loadState);
}
