// Stands in for Firebase Storage's StorageReference: object "a/b/c.json" is the file <sweetpro.data>/a/b/c.json;
// in JSON read with getBytes, http://sweetpro.web stands for the web stand-in base URL.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInData;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String child) {
        String c = child.replaceAll("^/+|/+$", "").replaceAll("/+", "/");
        return new StorageReference(path.isEmpty() ? c : path + "/" + c);
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Fails with a StorageException when the object is missing or larger than maxDownloadSizeBytes. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        return StandInData.call(() -> {
            File f = file();
            if (f.length() > maxDownloadSizeBytes) {
                throw new StorageException(StorageException.ERROR_UNKNOWN,
                        "the maximum allowed size was exceeded for " + getPath());
            }
            byte[] bytes = Files.readAllBytes(f.toPath());
            // JSON objects name the web stand-in http://sweetpro.web, as the port is chosen at run time.
            String web = System.getProperty("sweetpro.web");
            if (web == null || !path.endsWith(".json")) return bytes;
            return new String(bytes, StandardCharsets.UTF_8).replace("http://sweetpro.web", web).getBytes(StandardCharsets.UTF_8);
        });
    }

    public FileDownloadTask getFile(File destination) {
        return new FileDownloadTask(this, destination);
    }

    File file() throws StorageException {
        File f = new File(StandInData.dir(), path);
        if (path.isEmpty() || !f.isFile()) {
            throw new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND,
                    "Object does not exist at location " + getPath());
        }
        return f;
    }

    @Override
    public String toString() {
        return "gs://stand-in" + getPath();
    }
}
