/*
 * Carries a user id and an int reason for leaving a room, as a BaseParams subtype; toString quotes
 * userId and prints reason as a bare number, for example ExitRoomParam{userId='u1', reason=0}.
 */
package com.tencent.tcic.core.model.params.trtc;

import com.tencent.tcic.core.model.params.BaseParams;

public class ExitRoomParam extends BaseParams {

    public String userId;
    public int reason;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "ExitRoomParam{" +
                "userId='" + userId + '\'' +
                ", reason=" + reason +
                '}';
    }
}
