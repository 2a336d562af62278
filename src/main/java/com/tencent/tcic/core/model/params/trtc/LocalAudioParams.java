/*
 * Holds one audio quality level for local audio, as a BaseParams subtype.
 */
package com.tencent.tcic.core.model.params.trtc;

import com.tencent.tcic.core.model.params.BaseParams;
import com.tencent.trtc.TRTCCloudDef;

public class LocalAudioParams extends BaseParams {

    /**
     * Starts at the SDK's TRTC_AUDIO_QUALITY_DEFAULT constant rather than 0, so an unset quality
     * still holds that constant.
     */
    public int quality = TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT;

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    @Override
    public String toString() {
        return "LocalAudioParams{" +
                "quality=" + quality +
                '}';
    }
}
