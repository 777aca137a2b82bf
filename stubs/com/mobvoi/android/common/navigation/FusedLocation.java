/*
 * Stand-in for FusedLocation of another library of the maker, which can't be had here: a point
 * (latitude, longitude) that crosses processes as a Parcelable.
 */
package com.mobvoi.android.common.navigation;

import android.os.Parcel;
import android.os.Parcelable;

public class FusedLocation implements Parcelable {
    private final double mLatitude;
    private final double mLongitude;

    public FusedLocation(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
    }

    public static final Creator<FusedLocation> CREATOR = new Creator<FusedLocation>() {
        @Override
        public FusedLocation createFromParcel(Parcel in) {
            return new FusedLocation(in.readDouble(), in.readDouble());
        }

        @Override
        public FusedLocation[] newArray(int size) {
            return new FusedLocation[size];
        }
    };
}
