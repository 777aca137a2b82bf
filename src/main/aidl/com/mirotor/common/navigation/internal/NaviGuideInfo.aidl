package com.mirotor.common.navigation.internal;

parcelable NaviGuideInfo;
