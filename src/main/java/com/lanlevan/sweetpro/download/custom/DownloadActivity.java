/*
 * Reads the download folder once in onCreate, sorts its files and drops names ending in ".part".
 * The remaining file names go into a plain one-line list, and tv_empty shows when nothing is left.
 * The list is not refreshed while the screen stays open.
 */
package com.lanlevan.sweetpro.download.custom;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lists the songs downloaded into DownloadUtil's folder (files still being written are left out). */
public class DownloadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = findViewById(R.id.lv_download);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        List<String> names = new ArrayList<>();
        // listFiles returns null when the folder does not exist yet or cannot be read, which
        // leaves the list empty.
        File[] files = DownloadUtil.getDownloadDir().listFiles();
        if (files != null) {
            // File sorts by path, and all entries share one folder, so this orders them by file
            // name.
            Arrays.sort(files);
            for (File file : files) {
                // DownloadUtil.save writes into "name.ext.part" and renames the file only when it
                // is complete, so this suffix marks a download in progress.
                if (!file.getName().endsWith(".part")) {
                    names.add(file.getName());
                }
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
