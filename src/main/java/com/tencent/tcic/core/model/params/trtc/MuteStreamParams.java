/*
 * Pairs a user id with a mute switch, as a BaseParams subtype; mute starts false and userId null,
 * and toString prints both, for example MuteStreamParams{userId='a', mute=true}.
 */
package com.tencent.tcic.core.model.params.trtc;

import com.tencent.tcic.core.model.params.BaseParams;

public class MuteStreamParams extends BaseParams {
    public String userId;
    public boolean mute;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    @Override
    public String toString() {
        return "MuteStreamParams{" +
                "userId='" + userId + '\'' +
                ", mute=" + mute +
                '}';
    }
}
