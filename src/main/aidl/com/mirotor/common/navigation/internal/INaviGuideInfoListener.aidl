package com.mirotor.common.navigation.internal;

import com.mirotor.common.navigation.internal.NaviGuideInfo;

/** Hears the guidance of the navigation under way. */
interface INaviGuideInfoListener {
    void onGuideInfoChange(in NaviGuideInfo info);
}
