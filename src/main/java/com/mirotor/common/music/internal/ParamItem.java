/*
 * One key/value string pair of a MusicRequest, which can travel as a Parcelable or through Java
 * serialization. The parcel carries the key, then the value, and the CREATOR reads them in that
 * order into the two-argument constructor.
 */
package com.mirotor.common.music.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 请求参数:MusicRequest#mParams中的单个ParamItem
 */
public class ParamItem implements Parcelable,Serializable {
    public String key;
    public String value;

    private ParamItem() {
    }

    public ParamItem(final String key, final String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Null strings survive the round trip, since writeString and readString carry null.
        dest.writeString(key);
        dest.writeString(value);
    }
    public static final Creator<ParamItem> CREATOR = new Creator<ParamItem>() {

        @Override
        public ParamItem createFromParcel(final Parcel source) {
            String key = source.readString();
            String value = source.readString();
            return new ParamItem(key,value);
        }

        @Override
        public ParamItem[] newArray(final int size) {
            return new ParamItem[size];
        }
    };
}
