package com.mirotor.common.music.internal;

import com.mirotor.common.music.internal.MusicResponse;

/** Receives the answer to one IMusicControlService.request. */
interface IMusicRequestCallback {
    void onResponse(in MusicResponse response);
}
