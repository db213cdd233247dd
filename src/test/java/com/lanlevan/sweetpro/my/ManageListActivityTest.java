/*
 * Checks that the playlist management screen lists only user-created folders, and that renaming
 * one through its dialog and deleting another update both the rows and the database. userFolder
 * stores folders through DBHelper, and row titles are read with FolderActivityTest.titles.
 */
package com.lanlevan.sweetpro.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.activity.ManageListActivity;
import com.lanlevan.sweetpro.database.local.DBHelper;
import com.lanlevan.sweetpro.database.local.bean.Folder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ManageListActivityTest {

    @Before
    public void setUp() {
        StandIns.install();
    }

    /**
     * Returns what createUserFolder returns, so callers hold the stored folder for later lookups
     * such as its songs.
     */
    static Folder userFolder(String name) {
        Folder folder = new Folder();
        folder.setFolder_name(name);
        folder.setFolder_type("FOLDER_TYPE_USER");
        return DBHelper.createUserFolder(folder);
    }

    private static List<String> names(List<Folder> folders) {
        List<String> names = new ArrayList<>();
        for (Folder folder : folders) names.add(folder.getFolder_name());
        return names;
    }

    @Test
    public void renamesAndDeletesPlaylists() {
        userFolder("Road trip");
        Folder gym = userFolder("Gym");
        DBHelper.saveToFolder(FolderActivityTest.song("a"), gym);
        // The favourites folder is fetched before the screen opens, yet the rows below still show
        // only the two user folders.
        DBHelper.getFavoriteFolder();
        ManageListActivity activity = Robolectric.buildActivity(ManageListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_content);
        assertEquals(List.of("Road trip", "Gym"), FolderActivityTest.titles(rv));

        rv.getChildAt(0).findViewById(R.id.tv_rename).performClick();
        // Renaming goes through the latest AlertDialog: the new name is typed into et_name and the
        // positive button confirms it, and idling afterwards lets the list refresh.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Summer trip");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the rename, row 1 is still Gym; deleting it removes its row, its manage-list entry
        // and the song saved in it.
        rv.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        assertEquals(List.of("Summer trip"), FolderActivityTest.titles(rv));
        assertEquals(List.of("Summer trip"), names(DBHelper.getFoldersToManage()));
        assertEquals(0, DBHelper.getVideoByFolder(gym).size());
    }
}
