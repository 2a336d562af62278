/*
 * Holds encoder settings for screen capture: resolution, resolution mode, frame rate, a target
 * bitrate, a minimum bitrate and an adjust-resolution switch, as a BaseParams subtype. Setters
 * store values unchanged, and toString lists all six fields in declaration order.
 */
package com.tencent.tcic.core.model.params.trtc;

import com.tencent.tcic.core.model.params.BaseParams;

public class StartScreenCaptureParam extends BaseParams {
    public int videoResolution;
    public int resMode;
    public int videoFps;
    /**
     * videoBitrate and minVideoBitrate are separate fields with no check between them, so a
     * minimum above the target is stored as given.
     */
    public int videoBitrate;
    public int minVideoBitrate;
    /**
     * enableAdjustRes starts false and every int field starts at 0 when built through the
     * no-argument constructor.
     */
    public boolean enableAdjustRes;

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

    public int getMinVideoBitrate() {
        return minVideoBitrate;
    }

    public void setMinVideoBitrate(int minVideoBitrate) {
        this.minVideoBitrate = minVideoBitrate;
    }

    public boolean isEnableAdjustRes() {
        return enableAdjustRes;
    }

    public void setEnableAdjustRes(boolean enableAdjustRes) {
        this.enableAdjustRes = enableAdjustRes;
    }

    @Override
    public String toString() {
        // Numbers and the boolean print bare, for example
        // StartScreenCaptureParam{videoResolution=0, resMode=0, videoFps=15, videoBitrate=900,
        // minVideoBitrate=0, enableAdjustRes=false}.
        return "StartScreenCaptureParam{" +
                "videoResolution=" + videoResolution +
                ", resMode=" + resMode +
                ", videoFps=" + videoFps +
                ", videoBitrate=" + videoBitrate +
                ", minVideoBitrate=" + minVideoBitrate +
                ", enableAdjustRes=" + enableAdjustRes +
                '}';
    }
}
