/*
 * Carries the settings for a video session: account and room identity, role, whether camera and
 * mic start on, whether remote audio and video are received, orientation, resolution, frame rate,
 * bitrate, scene and two event listeners. Callers fill a Builder, and its build passes it to the
 * only constructor, which copies every builder field across. Values can still be changed
 * afterwards through the chaining setters or the public fields, so one instance is shared mutable
 * state for whoever holds it.
 */
package app.selrivan.config;

import com.tencent.tcic.core.trtc.ITCICEventListener;
import com.tencent.trtc.TRTCCloudListener;

public class VideoParam {

    //用户信息
    public int sdkAppId;
    public int roomId;
    public String userId;
    public String userSig;
    public String privateMapKey;

    //角色
    public int role;

    //是否默认打开摄像头
    public boolean autoCamera = false;
    //是否默认打开麦克风
    public boolean autoMic = false;
    //默认是否收听语音
    public boolean autoRecvAudio = true;
    //默认是否视听视频
    public boolean autoRecvVideo = true;

    //是否是竖屏模式,默认是竖屏
    public boolean vertical = true;
    //分辨率,默认是108
    public int resolution = 108;
    //帧率，默认15
    public int fps = 15;
    //码率，默认是850
    public int bitrate = 850;
    //业务场景
    public int appScene;

    //回调
    public TRTCCloudListener trtcListener;
    public ITCICEventListener tcicListener;

    /**
     * Copies each of the builder's seventeen fields and keeps no reference to the builder, so
     * later changes to it do not reach this object. Because every field is overwritten, the
     * initializers above have no effect on objects made this way: a builder with no resolution,
     * fps, bitrate or vertical set yields 0, 0, 0 and false here, not 108, 15, 850 and true.
     */
    public VideoParam(Builder builder) {
        sdkAppId = builder.sdkAppId;
        roomId = builder.roomId;
        userId = builder.userId;
        userSig = builder.userSig;
        privateMapKey = builder.privateMapKey;
        // The setters used here only assign, so routing through them rather than assigning
        // directly gives the same result.
        setRole(builder.role);
        setAutoCamera(builder.autoCamera);
        setAutoMic(builder.autoMic);
        setResolution(builder.resolution);
        setFps(builder.fps);
        setBitrate(builder.bitrate);
        trtcListener = builder.trtcListener;
        tcicListener = builder.tcicListener;
        setVertical(builder.vertical);
        setAppScene(builder.appScene);
        setAutoRecvAudio(builder.autoRecvAudio);
        setAutoRecvVideo(builder.autoRecvVideo);
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public String getPrivateMapKey() {
        return privateMapKey;
    }

    public TRTCCloudListener getTrtcListener() {
        return trtcListener;
    }

    public boolean isVertical() {
        return vertical;
    }

    /**
     * Each setter returns this, so settings can be chained on an already built object, for example
     * param.setFps(20).setBitrate(1200).
     */
    public VideoParam setVertical(boolean vertical) {
        this.vertical = vertical;
        return this;
    }

    public int getRole() {
        return role;
    }

    public VideoParam setRole(int role) {
        this.role = role;
        return this;
    }

    public boolean isAutoCamera() {
        return autoCamera;
    }

    public VideoParam setAutoCamera(boolean autoCamera) {
        this.autoCamera = autoCamera;
        return this;
    }

    public boolean isAutoMic() {
        return autoMic;
    }

    public VideoParam setAutoMic(boolean autoMic) {
        this.autoMic = autoMic;
        return this;
    }

    public VideoParam setResolution(int resolution) {
        this.resolution = resolution;
        return this;
    }

    public int getResolution() {
        return resolution;
    }

    public int getFps() {
        return fps;
    }

    public VideoParam setFps(int fps) {
        this.fps = fps;
        return this;
    }

    public int getBitrate() {
        return bitrate;
    }

    public VideoParam setBitrate(int bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    public int getAppScene() {
        return appScene;
    }

    public VideoParam setAppScene(int appScene) {
        this.appScene = appScene;
        return this;
    }

    public boolean isAutoRecvAudio() {
        return autoRecvAudio;
    }

    public VideoParam setAutoRecvAudio(boolean autoRecvAudio) {
        this.autoRecvAudio = autoRecvAudio;
        return this;
    }

    public boolean isAutoRecvVideo() {
        return autoRecvVideo;
    }

    public VideoParam setAutoRecvVideo(boolean autoRecvVideo) {
        this.autoRecvVideo = autoRecvVideo;
        return this;
    }

    @Override
    public String toString() {
        // Lists every field except the two listeners, with string fields in single quotes, so a
        // null userId prints as 'null'.
        return "TCICVideoParam{" +
                "sdkAppId=" + sdkAppId +
                ", roomId=" + roomId +
                ", userId='" + userId + '\'' +
                ", userSig='" + userSig + '\'' +
                ", privateMapKey='" + privateMapKey + '\'' +
                ", role=" + role +
                ", autoCamera=" + autoCamera +
                ", autoMic=" + autoMic +
                ", vertical=" + vertical +
                ", resolution=" + resolution +
                ", fps=" + fps +
                ", bitrate=" + bitrate +
                ", appScene=" + appScene +
                ", autoRecvAudio=" + autoRecvAudio +
                ", autoRecvVideo=" + autoRecvVideo +
                '}';
    }

    /**
     * Accumulates settings through chainable setters and hands itself to the VideoParam
     * constructor in build. Its numeric fields and most boolean fields start at Java defaults (0
     * or false); only autoRecvAudio and autoRecvVideo start true, matching VideoParam.
     */
    public final static class Builder {

        public int sdkAppId;
        public int roomId;
        public String userId;
        public String userSig;
        public String privateMapKey;
        public int role;
        public boolean autoCamera;
        public boolean autoMic;
        public boolean autoRecvAudio = true;
        public boolean autoRecvVideo = true;
        /**
         * No default here: if left unset, resolution, fps and bitrate reach VideoParam as 0.
         */
        public int resolution;
        public int fps;
        public int bitrate;
        /**
         * Starts false, while VideoParam's own field starts true, so portrait mode must be
         * requested explicitly.
         */
        public boolean vertical;
        public int appScene;
        /**
         * Listeners are stored by reference; VideoParam exposes trtcListener through a getter and
         * tcicListener only as a public field.
         */
        public TRTCCloudListener trtcListener;
        public ITCICEventListener tcicListener;

        public Builder() {
        }


        public Builder setSdkAppId(int sdkAppId) {
            this.sdkAppId = sdkAppId;
            return this;
        }

        public Builder setRoomId(int roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserSig(String userSig) {
            this.userSig = userSig;
            return this;
        }

        public Builder setPrivateMapKey(String privateMapKey) {
            this.privateMapKey = privateMapKey;
            return this;
        }

        public Builder setRole(int role) {
            this.role = role;
            return this;
        }

        public Builder setAutoCamera(boolean autoCamera) {
            this.autoCamera = autoCamera;
            return this;
        }

        public Builder setAutoMic(boolean autoMic) {
            this.autoMic = autoMic;
            return this;
        }

        public Builder setResolution(int resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public Builder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Builder setTrtcListener(TRTCCloudListener trtcListener) {
            this.trtcListener = trtcListener;
            return this;
        }

        public Builder setTcicListener(ITCICEventListener tcicListener) {
            this.tcicListener = tcicListener;
            return this;
        }

        public Builder setVertical(boolean vertical) {
            this.vertical = vertical;
            return this;
        }

        public Builder setAppScene(int appScene) {
            this.appScene = appScene;
            return this;
        }

        public Builder setAutoRecvAudio(boolean autoRecvAudio) {
            this.autoRecvAudio = autoRecvAudio;
            return this;
        }

        public Builder setAutoRecvVideo(boolean autoRecvVideo) {
            this.autoRecvVideo = autoRecvVideo;
            return this;
        }

        /**
         * Each call makes a new VideoParam from the current builder values, so one builder can
         * produce several independent objects, and later builder changes affect only later builds.
         */
        public VideoParam build() {
            return new VideoParam(this);
        }
    }

}
