package com.tencent.tcic.core.model.params.trtc;

import com.tencent.tcic.core.model.params.BaseParams;

/**
 * A single mute flag, for the local and all-remote mute actions. False unless set.
 */
public class MuteAllStreamParams extends BaseParams {

    public boolean mute;

    public boolean isMute() {
        return mute;
    }
}
