/*
 * Groups the string constants shared by the music player's clients and service: the playback
 * service's class name, intent actions, and key families built from BASE_TAG. The nested
 * annotations ExtraKey, Action and Controls are @StringDef types retained only in source. Lint can
 * therefore restrict String parameters, fields and locals to their listed values, while the
 * constants themselves stay ordinary compile-time strings. Every derived value is a prefix plus a
 * suffix, so changing BASE_TAG or a prefix changes every key built from it, and both sides of an
 * exchange must agree.
 */
package com.mirotor.common.music;

import android.support.annotation.StringDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * desc string const
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MusicPath {
    /**
     * Fully qualified class name of the playback service, held as a plain string.
     */
    String MUSIC_SERVICE_NAME = "com.mobvoi.mirotor.player.service.MediaPlaybackService";
    /**
     * Root of every derived key below; for example, METADATA_PREFIX is "music.metadata.".
     */
    String BASE_TAG = "music.";
    //start music intent
    String INTENT_ACTION_MUSIC = "com.mobvoi.semantic.action.MUSIC";
    //start random play intent
    String INTENT_ACTION_RANDOM_PLAY = "com.mobvoi.semantic.action.RANDOM_PLAY";

    /**
     * Same text as INTENT_ACTION_MUSIC with ".PLAY" appended. Intent action matching is exact, so
     * the two are distinct actions.
     */
    String INTENT_ACTION_MUSIC_PLAY = "com.mobvoi.semantic.action.MUSIC.PLAY";
    //start continue play intent
    String INTENT_ACTION_MUSIC_CONTINUE = "com.mobvoi.semantic.action.MUSIC.CONTINUE";
    //mediametadata pre
    String METADATA_PREFIX = BASE_TAG + "metadata.";
    //PlaybackState controller key prefix
    String PLAY_CONTROLS_PREFIX = BASE_TAG + "play.controls.";

    String MUSIC_ACTION_PREFIX = BASE_TAG + "action.";

    String MUSIC_EXTRA_KEY_PREFIX = BASE_TAG + "extra_key.";

    /**
     * Extra keys take the form "music.extra_key.<name>"; for example, LOOP_MODE is
     * "music.extra_key.loop_mode".
     */
    @StringDef(value = {
            ExtraKey.LOOP_MODE,
            ExtraKey.MEDIA_POSITION,
            ExtraKey.MEDIA_DESC,
            ExtraKey.HISTORY,
            ExtraKey.CACHE,
            ExtraKey.DOWNLOAD_ACTION,
            ExtraKey.GROUP_ID,
            ExtraKey.OPT_ACTION,
            ExtraKey.OPT_RESULT_STATE,
            ExtraKey.NEED_NETWORK,
            ExtraKey.STREAM_TYPE
    })
    @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
    @Retention(RetentionPolicy.SOURCE)
    @interface ExtraKey {

        String LOOP_MODE = MUSIC_EXTRA_KEY_PREFIX + "loop_mode";
        String MEDIA_POSITION = MUSIC_EXTRA_KEY_PREFIX + "media_position";
        String MEDIA_DESC = MUSIC_EXTRA_KEY_PREFIX + "media_desc";
        String HISTORY = MUSIC_EXTRA_KEY_PREFIX + "history";
        String CACHE = MUSIC_EXTRA_KEY_PREFIX + "cache";
        // Shares its suffix with Action.DOWNLOAD_ACTION, but the different prefixes keep the two
        // strings apart: "music.extra_key.download_action" versus "music.action.download_action".
        // HISTORY is kept apart the same way.
        String DOWNLOAD_ACTION = MUSIC_EXTRA_KEY_PREFIX + "download_action";
        String GROUP_ID = MUSIC_EXTRA_KEY_PREFIX + "group_id";
        String OPT_ACTION = MUSIC_EXTRA_KEY_PREFIX + "opt_action";
        String OPT_RESULT_STATE = MUSIC_EXTRA_KEY_PREFIX + "opt_result_state";
        String NEED_NETWORK = MUSIC_EXTRA_KEY_PREFIX + "need_network";
        String STREAM_TYPE = MUSIC_EXTRA_KEY_PREFIX + "stream_type";
    }

    /**
     * Actions take the form "music.action.<suffix>", and the suffix does not always match the
     * constant name.
     */
    @StringDef(value = {
            Action.START_PLAYER_SERVICE,
            Action.STOP_PLAYER_SERVICE,
            Action.LOOP,
            Action.PERSONAL,
            Action.PERSONAL_ADD,
            Action.PERSONAL_REMOVE,
            Action.DOWNLOAD_ACTION,
            Action.DOWNLOAD_ACTION_ADD,
            Action.DOWNLOAD_ACTION_REMOVE,
            Action.DOWNLOAD_ACTION_PAUSE,
            Action.REFRESH_LIST,
            Action.REFRESH_QUEUE,
            Action.TIME_OUT,
            Action.REFRESH_PROVIDER,
            Action.HISTORY,
            Action.HISTORY_ADD,
            Action.HISTORY_REMOVE,
            Action.DELETE_FROM_FM
    })
    @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
    @Retention(RetentionPolicy.SOURCE)
    @interface Action {
        String START_PLAYER_SERVICE = MUSIC_ACTION_PREFIX + "start_player_service";
        String STOP_PLAYER_SERVICE = MUSIC_ACTION_PREFIX + "stop_player_service";
        String LOOP = MUSIC_ACTION_PREFIX + "loop";
        String PERSONAL = MUSIC_ACTION_PREFIX + "personal";
        String PERSONAL_ADD = MUSIC_ACTION_PREFIX + "personal_add";
        String PERSONAL_REMOVE = MUSIC_ACTION_PREFIX + "personal_remove";
        String DOWNLOAD_ACTION = MUSIC_ACTION_PREFIX + "download_action";
        String DOWNLOAD_ACTION_ADD = MUSIC_ACTION_PREFIX + "download_action_add";
        String DOWNLOAD_ACTION_REMOVE = MUSIC_ACTION_PREFIX + "download_action_remove";
        String DOWNLOAD_ACTION_PAUSE = MUSIC_ACTION_PREFIX + "download_action_pause";
        // Resolves to "music.action.refresh", not to a "refresh_list" suffix.
        String REFRESH_LIST = MUSIC_ACTION_PREFIX + "refresh";
        String REFRESH_QUEUE = MUSIC_ACTION_PREFIX + "refresh_queue";
        String TIME_OUT = MUSIC_ACTION_PREFIX + "time_out";
        String REFRESH_PROVIDER = MUSIC_ACTION_PREFIX + "refresh_provider";
        // The history family uses the "history_action" suffix: HISTORY is
        // "music.action.history_action", and the add and remove variants append "_add" and
        // "_remove".
        String HISTORY = MUSIC_ACTION_PREFIX + "history_action";
        String HISTORY_ADD = MUSIC_ACTION_PREFIX + "history_action_add";
        String HISTORY_REMOVE = MUSIC_ACTION_PREFIX + "history_action_remove";

        String DELETE_FROM_FM = MUSIC_ACTION_PREFIX + "delete_from_fm";
    }

    /**
     * TransportControls
     */
    @StringDef(value = {
            Controls.COMMAND_PLAY,
            Controls.COMMAND_PAUSE,
            Controls.COMMAND_NEXT,
            Controls.COMMAND_PREVIOUS,
            Controls.COMMAND_STOP,
            Controls.COMMAND_TOGGLEPAUSE,
    })
    @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
    @Retention(RetentionPolicy.SOURCE)
    @interface Controls {
        // Transport commands take the form "music.play.controls.<command>"; for example,
        // COMMAND_TOGGLEPAUSE is "music.play.controls.togglepause".
        String COMMAND_PLAY = PLAY_CONTROLS_PREFIX + "play";
        String COMMAND_PAUSE = PLAY_CONTROLS_PREFIX + "pause";
        String COMMAND_NEXT = PLAY_CONTROLS_PREFIX + "next";
        String COMMAND_PREVIOUS = PLAY_CONTROLS_PREFIX + "previous";
        String COMMAND_STOP = PLAY_CONTROLS_PREFIX + "stop";
        String COMMAND_TOGGLEPAUSE = PLAY_CONTROLS_PREFIX + "togglepause";
    }

}
