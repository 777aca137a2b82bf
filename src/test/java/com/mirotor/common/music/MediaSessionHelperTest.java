/*
 * Drives MediaSessionHelper from the system end of its MediaSession. Before each test, reflection
 * pulls out the helper's session and the session's callback stub, and replaces the session's
 * binder with a proxy that records each ISession call. Control tests call the stub and compare the
 * MediaControlListener events in heard, in order. Publish tests read what reached told after
 * notifyUpdate or clear, idling the main looper first.
 */
package com.mirotor.common.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The system side of the session: it calls the session through its ISessionCallback and is told of
 * updates through its ISession, recorded here by method name with the first argument.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaSessionHelperTest {
    private static final String CONTROLLER = "com.mirotor.home";
    /**
     * Listener events in arrival order, compared as a whole list so a missing or extra call fails.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Maps each ISession method name to the first argument of its last call; nulls are stored too,
     * so containsKey tells a call with null apart from no call.
     */
    private final Map<String, Object> told = new HashMap<>();
    private MediaSessionHelper helper;
    private MediaSession session;
    private ISessionCallback system;

    /**
     * Logs each control as a word; the volume entry carries its direction, so -1 appears as
     * "volume -1".
     */
    private final MediaSessionHelper.MediaControlListener listener = new MediaSessionHelper.MediaControlListener() {
        @Override
        public void onPlay() {
            heard.add("play");
        }

        @Override
        public void onPause() {
            heard.add("pause");
        }

        @Override
        public void onNext() {
            heard.add("next");
        }

        @Override
        public void onPrevious() {
            heard.add("previous");
        }

        @Override
        public void onAdjustVolume(int direction) {
            heard.add("volume " + direction);
        }

        @Override
        public void onUiPause() {
            heard.add("ui pause");
        }

        @Override
        public void onUiResume() {
            heard.add("ui resume");
        }
    };

    /**
     * The helper is built and idled before its private mSession is read. Then mCbStub is read and
     * mBinder replaced, so every later ISession call from the session lands in the proxy instead
     * of a system service.
     */
    @Before
    public void createSession() {
        helper = new MediaSessionHelper(RuntimeEnvironment.getApplication(), listener);
        idle();
        session = ReflectionHelpers.getField(helper, "mSession");
        system = ReflectionHelpers.getField(session, "mCbStub");
        ReflectionHelpers.setField(session, "mBinder", Proxy.newProxyInstance(ISession.class.getClassLoader(),
                new Class<?>[] {ISession.class}, (proxy, method, args) -> {
                    // Only the first argument is kept, or null for a call with none; a later call
                    // of the same name overwrites it.
                    told.put(method.getName(), args == null ? null : args[0]);
                    return null;
                }));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A key-down event in an ACTION_MEDIA_BUTTON intent under EXTRA_KEY_EVENT, the form
     * MediaSession's default media-button handling reads.
     */
    private static Intent mediaButton(int keyCode) {
        return new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /**
     * Controls go in as four transport calls, two media buttons, three commands and a volume
     * change. The expected list shows the pause and next keys mapped to pause and next, and the
     * unknown "other" command adding nothing.
     */
    @Test
    public void controlsOfTheSessionReachTheListener() throws Exception {
        // The default media-button handling acts only on the actions that the state advertises.
        helper.updatePlaybackState(true, 0);
        idle();
        system.onPlay(CONTROLLER, 1, 1);
        system.onPause(CONTROLLER, 1, 1);
        system.onNext(CONTROLLER, 1, 1);
        system.onPrevious(CONTROLLER, 1, 1);
        system.onMediaButton(CONTROLLER, 1, 1, mediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE), 0, null);
        system.onMediaButton(CONTROLLER, 1, 1, mediaButton(KeyEvent.KEYCODE_MEDIA_NEXT), 0, null);
        system.onCommand(CONTROLLER, 1, 1, MediaSessionHelper.UI_PAUSE, null, null);
        system.onCommand(CONTROLLER, 1, 1, "other", null, null);
        system.onCommand(CONTROLLER, 1, 1, MediaSessionHelper.UI_RESUME, null, null);
        system.onAdjustVolume(CONTROLLER, 1, 1, -1);
        idle();

        assertEquals(Arrays.asList("play", "pause", "next", "previous", "pause", "next",
                "ui pause", "ui resume", "volume -1"), heard);
    }

    /**
     * With the state paused, the play key still yields one play, so the paused state advertises
     * ACTION_PLAY.
     */
    @Test
    public void thePlayKeyResumesAPausedPlayer() throws Exception {
        helper.updatePlaybackState(false, 0);
        idle();
        system.onMediaButton(CONTROLLER, 1, 1, mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY), 0, null);
        idle();
        assertEquals(Arrays.asList("play"), heard);
    }

    @Test
    public void updatesArePublishedToTheSession() {
        Bundle metadata = new Bundle();
        metadata.putString(MusicContracts.Metadata.TITLE, "Blue");
        metadata.putString(MusicContracts.Metadata.ARTIST, "Ann");
        metadata.putLong(MusicContracts.Metadata.DURATION, 180000);
        helper.updateMetadata(metadata, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Playing at 1200 ms, volume 3 of 10, and a client name with the TIC_MUSIC package.
        helper.updatePlaybackState(true, 1200);
        helper.updateVolume(3, 10);
        helper.updateClient("Player", MusicContracts.MusicPackage.TIC_MUSIC);
        helper.notifyUpdate();
        idle();

        MediaMetadata published = (MediaMetadata) told.get("setMetadata");
        assertEquals("Blue", published.getString(MediaMetadata.METADATA_KEY_TITLE));
        assertEquals("Ann", published.getString(MediaMetadata.METADATA_KEY_ARTIST));
        // No album was given, so none is published; absent keys stay absent.
        assertNull(published.getString(MediaMetadata.METADATA_KEY_ALBUM));
        assertEquals(180000, published.getLong(MediaMetadata.METADATA_KEY_DURATION));
        assertNotNull(published.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON));
        PlaybackState state = (PlaybackState) told.get("setPlaybackState");
        assertEquals(PlaybackState.STATE_PLAYING, state.getState());
        assertEquals(1200, state.getPosition());
        // A playing state advertises exactly these five actions, compared as one OR of the flags.
        assertEquals(PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE
                | PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_SKIP_TO_NEXT
                | PlaybackState.ACTION_SKIP_TO_PREVIOUS, state.getActions());
        // Volume and client go to the session extras under MusicContracts.Metadata keys, not into
        // the metadata.
        Bundle extras = (Bundle) told.get("setExtras");
        assertEquals(3, extras.getInt(MusicContracts.Metadata.VOLUME_CURRENT));
        assertEquals(10, extras.getInt(MusicContracts.Metadata.VOLUME_MAX));
        assertEquals(MusicContracts.MusicPackage.TIC_MUSIC, extras.getString(MusicContracts.Metadata.CLIENT_PKG));
        // Publishing also activates the session: setActive(true) reached the binder and isActive
        // agrees.
        assertEquals(true, told.get("setActive"));
        assertTrue(session.isActive());

        told.clear();
        helper.updateMetadata(null, null);
        helper.clear();
        idle();
        // clear deactivates the session and sends null metadata, playback state and extras; the
        // containsKey checks tell a null that was sent apart from no call.
        assertEquals(false, told.get("setActive"));
        assertFalse(session.isActive());
        assertNull(told.get("setMetadata"));
        assertTrue(told.containsKey("setMetadata"));
        assertTrue(told.containsKey("setPlaybackState") && told.get("setPlaybackState") == null);
        assertTrue(told.containsKey("setExtras") && told.get("setExtras") == null);
    }
}
