// Stands in for Firebase Storage's FileDownloadTask: copies the data-folder file on a background
// thread; progress, success and failure listeners run on the main thread.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInData;

public class FileDownloadTask {
    public static class TaskSnapshot {
        private final long done, total;

        TaskSnapshot(long done, long total) {
            this.done = done;
            this.total = total;
        }

        public long getBytesTransferred() {
            return done;
        }

        public long getTotalByteCount() {
            return total;
        }
    }

    private final TaskCompletionSource<TaskSnapshot> result = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progress = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    FileDownloadTask(StorageReference ref, File destination) {
        StandInData.run(() -> {
            try {
                File src = ref.file();
                long total = src.length(), done = 0;
                File parent = destination.getAbsoluteFile().getParentFile();
                if (parent != null) parent.mkdirs();
                try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destination)) {
                    byte[] buf = new byte[64 * 1024];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        report(new TaskSnapshot(done, total));
                    }
                }
                TaskSnapshot last = new TaskSnapshot(done, total);
                main.post(() -> result.setResult(last));
            } catch (Exception e) {
                destination.delete();
                main.post(() -> result.setException(e));
            }
        });
    }

    private void report(TaskSnapshot s) {
        main.post(() -> {
            for (OnProgressListener<? super TaskSnapshot> l : progress) l.onProgress(s);
        });
    }

    public FileDownloadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progress.add(listener);
        return this;
    }

    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        result.getTask().addOnSuccessListener(listener);
        return this;
    }

    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        result.getTask().addOnFailureListener(listener);
        return this;
    }
}
