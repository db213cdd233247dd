/*
 * Shows the items DBHelper.getVideoByFolder returns for one folder in a FolderListFragment, and
 * forwards the toolbar buttons to it. actionStart puts the Folder into the intent, and onCreate
 * reads it back for the title. Only when no fragment is attached yet does onCreate load the rows
 * and attach a new fragment. Each button then calls the matching method on that fragment.
 */
package com.lanlevan.sweetpro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.database.local.DBHelper;
import com.lanlevan.sweetpro.database.local.bean.Folder;
import com.lanlevan.sweetpro.fragment.FolderListFragment;

import java.util.ArrayList;

/** One folder's songs (FolderListFragment) with play all, shuffle and clear. */
public class FolderActivity extends BaseActivity implements View.OnClickListener {
    private static final String EXTRA_FOLDER = "folder";
    FolderListFragment mFolderListFragment;

    public static void actionStart(Context context, Folder folder) {
        Intent intent = new Intent(context, FolderActivity.class);
        intent.putExtra(EXTRA_FOLDER, folder);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        // Expects the extra set by actionStart; without it folder is null and setting the title
        // throws.
        Folder folder = getIntent().getParcelableExtra(EXTRA_FOLDER);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(folder.getFolder_name());
        toolbar.setNavigationOnClickListener(this);
        findViewById(R.id.btn_play_all).setOnClickListener(this);
        findViewById(R.id.btn_shuffle).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
        // After a configuration change the fragment manager restores the fragment, so it is found
        // here and not created or reloaded a second time.
        mFolderListFragment = (FolderListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (mFolderListFragment == null) {
            mFolderListFragment = FolderListFragment.newInstance(new ArrayList<>(DBHelper.getVideoByFolder(folder)), folder);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, mFolderListFragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_play_all) {
            mFolderListFragment.playAllMusicOrder();
        } else if (id == R.id.btn_shuffle) {
            mFolderListFragment.playAllMusicShuffle();
        } else if (id == R.id.btn_clear) {
            mFolderListFragment.cleanAllItem();
        } else {
            // Any other view, which here is the toolbar's navigation button, closes the screen.
            finish();
        }
    }
}
