/*
 * Wraps Glide image loading for album art, notification bitmaps and bundled assets, with overloads
 * for URIs, URL or key strings, raw bytes and Firebase Storage references. The loadImage and
 * loadImageFromAsset methods show the new_album_large drawable while loading, and most view loads
 * center-crop. The Target overloads decode to a Bitmap and hand it to the caller's target instead
 * of a view.
 */
package com.lanlevan.sweetpro.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.app.GlideApp;
import com.google.firebase.storage.StorageReference;

public class ImageUtil {


    /**
     * No placeholder, crop or cache option is set here, so the caller's target alone decides how
     * the bitmap is used.
     */
    public static void loadNotificationImage(Context context, Uri imageUri, Target target) {

        GlideApp.with(context)
                .asBitmap()
                .load(imageUri)
                .into(target);
    }

    /**
     * Uses plain Glide rather than GlideApp and sets no placeholder.
     */
    public static void loadImageSleep(Context context, String url, ImageView imageView){

        Glide.with(context).load(url)
                .centerCrop()
                .into(imageView);

    }
    public static void loadNotificationImage(Context context, byte[] imageBytes, Target target) {

        GlideApp.with(context)
                .asBitmap()
                .load(imageBytes)
                .into(target);

    }

    public static void loadImage(Context context, String imageKey, ImageView view) {

        GlideApp.with(context)
                .load(imageKey)
                .placeholder(R.drawable.new_album_large)
                .centerCrop()
                .into(view);
    }


    /**
     * Unlike the other loadImage overloads, this one does not center-crop, and it caches both
     * source and decoded images on disk.
     */
    public static void loadImage(Context context, StorageReference storageRef, ImageView view) {

        GlideApp.with(context)
                .load(storageRef)
                .placeholder(R.drawable.new_album_large)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    public static void loadImage(Context context, Uri imageUri, ImageView view) {

        GlideApp.with(context)
                .load(imageUri)
                .placeholder(R.drawable.new_album_large)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    public static void loadImage(Context context, byte[] imageBytes, ImageView view) {

        GlideApp.with(context)
                .load(imageBytes)
                .placeholder(R.drawable.new_album_large)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * imageName is appended after the asset-root URI, so it must be a path relative to assets with
     * no leading slash, for example new_kpop.webp.
     */
    public static void loadImageFromAsset(Context context, String imageName, ImageView view){

        GlideApp.with(context)
                    .load(Uri.parse("file:///android_asset/" + imageName))
                    .placeholder(R.drawable.new_album_large)
                    .into(view);

    }

}
