/*
 * Plain holder pairing two int volume levels, capture and playout, with public fields and matching
 * accessors; no range is checked, so any int is stored as given.
 */
package com.tencent.tcic.core.model.params.trtc;

public class AudioVolumeParams {
    public int captureVolume;
    public int playoutVolume;

    public int getCaptureVolume() {
        return captureVolume;
    }

    public void setCaptureVolume(int captureVolume) {
        this.captureVolume = captureVolume;
    }

    public int getPlayoutVolume() {
        return playoutVolume;
    }

    public void setPlayoutVolume(int playoutVolume) {
        this.playoutVolume = playoutVolume;
    }
}
