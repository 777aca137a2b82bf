/*
 * Defines the string keys and int codes that music components share when they exchange Bundles,
 * identify sources and report results. Each group is a nested annotation kept only in source, so
 * the annotation is dropped at compile time while its fields remain compile-time constants. The
 * Metadata keys are the ones MediaSessionHelper reads from the metadata Bundle and writes into the
 * session extras.
 */
package com.mirotor.common.music;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public @interface MusicContracts {

    /**
     * Every key shares one prefix, so these entries stay distinct from other keys in the same
     * Bundle.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Metadata {
        String CLIENT_NAME = "music.metadata.client_name";
        String CLIENT_PKG = "music.metadata.client_pkg";
        String CLIENT_ICON = "music.metadata.client_icon";
        String CLIENT_INTENT = "music.metadata.client_intent";
        String STREAM_TYPE = "music.metadata.stream_type";
        String PLAYING = "music.metadata.playing";
        String MEDIA_ID = "music.metadata.media_id";
        String ARTIST = "music.metadata.artist";
        String TITLE = "music.metadata.title";
        String ALBUM = "music.metadata.album";
        String ARTWORK = "music.metadata.artwork";
        String DURATION = "music.metadata.duration";
        String POSITION = "music.metadata.position";
        String LAST_UPDATE_TIME = "music.metadata.last_update_time";
        String PLAYBACK_SPEED = "music.metadata.playback_speed";
        /**
         * Written together by MediaSessionHelper.updateVolume into the session extras, with the
         * current level first and the maximum second.
         */
        String VOLUME_CURRENT = "music.metadata.volume_current";
        String VOLUME_MAX = "music.metadata.volume_max";
        String TRANSPORT_FLAGS = "music.metadata.transport_flags";
        String SUPPORTS_THUMBS = "music.metadata.supports_thumbs";
        String USER_RATING = "music.metadata.user_rating";
        String DOWNLOAD_STATE = "music.metadata.download_state";
        String PERSONAL_STATE = "music.metadata.personal_state";
        String IS_LIKE = "music.metadata.is_like";
    }

    /**
     * Source identifiers in lowercase; ALL stands for every source rather than a single one.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface MusicType {
        String ALL = "all";
        String NETEASE = "netease";
        String XIMALAYA = "ximalaya";
        String KAO_LA = "kaola";
        String BLUETOOTH = "bluetooth";
        String SYSTEM_PLAYER = "systemplayer";
        String FM = "fm";
        String LOCAL = "local";
    }

    /**
     * Application package names used to identify a playing client, as carried in
     * Metadata.CLIENT_PKG.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface MusicPackage {
        String TIC_MUSIC = "com.mobvoi.mirotor.player";
        String XIMALAYA = "com.ximalaya.ting.android.car";
        String BLUETOOTH = "com.mirotor.bluetooth";
        String KAO_LA = "com.edog.car";
        String SYSTEM_PLAYER = "com.mirotor.system_player";
    }

    /**
     * Kinds of audio stream; the values reappear in MusicType for bluetooth and local.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface StreamType {
        String RADIO = "radio";
        String ONLINE = "online";
        String BLUETOOTH = "bluetooth";
        String LOCAL = "local";
    }

    /**
     * Intent action strings that tell a podcast request apart from a music request.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ClientAction {
        String PODCAST = "com.mobvoi.semantic.action.PODCAST";
        String MUSIC = "com.mobvoi.semantic.action.MUSIC";
    }

    /**
     * Keys for the fields of a search request; the narrower fields break down the free-text QUERY.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SearchKeys {
        String ACTION = "action";
        String PROVIDER = "provider";
        String CATEGORY_ID = "category_id";

        // 分类名称，比如节目名称、精品推荐、接发词等
        String CATEGORY = "category";

        String RADIO = "radio";

        String QUERY = "query";

        String ARTIST = "artist";

        String ALBUM = "album";

        String SONG = "song";

        // 系列
        String FEATURE = "feature";

        // 集
        String SPECIAL = "special";

        // 榜单
        String BOARD = "board";

        // 歌词
        String LYRIC = "lyric";
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PlayKeys {
        String POSITION = "position";
        String REQUEST_ID = "request_id";
    }

    /**
     * A switch request names both the stream being left and the one to move to.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SwitchKeys {
        String CURRENT_STREAM = "current_stream";
        String NEXT_STREAM = "next_stream";
    }

    /**
     * Outcome codes of an operation: 0 means it could not be handled, 1 done, 2 unsupported and 3
     * already present.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface OperateResult {
        int CANNOT_HANDLE = 0;
        int DONE = 1;
        int NOT_SUPPORT = 2;
        int EXISTS = 3;
    }

    /**
     * Int codes 0 to 5 for download states; MusicConstants.DownloadStateName holds their names in
     * the same order.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface DownloadState {
        int ONLINE = 0;
        int WAITING = 1;
        int DOWNLOADING = 2;
        int PAUSING = 3;
        int DOWNLOADED = 4;
        int FAILED = 5;
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Personal {
        int NORMAL = 0;
        int LIKE = 1;
        int HATE = 2;
    }

    /**
     * The three failure codes are all negative, while NONE is 0 and SUCCESS is 1.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface RequestStatus {
        int SERVICE_CONNECT_ERROR = -1;
        int TIME_OUT = -2;
        int REQUEST_FAILED = -3;

        int NONE = 0;
        int SUCCESS = 1;
    }

}
