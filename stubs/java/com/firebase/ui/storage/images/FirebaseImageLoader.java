// Stands in for FirebaseUI Storage's FirebaseImageLoader: lets Glide load a (stand-in) StorageReference;
// register it in the AppGlideModule: registry.append(StorageReference.class, InputStream.class, new FirebaseImageLoader.Factory()).
package com.firebase.ui.storage.images;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.storage.StorageReference;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

/**
 * Lets Glide load a StorageReference by downloading all its bytes into memory and handing Glide a
 * stream over them.
 */
public class FirebaseImageLoader implements ModelLoader<StorageReference, InputStream> {
    public static class Factory implements ModelLoaderFactory<StorageReference, InputStream> {
        @Override
        public ModelLoader<StorageReference, InputStream> build(MultiModelLoaderFactory factory) {
            return new FirebaseImageLoader();
        }

        @Override
        public void teardown() {}
    }

    @Override
    public LoadData<InputStream> buildLoadData(StorageReference ref, int width, int height, Options options) {
        return new LoadData<>(new ObjectKey(ref.getPath()), new DataFetcher<InputStream>() {
            @Override
            public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
                try {
                    callback.onDataReady(new ByteArrayInputStream(Tasks.await(ref.getBytes(Long.MAX_VALUE))));
                } catch (ExecutionException e) {
                    callback.onLoadFailed((Exception) e.getCause());
                } catch (InterruptedException e) {
                    callback.onLoadFailed(e);
                }
            }

            @Override
            public void cleanup() {}

            // Does nothing here, so a cancelled load still runs to the end; FirebaseUI's fetcher
            // cancels its download task.
            @Override
            public void cancel() {}

            @Override
            public Class<InputStream> getDataClass() {
                return InputStream.class;
            }

            @Override
            public DataSource getDataSource() {
                return DataSource.REMOTE;
            }
        });
    }

    @Override
    public boolean handles(StorageReference ref) {
        return true;
    }
}
