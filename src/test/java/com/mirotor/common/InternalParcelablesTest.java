/*
 * Round-trips the music and navigation IPC types through a Parcel and compares fields before and
 * after. The types covered are a request with its params, a response with its result list, an info
 * change with data and playback state, and a guide info copied both by parcel and by copy
 * constructor. Null fields are checked to return as null. The one exception is a fresh
 * MusicRequest, whose params return as an empty list.
 */
package com.mirotor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirotor.common.music.internal.MusicInfoChange;
import com.mirotor.common.music.internal.MusicRequest;
import com.mirotor.common.music.internal.MusicResponse;
import com.mirotor.common.music.internal.ParamItem;
import com.mirotor.common.music.internal.RequestResult;
import com.mirotor.common.navigation.internal.NaviGuideInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InternalParcelablesTest {

    /**
     * Writes with flags 0, rewinds with setDataPosition(0) so createFromParcel reads from the
     * start rather than after the written data, then recycles the parcel once the copy is made.
     */
    private static <T extends Parcelable> T throughParcel(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * Five fields, each distinct per title, so two fields swapped in the parcel order would fail
     * the comparison.
     */
    private static RequestResult result(String title) {
        RequestResult result = new RequestResult();
        result.musicType = "netease";
        result.title = title;
        result.album = "Sea";
        result.artist = "Ann";
        result.artwork = "http://art/" + title;
        return result;
    }

    @Test
    public void musicRequestResponseAndChangeCrossAParcel() {
        MusicRequest request = new MusicRequest();
        request.setRequestType(MusicRequest.REQUEST_TYPE_PLAY);
        // Checking the second param confirms that list order survives, not only the list's size.
        request.setParams(new ArrayList<>(Arrays.asList(new ParamItem("request_id", "r1"), new ParamItem("position", "2"))));
        MusicRequest requestCopy = throughParcel(request, MusicRequest.CREATOR);
        assertEquals(MusicRequest.REQUEST_TYPE_PLAY, requestCopy.getRequestType());
        assertEquals("position", requestCopy.getParams().get(1).key);
        assertEquals("2", requestCopy.getParams().get(1).value);

        // Status 1, request ID "r1" and two results; result 1, Red, is read back field by field.
        MusicResponse response = throughParcel(new MusicResponse(1, "r1",
                new ArrayList<>(Arrays.asList(result("Blue"), result("Red")))), MusicResponse.CREATOR);
        assertEquals(1, response.mStatus);
        assertEquals("r1", response.mRequestId);
        RequestResult red = response.mResultList.get(1);
        assertEquals(Arrays.asList("netease", "Red", "Sea", "Ann", "http://art/Red"),
                Arrays.asList(red.musicType, red.title, red.album, red.artist, red.artwork));

        MusicInfoChange change = new MusicInfoChange(MusicInfoChange.ChangeType.PLAY_BACK_STATE_CHANGE);
        change.setData(new Bundle());
        change.getData().putString("music.metadata.title", "Blue");
        // Paused at position 5 with speed 1; only the state is read back.
        change.setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PAUSED, 5, 1).build());
        MusicInfoChange changeCopy = throughParcel(change, MusicInfoChange.CREATOR);
        assertEquals(MusicInfoChange.ChangeType.PLAY_BACK_STATE_CHANGE, changeCopy.getType());
        assertEquals("Blue", changeCopy.getData().getString("music.metadata.title"));
        assertEquals(PlaybackState.STATE_PAUSED, changeCopy.getPlaybackState().getState());
    }

    /**
     * Absent values must come back absent; the CLEAR change is built with neither data nor
     * playback state.
     */
    @Test
    public void nullFieldsCrossAParcelAsNull() {
        MusicInfoChange change = throughParcel(new MusicInfoChange(MusicInfoChange.ChangeType.CLEAR), MusicInfoChange.CREATOR);
        assertNull(change.getData());
        assertNull(change.getPlaybackState());
        assertNull(throughParcel(new ParamItem("query", null), ParamItem.CREATOR).value);
        RequestResult empty = throughParcel(new RequestResult(), RequestResult.CREATOR);
        assertNull(empty.title);
        assertNull(empty.artwork);
        // An explicit null keeps null across the parcel, while a request never given params reads
        // back as an empty list.
        MusicRequest request = new MusicRequest();
        request.setParams(null);
        assertNull(throughParcel(request, MusicRequest.CREATOR).getParams());
        assertEquals(Collections.emptyList(), throughParcel(new MusicRequest(), MusicRequest.CREATOR).getParams());
    }

    @Test
    public void naviGuideInfoCrossesAParcelAndCopies() {
        // Sixteen arguments but only fifteen fields checked: the ninth, 60, is not among them, so
        // the expected list goes from 6 straight to 7.
        NaviGuideInfo info = new NaviGuideInfo(1, "Main St", "High St", 2, 3, 4, 5, 6, 60, 7, 8, 9, 10, 11, 12, 13);
        // The parcel copy and the copy constructor must both match the same expected list.
        for (NaviGuideInfo copy : new NaviGuideInfo[] {throughParcel(info, NaviGuideInfo.CREATOR), new NaviGuideInfo(info)}) {
            assertEquals(Arrays.asList(1, "Main St", "High St", 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13),
                    Arrays.asList(copy.mType, copy.mCurRoadName, copy.mNextRoadName, copy.mIcon,
                            copy.mRouteRemainDis, copy.mRouteRemainTime, copy.mSegRemainDis, copy.mSegRemainTime,
                            copy.mCurSegNum, copy.mCurLinkNum, copy.mCurPointNum, copy.mSplit, copy.mHawkIndex,
                            copy.mSegTipsDis, copy.mCurrentSpeed));
        }
    }
}
