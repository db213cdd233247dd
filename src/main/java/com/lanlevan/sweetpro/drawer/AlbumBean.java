/*
 * Serializable holder for one album's id, title, image URL and description.
 */
package com.lanlevan.sweetpro.drawer;

import java.io.Serializable;

public class AlbumBean implements Serializable {
    int id;
    String title;
    String imgUrl;
    String description;
}
