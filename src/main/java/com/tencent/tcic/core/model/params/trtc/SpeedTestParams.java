/*
 * Holds an int app id, a user id and a user signature for a speed test; it does not extend
 * BaseParams, has no toString override, and every field starts at 0 or null.
 */
package com.tencent.tcic.core.model.params.trtc;

public class SpeedTestParams {
    public int sdkAppId;
    public String userId;
    public String userSig;

    public int getSdkAppId() {
        return sdkAppId;
    }

    public void setSdkAppId(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
