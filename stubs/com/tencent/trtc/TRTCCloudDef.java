// Stand-in for the real-time audio/video SDK: written from its callers in this project; no media inside.
package com.tencent.trtc;

/**
 * Constants and value classes passed to and from {@link TRTCCloud}.
 */
public class TRTCCloudDef {

    public static final int TRTC_APP_SCENE_AUDIOCALL = 2;

    public static final int TRTC_AUDIO_QUALITY_DEFAULT = 2;

    public static final int TRTC_AUDIO_ROUTE_SPEAKER = 0;
    public static final int TRTC_AUDIO_ROUTE_EARPIECE = 1;

    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;
    public static final int TRTC_VIDEO_STREAM_TYPE_SMALL = 1;
    public static final int TRTC_VIDEO_STREAM_TYPE_SUB = 2;

    /** Fill crops the image to the view; mode 1 fits it. */
    public static final int TRTC_VIDEO_RENDER_MODE_FILL = 0;

    /** 1 forces mirroring, 2 turns it off. */
    public static final int TRTC_VIDEO_MIRROR_TYPE_ENABLE = 1;
    public static final int TRTC_VIDEO_MIRROR_TYPE_DISABLE = 2;

    public static final int TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE = 0;
    public static final int TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT = 1;

    /** The buffer type of a {@link TRTCVideoFrame} that carries a texture. */
    public static final int TRTC_VIDEO_BUFFER_TYPE_TEXTURE = 3;

    /** Room entry credentials. */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public String strRoomId;
        public String privateMapKey;
        public int role;
    }

    /** Video encoder settings. */
    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int videoResolutionMode;
        public int videoFps;
        public int videoBitrate;
        public int minVideoBitrate;
        public boolean enableAdjustRes;
    }

    /** Network quality control settings. */
    public static class TRTCNetworkQosParam {
        public int preference;
        public int controlMode;
    }

    /** How a remote stream is drawn. */
    public static class TRTCRenderParams {
        public int fillMode;
        public int mirrorType;
        public int rotation;
    }

    /** Screen sharing settings; the callers use the defaults. */
    public static class TRTCScreenShareParams {
    }

    /** A GL texture with the context it belongs to. */
    public static class TRTCTexture {
        public int textureId;
        public javax.microedition.khronos.egl.EGLContext eglContext10;
        public android.opengl.EGLContext eglContext14;
    }

    /** One video frame: a texture (bufferType 3) or I420 bytes (pixelFormat 1, bufferType 2). */
    public static class TRTCVideoFrame {
        public int pixelFormat;
        public int bufferType;
        public TRTCTexture texture;
        public byte[] data;
        public int width;
        public int height;
    }

    /** Network quality of one user. */
    public static class TRTCQuality {
        public String userId;
        public int quality;
    }

    /** Voice volume of one user. */
    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }

    /** Result of one speed test. */
    public static class TRTCSpeedTestResult {
    }
}
