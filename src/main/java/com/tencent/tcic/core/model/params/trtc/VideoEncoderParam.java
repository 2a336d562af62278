/*
 * Holds four int video encoder settings, resolution, resolution mode, frame rate and bitrate, as a
 * BaseParams subtype, each starting at 0 and stored as given.
 */
package com.tencent.tcic.core.model.params.trtc;

import com.tencent.tcic.core.model.params.BaseParams;

public class VideoEncoderParam extends BaseParams {

    /**
     * The same four fields open SmallVideoEncoderParam and StartScreenCaptureParam; this class has
     * neither their extra fields nor a toString override.
     */
    public int videoResolution;
    public int resMode;
    public int videoFps;
    public int videoBitrate;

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
}
