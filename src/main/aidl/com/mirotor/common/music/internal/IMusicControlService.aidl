package com.mirotor.common.music.internal;

import com.mirotor.common.music.internal.IMusicControlCallback;
import com.mirotor.common.music.internal.IMusicRequestCallback;
import com.mirotor.common.music.internal.MusicRequest;

/** The home app's music control service, bound by MusicControlHelper. */
interface IMusicControlService {
    void registerCallback(IMusicControlCallback callback);
    void unregisterCallback(IMusicControlCallback callback);

    boolean isMusicConnect();
    boolean isPlaying();
    String getCurrentActiveMusicType();

    /** Answers a MusicContracts.OperateResult code. */
    int setFav(boolean isLike);
    int setDownload();

    void stop();
    void pause();
    void togglePause();
    void play();
    void previous();
    void next();
    void continuePlay();

    void startApp(String musicType);
    void exitApp(String musicType);

    void request(IMusicRequestCallback callback, in MusicRequest request);
}
