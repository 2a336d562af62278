package com.tencent.tcic.core.model.params.trtc;

import com.tencent.tcic.core.model.params.BaseParams;

/**
 * Params of setRemoteVideoStreamType: the stream type (big 0, small 1) to receive from
 * userId.
 */
public class RemoteVideoStreamTypeParams extends BaseParams {

    public String userId;
    public int streamType;

    public String getUserId() {
        return userId;
    }

    public int getStreamType() {
        return streamType;
    }
}
