package com.mirotor.common.music.internal;

import com.mirotor.common.music.internal.MusicInfoChange;

/** Told by the music control service of each change of what is playing. */
interface IMusicControlCallback {
    void onMusicInfoChange(in MusicInfoChange infoChange);
}
