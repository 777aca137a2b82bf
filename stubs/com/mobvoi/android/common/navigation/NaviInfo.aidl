// Stands in for the parcelable of the same name in another library of the maker.
package com.mobvoi.android.common.navigation;

parcelable NaviInfo;
