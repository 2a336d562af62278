/*
 * Bundles the values for entering a room: an int app id, a user id and signature, an int room id,
 * role and scene, and two receive flags. It does not extend BaseParams. Fields are public, so
 * callers may bypass the setters, and toString prints every field, userSig included.
 */
package com.tencent.tcic.core.model.params.trtc;

public class EnterRoomParam {

    public int sdkAppId;
    public String userId;
    public String userSig;
    public int roomId;
    public int role;
    public int appScene;

    /**
     * Both receive flags start true, so an instance built through the no-argument constructor
     * receives audio and video unless a caller sets them false; the int fields start at 0 and
     * userId and userSig at null.
     */
    public boolean autoRecvAudio = true;
    public boolean autoRecvVideo = true;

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

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getAppScene() {
        return appScene;
    }

    public void setAppScene(int appScene) {
        this.appScene = appScene;
    }

    public boolean isAutoRecvAudio() {
        return autoRecvAudio;
    }

    public void setAutoRecvAudio(boolean autoRecvAudio) {
        this.autoRecvAudio = autoRecvAudio;
    }

    public boolean isAutoRecvVideo() {
        return autoRecvVideo;
    }

    public void setAutoRecvVideo(boolean autoRecvVideo) {
        this.autoRecvVideo = autoRecvVideo;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null userId prints as 'null'.
        return "EnterRoomParam{" +
                "sdkAppId=" + sdkAppId +
                ", userId='" + userId + '\'' +
                ", userSig='" + userSig + '\'' +
                ", roomId=" + roomId +
                ", role=" + role +
                ", appScene=" + appScene +
                ", autoRecvAudio=" + autoRecvAudio +
                ", autoRecvVideo=" + autoRecvVideo +
                '}';
    }
}
