package com.tencent.tcic.core.model.params.trtc;

import com.tencent.tcic.core.model.params.BaseParams;

/**
 * Params of setAudioQuality.
 */
public class AudioQualityParams extends BaseParams {

    public int quality;

    public int getQuality() {
        return quality;
    }
}
