/*
 * Tests MusicControlHelper against a MusicControlStandIn that Robolectric returns for the helper's
 * bind intent. It holds three songs: Blue by Ann and Red by Bob, typed netease, and News by Ann,
 * typed kaola. Most tests connect through initHelper and an idle, play a search result, then check
 * the helper's queries, request responses and IMusicUI callbacks. Queries and requests answer
 * before the call returns, while UI callbacks are seen only after the main looper runs. heard logs
 * UI callbacks in order, and responses gathers every MusicResponse of a test, so an index into it
 * counts the requests made with a listener.
 */
package com.mirotor.common.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteCallbackList;

import com.mirotor.common.music.internal.MusicInfoChange;
import com.mirotor.common.music.internal.MusicResponse;
import com.mirotor.common.music.internal.ParamItem;
import com.mirotor.common.music.internal.RequestResult;
import com.mirotor.home.MusicControlStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicControlHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    /**
     * Index n is the reply to the n-th request that was given this list's add as its listener.
     */
    private final List<MusicResponse> responses = new ArrayList<>();
    /**
     * Latest metadata from onMetadataChange; personal and download state are read from it after an
     * idle.
     */
    private Bundle lastMetadata;
    private MusicControlStandIn service;
    private MusicControlHelper helper;

    /**
     * Each callback logs a tag and one value, so order and content are checked together; artwork
     * logs the bitmap width.
     */
    private final IMusicUI ui = new IMusicUI() {
        @Override
        public void onMetadataChange(Bundle metadata) {
            lastMetadata = metadata;
            heard.add("metadata " + metadata.getString(MusicContracts.Metadata.TITLE));
        }

        @Override
        public void onArtworkChange(Bitmap bitmap) {
            heard.add("artwork " + bitmap.getWidth());
        }

        @Override
        public void onPlaybackStateChange(PlaybackState playbackState) {
            heard.add("state " + playbackState.getState());
        }

        @Override
        public void onExtrasChange(Bundle metadata) {
            heard.add("extras " + metadata.getString(MusicContracts.Metadata.CLIENT_PKG));
        }

        @Override
        public void onClear() {
            heard.add("clear");
        }
    };

    private static RequestResult song(String type, String title, String artist) {
        RequestResult song = new RequestResult();
        song.musicType = type;
        song.title = title;
        song.artist = artist;
        song.album = title + " album";
        return song;
    }

    /**
     * Before each test, the intent built from the helper's action and package constants is mapped
     * to the service before any bind. The helper is created unconnected, so each test chooses
     * when, or whether, to connect.
     */
    @Before
    public void bindStandIn() {
        service = new MusicControlStandIn(Arrays.asList(song("netease", "Blue", "Ann"),
                song("netease", "Red", "Bob"), song("kaola", "News", "Ann")));
        Intent intent = new Intent(MusicControlHelper.MEDIA_CONTROL_SERVICE_ACTION)
                .setPackage(MusicControlHelper.PACKAGE_BELONGS_TO);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(MusicControlHelper.PACKAGE_BELONGS_TO, "MusicControlService"), service);
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // as on a device
        helper = new MusicControlHelper(app, ui);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * initHelper only starts the bind; the idle delivers the connection, and calls made before it
     * get default answers.
     */
    private void connect() {
        helper.initHelper();
        idle();
    }

    /** Searches Ann's songs and plays the first: Blue, then News. */
    private String searchAnnAndPlay(int position) {
        // The lower-case "ann" still finds both of Ann's songs, Blue at position 0 and News at 1.
        helper.search(MusicContracts.ClientAction.MUSIC,
                new ArrayList<>(Arrays.asList(new ParamItem(MusicContracts.SearchKeys.ARTIST, "ann"))), responses::add);
        String requestId = responses.get(responses.size() - 1).mRequestId;
        // The idle then delivers the metadata and playback-state callbacks that the play causes.
        helper.playByPosition(requestId, position, responses::add);
        idle();
        return requestId;
    }

    private int registeredCallbacks() {
        RemoteCallbackList<?> callbacks = ReflectionHelpers.getField(service, "mCallbacks");
        return callbacks.getRegisteredCallbackCount();
    }

    /**
     * searchAnnAndPlay already idled, so heard holds Blue's metadata and playing state. The
     * artwork, extras and stop changes stay queued, keeping heard at 2 until the next idle
     * delivers all three in order.
     */
    @Test
    public void connectedHelperHearsEachKindOfChangeOnItsLooper() throws Exception {
        connect();
        searchAnnAndPlay(0);
        MusicInfoChange artwork = new MusicInfoChange(MusicInfoChange.ChangeType.ARTWORK_CHANGE);
        artwork.setData(new Bundle());
        // The bitmap travels in the change's Bundle under BundleKeys.ART_BMP, and the UI receives
        // the bitmap itself, width 4.
        artwork.getData().putParcelable(MusicControlHelper.BundleKeys.ART_BMP,
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        helper.onMusicInfoChange(artwork);
        MusicInfoChange extras = new MusicInfoChange(MusicInfoChange.ChangeType.EXTRA_CHANGE);
        extras.setData(new Bundle());
        extras.getData().putString(MusicContracts.Metadata.CLIENT_PKG, MusicContracts.MusicPackage.TIC_MUSIC);
        helper.onMusicInfoChange(extras);
        helper.stop();
        assertEquals(2, heard.size());
        idle();

        assertEquals(Arrays.asList("metadata Blue", "state " + PlaybackState.STATE_PLAYING, "artwork 4",
                "extras " + MusicContracts.MusicPackage.TIC_MUSIC, "clear"), heard);
    }

    /**
     * No idle comes before the isPlaying checks. Pause gives false, the first togglePause true,
     * the second false, play true, and continuePlay after pause true again.
     */
    @Test
    public void transportCommandsChangeWhatPlays() {
        connect();
        searchAnnAndPlay(0);
        helper.pause();
        assertFalse(helper.isPlaying());
        helper.togglePause();
        assertTrue(helper.isPlaying());
        helper.togglePause();
        helper.play();
        assertTrue(helper.isPlaying());
        helper.pause();
        helper.continuePlay();
        assertTrue(helper.isPlaying());
        // next moves from Blue to News, Ann's second result, and previous moves back to Blue;
        // these reach lastMetadata only after the idle.
        helper.next();
        idle();
        assertEquals("News", lastMetadata.getString(MusicContracts.Metadata.TITLE));
        helper.previous();
        idle();
        assertEquals("Blue", lastMetadata.getString(MusicContracts.Metadata.TITLE));
        helper.stop();
        assertFalse(helper.isPlaying());
    }

    /**
     * Before anything plays, nothing is connected and no type is active; playing position 1, News,
     * makes its type KAO_LA active.
     */
    @Test
    public void queriesAnswerFromTheService() {
        connect();
        assertFalse(helper.isMusicConnect());
        assertNull(helper.getActiveMusicType());
        searchAnnAndPlay(1);
        assertTrue(helper.isMusicConnect());
        assertTrue(helper.isPlaying());
        assertEquals(MusicContracts.MusicType.KAO_LA, helper.getActiveMusicType());
    }

    /**
     * setFav answers CANNOT_HANDLE while nothing is current and DONE once Blue plays; the new
     * states show in lastMetadata only after the idle.
     */
    @Test
    public void favouriteAndDownloadMarkTheCurrentSong() {
        connect();
        assertEquals(MusicContracts.OperateResult.CANNOT_HANDLE, helper.setFav(true));
        searchAnnAndPlay(0);

        assertEquals(MusicContracts.OperateResult.DONE, helper.setFav(true));
        assertEquals(MusicContracts.OperateResult.DONE, helper.setDownload());
        idle();
        assertEquals(MusicContracts.Personal.LIKE, helper.getPersonal(lastMetadata));
        assertEquals(MusicContracts.DownloadState.DOWNLOADED, helper.getDownloadState(lastMetadata));
        helper.setFav(false);
        idle();
        assertEquals(MusicContracts.Personal.NORMAL, helper.getPersonal(lastMetadata));
    }

    /**
     * exitApp of NETEASE, which is not the active type, leaves the player connected; exiting the
     * active XIMALAYA disconnects it.
     */
    @Test
    public void startAndExitAppByType() {
        connect();
        helper.startApp(MusicContracts.MusicType.XIMALAYA);
        assertEquals(MusicContracts.MusicType.XIMALAYA, helper.getActiveMusicType());
        helper.exitApp(MusicContracts.MusicType.NETEASE);
        assertTrue(helper.isMusicConnect());
        helper.exitApp(MusicContracts.MusicType.XIMALAYA);
        assertFalse(helper.isMusicConnect());
    }

    @Test
    public void requestsAnswerTheirListener() {
        connect();
        List<ParamItem> params = new ArrayList<>(Arrays.asList(new ParamItem(MusicContracts.SearchKeys.QUERY, "N")));
        helper.search(MusicContracts.ClientAction.MUSIC, params, responses::add);
        // search appends an ACTION param to the caller's own list, after the QUERY at index 0.
        assertEquals(MusicContracts.SearchKeys.ACTION, params.get(1).key);
        MusicResponse search = responses.get(0);
        assertEquals(MusicContracts.RequestStatus.SUCCESS, search.mStatus);
        assertEquals(2, search.mResultList.size());
        assertEquals("News", search.mResultList.get(1).title);

        helper.playByPosition(search.mRequestId, 1, responses::add);
        assertEquals("News", responses.get(1).mResultList.get(0).title);
        // Position 2 is past the two results and "unknown" names no request, so responses 2 and 3
        // both fail.
        helper.playByPosition(search.mRequestId, 2, responses::add);
        helper.playByPosition("unknown", 0, responses::add);
        assertEquals(MusicContracts.RequestStatus.REQUEST_FAILED, responses.get(2).mStatus);
        assertEquals(MusicContracts.RequestStatus.REQUEST_FAILED, responses.get(3).mStatus);

        // The switch succeeds when the from-type is the active one. After News plays that is
        // KAO_LA, so KAO_LA to BLUETOOTH succeeds; the later KAO_LA to FM fails because BLUETOOTH
        // is active by then.
        helper.switchStreamType(MusicContracts.MusicType.KAO_LA, MusicContracts.MusicType.BLUETOOTH, responses::add);
        assertEquals(MusicContracts.RequestStatus.SUCCESS, responses.get(4).mStatus);
        assertEquals(MusicContracts.MusicType.BLUETOOTH, helper.getActiveMusicType());
        helper.switchStreamType(MusicContracts.MusicType.KAO_LA, MusicContracts.MusicType.FM, responses::add);
        assertEquals(MusicContracts.RequestStatus.REQUEST_FAILED, responses.get(5).mStatus);
        // A null listener is accepted and adds nothing to responses, yet the switch still takes
        // effect.
        helper.switchStreamType(MusicContracts.MusicType.BLUETOOTH, MusicContracts.MusicType.FM, null);
        assertEquals(MusicContracts.MusicType.FM, helper.getActiveMusicType());
    }

    @Test
    public void readsStatesFromMetadataAndTellsFmIds() {
        Bundle metadata = new Bundle();
        assertEquals(0, helper.getPersonal(metadata));
        assertEquals(0, helper.getDownloadState(metadata));
        metadata.putLong(MusicContracts.Metadata.PERSONAL_STATE, MusicContracts.Personal.HATE);
        metadata.putLong(MusicContracts.Metadata.DOWNLOAD_STATE, MusicContracts.DownloadState.PAUSING);
        assertEquals(MusicContracts.Personal.HATE, helper.getPersonal(metadata));
        assertEquals(MusicContracts.DownloadState.PAUSING, helper.getDownloadState(metadata));
        assertTrue(helper.isPersonalFmId(MusicPageIdHelper.createMediaID("7", "__SYSTEM_ROOT__", "__FM__")));
        assertFalse(helper.isPersonalFmId(MusicPageIdHelper.hotId()));
    }

    /**
     * No idle yet, so the bind is pending: setDownload returns 0 and search answers nothing. Three
     * bound connections are recorded, one per call so far.
     */
    @Test
    public void commandBeforeTheBindStartsItAndAnswersTheDefault() {
        assertFalse(helper.isMusicConnect());
        assertEquals(0, helper.setDownload());
        helper.search(MusicContracts.ClientAction.MUSIC, new ArrayList<ParamItem>(), responses::add);
        assertTrue(responses.isEmpty());
        assertEquals(3, shadowOf(app).getBoundServiceConnections().size());

        idle();
        helper.startApp(MusicContracts.MusicType.FM);
        assertTrue(helper.isMusicConnect());
    }

    /**
     * A null change, and changes of each type from METADATA_CHANGE up to 6 built with no data,
     * reach no UI callback even after the idle.
     */
    @Test
    public void changeWithoutDataOrOfUnknownTypeIsDropped() throws Exception {
        connect();
        helper.onMusicInfoChange(null);
        for (int type = MusicInfoChange.ChangeType.METADATA_CHANGE; type <= 6; type++) {
            helper.onMusicInfoChange(new MusicInfoChange(type));
        }
        idle();
        assertTrue(heard.isEmpty());
    }

    /**
     * A helper built without an IMusicUI registers no callback. The one with ui registers one,
     * unInitHelper removes it, and stopping the service afterwards reaches no UI.
     */
    @Test
    public void onlyAHelperWithAUiRegistersAndUnInitUnregistersIt() {
        new MusicControlHelper(app).initHelper();
        idle();
        assertEquals(0, registeredCallbacks());

        connect();
        assertEquals(1, registeredCallbacks());
        helper.unInitHelper();
        assertEquals(0, registeredCallbacks());
        service.stop();
        idle();
        assertTrue(heard.isEmpty());
    }
}
