/*
 * Pairs a user id with an int volume for that user, as a BaseParams subtype; both are stored as
 * given, with no range or null check.
 */
package com.tencent.tcic.core.model.params.trtc;

import com.tencent.tcic.core.model.params.BaseParams;

public class RemoteAudioVolumeParams extends BaseParams {
    public String userId;
    public int volume;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
