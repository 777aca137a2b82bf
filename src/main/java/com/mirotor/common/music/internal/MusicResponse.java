/*
 * Parcelable reply to a music request, holding a status code, the request id and a list of
 * RequestResult items. Fields are written and read in the order status, id, list, and writeList
 * and readArrayList handle each element as a Parcelable.
 */
package com.mirotor.common.music.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MusicResponse implements Parcelable {

    public int mStatus;
    public String mRequestId;
    public List<RequestResult> mResultList = new ArrayList<>();

    /**
     * Only the creator uses this, filling the fields straight from the parcel.
     */
    private MusicResponse() {
    }

    public MusicResponse(int status, String requestId, List<RequestResult> resultList) {
        this.mStatus = status;
        this.mRequestId = requestId;
        this.mResultList = resultList;
    }

    public static final Creator<MusicResponse> CREATOR = new MusicSearchResponseCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.mStatus);
        parcel.writeString(mRequestId);
        parcel.writeList(this.mResultList);
    }

    public static class MusicSearchResponseCreator implements Parcelable.Creator<MusicResponse> {

        @Override
        public MusicResponse createFromParcel(Parcel parcel) {
            MusicResponse musicResponse = new MusicResponse();
            musicResponse.mStatus = parcel.readInt();
            musicResponse.mRequestId = parcel.readString();
            // Returns null if a null list was written, for example when the public constructor
            // received null.
            musicResponse.mResultList =  parcel.readArrayList(RequestResult.class.getClassLoader());
            return musicResponse;
        }

        @Override
        public MusicResponse[] newArray(int i) {
            return new MusicResponse[i];
        }
    }

}
