/*
 * Stand-in for NaviInfo of another library of the maker, which can't be had here: what a
 * navigation is asked to do (its end, start, way points and route preference), as a Parcelable.
 */
package com.mobvoi.android.common.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NaviInfo implements Parcelable {
    public final FusedLocation end;
    public final FusedLocation start;
    public final List<FusedLocation> way;
    public final String pref;

    public NaviInfo(FusedLocation end, FusedLocation start, List<FusedLocation> way, String pref) {
        this.end = end;
        this.start = start;
        this.way = way;
        this.pref = pref;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(end, flags);
        dest.writeParcelable(start, flags);
        dest.writeTypedList(way);
        dest.writeString(pref);
    }

    public static final Creator<NaviInfo> CREATOR = new Creator<NaviInfo>() {
        @Override
        public NaviInfo createFromParcel(Parcel in) {
            ClassLoader loader = FusedLocation.class.getClassLoader();
            return new NaviInfo(in.<FusedLocation>readParcelable(loader),
                    in.<FusedLocation>readParcelable(loader),
                    in.createTypedArrayList(FusedLocation.CREATOR), in.readString());
        }

        @Override
        public NaviInfo[] newArray(int size) {
            return new NaviInfo[size];
        }
    };
}
