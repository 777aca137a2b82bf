/*
 * Static helpers for music clients. They turn integer codes into display names, turning unmatched
 * codes into MusicConstants.CaseName.UNKNOWN. They map a raw download status onto a DownloadState.
 * They build extras Bundles that pair a media-id list with a personal, history or download-action
 * value, and they read personal and download state from framework, compat or plain-Bundle
 * metadata, using NORMAL or ONLINE when the key is missing. They also start or stop the music
 * player service through an explicit intent. The extras builders all funnel into ArrayList
 * overloads, which write exactly two keys.
 */
package com.mirotor.common.music;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MusicHelper {

    /**
     * The int annotation is only a static check; any other int reaching here returns UNKNOWN.
     */
    public static String loopModeName(@MusicConstants.LoopMode int loopMode) {
        switch (loopMode) {
            case MusicConstants.LoopMode.LOOP:
                return MusicConstants.LoopModeName.LOOP;
            case MusicConstants.LoopMode.REPEAT:
                return MusicConstants.LoopModeName.REPEAT;
            case MusicConstants.LoopMode.RANDOM:
                return MusicConstants.LoopModeName.RANDOM;
            default:
                return MusicConstants.CaseName.UNKNOWN;
        }
    }

    /**
     * Accepts values as the getPersonal readers return them; unmatched values give UNKNOWN.
     */
    public static String personalName(int personal) {
        switch (personal) {
            case MusicContracts.Personal.NORMAL:
                return MusicConstants.PersonalName.NORMAL;
            case MusicContracts.Personal.LIKE:
                return MusicConstants.PersonalName.LIKE;
            case MusicContracts.Personal.HATE:
                return MusicConstants.PersonalName.HATE;
            default:
                return MusicConstants.CaseName.UNKNOWN;
        }
    }

    /**
     * Takes a download state (0 to 5), as mapDownloadStatus produces.
     */
    public static String downloadStateName(int downloadState) {
        switch (downloadState) {
            case MusicContracts.DownloadState.ONLINE:
                return MusicConstants.DownloadStateName.ONLINE;
            case MusicContracts.DownloadState.WAITING:
                return MusicConstants.DownloadStateName.WAITING;
            case MusicContracts.DownloadState.DOWNLOADING:
                return MusicConstants.DownloadStateName.DOWNLOADING;
            case MusicContracts.DownloadState.PAUSING:
                return MusicConstants.DownloadStateName.PAUSING;
            case MusicContracts.DownloadState.DOWNLOADED:
                return MusicConstants.DownloadStateName.DOWNLOADED;
            case MusicContracts.DownloadState.FAILED:
                return MusicConstants.DownloadStateName.FAILED;
            default:
                return MusicConstants.CaseName.UNKNOWN;
        }
    }

    /**
     * Maps a download action code to its name, the same code stored by createDownloadExtras;
     * unmatched codes give UNKNOWN.
     */
    public static String downloadActionName(@MusicConstants.DownloadAction int downloadAction) {
        switch (downloadAction) {
            case MusicConstants.DownloadAction.NONE:
                return MusicConstants.DownloadActionName.NONE;
            case MusicConstants.DownloadAction.DOWNLOAD:
                return MusicConstants.DownloadActionName.DOWNLOAD;
            case MusicConstants.DownloadAction.CANCEL:
                return MusicConstants.DownloadActionName.CANCEL;
            case MusicConstants.DownloadAction.PAUSE:
                return MusicConstants.DownloadActionName.PAUSE;
            default:
                return MusicConstants.CaseName.UNKNOWN;
        }
    }

    /**
     * Unmatched quality codes give UNKNOWN, as in the other name lookups.
     */
    public static String musicQualityName(@MusicConstants.MusicQuality int quality) {
        switch (quality) {
            case MusicConstants.MusicQuality.STANDARD:
                return MusicConstants.MusicQualityName.STANDARD;
            case MusicConstants.MusicQuality.HIGH:
                return MusicConstants.MusicQualityName.HIGH;
            case MusicConstants.MusicQuality.EXTRA_HIGH:
                return MusicConstants.MusicQualityName.EXTRA_HIGH;
            default:
                return MusicConstants.CaseName.UNKNOWN;
        }
    }

    /**
     * Matches only the exact values 1, 2, 4, 8 and 16; any other input, including 0 or a
     * combination such as 3, returns ONLINE. The result feeds downloadStateName.
     */
    public static int mapDownloadStatus(int status) {
        switch (status) {
            case 1: return MusicContracts.DownloadState.WAITING;
            case 2: return MusicContracts.DownloadState.DOWNLOADING;
            case 4: return MusicContracts.DownloadState.PAUSING;
            case 8: return MusicContracts.DownloadState.DOWNLOADED;
            case 16: return MusicContracts.DownloadState.FAILED;
            default: return MusicContracts.DownloadState.ONLINE;
        }
    }

    /**
     * Wraps the single id in a one-element list and goes through the List overload, which copies
     * it into an ArrayList.
     */
    public static Bundle createPersonalExtras(String mediaId, int personal) {
        return createPersonalExtras(Arrays.asList(mediaId), personal);
    }

    /**
     * The varargs array is wrapped with Arrays.asList, which selects the List overload; called
     * with no ids it yields an empty MEDIA_ID list.
     */
    public static Bundle createPersonalExtras(int personal, String... mediaId) {
        return createPersonalExtras(Arrays.asList(mediaId), personal);
    }

    /**
     * Stores the one id under the same MEDIA_ID key as the other builders, but pairs it with the
     * HISTORY key instead of a personal or download value.
     */
    public static Bundle createHistoryExtras(String mediaId, @MusicConstants.History int history) {
        ArrayList<String> mediaIds = new ArrayList<>(1);
        mediaIds.add(mediaId);
        Bundle extras = new Bundle(2);
        extras.putStringArrayList(MusicContracts.Metadata.MEDIA_ID, mediaIds);
        extras.putInt(MusicPath.ExtraKey.HISTORY, history);
        return extras;
    }

    /**
     * The copy is needed because Bundle.putStringArrayList takes an ArrayList, not a general List.
     */
    public static Bundle createPersonalExtras(List<String> ids, int personal) {
        ArrayList<String> mediaIds = new ArrayList<>();
        mediaIds.addAll(ids);
        return createPersonalExtras(mediaIds, personal);
    }

    /**
     * The Bundle is sized for exactly the two keys written here.
     */
    public static Bundle createPersonalExtras(ArrayList<String> mediaIds, int personal) {
        Bundle extras = new Bundle(2);
        extras.putStringArrayList(MusicContracts.Metadata.MEDIA_ID, mediaIds);
        extras.putInt(MusicContracts.Metadata.PERSONAL_STATE, personal);
        return extras;
    }

    /**
     * Copies into an ArrayList for the same reason as the personal List overload, then delegates.
     */
    public static Bundle createDownloadExtras(List<String> ids, @MusicConstants.DownloadAction int downloadAction) {
        ArrayList<String> mediaIds = new ArrayList<>();
        mediaIds.addAll(ids);
        return  createDownloadExtras(mediaIds, downloadAction);
    }

    public static Bundle createDownloadExtras(String mediaId, @MusicConstants.DownloadAction int downloadAction) {
        ArrayList<String> mediaIds = new ArrayList<>(1);
        mediaIds.add(mediaId);
        return createDownloadExtras(mediaIds, downloadAction);
    }

    /**
     * Writes MEDIA_ID and DOWNLOAD_ACTION; the other download builders end here.
     */
    public static Bundle createDownloadExtras(ArrayList<String> mediaIds, @MusicConstants.DownloadAction int downloadAction) {
        Bundle extras = new Bundle(2);
        extras.putStringArrayList(MusicContracts.Metadata.MEDIA_ID, mediaIds);
        extras.putInt(MusicPath.ExtraKey.DOWNLOAD_ACTION, downloadAction);
        return extras;
    }

    /**
     * The three getPersonal overloads apply one rule to framework, compat and Bundle metadata: the
     * value is read as a long and cast to int, and a missing key gives NORMAL.
     */
    public static int getPersonal(@NonNull MediaMetadata metadata) {
        return metadata.containsKey(MusicContracts.Metadata.PERSONAL_STATE) ?
                (int) metadata.getLong(MusicContracts.Metadata.PERSONAL_STATE) :
                MusicContracts.Personal.NORMAL;
    }

    public static int getPersonal(@NonNull MediaMetadataCompat metadata) {
        return metadata.containsKey(MusicContracts.Metadata.PERSONAL_STATE) ?
                (int) metadata.getLong(MusicContracts.Metadata.PERSONAL_STATE) :
                MusicContracts.Personal.NORMAL;
    }

    public static int getPersonal(@NonNull Bundle metadata) {
        return metadata.containsKey(MusicContracts.Metadata.PERSONAL_STATE) ?
                (int) metadata.getLong(MusicContracts.Metadata.PERSONAL_STATE) :
                MusicContracts.Personal.NORMAL;
    }

    /**
     * Same pattern for download state; a missing key gives ONLINE.
     */
    public static int getDownloadState(@NonNull MediaMetadata metadata) {
        return metadata.containsKey(MusicContracts.Metadata.DOWNLOAD_STATE) ?
                (int) metadata.getLong(MusicContracts.Metadata.DOWNLOAD_STATE) :
                MusicContracts.DownloadState.ONLINE;
    }

    public static int getDownloadState(@NonNull MediaMetadataCompat metadata) {
        return metadata.containsKey(MusicContracts.Metadata.DOWNLOAD_STATE) ?
                (int) metadata.getLong(MusicContracts.Metadata.DOWNLOAD_STATE) :
                MusicContracts.DownloadState.ONLINE;
    }

    public static int getDownloadState(@NonNull Bundle metadata) {
        return metadata.containsKey(MusicContracts.Metadata.DOWNLOAD_STATE) ?
                (int) metadata.getLong(MusicContracts.Metadata.DOWNLOAD_STATE) :
                MusicContracts.DownloadState.ONLINE;
    }

    /**
     * True only for LIKE; NORMAL, HATE and unknown values are all false.
     */
    public static boolean isLike(int personalState) {
        return MusicContracts.Personal.LIKE == personalState;
    }

    public static void startMusicService(Context context) {
        sendCommandToMusicService(context, MusicPath.Action.START_PLAYER_SERVICE);
    }

    public static void stopMusicService(Context context) {
        sendCommandToMusicService(context, MusicPath.Action.STOP_PLAYER_SERVICE);
    }

    /**
     * The intent names the package and class explicitly and carries the command as its action;
     * each call starts the service if it is not running.
     */
    public static void sendCommandToMusicService(Context context, String cmdAction) {
        Intent intent = new Intent(cmdAction);
        intent.setClassName(MusicContracts.MusicPackage.TIC_MUSIC, MusicPath.MUSIC_SERVICE_NAME);
        context.startService(intent);
    }
}
