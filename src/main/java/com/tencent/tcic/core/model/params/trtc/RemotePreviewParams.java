/*
 * Carries a remote user's preview settings: user id, display mode, rotation, mirror type and
 * stream type, as a BaseParams subtype. Besides plain accessors it derives a stream tag from the
 * user id and stream type through Utils.getTag. All int fields start at 0, unlike
 * LocalPreviewParams, whose int defaults are -1.
 */
package com.tencent.tcic.core.model.params.trtc;

import com.tencent.tcic.core.model.params.BaseParams;
import com.tencent.tcic.util.Utils;

public class RemotePreviewParams extends BaseParams {

    public String userId;
    public int mode;
    public int rotation;
    public int mirrorType;
    public int streamType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getMirrorType() {
        return mirrorType;
    }

    public void setMirrorType(int mirrorType) {
        this.mirrorType = mirrorType;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    /**
     * Computed on every call from the current userId and streamType rather than stored, so it
     * follows the latest setter calls; a null userId is passed to Utils.getTag as is.
     */
    public String getStreamTag() {
        return Utils.getTag(userId, streamType);
    }

    @Override
    public String toString() {
        return "RemotePreviewParams{" +
                "userId='" + userId + '\'' +
                ", mode=" + mode +
                ", rotation=" + rotation +
                ", mirrorType=" + mirrorType +
                ", streamType=" + streamType +
                '}';
    }
}
