/*
 * Exercises DBHelper's static local database API under Robolectric. It covers user and online
 * folders, the history and favourite folders, songs saved into folders, and the search-record
 * list. Small builders make songs and folders, and two mappers reduce query results to folder
 * names or video ids, so each test compares plain string lists. Each test calls DBHelper in a set
 * order and checks the state after each step, so the order of calls within a test matters.
 */
package com.lanlevan.sweetpro.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlevan.sweetpro.database.local.DBHelper;
import com.lanlevan.sweetpro.database.local.bean.Folder;
import com.lanlevan.sweetpro.database.local.bean.SearchRecord;
import com.lanlevan.sweetpro.module.MusicBean;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    /**
     * Builds a song whose video id is the only value the assertions read back through ids. The
     * title and thumbnail are derived from the id, so each song is distinct.
     */
    private static MusicBean song(String id) {
        MusicBean bean = new MusicBean();
        bean.setVideoId(id);
        bean.setTitle("Song " + id);
        bean.setThumbnails("http://127.0.0.1/img/" + id);
        return bean;
    }

    /**
     * Builds a folder from the four fields the tests vary. User folders pass null unique id and db
     * type; online folders pass both.
     */
    private static Folder folder(String name, String type, String uniqueId, String dbType) {
        Folder folder = new Folder();
        folder.setFolder_name(name);
        folder.setFolder_type(type);
        folder.setUnique_id(uniqueId);
        folder.setDb_type(dbType);
        return folder;
    }

    private static List<String> names(List<Folder> folders) {
        List<String> names = new ArrayList<>();
        for (Folder folder : folders) names.add(folder.getFolder_name());
        return names;
    }

    private static List<String> ids(List<MusicBean> songs) {
        List<String> ids = new ArrayList<>();
        for (MusicBean song : songs) ids.add(song.getVideoId());
        return ids;
    }

    @Test
    public void userFoldersAreAlwaysNewAndOnlineFoldersAreUpsertedByUniqueIdAndType() throws Exception {
        DBHelper.createUserFolder(folder("Mine", "FOLDER_TYPE_USER", null, null));
        DBHelper.createUserFolder(folder("Mine", "FOLDER_TYPE_USER", null, null));
        // This folder has the same unique id and db type as the next call, so the second create
        // updates this row instead of adding one. The ids match and only the newer name survives,
        // while both null-keyed user folders stay.
        Folder first = DBHelper.createUserFolder(folder("Top hits", "FOLDER_TYPE_DATABASE", "PL1", "base_top_data"));
        Folder again = DBHelper.createUserFolder(folder("Top hits 2020", "FOLDER_TYPE_DATABASE", "PL1", "base_top_data"));
        assertEquals(first.getID(), again.getID());
        assertEquals(2, names(DBHelper.getFoldersToManage()).stream().filter("Mine"::equals).count());
        assertTrue(names(DBHelper.getFoldersToManage()).contains("Top hits 2020"));
        assertFalse(names(DBHelper.getFoldersToManage()).contains("Top hits"));
    }

    @Test
    public void historyIsNewestFirstAndKeepsOneRowPerSong() throws Exception {
        DBHelper.saveToHistory(song("a"));
        // Each save happens at a later time, since the order checked below is newest first.
        Thread.sleep(5);
        DBHelper.saveToHistory(song("b"));
        assertEquals(List.of("b", "a"), ids(DBHelper.getVideoByFolder(DBHelper.getHistoryFolder())));
        Thread.sleep(5);
        // Saving "a" again moves it to the front rather than adding a second row, so the list
        // stays two long.
        DBHelper.saveToHistory(song("a"));
        assertEquals(List.of("a", "b"), ids(DBHelper.getVideoByFolder(DBHelper.getHistoryFolder())));
    }

    @Test
    public void favouritesAddRemoveAndState() {
        MusicBean bean = song("fav");
        assertFalse(DBHelper.isFavoriteVideo(bean));
        DBHelper.saveToFavorite(bean);
        assertTrue(DBHelper.isFavoriteVideo(bean));
        DBHelper.deleteFromFavorite(bean);
        assertFalse(DBHelper.isFavoriteVideo(bean));
    }

    @Test
    public void folderChoicesLeaveOutHistoryAndForManageFavouritesToo() {
        DBHelper.getHistoryFolder();
        DBHelper.getFavoriteFolder();
        DBHelper.createUserFolder(folder("Road trip", "FOLDER_TYPE_USER", null, null));
        // The history folder made above never appears in either list. The favourites folder is
        // offered as a target for adding music but left out of the folders to manage.
        assertEquals(List.of("Favorites \u2665", "Road trip"), names(DBHelper.getFoldersToAddMusic()));
        assertEquals(List.of("Road trip"), names(DBHelper.getFoldersToManage()));
    }

    @Test
    public void deletingAFolderDeletesItsSongs() {
        Folder mine = DBHelper.createUserFolder(folder("Mine", "FOLDER_TYPE_USER", null, null));
        Folder top = DBHelper.createUserFolder(folder("Top hits", "FOLDER_TYPE_DATABASE", "PL1", "base_top_data"));
        // Runs the same save, count and delete check on a user folder and on an online folder,
        // each holding two songs.
        for (Folder folder : List.of(mine, top)) {
            DBHelper.saveToFolder(song("x"), folder);
            DBHelper.saveToFolder(song("y"), folder);
            assertEquals(2, DBHelper.getVideoByFolder(folder).size());
            DBHelper.deleteFolder(folder);
            assertTrue(DBHelper.getVideoByFolder(folder).isEmpty());
        }
        assertTrue(DBHelper.getFoldersToManage().isEmpty());
    }

    @Test
    public void searchRecordsUpsertDeleteAndClear() {
        DBHelper.saveSearchRecord("lofi");
        DBHelper.saveSearchRecord("jazz");
        // A repeated query keeps a single record, so two distinct records remain.
        DBHelper.saveSearchRecord("lofi");
        List<String> records = new ArrayList<>();
        for (SearchRecord record : DBHelper.getAllSearchRecords()) records.add(record.getRecord());
        assertEquals(2, records.size());
        DBHelper.deleteSearchRecord("lofi");
        assertEquals("jazz", DBHelper.getAllSearchRecords().get(0).getRecord());
        DBHelper.deleteAllSearchRecords();
        assertTrue(DBHelper.getAllSearchRecords().isEmpty());
    }
}
