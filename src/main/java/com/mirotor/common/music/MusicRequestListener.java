package com.mirotor.common.music;

import com.mirotor.common.music.internal.MusicResponse;

/**
 * Music请求返回包装结果
 */
public interface MusicRequestListener {

    /**
     * 请求返回
     */
    void onFinish(MusicResponse musicResponse);
}
