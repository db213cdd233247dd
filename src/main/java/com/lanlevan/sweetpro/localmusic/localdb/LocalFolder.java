/*
 * A local playlist record of three strings: id, name and creation time. The same object is stored
 * by greenDAO and sent between components as a Parcelable. The parcel constructor and
 * writeToParcel must stay in the same field order.
 */
package com.lanlevan.sweetpro.localmusic.localdb;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local playlist; create_time is epoch millis as text. Stored by
 * {@link com.greendao.buildfiles.LocalFolderDao}, its songs by
 * {@link com.greendao.buildfiles.LocalSongCacheDao}.
 */
public class LocalFolder implements Parcelable {
    private String ID;
    private String folder_name;
    private String create_time;

    /**
     * No-argument constructor; its fields stay null until the setters fill them.
     */
    public LocalFolder() {
    }

    public LocalFolder(String ID, String folder_name, String create_time) {
        this.ID = ID;
        this.folder_name = folder_name;
        this.create_time = create_time;
    }

    protected LocalFolder(Parcel in) {
        // Java evaluates arguments left to right, so this reads ID, folder_name and create_time in
        // the order writeToParcel wrote them.
        this(in.readString(), in.readString(), in.readString());
    }

    public static final Creator<LocalFolder> CREATOR = new Creator<LocalFolder>() {
        @Override
        public LocalFolder createFromParcel(Parcel in) {
            return new LocalFolder(in);
        }

        @Override
        public LocalFolder[] newArray(int size) {
            return new LocalFolder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If a field is added, write it here and read it in the parcel constructor at the same
        // position.
        dest.writeString(ID);
        dest.writeString(folder_name);
        dest.writeString(create_time);
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds only strings and no file descriptors.
        return 0;
    }

    public String getID() { return ID; }
    public void setID(String ID) { this.ID = ID; }
    public String getFolder_name() { return folder_name; }
    public void setFolder_name(String folder_name) { this.folder_name = folder_name; }
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
}
