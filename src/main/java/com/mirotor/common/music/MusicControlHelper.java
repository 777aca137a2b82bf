/*
 * Binds to a music control service in a fixed package, sends playback commands and parameter-based
 * requests to it, and passes change notifications back to an optional IMusicUI listener. The
 * helper is itself the binder callback stub. Once bound, the connection registers it with the
 * service, but only when a listener exists. The service then calls onMusicInfoChange on a binder
 * thread, which wraps each change's Bundle in a Message for CallBackHandler, and the handler calls
 * the listener on the chosen looper (the main looper by default). Callers should call initHelper
 * first and unInitHelper when done; any command issued while unbound starts a bind and returns a
 * default value instead of reaching the service.
 */
package com.mirotor.common.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.mirotor.common.music.internal.IMusicControlCallback;
import com.mirotor.common.music.internal.IMusicControlService;
import com.mirotor.common.music.internal.IMusicRequestCallback;
import com.mirotor.common.music.internal.MusicInfoChange;
import com.mirotor.common.music.internal.MusicRequest;
import com.mirotor.common.music.internal.MusicResponse;
import com.mirotor.common.music.internal.ParamItem;

import java.util.ArrayList;
import java.util.List;

public class MusicControlHelper extends IMusicControlCallback.Stub {
    private static final String TAG = "media.ctrl.helper.sysui";
    /**
     * Package set on the bind intent in initHelper, so the action below resolves only to a service
     * inside this package.
     */
    public static final String PACKAGE_BELONGS_TO = "com.mirotor.home";
    public static final String MEDIA_CONTROL_SERVICE_ACTION = "com.mobvoi.media.controller.MusicControlService";

    /**
     * Message codes that onMusicInfoChange posts and CallBackHandler switches on; each pairs with
     * one MusicInfoChange.ChangeType, and a new type needs a code on both sides.
     */
    private static final int MSG_RESPONSE_META_CHANGE = 1;
    private static final int MSG_RESPONSE_ART_CHANGE = 2;
    private static final int MSG_RESPONSE_ON_CLEAR = 3;
    private static final int MSG_RESPONSE_ON_EXTRA_CHANGE = 4;
    private static final int MSG_RESPONSE_ON_PLAY_BACK_STATE_CHANGE = 5;

    /**
     * Built once in the constructor on the callback looper; every IMusicUI call goes through it,
     * so listener code runs on that looper rather than on the binder thread that delivers
     * onMusicInfoChange.
     */
    private final CallBackHandler mCallbackHandler;

    private class CallBackHandler extends Handler {
        CallBackHandler(Looper callbackLooper) {
            super(callbackLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The callback is only registered when a listener exists, so a message arriving with
            // none is logged and dropped.
            if (null == mMusicUI) {
                Log.e(TAG, "mMediaUi is null, this should not received");
                return;
            }
            switch (msg.what) {
                case MSG_RESPONSE_META_CHANGE:
                    mMusicUI.onMetadataChange(msg.getData());
                    break;
                case MSG_RESPONSE_ART_CHANGE:
                    Bundle data = msg.getData();
                    // The Bundle was unparcelled from a binder call; setting Bitmap's class loader
                    // lets getParcelable rebuild the bitmap stored under ART_BMP.
                    data.setClassLoader(Bitmap.class.getClassLoader());
                    mMusicUI.onArtworkChange(data.getParcelable(BundleKeys.ART_BMP));
                    break;
                case MSG_RESPONSE_ON_CLEAR:
                    mMusicUI.onClear();
                    break;
                case MSG_RESPONSE_ON_EXTRA_CHANGE:
                    mMusicUI.onExtrasChange(msg.getData());
                    break;
                case MSG_RESPONSE_ON_PLAY_BACK_STATE_CHANGE:
                    Bundle currentData = msg.getData();
                    // Same step for the PlaybackState under PLAY_BACK_STATE; if that key is absent
                    // getParcelable yields null and the listener receives null.
                    currentData.setClassLoader(PlaybackState.class.getClassLoader());
                    mMusicUI.onPlaybackStateChange(currentData.getParcelable(BundleKeys.PLAY_BACK_STATE));
                    break;
                default:
                    Log.e(TAG, "CallBackHandler - unknown msg musicType, what : " + msg.what);
                    break;
            }
        }
    }

    private Context mContext;
    /**
     * Remote proxy; null before onServiceConnected, after a disconnect and after unInitHelper, and
     * every public command tests it before calling.
     */
    private IMusicControlService mService;
    /**
     * Optional; when null the helper only sends commands and never registers for change callbacks.
     */
    private final IMusicUI mMusicUI;

    /**
     * The same connection instance is passed to bindService and unbindService, which is how the
     * unbind is matched to this bind.
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d(TAG, "onServiceConnected");
            // Wraps the raw binder in the generated proxy so the service's methods can be called
            // as ordinary Java calls.
            mService = IMusicControlService.Stub.asInterface(iBinder);
            // Callbacks are only registered when a UI listener is present.
            if (null != mMusicUI) {
                try {
                    // Registers this stub so that the service pushes changes into
                    // onMusicInfoChange.
                    mService.registerCallback(MusicControlHelper.this);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d(TAG, "onServiceDisconnected");
            try {
                mService.unregisterCallback(MusicControlHelper.this);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Cleared so the next command sees an unbound helper and calls initHelper again.
            mService = null;
        }
    };

    /**
     * Keys under which the artwork Bitmap and the PlaybackState parcelables sit in change bundles;
     * CallBackHandler reads them.
     */
    public @interface BundleKeys {
        String ART_BMP = "media_art_bmp";
        String PLAY_BACK_STATE = "media_play_back_state";
    }

    /**
     * Command-only helper: no listener, so no callbacks are registered; the handler still uses the
     * main looper.
     */
    public MusicControlHelper(@NonNull Context context) {
        this(context, null, null);
    }

    public MusicControlHelper(@NonNull Context context, @NonNull IMusicUI musicUI) {
        this(context, musicUI, null);
    }

    /**
     * Stores state only and does not bind; initHelper must follow. A null looper falls back to the
     * main looper, so listener calls then land on the UI thread.
     */
    public MusicControlHelper(@NonNull Context context, @Nullable IMusicUI musicUI, @Nullable Looper callbackLooper) {
        mContext = context;
        Log.d(TAG, "context package is : " + context.getPackageName());

        if (null == callbackLooper) {
            callbackLooper = Looper.getMainLooper();
        }
        mCallbackHandler = new CallBackHandler(callbackLooper);
        mMusicUI = musicUI;
    }

    /**
     * Binding is asynchronous: mService stays null until onServiceConnected runs, so a command
     * issued right after this call still takes the unbound path and returns its default.
     * BIND_AUTO_CREATE creates the service if it is not already running.
     */
    public void initHelper() {
        Log.d(TAG, "initHelper context = " + mContext.getPackageName());
        Intent intent = new Intent(MEDIA_CONTROL_SERVICE_ACTION);
        intent.setPackage(PACKAGE_BELONGS_TO);
        mContext.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unregisters the callback before unbinding, because after unbinding no more calls can be made
     * on mService. mService is then cleared, as no disconnect is reported for an unbind, so a later
     * command binds again.
     */
    public void unInitHelper() {
        Log.d(TAG, "unInitHelper context = " + mContext.getPackageName());
        // Skips unregistering when the service never connected, leaving only the unbind.
        if (null != mService) {
            try {
                mService.unregisterCallback(this);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mContext.unbindService(mConn);
        mService = null;
    }

    /**
     * Returns false in three cases: unbound (which also starts a bind), the service reports false,
     * or the remote call throws; a caller cannot tell them apart.
     */
    public boolean isMusicConnect() {
        Log.d(TAG, "isMusicConnect");
        if (null == mService) {
            Log.e(TAG, "isMediaConnect - should init helper first");
            initHelper();
            return false;
        }
        boolean ret = false;
        try {
            ret = mService.isMusicConnect();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the service's int result; 0 when unbound or when the call throws, so 0 carries no
     * separate failure signal.
     */
    public int setFav(boolean isLike) {
        Log.d(TAG, "setFav");
        if (null == mService) {
            Log.e(TAG, "setFav - should init helper first");
            initHelper();
            return 0;
        }
        try {
            return mService.setFav(isLike);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same result rule as setFav: the service's int, or 0 when unbound or on RemoteException.
     */
    public int setDownload() {
        Log.d(TAG, "setDownload");
        if (null == mService) {
            Log.e(TAG, "setDownload - should init helper first");
            initHelper();
            return 0;
        }
        try {
            return mService.setDownload();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean isPlaying() {
        Log.d(TAG, "isPlaying");
        if (null == mService) {
            Log.e(TAG, "isPlaying - should init helper first");
            initHelper();
            return false;
        }
        boolean ret = false;
        try {
            ret = mService.isPlaying();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the service's current type string, or null when unbound or when the remote call
     * throws.
     */
    public String getActiveMusicType() {
        Log.d(TAG, "isPlaying");
        if (null == mService) {
            Log.e(TAG, "isPlaying - should init helper first");
            initHelper();
            return null;
        }
        String activeMusicType = null;
        try {
            activeMusicType = mService.getCurrentActiveMusicType();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return activeMusicType;
    }

    /**
     * Fire-and-forget, like the other void commands below: while unbound the command is dropped
     * rather than queued, and only a bind is started.
     */
    public void stop() {
        Log.d(TAG, "stop");
        if (null == mService) {
            Log.e(TAG, "stop - should init helper first");
            initHelper();
            return;
        }
        try {
            mService.stop();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        Log.d(TAG, "pause");
        if (null == mService) {
            Log.e(TAG, "pause - should init helper first");
            initHelper();
            return;
        }
        try {
            mService.pause();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void togglePause() {
        Log.d(TAG, "togglePause");
        if (null == mService) {
            Log.e(TAG, "togglePause - should init helper first");
            initHelper();
            return;
        }
        try {
            mService.togglePause();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void play() {
        Log.d(TAG, "play");
        if (null == mService) {
            Log.e(TAG, "play - should init helper first");
            initHelper();
            return;
        }
        try {
            mService.play();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void previous() {
        Log.d(TAG, "previous");
        if (null == mService) {
            Log.e(TAG, "previous - should init helper first");
            initHelper();
            return;
        }
        try {
            mService.previous();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void next() {
        Log.d(TAG, "next");
        if (null == mService) {
            Log.e(TAG, "next - should init helper first");
            initHelper();
            return;
        }
        try {
            mService.next();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void continuePlay() {
        Log.d(TAG, "continuePlay");
        if (null == mService) {
            Log.e(TAG, "continuePlay - should init helper first");
            initHelper();
            return;
        }
        try {
            mService.continuePlay();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * musicType is passed through unchanged; its accepted values are defined by the service.
     */
    public void startApp(String musicType) {
        Log.d(TAG, "startApp");
        if (null == mService) {
            Log.e(TAG, "startApp - should init helper first");
            initHelper();
            return;
        }
        try {
            mService.startApp(musicType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void exitApp(String musicType) {
        Log.d(TAG, "exitApp");
        if (null == mService) {
            Log.e(TAG, "exitApp - should init helper first");
            initHelper();
            return;
        }
        try {
            mService.exitApp(musicType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared sender for search, playByPosition and switchStreamType. A null request sends nothing,
     * and an unbound helper drops it. The reply arrives through an anonymous callback stub whose
     * onResponse runs on a binder thread, not on mCallbackHandler's looper, so the listener must
     * handle its own threading. A null listener or a null response means the reply is ignored.
     */
    private void request(MusicRequest request, MusicRequestListener listener) {
        Log.d(TAG, "request");
        if (null == mService) {
            Log.e(TAG, "request - should init helper first");
            initHelper();
            return;
        }
        if (null != request) {
            try {
                mService.request(new IMusicRequestCallback.Stub() {
                    @Override
                    public void onResponse(MusicResponse response) {
                        if (null == listener || null == response) {
                            return;
                        }
                        Log.d(TAG, "response status:" + response.mStatus + " response size: " +
                                response.mResultList.size());
                        listener.onFinish(response);
                    }
                }, request);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Appends the action item to the caller's searchParams list itself, so reusing one list for
     * two searches sends two ACTION items on the second call.
     */
    public void search(@NonNull String action, @NonNull List<ParamItem> searchParams,
                       @NonNull MusicRequestListener listener) {
        MusicRequest searchReq = new MusicRequest();
        ParamItem actionItem = new ParamItem(MusicContracts.SearchKeys.ACTION, action);
        searchParams.add(actionItem);
        searchReq.setParams(searchParams);
        searchReq.setRequestType(MusicRequest.REQUEST_TYPE_SEARCH);
        request(searchReq, listener);
    }

    /**
     * Position is sent as text, e.g. 3 becomes "3"; the items go in requestId-then-position order.
     */
    public void playByPosition(@NonNull String requestId,
                               @NonNull int position, @Nullable MusicRequestListener listener) {
        MusicRequest playReq = new MusicRequest();
        List<ParamItem> items = new ArrayList<>();
        ParamItem requestIdItem = new ParamItem(MusicContracts.PlayKeys.REQUEST_ID, requestId);
        items.add(requestIdItem);
        ParamItem positionItem = new ParamItem(MusicContracts.PlayKeys.POSITION, String.valueOf(position));
        items.add(positionItem);
        playReq.setParams(items);
        playReq.setRequestType(MusicRequest.REQUEST_TYPE_PLAY);
        request(playReq, listener);
    }

    /**
     * Sends the current and next stream values in that order, as a SWITCH request.
     */
    public void switchStreamType(@NonNull String current, @NonNull String next, @Nullable MusicRequestListener listener) {
        MusicRequest switchReq = new MusicRequest();
        List<ParamItem> items = new ArrayList<>();
        ParamItem currentItem = new ParamItem(MusicContracts.SwitchKeys.CURRENT_STREAM, current);
        items.add(currentItem);
        ParamItem nextItem = new ParamItem(MusicContracts.SwitchKeys.NEXT_STREAM, next);
        items.add(nextItem);
        switchReq.setParams(items);
        switchReq.setRequestType(MusicRequest.REQUEST_TYPE_SWITCH);
        request(switchReq, listener);
    }

    /**
     * Same lookup as MusicHelper.getPersonal(Bundle): the value is stored as a long and cast to
     * int, and a missing key gives NORMAL.
     */
    public int getPersonal(@NonNull Bundle metadata) {
        return metadata.containsKey(MusicContracts.Metadata.PERSONAL_STATE) ?
                (int) metadata.getLong(MusicContracts.Metadata.PERSONAL_STATE) : MusicContracts.Personal.NORMAL;
    }

    /**
     * A missing download key means ONLINE; a present value is read as a long and cast to int.
     */
    public int getDownloadState(@NonNull Bundle metadata) {
        return metadata.containsKey(MusicContracts.Metadata.DOWNLOAD_STATE) ?
                (int) metadata.getLong(MusicContracts.Metadata.DOWNLOAD_STATE) : MusicContracts.DownloadState.ONLINE;
    }

    /**
     * Substring match, so any id that contains the FM marker counts, e.g. "__FM__/7" as well as
     * "__FM__" itself.
     */
    public boolean isPersonalFmId(String mediaId) {
        return mediaId.contains(MusicPageId.MEDIA_SYSTEM_FM_ID);
    }

    /**
     * Runs on a binder thread. It validates the change and posts it to mCallbackHandler, passing
     * each data Bundle unchanged into the Message.
     */
    @Override
    public void onMusicInfoChange(MusicInfoChange infoChange) throws RemoteException {
        Log.d(TAG, "onMusicInfoChange - infoChange : " + infoChange);
        if (null == infoChange) {
            Log.e(TAG, "onMusicInfoChange - infoChange should not be null");
            return;
        }
        int type = infoChange.getType();
        switch (type) {
            case MusicInfoChange.ChangeType.METADATA_CHANGE:
                // The four data-carrying types are dropped with a log when their Bundle is null,
                // before any message is posted.
                if (null == infoChange.getData()) {
                    Log.e(TAG, "onMusicInfoChange - METADATA_CHANGE - data should not null");
                    return;
                }
                Message msgMetaData = mCallbackHandler.obtainMessage(MSG_RESPONSE_META_CHANGE);
                msgMetaData.setData(infoChange.getData());
                mCallbackHandler.sendMessage(msgMetaData);
                break;
            case MusicInfoChange.ChangeType.ARTWORK_CHANGE:
                if (null == infoChange.getData()) {
                    Log.e(TAG, "onMusicInfoChange - ARTWORK_CHANGE - data should not null");
                    return;
                }
                Message msgArt = mCallbackHandler.obtainMessage(MSG_RESPONSE_ART_CHANGE);
                msgArt.setData(infoChange.getData());
                mCallbackHandler.sendMessage(msgArt);
                break;
            case MusicInfoChange.ChangeType.EXTRA_CHANGE:
                if (null == infoChange.getData()) {
                    Log.e(TAG, "onMusicInfoChange - EXTRA_CHANGE - data should not null");
                    return;
                }
                Message msgExtra = mCallbackHandler.obtainMessage(MSG_RESPONSE_ON_EXTRA_CHANGE);
                msgExtra.setData(infoChange.getData());
                mCallbackHandler.sendMessage(msgExtra);
                break;
            case MusicInfoChange.ChangeType.PLAY_BACK_STATE_CHANGE:
                if (null == infoChange.getData()) {
                    Log.e(TAG, "onMusicInfoChange - PLAY_BACK_STATE_CHANGE - data should not null");
                    return;
                }
                Message msgPlaybackChange = mCallbackHandler.obtainMessage(MSG_RESPONSE_ON_PLAY_BACK_STATE_CHANGE);
                msgPlaybackChange.setData(infoChange.getData());
                mCallbackHandler.sendMessage(msgPlaybackChange);
                break;
            case MusicInfoChange.ChangeType.CLEAR:
                // CLEAR carries no data, so an empty message is enough.
                mCallbackHandler.sendEmptyMessage(MSG_RESPONSE_ON_CLEAR);
                break;
            default:
                Log.e(TAG, "onMusicInfoChange - unknown musicInfoChange musicType");
                break;
        }
    }
}
