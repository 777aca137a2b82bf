/*
 * Checks MusicHelper's static helpers with no service bound. It covers code-to-name lookups that
 * fall back to UNKNOWN, the mapping of single download flag bits to DownloadState values, and
 * Bundle builders for personal, history and download commands. It also covers state reads from
 * three kinds of metadata and the intents that start, stop and command the player service.
 */
package com.mirotor.common.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadata;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MusicHelperTest {
    /**
     * Keys shared by all three metadata kinds read below.
     */
    private static final String PERSONAL = MusicContracts.Metadata.PERSONAL_STATE;
    private static final String DOWNLOAD = MusicContracts.Metadata.DOWNLOAD_STATE;

    @Test
    public void namesOfCodesAndMappedDownloadStatus() {
        // Loop modes 0, 1 and 2 name LOOP, REPEAT and RANDOM in that order.
        assertEquals(Arrays.asList(MusicConstants.LoopModeName.LOOP, MusicConstants.LoopModeName.REPEAT,
                MusicConstants.LoopModeName.RANDOM), Arrays.asList(MusicHelper.loopModeName(0),
                MusicHelper.loopModeName(1), MusicHelper.loopModeName(2)));
        assertEquals(MusicConstants.PersonalName.HATE, MusicHelper.personalName(MusicContracts.Personal.HATE));
        assertEquals(MusicConstants.DownloadStateName.PAUSING,
                MusicHelper.downloadStateName(MusicContracts.DownloadState.PAUSING));
        assertEquals(MusicConstants.DownloadActionName.CANCEL,
                MusicHelper.downloadActionName(MusicConstants.DownloadAction.CANCEL));
        assertEquals(MusicConstants.MusicQualityName.EXTRA_HIGH,
                MusicHelper.musicQualityName(MusicConstants.MusicQuality.EXTRA_HIGH));
        // Single bits: state s is expected from flag 1 << (s - 1); for example, 3 comes from
        // flags[2], which is 4.
        int[] flags = {1, 2, 4, 8, 16};
        for (int state = MusicContracts.DownloadState.WAITING; state <= MusicContracts.DownloadState.FAILED; state++) {
            assertEquals(state, MusicHelper.mapDownloadStatus(flags[state - 1]));
        }
    }

    @Test
    public void unknownCodesAndFlagCombinations() {
        // -1 and 6 lie outside every code range tested here, so each lookup falls back to UNKNOWN.
        for (int code : new int[] {-1, 6}) {
            assertEquals(MusicConstants.CaseName.UNKNOWN, MusicHelper.loopModeName(code));
            assertEquals(MusicConstants.CaseName.UNKNOWN, MusicHelper.personalName(code));
            assertEquals(MusicConstants.CaseName.UNKNOWN, MusicHelper.downloadStateName(code));
            assertEquals(MusicConstants.CaseName.UNKNOWN, MusicHelper.downloadActionName(code));
            assertEquals(MusicConstants.CaseName.UNKNOWN, MusicHelper.musicQualityName(code));
        }
        // 0 sets no flag and 3 sets two; neither is one single bit, and both map to ONLINE.
        assertEquals(MusicContracts.DownloadState.ONLINE, MusicHelper.mapDownloadStatus(0));
        assertEquals(MusicContracts.DownloadState.ONLINE, MusicHelper.mapDownloadStatus(3));
    }

    @Test
    public void commandExtrasCarryIdsAndTheirValue() {
        // The three personal overloads (ID first, value first, or an ID list) give the same
        // Bundle: the ID as a one-item string list and the value as an int.
        for (Bundle extras : new Bundle[] {MusicHelper.createPersonalExtras("a", 1),
                MusicHelper.createPersonalExtras(1, "a"),
                MusicHelper.createPersonalExtras(Collections.singletonList("a"), 1)}) {
            assertEquals(Collections.singletonList("a"), extras.getStringArrayList(MusicContracts.Metadata.MEDIA_ID));
            assertEquals(1, extras.getInt(PERSONAL));
        }
        // The single-int overload gives an empty ID list rather than none.
        assertTrue(MusicHelper.createPersonalExtras(2).getStringArrayList(MusicContracts.Metadata.MEDIA_ID).isEmpty());

        // History extras keep the action under MusicPath.ExtraKey.HISTORY, not under the
        // personal-state key.
        Bundle history = MusicHelper.createHistoryExtras("h", MusicConstants.History.REMOVE);
        assertEquals(Collections.singletonList("h"), history.getStringArrayList(MusicContracts.Metadata.MEDIA_ID));
        assertEquals(MusicConstants.History.REMOVE, history.getInt(MusicPath.ExtraKey.HISTORY));

        // Download extras take a string, a List or an ArrayList of IDs and keep the action under
        // DOWNLOAD_ACTION.
        for (Bundle extras : new Bundle[] {MusicHelper.createDownloadExtras("d", MusicConstants.DownloadAction.PAUSE),
                MusicHelper.createDownloadExtras(Collections.singletonList("d"), MusicConstants.DownloadAction.PAUSE),
                MusicHelper.createDownloadExtras(new ArrayList<>(Collections.singletonList("d")),
                        MusicConstants.DownloadAction.PAUSE)}) {
            assertEquals(Collections.singletonList("d"), extras.getStringArrayList(MusicContracts.Metadata.MEDIA_ID));
            assertEquals(MusicConstants.DownloadAction.PAUSE, extras.getInt(MusicPath.ExtraKey.DOWNLOAD_ACTION));
        }
    }

    @Test
    public void statesReadFromEachKindOfMetadata() {
        // Each kind carries different values, so reading from the wrong source would fail.
        MediaMetadata metadata = new MediaMetadata.Builder().putLong(PERSONAL, 1).putLong(DOWNLOAD, 4).build();
        MediaMetadataCompat compat = new MediaMetadataCompat.Builder().putLong(PERSONAL, 2).putLong(DOWNLOAD, 5).build();
        Bundle bundle = new Bundle();
        bundle.putLong(PERSONAL, 1);
        bundle.putLong(DOWNLOAD, 3);
        assertEquals(1, MusicHelper.getPersonal(metadata));
        assertEquals(4, MusicHelper.getDownloadState(metadata));
        assertEquals(2, MusicHelper.getPersonal(compat));
        assertEquals(5, MusicHelper.getDownloadState(compat));
        assertEquals(1, MusicHelper.getPersonal(bundle));
        assertEquals(3, MusicHelper.getDownloadState(bundle));
        // isLike is true for personal value 1 and false for 2.
        assertTrue(MusicHelper.isLike(MusicHelper.getPersonal(bundle)));
        assertFalse(MusicHelper.isLike(MusicHelper.getPersonal(compat)));
    }

    @Test
    public void missingStateKeysReadAsZero() {
        MediaMetadata metadata = new MediaMetadata.Builder().build();
        MediaMetadataCompat compat = new MediaMetadataCompat.Builder().build();
        // The six reads of metadata without the keys are summed into one check that expects 0.
        assertEquals(0, MusicHelper.getPersonal(metadata) + MusicHelper.getDownloadState(metadata)
                + MusicHelper.getPersonal(compat) + MusicHelper.getDownloadState(compat)
                + MusicHelper.getPersonal(new Bundle()) + MusicHelper.getDownloadState(new Bundle()));
    }

    /**
     * All three calls, stop included, go out as started-service intents; getNextStartedService
     * returns them oldest first, so the loop checks each action in call order.
     */
    @Test
    public void playerServiceIsStartedStoppedAndSentCommands() {
        Application app = RuntimeEnvironment.getApplication();
        MusicHelper.startMusicService(app);
        MusicHelper.stopMusicService(app);
        MusicHelper.sendCommandToMusicService(app, MusicPath.Action.LOOP);
        for (String action : new String[] {MusicPath.Action.START_PLAYER_SERVICE,
                MusicPath.Action.STOP_PLAYER_SERVICE, MusicPath.Action.LOOP}) {
            Intent intent = shadowOf(app).getNextStartedService();
            assertEquals(action, intent.getAction());
            assertEquals(MusicContracts.MusicPackage.TIC_MUSIC, intent.getComponent().getPackageName());
            assertEquals(MusicPath.MUSIC_SERVICE_NAME, intent.getComponent().getClassName());
        }
    }
}
