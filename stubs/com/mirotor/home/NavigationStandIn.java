/*
 * Stand-in for the home app's navigation service, which belongs to the head unit's home app (a
 * host program that can't be had here). It keeps the state that the commands change, answers the
 * queries from it, and tells the registered listeners when a navigation starts and ends.
 */
package com.mirotor.home;

import android.location.Location;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.mirotor.common.navigation.internal.INaviGuideInfoListener;
import com.mirotor.common.navigation.internal.INaviMomentListener;
import com.mirotor.common.navigation.internal.INavigationManager;
import com.mirotor.common.navigation.internal.NaviGuideInfo;
import com.mobvoi.android.common.navigation.FusedLocation;
import com.mobvoi.android.common.navigation.NaviInfo;

public class NavigationStandIn extends INavigationManager.Stub {
    private final FusedLocation mHome;
    private final FusedLocation mCompany;
    private final RemoteCallbackList<INaviGuideInfoListener> mGuideInfoListeners = new RemoteCallbackList<>();
    private final RemoteCallbackList<INaviMomentListener> mMomentListeners = new RemoteCallbackList<>();
    private FusedLocation mDestination;
    private boolean mForeground;
    private boolean mOverview;
    private boolean mZoomed;
    private int mViewMode;
    private int mDayNightMode;
    private int mRoutePreference;

    public NavigationStandIn(FusedLocation home, FusedLocation company) {
        mHome = home;
        mCompany = company;
    }

    @Override
    public void openApp() {
        mForeground = true;
    }

    @Override
    public void startNavi(NaviInfo info) {
        navigate(info.start, info.end);
    }

    @Override
    public void goHome() {
        navigate(null, mHome);
    }

    @Override
    public void goCompany() {
        navigate(null, mCompany);
    }

    @Override
    public void enterOverview() {
        mOverview = true;
    }

    @Override
    public void exitOverview() {
        mOverview = false;
    }

    @Override
    public void zoomAmap(boolean isZoom) {
        mZoomed = isZoom;
    }

    @Override
    public void changeViewModel(int mode) {
        mViewMode = mode;
    }

    @Override
    public void changeDayNightModel(int mode) {
        mDayNightMode = mode;
    }

    @Override
    public void recalculateRoute(int pref) {
        mRoutePreference = pref;
    }

    @Override
    public void exitNavigation() {
        if (mDestination != null) {
            mDestination = null;
            tellMoment(INaviMomentListener.MOMENT_END);
        }
    }

    @Override
    public void addGuideInfoListener(INaviGuideInfoListener listener) {
        mGuideInfoListeners.register(listener);
    }

    @Override
    public void removeGuideInfoListener(INaviGuideInfoListener listener) {
        mGuideInfoListeners.unregister(listener);
    }

    @Override
    public void addNaviMomentListener(INaviMomentListener listener) {
        mMomentListeners.register(listener);
    }

    @Override
    public void removeNaviMomentListener(INaviMomentListener listener) {
        mMomentListeners.unregister(listener);
    }

    @Override
    public boolean isNavigating() {
        return mDestination != null;
    }

    @Override
    public FusedLocation getDestinationInfo() {
        return mDestination;
    }

    @Override
    public boolean isNaviForeground() {
        return mForeground;
    }

    /** Navigates to end; without a start point the route starts from home. */
    private void navigate(FusedLocation start, FusedLocation end) {
        FusedLocation from = start != null ? start : mHome;
        mDestination = end;
        mForeground = true;
        float[] distance = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(),
                end.getLatitude(), end.getLongitude(), distance);
        NaviGuideInfo info = new NaviGuideInfo();
        info.mRouteRemainDis = Math.round(distance[0]);
        mGuideInfoListeners.broadcast(listener -> {
            try {
                listener.onGuideInfoChange(info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        });
        tellMoment(INaviMomentListener.MOMENT_START);
    }

    private void tellMoment(int moment) {
        mMomentListeners.broadcast(listener -> {
            try {
                listener.onNaviMoment(moment);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        });
    }
}
