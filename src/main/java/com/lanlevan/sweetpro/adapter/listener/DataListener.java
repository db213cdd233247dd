/*
 * Callback that hands a loaded list of ArtistBean items back to its caller.
 */
package com.lanlevan.sweetpro.adapter.listener;

import com.lanlevan.sweetpro.module.ArtistBean;

import java.util.List;

public interface DataListener {
    public void success(List<ArtistBean>data);
}
