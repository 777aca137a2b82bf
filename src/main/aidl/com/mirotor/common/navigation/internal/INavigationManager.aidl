package com.mirotor.common.navigation.internal;

import com.mirotor.common.navigation.internal.INaviGuideInfoListener;
import com.mirotor.common.navigation.internal.INaviMomentListener;
import com.mobvoi.android.common.navigation.FusedLocation;
import com.mobvoi.android.common.navigation.NaviInfo;

/** The home app's navigation service, bound by NaviController. */
interface INavigationManager {
    void openApp();
    void startNavi(in NaviInfo info);
    void goHome();
    void goCompany();
    void enterOverview();
    void exitOverview();
    void zoomAmap(boolean isZoom);
    void changeViewModel(int mode);
    void changeDayNightModel(int mode);
    void recalculateRoute(int pref);
    void exitNavigation();

    void addGuideInfoListener(INaviGuideInfoListener listener);
    void removeGuideInfoListener(INaviGuideInfoListener listener);
    void addNaviMomentListener(INaviMomentListener listener);
    void removeNaviMomentListener(INaviMomentListener listener);

    boolean isNavigating();
    FusedLocation getDestinationInfo();
    boolean isNaviForeground();
}
