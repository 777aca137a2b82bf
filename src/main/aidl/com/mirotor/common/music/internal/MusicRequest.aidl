package com.mirotor.common.music.internal;

parcelable MusicRequest;
