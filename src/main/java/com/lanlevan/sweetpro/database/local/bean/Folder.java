/*
 * Holds a folder row with every column stored as a string, and can travel between components as a
 * Parcelable. Writing and reading the parcel must use the same order of fields: writeToParcel
 * writes them in the same order as the ten-argument constructor's parameters, and the Parcel
 * constructor passes its ten reads straight into that constructor.
 */
package com.lanlevan.sweetpro.database.local.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A playlist folder. folder_type is FOLDER_TYPE_USER, FOLDER_TYPE_DATABASE or FOLDER_TYPE_YOUTUBE;
 * the times are epoch millis as text. Stored by {@link com.greendao.buildfiles.FolderDao}.
 */
public class Folder implements Parcelable {
    /**
     * Primary key. A Folder built with the empty constructor has it null until the store or a
     * setter fills it.
     */
    private String ID;
    private String folder_name;
    private String folder_type;
    private String create_time;
    private String update_time;
    private String thumbnail;
    /**
     * The remote playlist id, for folders imported from an online playlist.
     */
    private String playlist_id;
    private String unique_id;
    private String db_type;
    private String db_type_id;

    /**
     * Used by the store when it loads rows, and by callers that fill the fields through setters.
     */
    public Folder() {
    }

    public Folder(String ID, String folder_name, String folder_type, String create_time, String update_time,
                  String thumbnail, String playlist_id, String unique_id, String db_type, String db_type_id) {
        this.ID = ID;
        this.folder_name = folder_name;
        this.folder_type = folder_type;
        this.create_time = create_time;
        this.update_time = update_time;
        this.thumbnail = thumbnail;
        this.playlist_id = playlist_id;
        this.unique_id = unique_id;
        this.db_type = db_type;
        this.db_type_id = db_type_id;
    }

    /**
     * The ten reads go in the order of the ten-argument constructor's parameters and of
     * writeToParcel; adding a field means changing all three in step, or values shift into the
     * wrong fields.
     */
    protected Folder(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    /**
     * Used by Bundle.getParcelable and getParcelableArrayList, as in the dialogs here, to rebuild
     * folders from a parcel.
     */
    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel in) {
            return new Folder(in);
        }

        @Override
        public Folder[] newArray(int size) {
            // Only creates an array of the given size; the slots stay null until each folder is
            // read.
            return new Folder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields come back null instead of failing.
        dest.writeString(ID);
        dest.writeString(folder_name);
        dest.writeString(folder_type);
        dest.writeString(create_time);
        dest.writeString(update_time);
        dest.writeString(thumbnail);
        dest.writeString(playlist_id);
        dest.writeString(unique_id);
        dest.writeString(db_type);
        dest.writeString(db_type_id);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are reported.
        return 0;
    }

    public String getID() { return ID; }
    public void setID(String ID) { this.ID = ID; }
    public String getFolder_name() { return folder_name; }
    public void setFolder_name(String folder_name) { this.folder_name = folder_name; }
    public String getFolder_type() { return folder_type; }
    public void setFolder_type(String folder_type) { this.folder_type = folder_type; }
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public String getUpdate_time() { return update_time; }
    public void setUpdate_time(String update_time) { this.update_time = update_time; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public String getPlaylist_id() { return playlist_id; }
    public void setPlaylist_id(String playlist_id) { this.playlist_id = playlist_id; }
    public String getUnique_id() { return unique_id; }
    public void setUnique_id(String unique_id) { this.unique_id = unique_id; }
    public String getDb_type() { return db_type; }
    public void setDb_type(String db_type) { this.db_type = db_type; }
    public String getDb_type_id() { return db_type_id; }
    public void setDb_type_id(String db_type_id) { this.db_type_id = db_type_id; }
}
