/*
 * Names a remote user and a stream type for starting a remote view; it does not extend BaseParams,
 * and streamType starts at 0.
 */
package com.tencent.tcic.core.model.params.trtc;

public class StartRemoteViewParams {
    public String userId;
    public int streamType = 0;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    @Override
    public String toString() {
        // Prints userId in single quotes, for example StartRemoteViewParams{userId='b',
        // streamType=0}.
        return "StartRemoteViewParams{" +
                "userId='" + userId + '\'' +
                ", streamType=" + streamType +
                '}';
    }
}
