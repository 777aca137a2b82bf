/*
 * Holds one snapshot of route guidance as public fields that can cross a binder: road names, turn
 * icon, remaining distances and times, and current speed. An instance is built empty, copied field
 * by field from another instance, filled from explicit values, or read from a Parcel.
 * writeToParcel and the Parcel constructor must use the same field order, so a field added to one
 * needs the same position in the other.
 */
package com.mirotor.common.navigation.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class NaviGuideInfo implements Parcelable {

    /** 偏离路线标志 */
    public int mType;

    /** 当前行驶道路名称 */
    public String mCurRoadName;

    /** 下一行驶道路名称 */
    public String mNextRoadName;

    /** 转向图标 */
    public int mIcon;

    /** 路径到下一终点剩余距离[单位:米] */
    public int mRouteRemainDis;

    /** 路径到下一终点剩余时间[单位:秒] */
    public int mRouteRemainTime;

    /** 下一转向路口剩余距离[单位:米] */
    public int mSegRemainDis;

    /** 下一转向路口剩余时间[单位:秒] */
    public int mSegRemainTime;

    /** 下一转向路口所处全程位置 */
    public int mCurSegNum;

    /** 保留字段 */
    public int mCurLinkNum;

    /** 保留字段 */
    public int mCurPointNum;

    public int mSplit;

    /** 鹰眼放大图使用 */
    public int mHawkIndex;

    public int mSegTipsDis;

    /** 当前车速 */
    public int mCurrentSpeed;

    /**
     * Leaves every int at 0 and both road names null, for callers that fill fields in one by one.
     */
    public NaviGuideInfo() {

    }

    /** copy */
    public NaviGuideInfo(NaviGuideInfo info) {
        mType = info.mType;
        mCurRoadName = info.mCurRoadName;
        mNextRoadName = info.mNextRoadName;
        mIcon = info.mIcon;
        mRouteRemainDis = info.mRouteRemainDis;
        mRouteRemainTime = info.mRouteRemainTime;
        mSegRemainDis = info.mSegRemainDis;
        mSegRemainTime = info.mSegRemainTime;
        mCurSegNum = info.mCurSegNum;
        mCurLinkNum = info.mCurLinkNum;
        mCurPointNum = info.mCurPointNum;
        mSplit = info.mSplit;
        mHawkIndex = info.mHawkIndex;
        mSegTipsDis = info.mSegTipsDis;
        mCurrentSpeed = info.mCurrentSpeed;
    }

    public NaviGuideInfo(int type, String curRoadName, String nextRoadName, int icon,
                         int routeRemainDis, int routeRemainTime, int segRemainDis,
                         int segRemainTime, int limitedSpeed, int curSegNum, int curLinkNum,
                         int curPointNum, int split, int hawkIndex, int segTipsDis, int currentSpeed) {
        mType = type;
        mCurRoadName = curRoadName;
        mNextRoadName = nextRoadName;
        mIcon = icon;
        mRouteRemainDis = routeRemainDis;
        mRouteRemainTime = routeRemainTime;
        mSegRemainDis = segRemainDis;
        mSegRemainTime = segRemainTime;
        mCurSegNum = curSegNum;
        mCurLinkNum = curLinkNum;
        mCurPointNum = curPointNum;
        mSplit = split;
        mHawkIndex = hawkIndex;
        mSegTipsDis = segTipsDis;
        mCurrentSpeed = currentSpeed;

    }


    /**
     * Reads one int, two strings, then twelve ints, in exactly the order writeToParcel writes
     * them; readString gives back null for a name that was written as null.
     */
    protected NaviGuideInfo(Parcel in) {
        mType = in.readInt();
        mCurRoadName = in.readString();
        mNextRoadName = in.readString();
        mIcon = in.readInt();
        mRouteRemainDis = in.readInt();
        mRouteRemainTime = in.readInt();
        mSegRemainDis = in.readInt();
        mSegRemainTime = in.readInt();
        mCurSegNum = in.readInt();
        mCurLinkNum = in.readInt();
        mCurPointNum = in.readInt();
        mSplit = in.readInt();
        mHawkIndex = in.readInt();
        mSegTipsDis = in.readInt();
        mCurrentSpeed = in.readInt();
    }

    /**
     * Used by the Parcelable machinery, including AIDL stubs, to rebuild single instances and
     * arrays on the receiving side.
     */
    public static final Creator<NaviGuideInfo> CREATOR = new Creator<NaviGuideInfo>() {
        @Override
        public NaviGuideInfo createFromParcel(Parcel in) {
            return new NaviGuideInfo(in);
        }

        @Override
        public NaviGuideInfo[] newArray(int size) {
            return new NaviGuideInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This order is the wire format that the Parcel constructor expects: one int, two strings,
        // then twelve ints.
        dest.writeInt(mType);
        dest.writeString(mCurRoadName);
        dest.writeString(mNextRoadName);
        dest.writeInt(mIcon);
        dest.writeInt(mRouteRemainDis);
        dest.writeInt(mRouteRemainTime);
        dest.writeInt(mSegRemainDis);
        dest.writeInt(mSegRemainTime);
        dest.writeInt(mCurSegNum);
        dest.writeInt(mCurLinkNum);
        dest.writeInt(mCurPointNum);
        dest.writeInt(mSplit);
        dest.writeInt(mHawkIndex);
        dest.writeInt(mSegTipsDis);
        dest.writeInt(mCurrentSpeed);
    }
}
