/*
 * Callback contract for a music display that receives metadata and extras bundles, artwork (which
 * may be null), platform playback state, and a clear signal.
 */
package com.mirotor.common.music;

import android.graphics.Bitmap;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.support.annotation.Nullable;

public interface IMusicUI {

    void onMetadataChange(Bundle metadata);

    void onArtworkChange(@Nullable Bitmap bitmap);

    void onPlaybackStateChange(PlaybackState playbackState);

    void onExtrasChange(Bundle metadata);

    void onClear();

}
