/*
 * Plain holder for class information: a web SDK version, three integer ids and a user id. Nothing
 * here parses or checks values. The integer ids read back as 0 and the strings as null until they
 * are set.
 */
package com.tencent.tcic.core.model.params.os;

/**
 * 获取课堂信息
 */
public class GetClassInfoParams {
    /**
     * 版本信息
     */
    public String webSdkVersion;

    /**
     * 课堂SdkAppId
     */
    public int sdkAppId;

    /**
     * 课堂enterId
     */
    public int enterId;


    /**
     * 课堂roomId
     */
    public int roomId;

    /**
     * 用户id
     */
    public String userId;

    public String getWebSdkVersion() {
        return webSdkVersion;
    }

    public void setWebSdkVersion(String webSdkVersion) {
        this.webSdkVersion = webSdkVersion;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    public void setSdkAppId(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public int getEnterId() {
        return enterId;
    }

    public void setEnterId(int enterId) {
        this.enterId = enterId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Lists all five fields and quotes the two strings. An unset userId shows as userId='null',
     * and an unset roomId shows as roomId=0.
     */
    @Override
    public String toString() {
        return "GetClassInfoParams{" +
                "webSdkVersion='" + webSdkVersion + '\'' +
                ", sdkAppId=" + sdkAppId +
                ", enterId=" + enterId +
                ", roomId=" + roomId +
                ", userId='" + userId + '\'' +
                '}';
    }
}
