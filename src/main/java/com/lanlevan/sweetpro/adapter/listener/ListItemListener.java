/*
 * Single callback fired when a list row's ArtistBean is clicked.
 */
package com.lanlevan.sweetpro.adapter.listener;

import com.lanlevan.sweetpro.module.ArtistBean;

public interface ListItemListener {
    /**
     * 点击列表项
     * @param artistBean 专辑实体类
     */
    void onClick(ArtistBean artistBean);
}
