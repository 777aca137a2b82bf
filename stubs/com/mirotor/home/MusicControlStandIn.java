/*
 * Stand-in for the home app's music control service, which belongs to the head unit's home app (a
 * host program that can't be had here). It keeps the state that the commands change, searches the
 * library of songs that it is given, and tells each registered callback of each change the way
 * MusicControlHelper reads it.
 */
package com.mirotor.home;

import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.mirotor.common.music.MusicContracts;
import com.mirotor.common.music.MusicControlHelper;
import com.mirotor.common.music.internal.IMusicControlCallback;
import com.mirotor.common.music.internal.IMusicControlService;
import com.mirotor.common.music.internal.IMusicRequestCallback;
import com.mirotor.common.music.internal.MusicInfoChange;
import com.mirotor.common.music.internal.MusicRequest;
import com.mirotor.common.music.internal.MusicResponse;
import com.mirotor.common.music.internal.ParamItem;
import com.mirotor.common.music.internal.RequestResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MusicControlStandIn extends IMusicControlService.Stub {
    private final List<RequestResult> mLibrary;
    private final RemoteCallbackList<IMusicControlCallback> mCallbacks = new RemoteCallbackList<>();
    private final Map<String, List<RequestResult>> mResults = new HashMap<>();
    private final Set<RequestResult> mLiked = new HashSet<>();
    private final Set<RequestResult> mDownloaded = new HashSet<>();
    private String mActiveType;
    private boolean mPlaying;
    private List<RequestResult> mQueue;
    private int mPosition;

    public MusicControlStandIn(List<RequestResult> library) {
        mLibrary = library;
    }

    @Override
    public void registerCallback(IMusicControlCallback callback) {
        mCallbacks.register(callback);
    }

    @Override
    public void unregisterCallback(IMusicControlCallback callback) {
        mCallbacks.unregister(callback);
    }

    @Override
    public boolean isMusicConnect() {
        return mActiveType != null;
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public String getCurrentActiveMusicType() {
        return mActiveType;
    }

    @Override
    public int setFav(boolean isLike) {
        return mark(mLiked, isLike);
    }

    @Override
    public int setDownload() {
        return mark(mDownloaded, true);
    }

    @Override
    public void stop() {
        clear();
    }

    @Override
    public void pause() {
        setPlaying(false);
    }

    @Override
    public void togglePause() {
        setPlaying(!mPlaying);
    }

    @Override
    public void play() {
        setPlaying(true);
    }

    @Override
    public void previous() {
        moveTo(mPosition - 1);
    }

    @Override
    public void next() {
        moveTo(mPosition + 1);
    }

    @Override
    public void continuePlay() {
        setPlaying(true);
    }

    @Override
    public void startApp(String musicType) {
        mActiveType = musicType;
    }

    @Override
    public void exitApp(String musicType) {
        if (musicType != null && musicType.equals(mActiveType)) {
            mActiveType = null;
            clear();
        }
    }

    @Override
    public void request(IMusicRequestCallback callback, MusicRequest request) throws RemoteException {
        Map<String, String> params = new HashMap<>();
        for (ParamItem item : request.getParams()) {
            params.put(item.key, item.value);
        }
        List<RequestResult> results = null;
        String requestId = null;
        if (MusicRequest.REQUEST_TYPE_SEARCH.equals(request.getRequestType())) {
            requestId = "request-" + (mResults.size() + 1);
            results = search(params);
            mResults.put(requestId, results);
        } else if (MusicRequest.REQUEST_TYPE_PLAY.equals(request.getRequestType())) {
            requestId = params.get(MusicContracts.PlayKeys.REQUEST_ID);
            results = playFrom(mResults.get(requestId), params.get(MusicContracts.PlayKeys.POSITION));
        } else if (MusicRequest.REQUEST_TYPE_SWITCH.equals(request.getRequestType())
                && mActiveType != null
                && mActiveType.equals(params.get(MusicContracts.SwitchKeys.CURRENT_STREAM))) {
            mActiveType = params.get(MusicContracts.SwitchKeys.NEXT_STREAM);
            results = new ArrayList<>();
        }
        callback.onResponse(results == null
                ? new MusicResponse(MusicContracts.RequestStatus.REQUEST_FAILED, requestId, new ArrayList<RequestResult>())
                : new MusicResponse(MusicContracts.RequestStatus.SUCCESS, requestId, results));
    }

    /** The songs of the library that match every search key given; the action key names no field. */
    private List<RequestResult> search(Map<String, String> params) {
        List<RequestResult> found = new ArrayList<>();
        String query = params.get(MusicContracts.SearchKeys.QUERY);
        for (RequestResult song : mLibrary) {
            if (matches(params.get(MusicContracts.SearchKeys.SONG), song.title)
                    && matches(params.get(MusicContracts.SearchKeys.ARTIST), song.artist)
                    && matches(params.get(MusicContracts.SearchKeys.ALBUM), song.album)
                    && matches(params.get(MusicContracts.SearchKeys.PROVIDER), song.musicType)
                    && (matches(query, song.title) || matches(query, song.artist) || matches(query, song.album))) {
                found.add(song);
            }
        }
        return found;
    }

    private static boolean matches(String wanted, String field) {
        return wanted == null || (field != null && field.toLowerCase().contains(wanted.toLowerCase()));
    }

    /** Plays the result at the position of a search's results; null when there is none. */
    private List<RequestResult> playFrom(List<RequestResult> results, String position) {
        if (results == null || position == null || !position.matches("\\d+")) {
            return null;
        }
        int index = Integer.parseInt(position);
        if (index >= results.size()) {
            return null;
        }
        mQueue = results;
        moveTo(index);
        return Collections.singletonList(results.get(index));
    }

    private void moveTo(int position) {
        if (mQueue == null || position < 0 || position >= mQueue.size()) {
            return;
        }
        mPosition = position;
        mActiveType = mQueue.get(position).musicType;
        tellMetadata();
        setPlaying(true);
    }

    private int mark(Set<RequestResult> songs, boolean marked) {
        if (mQueue == null) {
            return MusicContracts.OperateResult.CANNOT_HANDLE;
        }
        if (marked) {
            songs.add(mQueue.get(mPosition));
        } else {
            songs.remove(mQueue.get(mPosition));
        }
        tellMetadata();
        return MusicContracts.OperateResult.DONE;
    }

    private void tellMetadata() {
        RequestResult song = mQueue.get(mPosition);
        Bundle data = new Bundle();
        data.putString(MusicContracts.Metadata.STREAM_TYPE, song.musicType);
        data.putString(MusicContracts.Metadata.TITLE, song.title);
        data.putString(MusicContracts.Metadata.ARTIST, song.artist);
        data.putString(MusicContracts.Metadata.ALBUM, song.album);
        data.putString(MusicContracts.Metadata.ARTWORK, song.artwork);
        data.putLong(MusicContracts.Metadata.PERSONAL_STATE, mLiked.contains(song)
                ? MusicContracts.Personal.LIKE : MusicContracts.Personal.NORMAL);
        data.putLong(MusicContracts.Metadata.DOWNLOAD_STATE, mDownloaded.contains(song)
                ? MusicContracts.DownloadState.DOWNLOADED : MusicContracts.DownloadState.ONLINE);
        tell(MusicInfoChange.ChangeType.METADATA_CHANGE, data);
    }

    private void setPlaying(boolean playing) {
        if (mQueue == null) {
            return;
        }
        mPlaying = playing;
        Bundle data = new Bundle();
        data.putParcelable(MusicControlHelper.BundleKeys.PLAY_BACK_STATE, new PlaybackState.Builder()
                .setState(playing ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED, 0, 1).build());
        tell(MusicInfoChange.ChangeType.PLAY_BACK_STATE_CHANGE, data);
    }

    private void clear() {
        mQueue = null;
        mPlaying = false;
        tell(MusicInfoChange.ChangeType.CLEAR, null);
    }

    private void tell(int type, Bundle data) {
        MusicInfoChange change = new MusicInfoChange(type);
        change.setData(data);
        mCallbacks.broadcast(callback -> {
            try {
                callback.onMusicInfoChange(change);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        });
    }
}
