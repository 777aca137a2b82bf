/*
 * Parcelable request for the music side: a request type, normally one of the three REQUEST_TYPE
 * constants, and a list of key/value ParamItem entries. The list is written first and the type
 * second, and MusicRequestCreator reads them back in that same order.
 */
package com.mirotor.common.music.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Music请求数据包装器
 */
public class MusicRequest implements Parcelable {

    /**
     * setParams can replace this list with null, and writeList then writes a null marker.
     */
    private List<ParamItem> mParams = new ArrayList<>();
    private String mRequestType;

    public static final String REQUEST_TYPE_SEARCH="search";//搜索
    public static final String REQUEST_TYPE_PLAY="play";//搜索并且播放
    public static final String REQUEST_TYPE_SWITCH="switch";//切换音源


    public List<ParamItem> getParams() {
        return mParams;
    }

    public void setParams(List<ParamItem> mParams) {
        this.mParams = mParams;
    }

    public String getRequestType() {
        return mRequestType;
    }

    public void setRequestType(String requestType) {
        this.mRequestType = requestType;
    }


    public static final Creator<MusicRequest> CREATOR = new MusicRequestCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(this.mParams);
        parcel.writeString(mRequestType);
    }

    public static class MusicRequestCreator implements Parcelable.Creator<MusicRequest> {

        @Override
        public MusicRequest createFromParcel(Parcel parcel) {
            MusicRequest musicRequest = new MusicRequest();
            // readArrayList rebuilds each ParamItem through its CREATOR, found with this class
            // loader. It returns null when a null list was written, so a receiver may see null
            // here despite the field initializer.
            musicRequest.mParams = parcel.readArrayList(ParamItem.class.getClassLoader());
            musicRequest.mRequestType = parcel.readString();
            return musicRequest;
        }

        @Override
        public MusicRequest[] newArray(int i) {
            return new MusicRequest[i];
        }
    }
}
