/*
 * Holds video encoder settings, resolution, resolution mode, frame rate and bitrate, plus an
 * enable switch, an adjust-resolution switch and an int type, as a BaseParams subtype. It repeats
 * VideoEncoderParam's four int fields and adds the last three, but the two classes share no code,
 * so a change to one does not reach the other.
 */
package com.tencent.tcic.core.model.params.trtc;

import com.tencent.tcic.core.model.params.BaseParams;

public class SmallVideoEncoderParam extends BaseParams {

    public int videoResolution;
    public int resMode;
    public int videoFps;
    public int videoBitrate;
    /**
     * enable and enableAdjustRes start false and type starts at 0; no toString is overridden, so
     * logging prints the default Object form.
     */
    public boolean enable;
    public boolean enableAdjustRes;
    public int type;

    public int getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(int videoResolution) {
        this.videoResolution = videoResolution;
    }

    public int getResMode() {
        return resMode;
    }

    public void setResMode(int resMode) {
        this.resMode = resMode;
    }

    public int getVideoFps() {
        return videoFps;
    }

    public void setVideoFps(int videoFps) {
        this.videoFps = videoFps;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnableAdjustRes() {
        return enableAdjustRes;
    }

    public void setEnableAdjustRes(boolean enableAdjustRes) {
        this.enableAdjustRes = enableAdjustRes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
