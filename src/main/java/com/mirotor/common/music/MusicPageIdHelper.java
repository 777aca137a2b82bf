/*
 * Builds and parses hierarchical media IDs of the form "/group/group|leaf", where each category is
 * prefixed by '/' and an optional leaf follows a '|'. The fixed getters and createGroupMediaId all
 * go through createMediaID. getHierarchy and extractMusicIDFromMediaID split an id back into its
 * category list and its leaf. Parent lookup, getAlbumId and isLocal are built on those two
 * parsers, so any change to the separators or to the leading '/' must be made in the builder and
 * the parsers together. All members are static and keep no state.
 */
package com.mirotor.common.music;

import android.content.ContentResolver;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Arrays;

/**
 mediaId规则：
 * [systemId ]/[id] [|childId]
 * [systemId ]/[id] [|childId]
 * [systemId ]/[id] [|childId]
 * ...
 */
public class MusicPageIdHelper {
    /**
     * Written before every category, so each built group path starts with it. getHierarchy relies
     * on that leading character when it drops the first one.
     */
    private static final char GROUP_SEPARATOR = '/';
    /**
     * Marks the start of the leaf. Only its first occurrence counts when parsing, so a leaf may
     * itself contain '|'.
     */
    private static final char LEAF_SEPARATOR = '|';
    public static final String INVALID_ID = "__invalid__";
    public static final String ERROR_ID = "__ERROR__";


    // =============ROOT MEDIA ID==============/START
    public static String thirdPartyId() {
        // Root getters like this pass a null leaf, so each result is a pure group path such as "/"
        // plus the root constant, with no '|' and therefore never playable.
        return MusicPageIdHelper.createMediaID(null, MusicPageId.MEDIA_THIRD_PARTY_ROOT_ID);
    }

    public static String searchId() {
        return MusicPageIdHelper.createMediaID(null, MusicPageId.MEDIA_SEARCH_ROOT_ID);
    }

    public static String voicePlayId() {
        return MusicPageIdHelper.createMediaID(null, MusicPageId.MEDIA_VOICE_PLAY_ROOT_ID);
    }

    public static String systemId() {
        return MusicPageIdHelper.createMediaID(null, MusicPageId.MEDIA_SYSTEM_ROOT_ID);
    }

    public static String offlineId() {
        return MusicPageIdHelper.createMediaID(null,
                MusicPageId.MEDIA_SYSTEM_ROOT_ID, MusicPageId.MEDIA_SYSTEM_OFFLINE_ID);
    }

    public static String localId() {
        return MusicPageIdHelper.createMediaID(null,
                MusicPageId.MEDIA_SYSTEM_ROOT_ID, MusicPageId.MEDIA_SYSTEM_OFFLINE_ID, MusicPageId.MEDIA_SYSTEM_LOCAL_ID);
    }

    public static String voiceLocalId() {
        return MusicPageIdHelper.createMediaID(null,
                MusicPageId.MEDIA_VOICE_PLAY_ROOT_ID, MusicPageId.MEDIA_SYSTEM_LOCAL_ID);
    }

    public static String manualSearchId() {
        return MusicPageIdHelper.createMediaID(null,
                MusicPageId.MEDIA_SYSTEM_ROOT_ID, MusicPageId.MEDIA_SYSTEM_HOT_ID, MusicPageId.MEDIA_PLAY_QUEUE_ID);
    }

    public static String manualPageSearchId() {
        return MusicPageIdHelper.createMediaID(null,
                MusicPageId.MEDIA_SYSTEM_ROOT_ID, MusicPageId.MEDIA_PLAY_QUEUE_ID);
    }

    public static String downloadId() {
        return MusicPageIdHelper.createMediaID(null,
                MusicPageId.MEDIA_SYSTEM_ROOT_ID, MusicPageId.MEDIA_SYSTEM_OFFLINE_ID, MusicPageId.MEDIA_SYSTEM_DOWNLOAD_ID);
    }

    public static String favoriteId() {
        return MusicPageIdHelper.createMediaID(null,
                MusicPageId.MEDIA_SYSTEM_ROOT_ID, MusicPageId.MEDIA_SYSTEM_MINE_ID, MusicPageId.MEDIA_SYSTEM_FAVORITE_ID);
    }

    public static String mineId() {
        return MusicPageIdHelper.createMediaID(null,
                MusicPageId.MEDIA_SYSTEM_ROOT_ID, MusicPageId.MEDIA_SYSTEM_MINE_ID);
    }

    public static String historyId() {
        return MusicPageIdHelper.createMediaID(null,
                MusicPageId.MEDIA_SYSTEM_ROOT_ID, MusicPageId.MEDIA_SYSTEM_MINE_ID, MusicPageId.MEDIA_SYSTEM_HISTORY_ID);
    }

    public static String hotId() {
        return MusicPageIdHelper.createMediaID(null,
                MusicPageId.MEDIA_SYSTEM_ROOT_ID, MusicPageId.MEDIA_SYSTEM_HOT_ID);
    }

    public static String onlineId() {
        return MusicPageIdHelper.createMediaID(null,
                MusicPageId.MEDIA_SYSTEM_ROOT_ID, MusicPageId.MEDIA_SYSTEM_ONLINE);
    }

    public static String fmId() {
        return MusicPageIdHelper.createMediaID(null,
                MusicPageId.MEDIA_SYSTEM_ROOT_ID, MusicPageId.MEDIA_SYSTEM_HOT_ID, MusicPageId.MEDIA_SYSTEM_FM_ID);
    }

    public static String fmRootId() {
        return MusicPageIdHelper.createMediaID(null,
                MusicPageId.MEDIA_SYSTEM_ROOT_ID, MusicPageId.MEDIA_SYSTEM_RADIO);
    }

    public static String localRootId() {
        return MusicPageIdHelper.createMediaID(null,
                MusicPageId.MEDIA_SYSTEM_ROOT_ID, MusicPageId.MEDIA_SYSTEM_LOCAL);
    }

    public static String onlineRootId() {
        // Passes the same arguments as onlineId, so both return an identical path.
        return MusicPageIdHelper.createMediaID(null,
                MusicPageId.MEDIA_SYSTEM_ROOT_ID, MusicPageId.MEDIA_SYSTEM_ONLINE);
    }

    public static String bluetoothRootId() {
        return MusicPageIdHelper.createMediaID(null,
                MusicPageId.MEDIA_SYSTEM_ROOT_ID, MusicPageId.MEDIA_SYSTEM_BLUETOOTH);
    }

    public static String createHotId() {
        return MusicPageIdHelper.createMediaID(null,
                MusicPageId.MEDIA_SYSTEM_ROOT_ID, MusicPageId.MEDIA_SYSTEM_ONLINE, MusicPageId.MEDIA_SYSTEM_HOT_ID);
    }

    public static String mineId2() {
        return MusicPageIdHelper.createMediaID(null,
                MusicPageId.MEDIA_SYSTEM_ROOT_ID, MusicPageId.MEDIA_SYSTEM_MINE2_ID);
    }

    public static String recommendId() {
        return MusicPageIdHelper.createMediaID(null,
                MusicPageId.MEDIA_SYSTEM_ROOT_ID, MusicPageId.MEDIA_SYSTEM_RECOMMEND_ID);
    }

    public static String musicId() {
        return MusicPageIdHelper.createMediaID(null,
                MusicPageId.MEDIA_SYSTEM_ROOT_ID, MusicPageId.MEDIA_SYSTEM_SONG_LIST_ID);
    }
    // =============ROOT MEDIA ID==============/END

    /**
     * Create a MediaID hierarchy. Each hierarchy is separated by GROUP_SEPARATOR
     *
     * @param mediaId    (Optional) mediaId, the leaf, could be null or empty.
     * @param categories zero or more categories
     * @return returns a MediaID valid for browsing hierarchy.
     */
    public static String createMediaID(String mediaId, String... categories) {
        // Example: createMediaID("42", "a", "b") appends "/a", then "/b", then "|42", giving
        // "/a/b|42". With a null leaf and no categories the result is the empty string.
        StringBuilder sb = new StringBuilder();
        if (categories != null) {
            for (String category : categories) {
                // StringBuilder appends a null category as the text "null", so callers must not
                // pass null elements.
                sb.append(GROUP_SEPARATOR).append(category);
            }
        }
        // Only null skips the leaf. An empty leaf still appends '|', producing for example "/a|",
        // which isPlayable treats as playable and whose extracted music id is empty.
        if (mediaId != null) {
            sb.append(LEAF_SEPARATOR).append(mediaId);
        }
        return sb.toString();
    }

    /**
     * Appends the given categories as groups to the parent id.
     */
    public static String createGroupMediaId(String parent, String... categories) {
        if (parent == null) {
            parent = "";
        }
        // A null parent becomes empty, so the result is just the category path. For example,
        // parent "/a" with categories "b" and "c" gives "/a/b/c". The parent is concatenated as
        // is, so any leaf it carries ends up before the new groups.
        return parent + createMediaID(null, categories);
    }

    public static String extractMusicIDFromMediaID(String mediaId) {
        if (null == mediaId) {
            return "";
        }

        // Everything after the first '|' is returned, so "/a/b|x|y" gives "x|y". With no '|' the
        // id has no leaf and the result is "", the same as for null input.
        int pos = mediaId.indexOf(LEAF_SEPARATOR);
        if (pos >= 0) {
            return mediaId.substring(pos + 1);
        }
        return "";
    }

    /**
     * Extracts hierarchy from a MediaID. A MediaID is in the format:
     * [category ]leaf
     *
     * @param mediaID Only category part of mediaId is extracted.
     * @return Hierarchy.
     */
    @NonNull
    public static String[] getHierarchy(String mediaID) {
        if (null == mediaID || mediaID.isEmpty()) {
            return new String[0];
        }

        int pos = mediaID.indexOf(LEAF_SEPARATOR);
        if (pos >= 0) {
            mediaID = mediaID.substring(0, pos);
        }

        // An id that is only a leaf, such as "|42", has no categories left and yields an empty
        // array.
        if (mediaID.isEmpty()) {
            return new String[0];
        }

        // Drops the leading '/' written by createMediaID, so an id without it would lose the first
        // character of its first category. Example: "/a/b|42" becomes "a/b" and splits to
        // ["a","b"]. A bare "/" splits to one empty string, giving a length-1 array.
        mediaID = mediaID.substring(1);
        return mediaID.split(String.valueOf(GROUP_SEPARATOR));
    }

    /**
     * Whether the mediaID is leaf-node (playable) or a hierarchy node (browsable).
     *
     * @param mediaID mediaId from upper layer.
     * @return true indicating the mediaID is playable.
     */
    public static boolean isPlayable(String mediaID) {
        return mediaID != null && mediaID.indexOf(LEAF_SEPARATOR) >= 0;
    }


    public static String getParentMediaID(String mediaId) {
        // True when the id contains the local or download segment somewhere other than inside the
        // full localId() or downloadId() paths. Such playable ids then lose their last category as
        // well as their leaf in getParentMediaInternal. These are substring matches on the whole
        // string, leaf included.
        boolean isNotSystemOfflineId = !TextUtils.isEmpty(mediaId)
                && !mediaId.contains(MusicPageIdHelper.localId())
                && !mediaId.contains(MusicPageIdHelper.downloadId())
                && (mediaId.contains(MusicPageId.MEDIA_SYSTEM_LOCAL_ID)
                || mediaId.contains(MusicPageId.MEDIA_SYSTEM_DOWNLOAD_ID));
        return getParentMediaInternal(mediaId, isNotSystemOfflineId);
    }


    public static String getParentMediaIDAndHistory(String mediaId) {
        // Same test as getParentMediaID, with the history segment added as a third trigger.
        boolean isNotSystemOfflineId = !TextUtils.isEmpty(mediaId)
                && !mediaId.contains(MusicPageIdHelper.localId())
                && !mediaId.contains(MusicPageIdHelper.downloadId())
                && (mediaId.contains(MusicPageId.MEDIA_SYSTEM_LOCAL_ID)
                || mediaId.contains(MusicPageId.MEDIA_SYSTEM_DOWNLOAD_ID)
                || mediaId.contains(MusicPageId.MEDIA_SYSTEM_HISTORY_ID));
        return getParentMediaInternal(mediaId, isNotSystemOfflineId);
    }

    public static String getParentMediaInternal(String mediaId, boolean isNotSystemOfflineId) {
        String[] mediaIds = getHierarchy(mediaId);
        // A playable id normally goes up to its own group path, so "/a/b|42" returns "/a/b". When
        // the flag is set, or the id has no leaf, the branch below drops the last category
        // instead.
        if (MusicPageIdHelper.isPlayable(mediaId) && !isNotSystemOfflineId) {
            return createMediaID(null, mediaIds);
        } else {
            // No categories gives "", one category gives the root "/", and more gives the path
            // minus its last element. For example, "/a/b", or "/a/b|42" with the flag set, both
            // return "/a".
            if (mediaIds.length <= 0) {
                return "";
            } else if (mediaIds.length <= 1) {
                return String.valueOf(GROUP_SEPARATOR);
            } else {
                mediaIds = Arrays.copyOf(mediaIds, mediaIds.length - 1);
                return createMediaID(null, mediaIds);
            }
        }
    }

    public static boolean isLocal(String mediaId) {
        String musicId = extractMusicIDFromMediaID(mediaId);
        if(!TextUtils.isEmpty(musicId) ){
            Uri uri = Uri.parse(musicId);
            String scheme = uri.getScheme();
            if(!TextUtils.isEmpty(scheme) && ContentResolver.SCHEME_FILE.equals(scheme)) {
                return true;
            }
        }

        return false;
    }

    public static String getAlbumId(String mediaId) {
        String[] mediaIds = getHierarchy(mediaId);
        // The album id is the last category and needs at least two levels: "/a/b|42" gives "b",
        // while "/a" or "|42" gives "".
        if (mediaIds.length <= 1) {
            return "";
        }
        return mediaIds[mediaIds.length - 1];
    }
}
