/*
 * Registers a model loader with Glide so that a cloud storage reference can be passed straight to
 * a Glide load call. Glide then streams the image bytes through the storage SDK.
 */
package com.lanlevan.sweetpro.app;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

/** Glide's app module (generates GlideApp); images can be loaded straight from cloud storage references. */
@GlideModule
public class SweetGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // append puts this loader after any loaders already registered for StorageReference; it
        // maps each reference to an InputStream that Glide decodes like any other image data.
        registry.append(StorageReference.class, InputStream.class, new FirebaseImageLoader.Factory());
    }
}
