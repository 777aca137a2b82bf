/*
 * Gives callers one shared client for a navigation service in the com.mirotor.home package,
 * reached through an AIDL binder. Each command method calls the binder when it is connected.
 * Otherwise it records the command as a Message whose what is an action code and whose obj is the
 * argument, queues it, and starts a bind. When the connection arrives, the queue is drained into
 * PendingHandler, which calls the same public method again so the command now reaches the service.
 * mService and mPendingAction are shared between callers and the connection callbacks, and init
 * must run once with a context before any command falls back to rebinding.
 */
package com.mirotor.common.navigation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.mobvoi.android.common.navigation.FusedLocation;
import com.mobvoi.android.common.navigation.NaviInfo;
import com.mirotor.common.navigation.internal.INaviGuideInfoListener;
import com.mirotor.common.navigation.internal.INaviMomentListener;
import com.mirotor.common.navigation.internal.INavigationManager;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

public class NaviController {

    private static final String TAG = "NaviController";

    private Context mContext;
    /**
     * Set with double-checked locking in getInstance; volatile makes the fully constructed object
     * visible to threads that skip the lock.
     */
    private static volatile NaviController sInstance;
    /**
     * Null until onServiceConnected, and null again after a disconnect or unInit; every command
     * checks it to choose between a direct call and queuing.
     */
    private INavigationManager mService;
    /**
     * Built by the no-argument Handler constructor, so it runs on the Looper of whichever thread
     * first calls getInstance; that thread must have a Looper or construction throws.
     */
    private final Handler mHandler;
    /**
     * Commands issued while unbound, kept in call order. The same object is the lock for mService
     * updates in the connection callbacks and in cacheAction. unInit does not clear it, so queued
     * commands replay on the next connection.
     */
    private final Queue<Message> mPendingAction;

    private NaviController() {
        mHandler = new PendingHandler();
        mPendingAction = new ArrayDeque<>();
    }

    public static NaviController getInstance() {
        // The unlocked first check avoids locking once the instance exists; the second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (NaviController.class) {
                if (sInstance == null) {
                    sInstance = new NaviController();
                }
            }
        }
        return sInstance;
    }

    /**
     * Binds through the application context and stores it, so the context passed in must be
     * non-null on the first call; later rebinds reuse the stored application context.
     */
    public NaviController init(Context context) {
        Log.d(TAG, "init navi controller - package name: " + context.getPackageName());
        Intent intent = new Intent();
        // The service is found by package and action rather than by class name, so the bind only
        // succeeds if that package declares a service for this action.
        intent.setPackage("com.mirotor.home");
        intent.setAction("com.mirotor.navi.ACTION_BIND_NAVISERVICE");
        context.getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        mContext = context.getApplicationContext();
        return this;
    }

    /**
     * Unbinds the application context's binding and clears mService, because
     * onServiceDisconnected is not delivered for an explicit unbind; later commands queue and
     * rebind.
     */
    public void unInit(Context context) {
        Log.d(TAG, "unInit navi controller - package name: " + context.getPackageName());
        context.getApplicationContext().unbindService(mConnection);
        mService = null;
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected - component name: "+ name);
            synchronized (mPendingAction) {
                // mService is set and the queue is drained under the same lock as cacheAction. A
                // concurrent command therefore either lands in the queue before this drain or sees
                // a non-null service and is sent directly, so none is left behind.
                mService = INavigationManager.Stub.asInterface(service);
                while (!mPendingAction.isEmpty()) {
                    Message msg = mPendingAction.poll();
                    // Messages are posted, not run here, so the replayed calls happen later on the
                    // handler thread in their original order.
                    mHandler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected - component name: " + name);
            synchronized (mPendingAction) {
                // Queued commands are not touched here; later commands find mService null, queue
                // again and rebind.
                mService = null;
            }
        }
    };

    /**
     * Every command below works the same way. With a connection, a RemoteException is logged and
     * the command is dropped. Without one, the command is queued under its action code (1 here)
     * and a bind starts through the stored context. That context is null until init has run, so
     * init must come first or init(mContext) dereferences null.
     */
    public void openApp() {
        if (mService != null) {
            try {
                mService.openApp();
            } catch (RemoteException e) {
                Log.e(TAG, "error occur while open app " + e);
            }
        } else {
            Log.d(TAG, "service is null while open app");
            cacheAction(1);
            init(mContext);
        }
    }

    /**
     * The NaviInfo constructor takes the end point first, then start, waypoints and preference;
     * the result goes through the NaviInfo overload below.
     */
    public void startNavi(@Nullable FusedLocation start, @Nullable List<FusedLocation> way,
                          @NonNull FusedLocation end, String pref) {
        NaviInfo naviInfo = new NaviInfo(end, start, way, pref);
        startNavi(naviInfo);
    }

    public void startNavi(@NonNull NaviInfo info) {
        if (mService != null) {
            try {
                mService.startNavi(info);
            } catch (RemoteException e) {
                Log.e(TAG, "error occur while start navi " + e);
            }
        } else {
            Log.d(TAG, "service is null while start navi");
            // The whole NaviInfo is queued as the message object, and case 0 in PendingHandler
            // casts it back.
            cacheAction(0, info);
            init(mContext);
        }
    }

    public void goHome() {
        if (mService != null) {
            try {
                mService.goHome();
            } catch (RemoteException e) {
                Log.e(TAG, "error occur while go home " + e);
            }
        } else {
            Log.d(TAG, "service is null while go home");
            cacheAction(2);
            init(mContext);
        }
    }

    public void goCompany() {
        if (mService != null) {
            try {
                mService.goCompany();
            } catch (RemoteException e) {
                Log.e(TAG, "error occur while go company " + e);
            }
        } else {
            Log.d(TAG, "service is null while go company");
            cacheAction(3);
            init(mContext);
        }
    }

    public void enterOverview() {
        if (mService != null) {
            try {
                mService.enterOverview();
            } catch (RemoteException e) {
                Log.e(TAG, "error occur while enter overview " + e);
            }
        } else {
            Log.d(TAG, "service is null while enter overview");
            cacheAction(4);
            init(mContext);
        }
    }

    public void exitOverview() {
        if (mService != null) {
            try {
                mService.exitOverview();
            } catch (RemoteException e) {
                Log.e(TAG, "error occur while exit overview " + e);
            }
        } else {
            Log.d(TAG, "service is null while exit overview");
            cacheAction(5);
            init(mContext);
        }
    }

    public void zoomAmap(boolean isZoom) {
        if (mService != null) {
            try {
                mService.zoomAmap(isZoom);
            } catch (RemoteException e) {
                Log.e(TAG, "error occur while zoom amap " + e);
            }
        } else {
            Log.d(TAG, "service is null while zoom amap");
            // isZoom is boxed to a Boolean and later unboxed by the boolean cast in case 6. For
            // example, zoomAmap(true) while unbound queues what=6 with obj=true; once connected,
            // the handler calls zoomAmap(true) again.
            cacheAction(6, isZoom);
            init(mContext);
        }
    }

    public void changeViewModel(int mode) {
        if (mService != null) {
            try {
                mService.changeViewModel(mode);
            } catch (RemoteException e) {
                Log.e(TAG, "error occur while change view model " + e);
            }
        } else {
            Log.d(TAG, "service is null while chage view model");
            // The int is boxed to an Integer so that the (int) cast in case 7 can unbox it; cases
            // 8 and 9 rely on the same boxing.
            cacheAction(7, mode);
            init(mContext);
        }
    }

    public void changeDayNightModel(int mode) {
        if (mService != null) {
            try {
                mService.changeDayNightModel(mode);
            } catch (RemoteException e) {
                Log.e(TAG, "error occur while change day night model " + e);
            }
        } else {
            Log.d(TAG, "service is null while change day night model");
            cacheAction(8, mode);
            init(mContext);
        }
    }

    public void recalculateRoute(int pref) {
        if (mService != null) {
            try {
                mService.recalculateRoute(pref);
            } catch (RemoteException e) {
                Log.e(TAG, "error occur while recalculateRoute " + e);
            }
        } else {
            Log.d(TAG, "service is null while change road preference");
            cacheAction(9, pref);
            init(mContext);
        }
    }

    public void exitNavigation() {
        if (mService != null) {
            try {
                mService.exitNavigation();
            } catch (RemoteException e) {
                Log.e(TAG, "error occur while exit navi " + e);
            }
        } else {
            Log.d(TAG, "service is null while exit navigation");
            cacheAction(10);
            init(mContext);
        }
    }

    public void addGuideInfoListener(@NonNull INaviGuideInfoListener listener) {
        if (mService != null) {
            try {
                mService.addGuideInfoListener(listener);
            } catch (RemoteException e) {
                Log.e(TAG, "error occur while add guide info listener " + e);
            }
        } else {
            Log.d(TAG, "service is null while add guide info listener");
            // The listener object itself is queued, so it reaches the service only after the
            // connection, on the handler thread.
            cacheAction(11, listener);
            init(mContext);
        }
    }

    public void removeGuideInfoListener(@NonNull INaviGuideInfoListener listener) {
        if (mService != null) {
            try {
                mService.removeGuideInfoListener(listener);
            } catch (RemoteException e) {
                Log.e(TAG, "error occur while remove guide info listener " + e);
            }
        } else {
            Log.d(TAG, "service is null while remove guide info listener");
            cacheAction(12, listener);
            init(mContext);
        }
    }

    public void addNaviMomentListener(@NonNull INaviMomentListener listener) {
        if (mService != null) {
            try {
                mService.addNaviMomentListener(listener);
            } catch (RemoteException e) {
                Log.e(TAG, "error occur while add navi moment listener " + e);
            }
        } else {
            Log.d(TAG, "service is null while add navi moment listener");
            cacheAction(13, listener);
            init(mContext);
        }
    }

    public void removeNaviMomentListener(@NonNull INaviMomentListener listener) {
        if (mService != null) {
            try {
                mService.removeNaviMomentListener(listener);
            } catch (RemoteException e) {
                Log.e(TAG, "error occur while remove navi moment listener " + e);
            }
        } else {
            Log.d(TAG, "service is null while remove navi moment listener");
            cacheAction(14, listener);
            init(mContext);
        }
    }

    /**
     * Queries are not queued because the caller needs a result now. While unbound this returns
     * false and only starts a bind, so false can mean not navigating, not yet connected, or a
     * remote failure.
     */
    public boolean isNavigating() {
        boolean isNavi = false;
        if (mService != null) {
            try {
                isNavi = mService.isNavigating();
            } catch (RemoteException e) {
                Log.e(TAG, "error occur while query is navi " + e);
            }
        } else {
            Log.e(TAG, "service is null while is navigating");
            init(mContext);
        }
        return isNavi;
    }

    /**
     * Returns null both when unbound and on a RemoteException, as well as whenever the service
     * itself returns null.
     */
    public FusedLocation getDestinationInfo() {
        FusedLocation info = null;
        if (mService != null) {
            try {
                info = mService.getDestinationInfo();
            } catch (RemoteException e) {
                Log.e(TAG, "error occur while get destination " + e);
            }
        } else {
            Log.e(TAG, "service is null while get destination info");
            init(mContext);
        }
        return info;
    }

    /**
     * Same fallback as isNavigating: false while unbound or after a remote failure, with a bind
     * started in the first case.
     */
    public boolean isNaviForeground() {
        boolean isNavi = false;
        if (mService != null) {
            try {
                isNavi = mService.isNaviForeground();
            } catch (RemoteException e) {
                Log.e(TAG, "error occur while get navi foreground state " + e);
            }
        } else {
            Log.e(TAG, "service is null while get navi foreground state");
            init(mContext);
        }
        return isNavi;
    }

    private void cacheAction(int type) {
        cacheAction(type, null);
    }

    /**
     * mService is checked again inside the lock so the check agrees with onServiceConnected. If
     * the connection completed after the caller's own null check, the message goes straight to the
     * handler instead of waiting in a queue that would not be drained until the next connection.
     */
    private void cacheAction(int type, Object object) {
        Log.d(TAG, "add to queue - type: " + type + "   params: " + object);
        synchronized (mPendingAction) {
            // obtainMessage takes a pooled Message already targeted at mHandler, so it can be sent
            // later without further setup.
            Message msg = mHandler.obtainMessage(type, object);
            if (mService == null) { // cache action into pending queue
                mPendingAction.add(msg);
            } else {
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Maps action codes back to commands, so each code here must match the one its public method
     * passes to cacheAction. Replays go through the public methods: if the service has dropped
     * again, the command is queued once more and another bind starts.
     */
    private class PendingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int action = msg.what;
            Object object = msg.obj;
            Log.d(TAG, "handle cache action: " + action + "  - object: " + object);
            switch (action) {
                case 1:
                    openApp();
                    break;

                case 0:
                    startNavi((NaviInfo) object);
                    break;

                case 2:
                    goHome();
                    break;

                case 3:
                    goCompany();
                    break;

                case 4:
                    enterOverview();
                    break;

                case 5:
                    exitOverview();
                    break;

                case 7:
                    changeViewModel((int) object);
                    break;

                case 8:
                    changeDayNightModel((int) object);
                    break;

                case 9:
                    recalculateRoute((int) object);
                    break;

                case 6:
                    zoomAmap((boolean) object);
                    break;

                case 10:
                    exitNavigation();
                    break;

                case 11:
                    addGuideInfoListener((INaviGuideInfoListener) object);
                    break;

                case 12:
                    removeGuideInfoListener((INaviGuideInfoListener) object);
                    break;

                case 13:
                    addNaviMomentListener((INaviMomentListener) object);
                    break;

                case 14:
                    removeNaviMomentListener((INaviMomentListener) object);
                    break;

                default:
                    // Unknown codes go to Handler's default handleMessage, which does nothing.
                    super.handleMessage(msg);
                    break;
            }
        }
    }

}
