/*
 * One item of a MusicResponse result list: five nullable strings for type, title, album, artist
 * and artwork. The CREATOR reads them in exactly the order writeToParcel writes them, so a new
 * field must be added at the same position in both.
 */
package com.mirotor.common.music.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 请求结果:MusicResponse#mResultList中的单个RequestResult
 */
public class RequestResult implements Parcelable {

    public String musicType;
    public String title;
    public String album;
    public String artist;
    public String artwork;

    public static final Parcelable.Creator<RequestResult> CREATOR = new Parcelable.Creator<RequestResult>() {

        @Override
        public RequestResult createFromParcel(Parcel parcel) {
            // Built with the implicit no-argument constructor and filled field by field from the
            // parcel.
            RequestResult musicResult = new RequestResult();
            musicResult.musicType = parcel.readString();
            musicResult.title = parcel.readString();
            musicResult.album = parcel.readString();
            musicResult.artist = parcel.readString();
            musicResult.artwork = parcel.readString();
            return musicResult;
        }

        @Override
        public RequestResult[] newArray(int i) {
            return new RequestResult[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(musicType);
        parcel.writeString(title);
        parcel.writeString(album);
        parcel.writeString(artist);
        parcel.writeString(artwork);
    }
}
