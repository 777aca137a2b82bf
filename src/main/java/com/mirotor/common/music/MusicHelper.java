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

    public static String loopModeName(@MusicConstants.LoopMode int loopMode) {
        switch (loopMode) {
            case 0:
                return "loop";
            case 1:
                return "repeat";
            case 2:
                return "random";
            default:
                return "unknown";
        }
    }

    public static String personalName(int personal) {
        switch (personal) {
            case 0:
                return "normal";
            case 1:
                return "like";
            case 2:
                return "hate";
            default:
                return "unknown";
        }
    }

    /**
     * The parameter holds a download state (0 to 5) despite its name. Values match those that
     * mapDownloadStatus produces.
     */
    public static String downloadStateName(int loopMode) {
        switch (loopMode) {
            case 0:
                return "online";
            case 1:
                return "waiting";
            case 2:
                return "downloading";
            case 3:
                return "pausing";
            case 4:
                return "downloaded";
            case 5:
                return "failed";
            default:
                return "unknown";
        }
    }

    public static String downloadActionName(@MusicConstants.DownloadAction int downloadAction) {
        switch (downloadAction) {
            case 0:
                return "none";
            case 1:
                return "download";
            case 2:
                return "cancel";
            case 3:
                return "pause";
            default:
                return "unknown";
        }
    }

    public static String musicQualityName(@MusicConstants.MusicQuality int quality) {
        switch (quality) {
            case 0:
                return "standard";
            case 1:
                return "high";
            case 2:
                return "extra_high";
            default:
                return "unknown";
        }
    }

    /**
     * Converts single-bit status flags into sequential states: 1 to 1, 2 to 2, 4 to 3, 8 to 4, and
     * 16 to 5. Any other value, including combinations such as 3, maps to 0.
     */
    public static int mapDownloadStatus(int status) {
        switch (status) {
            case 1: return 1;
            case 2: return 2;
            case 4: return 3;
            case 8: return 4;
            case 16: return 5;
            default: return 0;
        }
    }

    /**
     * Arrays.asList on a single id gives a one-element list. It then goes through the List
     * overload, which copies it into an ArrayList.
     */
    public static Bundle createPersonalExtras(String mediaId, int personal) {
        return createPersonalExtras(Arrays.asList(mediaId), personal);
    }

    /**
     * The varargs array is wrapped the same way. An empty call produces an empty id list.
     */
    public static Bundle createPersonalExtras(int personal, String... mediaId) {
        return createPersonalExtras(Arrays.asList(mediaId), personal);
    }

    public static Bundle createHistoryExtras(String mediaId, @MusicConstants.History int history) {
        ArrayList<String> mediaIds = new ArrayList<>(1);
        mediaIds.add(mediaId);
        Bundle extras = new Bundle(2);
        extras.putStringArrayList("music.metadata.media_id", mediaIds);
        extras.putInt("music.extra_key.history", history);
        return extras;
    }

    /**
     * Copies into an ArrayList because Bundle.putStringArrayList accepts only ArrayList. That copy
     * also picks the ArrayList overload instead of recursing into this one.
     */
    public static Bundle createPersonalExtras(List<String> ids, int personal) {
        ArrayList<String> mediaIds = new ArrayList<>();
        mediaIds.addAll(ids);
        return createPersonalExtras(mediaIds, personal);
    }

    public static Bundle createPersonalExtras(ArrayList<String> mediaIds, int personal) {
        Bundle extras = new Bundle(2);
        extras.putStringArrayList("music.metadata.media_id", mediaIds);
        extras.putInt("music.metadata.personal_state", personal);
        return extras;
    }

    /**
     * Same copying as the personal overload, so fixed-size or immutable lists are accepted.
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

    public static Bundle createDownloadExtras(ArrayList<String> mediaIds, @MusicConstants.DownloadAction int downloadAction) {
        Bundle extras = new Bundle(2);
        extras.putStringArrayList("music.metadata.media_id", mediaIds);
        extras.putInt("music.extra_key.download_action", downloadAction);
        return extras;
    }

    /**
     * All getPersonal and getDownloadState overloads read the value as a long and narrow it to
     * int, returning 0 (normal / online) when the key is missing.
     */
    public static int getPersonal(@NonNull MediaMetadata metadata) {
        return metadata.containsKey("music.metadata.personal_state") ?
                (int) metadata.getLong("music.metadata.personal_state") :
                0;
    }

    public static int getPersonal(@NonNull MediaMetadataCompat metadata) {
        return metadata.containsKey("music.metadata.personal_state") ?
                (int) metadata.getLong("music.metadata.personal_state") :
                0;
    }

    public static int getPersonal(@NonNull Bundle metadata) {
        return metadata.containsKey("music.metadata.personal_state") ?
                (int) metadata.getLong("music.metadata.personal_state") :
                0;
    }

    public static int getDownloadState(@NonNull MediaMetadata metadata) {
        return metadata.containsKey("music.metadata.download_state") ?
                (int) metadata.getLong("music.metadata.download_state") :
                0;
    }

    public static int getDownloadState(@NonNull MediaMetadataCompat metadata) {
        return metadata.containsKey("music.metadata.download_state") ?
                (int) metadata.getLong("music.metadata.download_state") :
                0;
    }

    public static int getDownloadState(@NonNull Bundle metadata) {
        return metadata.containsKey("music.metadata.download_state") ?
                (int) metadata.getLong("music.metadata.download_state") :
                0;
    }

    public static boolean isLike(int personalState) {
        return 1 == personalState;
    }

    public static void startMusicService(Context context) {
        sendCommandToMusicService(context, "music.action.start_player_service");
    }

    public static void stopMusicService(Context context) {
        sendCommandToMusicService(context, "music.action.stop_player_service");
    }

    /**
     * Targets an explicit component in the player package. startService can throw if the caller is
     * not allowed to start background services.
     */
    public static void sendCommandToMusicService(Context context, String cmdAction) {
        Intent intent = new Intent(cmdAction);
        intent.setClassName("com.mobvoi.mirotor.player", "com.mobvoi.mirotor.player.service.MediaPlaybackService");
        context.startService(intent);
    }
}
