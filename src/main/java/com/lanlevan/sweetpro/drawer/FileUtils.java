/*
 * Reads and writes named files in the app's cache directory. The external cache is used when
 * external storage is mounted or is not removable, and the internal cache otherwise. Each method
 * makes that choice itself, directly or through getCachePath or getFile, so a name written by
 * writeStringFile or writeFile resolves to the same path when later read, checked or sized, as
 * long as the storage state has not changed in between. Caught I/O failures are logged or printed
 * and give "", false or 0 instead of being thrown.
 */
package com.lanlevan.sweetpro.drawer;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Writes text to fileName, replacing any earlier content, because FileWriter is opened without
     * append.
     */
    public static void writeStringFile(String text, String fileName, Activity context){
        String path;
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable())) {
            path = context.getExternalCacheDir().getPath();
        } else {
            path = context.getCacheDir().getPath();
        }
        File dir = new File(path);
        // The cache directory is created when absent, so the FileWriter below can open a file
        // inside it.
        if (!dir.exists()){
            dir.mkdirs();
            Log.e("------path","file create "+dir.mkdirs());
        }
        try {
            // The inner try-with-resources closes the writer before the outer catch runs, so the
            // delete in the catch acts on a closed file.
            try (FileWriter writer = new FileWriter(path + File.separator+fileName)) {
                writer.write(text);
            }
        } catch (Exception e) {
            Log.e("------path","file write error: "+e.toString());
            // A part-written file would be read back as the cache, so it is removed.
            new File(path + File.separator+fileName).delete();
            e.printStackTrace();
        }
    }

    /**
     * Copies the stream into the cache file only when the file is not already there; on that early
     * return nothing is read and the stream is not closed here.
     */
    public static void writeFile(String fileName, InputStream inputStream, Context context){
        File file = new File(getCachePath(context) + File.separator+fileName);
        if (file.exists()) return;
        OutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // Copies in 1 KB chunks and writes only the count that read returned, so a final read
            // of 300 bytes writes 300 bytes, not 1024.
            byte[] buf = new byte[1024];
            int i;
            while ((i = inputStream.read(buf)) != -1) {
                fileOutputStream.write(buf, 0, i);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A part-written copy would pass the exists() check above on every later call.
            file.delete();
        }finally {
            // On the copy path this method closes the caller's input stream as well as the file
            // stream.
            try {
                inputStream.close();
                fileOutputStream.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the text with a "\n" after every line, so a file holding "a\nb" with no final
     * newline comes back as "a\nb\n"; a missing file or a read error gives "".
     */
    public static String getFileString(String fileName, Activity context) {
        String filePath;
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable())) {
            filePath = context.getExternalCacheDir().getPath() + File.separator+fileName;
        } else {
            filePath = context.getCacheDir().getPath() + File.separator+fileName;
        }
        File file = new File(filePath);
        if (!file.exists()){
            Log.e("------path"," file not exists ");
            return "";
        }
        try (FileReader fileReader = new FileReader(file);
             BufferedReader bis = new BufferedReader(fileReader)) {
            StringBuffer strBuffer = new StringBuffer();
            String line = "";
            while ((line = bis.readLine()) != null) {
                strBuffer.append(line + "\n");
            }
            return strBuffer.toString();
        } catch (Exception e) {
            Log.e("------path","file read error: "+e.toString());
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the cache path for fileName without checking whether the file exists.
     */
    public static File getFile(String fileName, Context context){
        String filePath;
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable())) {
            filePath = context.getExternalCacheDir().getPath() + File.separator+fileName;
        } else {
            filePath = context.getCacheDir().getPath() + File.separator+fileName;
        }
        File file = new File(filePath);
        return file;
    }

    /**
     * Returns true only if fileName exists in the cache directory; any exception while checking
     * counts as absent.
     */
    public static boolean fileIsExists(String fileName,Context context) {
        String path;
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable())) {
            path = context.getExternalCacheDir().getPath();
        } else {
            path = context.getCacheDir().getPath();
        }
        File file = null;
        try {
            file = new File(path + File.separator+fileName);
            if (!file.exists()){
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Holds the directory rule shared by writeFile and, through getFile, by getFileSize.
     */
    public static String getCachePath(Context context){
        String path;
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable())) {
            path = context.getExternalCacheDir().getPath();
        } else {
            path = context.getCacheDir().getPath();
        }
        return path;
    }

    /**
     * 文件的大小
     * @param fileName 缓存目录中的文件名
     * @return 文件大小
     */
    public static long getFileSize(String fileName, Context context) {
        File file = FileUtils.getFile(fileName,context);
        // The size comes from available() on a newly opened stream; a missing file or an I/O error
        // leaves it at 0.
        long size = 0;
        try {
            if (file.exists()) {
                try (FileInputStream fis = new FileInputStream(file)) {
                    size = fis.available();
                }
            } else {
                Log.e("获取文件大小", "文件不存在!");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }
}
