/*
 * Groups the music module's shared codes as nested annotation types whose fields are constants.
 * They cover int codes and matching lowercase names for loop mode, quality, history, download and
 * personal states, plus control action names, bundle keys and cache sizes. The @IntDef and
 * @StringDef lists let lint flag any argument outside the set on a parameter carrying that
 * annotation. Where an int group pairs with a name group, the names appear in the same order as
 * the codes, so LoopMode.RANDOM (2) corresponds to LoopModeName.RANDOM ("random").
 */
package com.mirotor.common.music;

import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

public @interface MusicConstants {

    /**
     * Lifecycle of an action: BEGIN when it starts, then SUCCESS or FAILED.
     */
    @IntDef({ActionResult.BEGIN, ActionResult.SUCCESS, ActionResult.FAILED})
    @interface ActionResult {
        int BEGIN = 0;
        int SUCCESS = 1;
        int FAILED = 2;
    }


    /**
     * Every constant in the interface below is listed here, so lint accepts all fourteen and
     * nothing else.
     */
    @StringDef({MusicControlsAction.PLAY, MusicControlsAction.PLAY_FROM_MEDIA_ID, MusicControlsAction.PLAY_FROM_SEARCH,
            MusicControlsAction.PAUSE, MusicControlsAction.STOP, MusicControlsAction.NEXT, MusicControlsAction.PREVOUS,
            MusicControlsAction.SET_LOOP_MODE, MusicControlsAction.SET_PERSONAL, MusicControlsAction.SET_HISTORY,
            MusicControlsAction.SET_DOWNLOAD, MusicControlsAction.REFRESH, MusicControlsAction.DELETE_BY_QUEUE,
            MusicControlsAction.EMPTY_LIST})
    @interface MusicControlsAction {
        String PLAY = "play";
        String PLAY_FROM_MEDIA_ID = "play_from_media_id";
        String PLAY_FROM_SEARCH = "play_from_search";
        String PAUSE = "pause";
        String STOP = "stop";
        String NEXT = "next";
        String PREVOUS = "previous";
        String SET_LOOP_MODE = "set_loop_mode";
        String SET_PERSONAL = "set_personal";
        String SET_HISTORY = "set_history";
        String SET_DOWNLOAD = "set_download";
        String REFRESH = "refresh";


        String DELETE_BY_QUEUE = "delete_by_queue";
        String EMPTY_LIST = "empty_list";
    }

    /**
     * The codes 0 to 3 follow the same order as the MusicCustomAction names SEARCH, PLAY, SWITCH
     * and CONTINUE.
     */
    @interface MusicControlKey {
        int SEARCH = 0;
        int PLAY = 1;
        int SWITCH = 2;
        int CONTINUE = 3;
    }

    /**
     * Keys for values carried in Bundles that pass between the music components.
     */
    @interface MusicBundleKey {
        String PARAMS = "params";
        String RESPONSE = "response";
        String RESULT = "result";

        /**
         * 歌曲专辑ID
         */
        String ALBUM_ID = "album_id";

        String REQUEST_ID = "request_id";
        String LAST_STREAM_TYPE = "last_stream_type";
        String PENULTIMATE_STREAM_TYPE = "penultimate_stream_type";
    }

    @interface MusicCustomAction {
        String SEARCH = "search";
        String PLAY = "play";
        String SWITCH = "switch";
        String CONTINUE = "continue";
    }

    /**
     * Names for the user's own groups; no numeric codes are defined for them.
     */
    @interface MineGroupType {
        String FAVOURITE = "favourite";
        String COLLECTION = "collection";
        String HISTORY = "history";
    }

    /**
     * Three cache limits that each double the one before: 2^30, 2^31 and 2^32.
     */
    @IntDef({MusicCacheSize.LOW, MusicCacheSize.MID, MusicCacheSize.HIGH})
    @interface MusicCacheSize {
        long LOW = 1024 * 1024 * 1024;
        // The first three factors give 2^30, which still fits in an int. The trailing L makes the
        // final multiply long, so 2,147,483,648 does not overflow; without it the result would
        // wrap to a negative int.
        long MID = 1024 * 1024 * 1024 * 2L;
        long HIGH = 1024 * 1024 * 1024 * 4L;
    }

    /**
     * NONE has no counterpart in MusicCacheSize; the other three names map to LOW, MID and HIGH.
     */
    @StringDef({MusicCacheSizeName.NONE, MusicCacheSizeName.LOW, MusicCacheSizeName.MID, MusicCacheSizeName.HIGH})
    @interface MusicCacheSizeName {
        String NONE = "none";
        String LOW = "low";
        String MID = "mid";
        String HIGH = "high";
    }

    @IntDef({MusicQuality.STANDARD, MusicQuality.HIGH, MusicQuality.EXTRA_HIGH})
    @interface MusicQuality {
        int STANDARD = 0;
        int HIGH = 1;
        int EXTRA_HIGH = 2;
    }

    @StringDef({MusicQualityName.STANDARD, MusicQualityName.HIGH, MusicQualityName.EXTRA_HIGH})
    @interface MusicQualityName {
        String STANDARD = "standard";
        String HIGH = "high";
        String EXTRA_HIGH = "extra_high";
    }

    @StringDef({CaseName.NONE, CaseName.UNKNOWN})
    @interface CaseName {
        String NONE = "none";
        String UNKNOWN = "unknown";
    }

    /**
     * LOOP, REPEAT and RANDOM are 0, 1 and 2, in the same order as LoopModeName.
     */
    @IntDef({LoopMode.LOOP, LoopMode.REPEAT, LoopMode.RANDOM})
    @interface LoopMode {
        int LOOP = 0;
        int REPEAT = 1;
        int RANDOM = 2;
    }

    @StringDef({LoopModeName.LOOP, LoopModeName.REPEAT, LoopModeName.RANDOM})
    @interface LoopModeName {
        String LOOP = "loop";
        String REPEAT = "repeat";
        String RANDOM = "random";
    }

    /**
     * The same order as the MusicContracts.Personal codes: NORMAL 0, LIKE 1, HATE 2.
     */
    @StringDef({PersonalName.NORMAL, PersonalName.LIKE, PersonalName.HATE})
    @interface PersonalName {
        String NORMAL = "normal";
        String LIKE = "like";
        String HATE = "hate";
    }

    /**
     * NONE (0) means the history is left unchanged; ADD and REMOVE follow as 1 and 2.
     */
    @IntDef({History.NONE, History.ADD, History.REMOVE})
    @interface History {
        int NONE = 0;
        int ADD = 1;
        int REMOVE = 2;
    }

    @StringDef({HistoryName.NONE, HistoryName.ADD, HistoryName.REMOVE})
    @interface HistoryName {
        String NONE = "none";
        String ADD = "add";
        String REMOVE = "remove";
    }


    /**
     * The six names follow the MusicContracts.DownloadState codes 0 to 5 in the same order.
     */
    @StringDef({DownloadStateName.ONLINE, DownloadStateName.WAITING, DownloadStateName.DOWNLOADING, DownloadStateName.PAUSING, DownloadStateName.DOWNLOADED, DownloadStateName.FAILED})
    @interface DownloadStateName {
        String ONLINE = "online";
        String WAITING = "waiting";
        String DOWNLOADING = "downloading";
        String PAUSING = "pausing";
        String DOWNLOADED = "downloaded";
        String FAILED = "failed";
    }

    /**
     * The codes 0 to 3 match DownloadActionName in the same order; the name for PAUSE equals
     * MusicControlsAction.PAUSE.
     */
    @IntDef({DownloadAction.NONE, DownloadAction.DOWNLOAD, DownloadAction.CANCEL, DownloadAction.PAUSE})
    @interface DownloadAction {
        int NONE = 0;
        int DOWNLOAD = 1;
        int CANCEL = 2;
        int PAUSE = 3;
    }

    @StringDef({DownloadActionName.NONE, DownloadActionName.DOWNLOAD, DownloadActionName.CANCEL, DownloadActionName.PAUSE})
    @interface DownloadActionName {
        String NONE = "none";
        String DOWNLOAD = "download";
        String CANCEL = "cancel";
        String PAUSE = "pause";
    }

}
