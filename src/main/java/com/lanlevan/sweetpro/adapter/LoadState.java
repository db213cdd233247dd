package com.lanlevan.sweetpro.adapter;

/** State of a paged list's footer row. */
public enum LoadState {
    /**
     * LOADING shows the footer's spinner, FAILED a tappable retry text, NO_RESULT the "no more"
     * text.
     */
    LOADING, FAILED, NO_RESULT
}
