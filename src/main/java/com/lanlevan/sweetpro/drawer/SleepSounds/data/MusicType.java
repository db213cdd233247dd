/*
 * One catalog section, parsed by Gson from show_nums, order and musics, and Parcelable so it can
 * be passed between components. writeToParcel and the Parcel constructor must keep the same field
 * order: for each nullable Integer, a presence byte and then the int, and after that the typed
 * list of SleepMusicBean.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MusicType implements Parcelable {
    @SerializedName("show_nums")
    Integer mShowNumber;
    @SerializedName("order")
    Integer mAdOrder;
    @SerializedName("musics")
    List<SleepMusicBean> mSleepMusicBeanList;

    protected MusicType(Parcel in) {
        // A 0 presence byte restores null, and any other byte means an int follows; e.g. show_nums
        // 5 is written as byte 1 followed by int 5.
        if (in.readByte() == 0) {
            mShowNumber = null;
        } else {
            mShowNumber = in.readInt();
        }
        if (in.readByte() == 0) {
            mAdOrder = null;
        } else {
            mAdOrder = in.readInt();
        }
        // createTypedArrayList reads back what writeTypedList wrote, rebuilding each element with
        // SleepMusicBean.CREATOR.
        mSleepMusicBeanList = in.createTypedArrayList(SleepMusicBean.CREATOR);
    }

    public static final Creator<MusicType> CREATOR = new Creator<MusicType>() {
        @Override
        public MusicType createFromParcel(Parcel in) {
            return new MusicType(in);
        }

        @Override
        public MusicType[] newArray(int size) {
            return new MusicType[size];
        }
    };

    public Integer getShowNumber() {
        return mShowNumber;
    }

    public Integer getAdOrder() {
        return mAdOrder;
    }

    public List<SleepMusicBean> getMusicBeanList() {
        return mSleepMusicBeanList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt cannot take a null Integer, so the flag byte records whether a value follows.
        if (mShowNumber == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mShowNumber);
        }
        if (mAdOrder == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mAdOrder);
        }
        dest.writeTypedList(mSleepMusicBeanList);
    }
}
