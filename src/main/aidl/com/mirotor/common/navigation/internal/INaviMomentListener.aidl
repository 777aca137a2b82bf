package com.mirotor.common.navigation.internal;

/** Hears the moments of a navigation. */
interface INaviMomentListener {
    const int MOMENT_START = 1;
    const int MOMENT_END = 2;

    void onNaviMoment(int moment);
}
