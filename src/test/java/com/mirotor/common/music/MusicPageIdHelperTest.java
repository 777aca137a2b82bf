/*
 * Checks how MusicPageIdHelper builds and reads media ids. An id is a slash-separated category
 * path, optionally followed by "|" and a music id. The tests cover the fixed ids returned by its
 * getters and the ids composed from parts. They also cover what is read back from an id (path
 * segments, music id, playability, locality, parent, album) and how null, empty and unusual input
 * is handled.
 */
package com.mirotor.common.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicPageIdHelperTest {
    /**
     * Prefix shared by most expected ids, so each expected string shows only the part below it.
     */
    private static final String SYSTEM = "/__SYSTEM_ROOT__";

    @Test
    public void browseIdsAreBuilt() {
        // The arrays are compared index by index, so each expected string must stay at the same
        // position as its getter. onlineId and onlineRootId expect the same string. mineId
        // ("/__MINE__") and mineId2 ("/_MINE_") differ only in their underscores.
        assertArrayEquals(new String[] {"/__THIRD_PARTY_ROOT__", "/__SEARCH_ROOT__", "/__VOICE_PLAY__", SYSTEM,
                SYSTEM + "/__OFFLINE__", SYSTEM + "/__OFFLINE__/__LOCAL__", "/__VOICE_PLAY__/__LOCAL__",
                SYSTEM + "/__HOT__/__PLAY_QUEUE__", SYSTEM + "/__PLAY_QUEUE__", SYSTEM + "/__OFFLINE__/__DOWNLOAD__",
                SYSTEM + "/__MINE__/__FAVORITE__", SYSTEM + "/__MINE__", SYSTEM + "/__MINE__/__HISTORY__",
                SYSTEM + "/__HOT__", SYSTEM + "/__ONLINE__", SYSTEM + "/__HOT__/__FM__", SYSTEM + "/__RADIO__",
                SYSTEM + "/__LOCAL__", SYSTEM + "/__ONLINE__", SYSTEM + "/__BLUETOOTH__", SYSTEM + "/__ONLINE__/__HOT__",
                SYSTEM + "/_MINE_", SYSTEM + "/_RECOMMEND_", SYSTEM + "/_SONG_LIST_"},
                new String[] {MusicPageIdHelper.thirdPartyId(), MusicPageIdHelper.searchId(),
                        MusicPageIdHelper.voicePlayId(), MusicPageIdHelper.systemId(), MusicPageIdHelper.offlineId(),
                        MusicPageIdHelper.localId(), MusicPageIdHelper.voiceLocalId(),
                        MusicPageIdHelper.manualSearchId(), MusicPageIdHelper.manualPageSearchId(),
                        MusicPageIdHelper.downloadId(), MusicPageIdHelper.favoriteId(), MusicPageIdHelper.mineId(),
                        MusicPageIdHelper.historyId(), MusicPageIdHelper.hotId(), MusicPageIdHelper.onlineId(),
                        MusicPageIdHelper.fmId(), MusicPageIdHelper.fmRootId(), MusicPageIdHelper.localRootId(),
                        MusicPageIdHelper.onlineRootId(), MusicPageIdHelper.bluetoothRootId(),
                        MusicPageIdHelper.createHotId(), MusicPageIdHelper.mineId2(),
                        MusicPageIdHelper.recommendId(), MusicPageIdHelper.musicId()});
        // Each category becomes a segment after "/", followed by "|" and the music id: ("42", "A",
        // "B") gives "/A/B|42". A null category array leaves only "|42".
        assertEquals("/A/B|42", MusicPageIdHelper.createMediaID("42", "A", "B"));
        assertEquals("|42", MusicPageIdHelper.createMediaID("42", (String[]) null));
        // Each extra segment is appended after "/" to the base id, and a null base counts as
        // empty, so (null, "B") gives "/B".
        assertEquals("/A/B/C", MusicPageIdHelper.createGroupMediaId("/A", "B", "C"));
        assertEquals("/B", MusicPageIdHelper.createGroupMediaId(null, "B"));
    }

    @Test
    public void browseIdsAreRead() {
        // The music part itself contains "|", so these checks require the id to split at its first
        // "|" only. "/A/B" is the path and everything after the first "|" is the music id.
        String id = "/A/B|file:///sdcard/a|b.mp3";
        assertEquals("file:///sdcard/a|b.mp3", MusicPageIdHelper.extractMusicIDFromMediaID(id));
        assertArrayEquals(new String[] {"A", "B"}, MusicPageIdHelper.getHierarchy(id));
        assertTrue(MusicPageIdHelper.isPlayable(id));
        assertEquals("/A/B", MusicPageIdHelper.getParentMediaID(id));
        // Outside the history id, both parent methods agree: the path without the music part.
        assertEquals("/A/B", MusicPageIdHelper.getParentMediaIDAndHistory(id));
        assertTrue(MusicPageIdHelper.isLocal(id));
        // The album id here is the second path segment. A one-segment path gives "" in the
        // edge-case test.
        assertEquals("B", MusicPageIdHelper.getAlbumId(id));
    }

    @Test
    public void parentIdRules() {
        // Without a music part, the parent drops the last segment. Dropping the only segment of
        // "/A" leaves "/", not "".
        assertEquals("/A", MusicPageIdHelper.getParentMediaID("/A/B"));
        assertEquals("/", MusicPageIdHelper.getParentMediaID("/A"));
        // Empty and null input both give "" rather than null.
        assertEquals("", MusicPageIdHelper.getParentMediaID(""));
        assertEquals("", MusicPageIdHelper.getParentMediaID(null));
        // With a music part, the parent depends on the path. The voice-local id plus "|7" goes one
        // level up to "/__VOICE_PLAY__", and "/X/__DOWNLOAD__|7" goes up to "/X".
        assertEquals("/__VOICE_PLAY__", MusicPageIdHelper.getParentMediaID(MusicPageIdHelper.voiceLocalId() + "|7"));
        assertEquals("/X", MusicPageIdHelper.getParentMediaID("/X/__DOWNLOAD__|7"));
        // For localId and downloadId with a music part, only the music part is removed, so the id
        // itself comes back.
        assertEquals(MusicPageIdHelper.localId(), MusicPageIdHelper.getParentMediaID(MusicPageIdHelper.localId() + "|7"));
        assertEquals(MusicPageIdHelper.downloadId(),
                MusicPageIdHelper.getParentMediaIDAndHistory(MusicPageIdHelper.downloadId() + "|7"));
        // History is where the two parent methods differ. getParentMediaID strips only "|7",
        // giving historyId, while getParentMediaIDAndHistory goes one level further, to mineId.
        String history = MusicPageIdHelper.historyId() + "|7";
        assertEquals(MusicPageIdHelper.historyId(), MusicPageIdHelper.getParentMediaID(history));
        assertEquals(MusicPageIdHelper.mineId(), MusicPageIdHelper.getParentMediaIDAndHistory(history));
    }

    @Test
    public void hierarchyLeafAndLocalEdgeCases() {
        // Null, empty and a path-less "|42" each give zero segments; summing the three lengths
        // checks them in one assertion.
        assertEquals(0, MusicPageIdHelper.getHierarchy(null).length + MusicPageIdHelper.getHierarchy("").length
                + MusicPageIdHelper.getHierarchy("|42").length);
        // A trailing slash adds no empty segment, but a doubled slash inside the path keeps one.
        // Slashes after the first "|" belong to the music id, not the path.
        assertArrayEquals(new String[] {"A"}, MusicPageIdHelper.getHierarchy("/A/"));
        assertArrayEquals(new String[] {"A", "", "B"}, MusicPageIdHelper.getHierarchy("/A//B"));
        assertArrayEquals(new String[] {"A"}, MusicPageIdHelper.getHierarchy("/A|x/y"));
        // With no "|", the music id is "", as it is for null input.
        assertEquals("", MusicPageIdHelper.extractMusicIDFromMediaID("/A/B"));
        assertEquals("", MusicPageIdHelper.extractMusicIDFromMediaID(null));
        assertFalse(MusicPageIdHelper.isPlayable(null));
        assertFalse(MusicPageIdHelper.isLocal("/A|FILE:///a.mp3"));
        assertFalse(MusicPageIdHelper.isLocal("/A|http://host/a.mp3"));
        assertFalse(MusicPageIdHelper.isLocal("/A"));
        assertEquals("", MusicPageIdHelper.getAlbumId("/A|42"));
    }
}
