/*
 * Holds two independent boolean flags, capture and playout, both false when built with the
 * no-argument constructor; it does not extend BaseParams.
 */
package com.tencent.tcic.core.model.params.trtc;

public class GetAudioVolumeParams {
    public boolean capture;
    public boolean playout;

    public boolean isCapture() {
        return capture;
    }

    public void setCapture(boolean capture) {
        this.capture = capture;
    }

    public boolean isPlayout() {
        return playout;
    }

    public void setPlayout(boolean playout) {
        this.playout = playout;
    }
}
