/*
 * Reads a text file from the app's assets as UTF-8 and returns its lines joined into one string,
 * which callers then parse as JSON.
 */
package com.lanlevan.sweetpro.radio;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 本地JSON解析
 */

public class LocalJsonResolutionUtils {

    /**
     * 读取本地JSON
     */
    public static String getJson(Context context,String fileName){

        StringBuilder stringBuilder = new StringBuilder();
        //获取assets资源管理器
        AssetManager assetManager = context.getAssets();
        //通过管理器打开文件并读取
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName),"utf-8"))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // Line breaks are dropped, so lines are joined with no separator; JSON still
                // parses because newlines are only whitespace there.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // If the file is missing or a read fails, the text read so far is returned, which may
            // be empty.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
