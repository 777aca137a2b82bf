/*
 * Publishes a player's metadata, playback state, volume and client identity through a platform
 * MediaSession, and routes transport controls, media buttons, custom commands and remote volume
 * changes back to a MediaControlListener. Every session operation, including creating the session,
 * is posted to a Handler on the context's main looper, so all of them run on the main thread in
 * posting order. Because the constructor posts creation first, later updates find mSession already
 * built. The session stays inactive until notifyUpdate, and clear deactivates it and empties what
 * controllers see.
 */
package com.mirotor.common.music;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.VolumeProvider;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MediaSessionHelper {

    private static final String TAG = "MediaSessionHelper";

    /**
     * Receives what controllers and the system ask of the session. Because setCallback is called
     * on the main thread without a Handler, these calls arrive on that thread.
     */
    public interface MediaControlListener {
        void onPlay();

        void onPause();

        void onNext();

        void onPrevious();

        /**
         * Direction follows the platform's relative adjust values: -1 lowers, 1 raises and 0 keeps
         * the level.
         */
        void onAdjustVolume(int direction);

        /**
         * Fired by the UI_PAUSE and UI_RESUME custom commands, not by media keys.
         */
        void onUiPause();

        void onUiResume();
    }

    /**
     * Command strings a controller passes to sendCommand; onCommand matches them exactly.
     */
    public static final String UI_PAUSE = "ui_pause";
    public static final String UI_RESUME = "ui_resume";

    private Context mContext;
    /**
     * Null until the posted prepareMediaSession runs, so only posted code may touch it.
     */
    private MediaSession mSession;
    private Handler mHandler;
    private MediaControlListener mMediaControlListener;
    /**
     * Shared by updateVolume and updateClient, so each call keeps the keys the other one set.
     */
    private Bundle mSessionExtras;

    public MediaSessionHelper(Context context, MediaControlListener listener) {
        mContext = context;
        mMediaControlListener = listener;
        mHandler = new Handler(mContext.getMainLooper());
        // Creation is deferred to the main looper so that it is queued ahead of any update posted
        // later.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                prepareMediaSession();
            }
        });
    }

    private void prepareMediaSession() {
        mSession = new MediaSession(mContext, "media_session");
        // Without these flags a session on this platform level gets neither media button intents
        // nor transport control callbacks.
        mSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // Remote playback with relative control makes the system send volume keys here as up or
        // down steps. The reported level stays at 50 of 100, since nothing here calls
        // setCurrentVolume; the real level goes out through updateVolume's extras.
        mSession.setPlaybackToRemote(new VolumeProvider(VolumeProvider.VOLUME_CONTROL_RELATIVE, 50, 100) {
            @Override
            public void onAdjustVolume(int direction) {
                super.onAdjustVolume(direction);
                Log.d(TAG, "onAdjustVolume - direction : " + direction);
                if (mMediaControlListener != null) {
                    mMediaControlListener.onAdjustVolume(direction);
                }
            }
        });
        mSession.setCallback(new MediaSession.Callback() {
            @Override
            public void onCommand(@NonNull String command, @Nullable Bundle extras, @Nullable ResultReceiver cb) {
                Log.d(TAG, "onCommand - command : " + command);
                // TextUtils.equals tolerates a null command. Unknown commands are ignored, and cb
                // is never answered.
                if (TextUtils.equals(UI_PAUSE, command)) {
                    if (mMediaControlListener != null) {
                        mMediaControlListener.onUiPause();
                    }
                } else if (TextUtils.equals(UI_RESUME, command)) {
                    if (mMediaControlListener != null) {
                        mMediaControlListener.onUiResume();
                    }
                }
            }

            @Override
            public void onPlay() {
                Log.d(TAG, "onPlay");
                super.onPlay();
                if (mMediaControlListener != null) {
                    mMediaControlListener.onPlay();
                }
            }

            @Override
            public void onPause() {
                Log.d(TAG, "onPause");
                super.onPause();
                if (mMediaControlListener != null) {
                    mMediaControlListener.onPause();
                }
            }

            @Override
            public void onSkipToNext() {
                Log.d(TAG, "onSkipToNext");
                super.onSkipToNext();
                if (mMediaControlListener != null) {
                    mMediaControlListener.onNext();
                }
            }

            @Override
            public void onSkipToPrevious() {
                Log.d(TAG, "onSkipToPrevious");
                super.onSkipToPrevious();
                if (mMediaControlListener != null) {
                    mMediaControlListener.onPrevious();
                }
            }

            @Override
            public boolean onMediaButtonEvent(@NonNull Intent mediaButtonIntent) {
                Log.d(TAG, "onMediaButtonEvent");
                // The extra can be missing, which yields null and falls through to the default
                // handling.
                KeyEvent keyEvent = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // Only an explicit pause key is consumed here, and only its key-down reaches the
                // listener. Returning true stops the base class from turning it into a transport
                // callback, so onPause fires once a press. All other keys
                // go to the default handling, which maps them to onPlay, onSkipToNext and the
                // rest.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                    if (mMediaControlListener != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        mMediaControlListener.onPause();
                    }
                    return true;
                }
                return super.onMediaButtonEvent(mediaButtonIntent);
            }
        });
    }

    public void updateMetadata(final Bundle metadata, final Bitmap artBitmap) {
        Log.d(TAG, "updateMetadata - metadata : " + metadata);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null bundle leaves the previous metadata in place; the earlier log line still
                // records the call.
                if (metadata == null) {
                    return;
                }
                MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
                // Missing keys give null strings and a duration of 0. The artwork key is passed on
                // as a URI string, not loaded.
                metadataBuilder.putString(MediaMetadata.METADATA_KEY_TITLE, metadata.getString(MusicContracts.Metadata.TITLE))
                        .putString(MediaMetadata.METADATA_KEY_ARTIST, metadata.getString(MusicContracts.Metadata.ARTIST))
                        .putString(MediaMetadata.METADATA_KEY_ALBUM, metadata.getString(MusicContracts.Metadata.ALBUM))
                        .putString(MediaMetadata.METADATA_KEY_ART_URI, metadata.getString(MusicContracts.Metadata.ARTWORK))
                        .putLong(MediaMetadata.METADATA_KEY_DURATION, metadata.getLong(MusicContracts.Metadata.DURATION));
                // A fresh builder is used each call, so a null bitmap drops any icon set by an
                // earlier call.
                if (artBitmap != null) {
                    metadataBuilder.putBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON, artBitmap);
                }
                mSession.setMetadata(metadataBuilder.build());
            }
        });
    }

    public void updatePlaybackState(final boolean mediaPlaying, final long currentPosMs) {
        Log.d(TAG, "updatePlaybackState - mediaPlaying : " + mediaPlaying + " , currentPosMs : " + currentPosMs);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only play, pause and skip actions are advertised, so controllers can hide seek
                // and stop.
                PlaybackState.Builder stateBuilder = new PlaybackState.Builder().setActions(PlaybackState.ACTION_PLAY
                        | PlaybackState.ACTION_PAUSE
                        | PlaybackState.ACTION_PLAY_PAUSE
                        | PlaybackState.ACTION_SKIP_TO_NEXT
                        | PlaybackState.ACTION_SKIP_TO_PREVIOUS);
                // The builder stamps the current elapsed time with the position, so controllers
                // can project progress at speed 1. For example, 30000 ms sent while playing reads
                // about 35000 ms five seconds later.
                stateBuilder.setState(mediaPlaying ? PlaybackState.STATE_PLAYING :
                        PlaybackState.STATE_PAUSED, currentPosMs, 1);
                mSession.setPlaybackState(stateBuilder.build());
            }
        });
    }

    public void updateVolume(final int current, final int max) {
        Log.d(TAG, "updateVolume - current : " + current + " , max : " + max);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The same Bundle object is mutated and handed to setExtras on every call. For
                // example, after updateClient then updateVolume, the extras hold all four keys.
                Bundle extras = getExtrasBundle();
                extras.putInt(MusicContracts.Metadata.VOLUME_CURRENT, current);
                extras.putInt(MusicContracts.Metadata.VOLUME_MAX, max);
                mSession.setExtras(extras);
            }
        });
    }

    public void updateClient(final String clientName, final String clientPkg) {
        Log.d(TAG, "updateClient - clientName : " + clientName + " , clientPkg : " + clientPkg);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Bundle extras = getExtrasBundle();
                extras.putString(MusicContracts.Metadata.CLIENT_NAME, clientName);
                extras.putString(MusicContracts.Metadata.CLIENT_PKG, clientPkg);
                mSession.setExtras(extras);
            }
        });
    }

    @NonNull
    private Bundle getExtrasBundle() {
        if (mSessionExtras == null) {
            mSessionExtras = new Bundle();
        }
        return mSessionExtras;
    }

    public void notifyUpdate() {
        Log.d(TAG, "notifyUpdate");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Activation is checked first, so repeated calls after the first do nothing.
                if (!mSession.isActive()) {
                    mSession.setActive(true);
                }
            }
        });
    }

    public void clear() {
        Log.d(TAG, "clear");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSession.isActive()) {
                    mSession.setActive(false);
                }
                // Only the session's copies are nulled. mSessionExtras keeps its keys, so the next
                // volume or client update republishes them.
                mSession.setMetadata(null);
                mSession.setPlaybackState(null);
                mSession.setExtras(null);
            }
        });
    }
}
