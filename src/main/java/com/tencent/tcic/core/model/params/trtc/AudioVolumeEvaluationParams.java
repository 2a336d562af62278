package com.tencent.tcic.core.model.params.trtc;

import com.tencent.tcic.core.model.params.BaseParams;

/**
 * Params of enableAudioVolumeEvaluation: the report interval in ms, 0 turns it off.
 */
public class AudioVolumeEvaluationParams extends BaseParams {

    public int interval;

    public int getInterval() {
        return interval;
    }
}
