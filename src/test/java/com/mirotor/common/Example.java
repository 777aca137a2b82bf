/*
 * Walks one app through each part of the library under Robolectric. It first maps the home
 * package's music-control and navigation bind intents to MusicControlStandIn and NavigationStandIn
 * binders. It then drives MusicControlHelper through connect, search, play, pause and release, and
 * NaviController through one navigation started and exited. MediaSessionHelper gets one update,
 * and the run ends with a media ID and its like extras. The mappings must be in place before any
 * helper binds, and the main looper is idled after calls whose results arrive through it.
 */
package com.mirotor.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Looper;

import com.mirotor.common.music.IMusicUI;
import com.mirotor.common.music.MediaSessionHelper;
import com.mirotor.common.music.MusicContracts;
import com.mirotor.common.music.MusicControlHelper;
import com.mirotor.common.music.MusicHelper;
import com.mirotor.common.music.MusicPageId;
import com.mirotor.common.music.MusicPageIdHelper;
import com.mirotor.common.music.internal.MusicResponse;
import com.mirotor.common.music.internal.ParamItem;
import com.mirotor.common.music.internal.RequestResult;
import com.mirotor.common.navigation.NaviController;
import com.mirotor.common.navigation.internal.INaviGuideInfoListener;
import com.mirotor.common.navigation.internal.NaviGuideInfo;
import com.mirotor.home.MusicControlStandIn;
import com.mirotor.home.NavigationStandIn;
import com.mobvoi.android.common.navigation.FusedLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The library's start: an app's use of each part, on Robolectric as its host. Run it with
 * {@code mvn -B test -Dtest=Example}. It asserts nothing and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Package of both bind intents and component names; the shadow application matches a bind on
     * its whole intent, package included.
     */
    private static final String HOME = "com.mirotor.home";

    /**
     * Runs everything queued on the paused main looper, including the onServiceConnected calls of
     * pending binds, so state read after it reflects a connected service.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RequestResult song(String title, String artist) {
        RequestResult song = new RequestResult();
        song.musicType = MusicContracts.MusicType.NETEASE;
        song.title = title;
        song.artist = artist;
        return song;
    }

    @Test
    public void run() {
        // The host's part: the home app's two services, as the stand-ins of stubs/.
        Application app = RuntimeEnvironment.getApplication();
        // As on a device, an unbind reports no disconnect.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Two songs by Ann in list order: Blue Sea at position 0, Red Sky at 1.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(MusicControlHelper.MEDIA_CONTROL_SERVICE_ACTION).setPackage(HOME),
                new ComponentName(HOME, "MusicControlService"),
                new MusicControlStandIn(Arrays.asList(song("Blue Sea", "Ann"), song("Red Sky", "Ann"))));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.mirotor.navi.ACTION_BIND_NAVISERVICE").setPackage(HOME),
                new ComponentName(HOME, "NaviService"),
                new NavigationStandIn(new FusedLocation(31.2304, 121.4737), new FusedLocation(31.2222, 121.5400)));

        MusicControlHelper music = new MusicControlHelper(app, new IMusicUI() {
            @Override
            public void onMetadataChange(Bundle metadata) {
                System.out.println("now playing: " + metadata.getString(MusicContracts.Metadata.TITLE)
                        + " by " + metadata.getString(MusicContracts.Metadata.ARTIST));
            }

            @Override
            public void onArtworkChange(Bitmap bitmap) {
                System.out.println("artwork: " + bitmap);
            }

            @Override
            public void onPlaybackStateChange(PlaybackState playbackState) {
                System.out.println("playback state: " + playbackState.getState());
            }

            @Override
            public void onExtrasChange(Bundle metadata) {
                System.out.println("extras: " + metadata);
            }

            @Override
            public void onClear() {
                System.out.println("cleared");
            }
        });
        // initHelper only asks for the bind; the idle completes it, so the search below reaches a
        // connected service.
        music.initHelper();
        idle();
        // The search answers through its listener, which plays position 1 of that same request ID,
        // Red Sky, from inside the reply.
        music.search(MusicContracts.ClientAction.MUSIC,
                new ArrayList<>(Arrays.asList(new ParamItem(MusicContracts.SearchKeys.ARTIST, "Ann"))),
                (MusicResponse response) -> {
                    System.out.println("search " + response.mRequestId + ": " + response.mResultList.size() + " songs");
                    music.playByPosition(response.mRequestId, 1, null);
                });
        // isPlaying reports the paused state without waiting, as transportCommandsChangeWhatPlays
        // shows; the idle first delivers the queued UI callbacks.
        music.pause();
        idle();
        System.out.println("playing: " + music.isPlaying() + ", active: " + music.getActiveMusicType());
        // Unregisters the UI callback from the service before the navigation stage, as
        // MusicControlHelperTest checks.
        music.unInitHelper();

        NaviController navi = NaviController.getInstance().init(app);
        // The listener extends the AIDL Stub, a Binder, so it can cross a binder to the navigation
        // service.
        navi.addGuideInfoListener(new INaviGuideInfoListener.Stub() {
            @Override
            public void onGuideInfoChange(NaviGuideInfo info) {
                System.out.println("guide: " + info.mRouteRemainDis + " m to go");
            }
        });
        // Starts navigation with one FusedLocation and three nulls; the idle runs the bind and any
        // guide updates posted to the main looper before isNavigating is read.
        navi.startNavi(null, null, new FusedLocation(31.2397, 121.4998), null);
        idle();
        System.out.println("navigating: " + navi.isNavigating());
        navi.exitNavigation();
        System.out.println("navigating after exit: " + navi.isNavigating());
        navi.unInit(app);

        MediaSessionHelper session = new MediaSessionHelper(app, null);
        Bundle metadata = new Bundle();
        metadata.putString(MusicContracts.Metadata.TITLE, "Red Sky");
        // Metadata holding only a title and no artwork; the playing state at position 0 and
        // notifyUpdate follow in the order updatesArePublishedToTheSession uses.
        session.updateMetadata(metadata, null);
        session.updatePlaybackState(true, 0);
        session.notifyUpdate();
        idle();
        System.out.println("session published");

        // The ID built from "42" and the root, mine and favourite page IDs is reused below, so the
        // parent and the like extras concern the same item.
        String mediaId = MusicPageIdHelper.createMediaID("42", MusicPageId.MEDIA_SYSTEM_ROOT_ID,
                MusicPageId.MEDIA_SYSTEM_MINE_ID, MusicPageId.MEDIA_SYSTEM_FAVORITE_ID);
        System.out.println("media id: " + mediaId + ", parent: " + MusicPageIdHelper.getParentMediaID(mediaId));
        // The extras carry the ID as a one-item list under MusicContracts.Metadata.MEDIA_ID and
        // the LIKE code as an int, as MusicHelperTest checks.
        System.out.println("like extras: " + MusicHelper.createPersonalExtras(mediaId, MusicContracts.Personal.LIKE));
    }
}
