/*
 * Parcelable event describing one change to playback information: a fixed ChangeType code plus an
 * optional Bundle and PlaybackState set after construction. writeToParcel and the Parcel
 * constructor must keep the same order (type, then bundle, then state), or the fields are read
 * back shifted.
 */
package com.mirotor.common.music.internal;

import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;

public class MusicInfoChange implements Parcelable{
    @ChangeType
    private final int type;

    /**
     * Null when unset. writeBundle and readBundle carry null across, as writeParcelable and
     * readParcelable do for the playback state.
     */
    private Bundle data;

    private PlaybackState playbackState;


    public MusicInfoChange(@ChangeType int type) {
        this.type = type;
    }

    protected MusicInfoChange(Parcel in) {
        this.type = in.readInt();
        this.data = in.readBundle();
        // readParcelable needs the loader of the framework PlaybackState class to find its
        // creator.
        this.playbackState = in.readParcelable(PlaybackState.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeBundle(data);
        dest.writeParcelable(playbackState,flags);
    }

    @Override
    public String toString() {
        return "MusicInfoChange[" + this.type + "," + this.data + "," + playbackState +  "]";
    }



    public static final Creator<MusicInfoChange> CREATOR = new Creator<MusicInfoChange>() {
        @Override
        public MusicInfoChange createFromParcel(Parcel in) {
            return new MusicInfoChange(in);
        }

        @Override
        public MusicInfoChange[] newArray(int size) {
            return new MusicInfoChange[size];
        }
    };

    public int getType() {
        return type;
    }

    public Bundle getData() {
        return data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }

    public PlaybackState getPlaybackState() {
        return playbackState;
    }

    public void setPlaybackState(PlaybackState playbackState) {
        this.playbackState = playbackState;
    }

    /**
     * Codes run from 1 to 5, so an uninitialised int of 0 is never a valid type.
     */
    @IntDef({ChangeType.CLEAR, ChangeType.METADATA_CHANGE, ChangeType.ARTWORK_CHANGE, ChangeType.EXTRA_CHANGE,
            ChangeType.PLAY_BACK_STATE_CHANGE})
    public @interface ChangeType {
        int CLEAR = 1;
        int METADATA_CHANGE = 2;
        int ARTWORK_CHANGE = 3;
        int EXTRA_CHANGE = 4;
        int PLAY_BACK_STATE_CHANGE = 5;
    }
}
