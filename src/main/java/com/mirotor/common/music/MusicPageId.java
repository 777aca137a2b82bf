/*
 * String ids for media browsing roots, system categories, settings entries and media sources. Most
 * ids use double underscores; the last group uses single ones. Two constants share the value
 * "__LOCAL__", so a comparison cannot tell MEDIA_SYSTEM_LOCAL_ID from MEDIA_SYSTEM_LOCAL.
 */
package com.mirotor.common.music;

public interface MusicPageId {
    String MEDIA_SYSTEM_ROOT_ID = "__SYSTEM_ROOT__";
    String MEDIA_SEARCH_ROOT_ID = "__SEARCH_ROOT__";
    String MEDIA_PLAY_QUEUE_ID = "__PLAY_QUEUE__";
    String MEDIA_VOICE_PLAY_ROOT_ID = "__VOICE_PLAY__";

    // third party root media
    String MEDIA_THIRD_PARTY_ROOT_ID = "__THIRD_PARTY_ROOT__";

    // root media
    String MEDIA_SYSTEM_OFFLINE_ID = "__OFFLINE__";
    String MEDIA_SYSTEM_DOWNLOAD_ID = "__DOWNLOAD__";
    String MEDIA_SYSTEM_LOCAL_ID = "__LOCAL__";
    String MEDIA_SYSTEM_USER_PLAYLIST_ID = "__USER_PLAYLIST__";
    String MEDIA_SYSTEM_MINE_ID = "__MINE__";
    String MEDIA_SYSTEM_HISTORY_ID = "__HISTORY__";
    String MEDIA_SYSTEM_FAVORITE_ID = "__FAVORITE__";
    String MEDIA_SYSTEM_HOT_ID = "__HOT__";
    /**
     * Checked by MusicControlHelper.isPersonalFmId with a substring test, so ids that merely
     * contain this text also match.
     */
    String MEDIA_SYSTEM_FM_ID = "__FM__";
    String MEDIA_SYSTEM_DAILY_ID = "__DAILY__";

    // settings media
    String MEDIA_SETTINGS_ID = "__SETTINGS__";
    String MEDIA_SETTINGS_ONLINE_QUALITY_ID = "__ONLINE_QUALITY__";
    String MEDIA_SETTINGS_DOWNLOAD_QUALITY_ID = "__DOWNLOAD_QUALITY__";
    String MEDIA_SETTINGS_CACHE_ID = "__CACHE__";
    String MEDIA_SETTINGS_QR_CODE_ID = "__QR_CODE__";

    // system source
    String MEDIA_SYSTEM_RADIO = "__RADIO__";
    /**
     * Equal to MEDIA_SYSTEM_LOCAL_ID above; both are the string "__LOCAL__".
     */
    String MEDIA_SYSTEM_LOCAL = "__LOCAL__";
    String MEDIA_SYSTEM_ONLINE = "__ONLINE__";
    String MEDIA_SYSTEM_BLUETOOTH = "__BLUETOOTH__";

    /**
     * Single-underscore ids such as "_MINE_" appear inside their double-underscore forms such as
     * "__MINE__", so a contains test would match both.
     */
    String MEDIA_SYSTEM_MINE2_ID = "_MINE_";
    String MEDIA_SYSTEM_RECOMMEND_ID = "_RECOMMEND_";
    String MEDIA_SYSTEM_SONG_LIST_ID = "_SONG_LIST_";
    String MEDIA_SYSTEM_LIKE_ID = "_LIKE_";
}
