/*
 * Shows a Material dialog with a required text field. On confirm, the trimmed name becomes either
 * a local playlist or a user folder with creation and update times, and then the listener's
 * positive callback runs. Cancel only calls the negative callback. The dialog is returned built
 * but not shown.
 */
package com.lanlevan.sweetpro.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.database.local.DBHelper;
import com.lanlevan.sweetpro.database.local.bean.Folder;
import com.lanlevan.sweetpro.localmusic.localdb.LocalDBHelper;

/**
 * Asks for a playlist name and saves it: a local playlist when isLocal is true, otherwise a user
 * Folder of the online music.
 */
public class CreateFolderDialog {

    /**
     * isLocal picks the store: true saves through LocalDBHelper, false saves a Folder through
     * DBHelper.
     */
    public static Dialog createAddDialog(Activity activity, IDialogInterface listener, boolean isLocal) {
        return new MaterialDialog.Builder(activity)
                .title(R.string.create_playlist)
                .input(activity.getString(R.string.playlist_name), "", false, (dialog, input) -> {
                    // Spaces around the name are removed, so a name made only of spaces becomes an
                    // empty string.
                    String name = input.toString().trim();
                    if (isLocal) {
                        LocalDBHelper.createLocalFolder(name);
                    } else {
                        Folder folder = new Folder();
                        folder.setFolder_name(name);
                        // Times are epoch milliseconds turned into text by string concatenation,
                        // for example 1700000000000 becomes "1700000000000".
                        folder.setCreate_time(System.currentTimeMillis() + "");
                        folder.setUpdate_time(System.currentTimeMillis() + "");
                        // Marks the folder as one the user made, rather than one imported or built
                        // in.
                        folder.setFolder_type("FOLDER_TYPE_USER");
                        DBHelper.createUserFolder(folder);
                    }
                    // Runs only after the save, so the caller can reload its list and see the new
                    // playlist.
                    listener.OnPositiveClick();
                })
                .positiveText(R.string.create_folder_ok)
                .negativeText(R.string.create_folder_cancel)
                .onNegative((dialog, which) -> listener.OnNegativeClick())
                .build();
    }
}
