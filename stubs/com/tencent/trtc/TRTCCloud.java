// Stand-in for the real-time audio/video SDK: written from its callers in this project; no media inside.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The room engine, one shared instance. It keeps every value it is given in public fields, so
 * getters answer from them and the state can be read back, and it reports events to its
 * listener on the main thread.
 */
public class TRTCCloud {

    /** Margins of the debug view, as given. */
    public static class TRTCViewMargin {
        public final float left;
        public final float right;
        public final float top;
        public final float bottom;

        public TRTCViewMargin(float left, float right, float top, float bottom) {
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
        }
    }

    /** The camera: which side is in use. */
    public static class DeviceManager {
        public boolean frontCamera = true;

        public boolean isFrontCamera() {
            return frontCamera;
        }

        public void switchCamera(boolean frontCamera) {
            this.frontCamera = frontCamera;
        }
    }

    private static TRTCCloud sInstance;

    public final Context context;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final DeviceManager deviceManager = new DeviceManager();
    public final TXBeautyManager beautyManager = new TXBeautyManager();
    public final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();
    public TRTCCloudListener listener;

    // Room
    public TRTCCloudDef.TRTCParams enterRoomParams;
    public int appScene = -1;
    public int role;
    public boolean inRoom;

    // Local capture
    public boolean localPreviewOn;
    public TXCloudVideoView localView;
    public boolean localAudioOn;
    public int audioQuality;
    public boolean localVideoMuted;
    public boolean localAudioMuted;
    public int localViewFillMode;
    public int localViewRotation;
    public int localViewMirror;
    public int videoEncoderRotation;
    public boolean videoEncoderMirror;
    public int gSensorMode;
    public TRTCCloudDef.TRTCVideoEncParam videoEncParam;
    public boolean smallStreamEnabled;
    public TRTCCloudDef.TRTCVideoEncParam smallVideoEncParam;
    public TRTCCloudDef.TRTCNetworkQosParam networkQosParam;

    // Local render callback
    public TRTCCloudListener.TRTCVideoRenderListener localRenderListener;
    public int localRenderPixelFormat;
    public int localRenderBufferType;

    // Remote streams; keys made by remoteKey(userId, streamType) unless said otherwise
    /** Started remote views; the view is null when frames go to a render listener instead. */
    public final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    public final Map<String, TRTCCloudDef.TRTCRenderParams> remoteRenderParams = new HashMap<>();
    /** By userId. */
    public final Map<String, TRTCCloudListener.TRTCVideoRenderListener> remoteRenderListeners = new HashMap<>();
    public int remoteRenderPixelFormat;
    public int remoteRenderBufferType;
    /** By userId. */
    public final Map<String, Integer> remoteVideoStreamTypes = new HashMap<>();
    public final Set<String> mutedRemoteAudio = new HashSet<>();
    public final Set<String> mutedRemoteVideo = new HashSet<>();
    /** By userId. */
    public final Map<String, Integer> remoteAudioVolumes = new HashMap<>();
    public boolean allRemoteAudioMuted;
    public boolean allRemoteVideoMuted;
    public int priorRemoteVideoStreamType;
    public boolean autoRecvAudio = true;
    public boolean autoRecvVideo = true;

    // Audio
    public int audioRoute;
    public int systemVolumeType;
    public int audioVolumeEvaluationInterval;
    public int audioCaptureVolume = 100;
    public int audioPlayoutVolume = 100;

    // Screen capture
    public boolean screenCapturing;
    public boolean screenCapturePaused;
    public int screenCaptureStreamType;
    public TRTCCloudDef.TRTCVideoEncParam screenCaptureEncParam;
    public TRTCCloudDef.TRTCScreenShareParams screenShareParams;

    // Diagnostics
    public int debugViewType;
    /** By userId. */
    public final Map<String, TRTCViewMargin> debugViewMargins = new HashMap<>();
    public boolean speedTesting;
    public String lastExperimentalApi;

    private TRTCCloud(Context context) {
        this.context = context;
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud(context);
        }
        return sInstance;
    }

    /** Drops the shared instance; the next sharedInstance call makes a new one. */
    public static synchronized void destroySharedInstance() {
        // Only the reference is dropped here, with no exitRoom and no listener event; the SDK's
        // destroySharedInstance also releases the instance's resources.
        sInstance = null;
    }

    /** The key of a remote stream in the maps above. */
    public static String remoteKey(String userId, int streamType) {
        return userId + "_" + streamType;
    }

    /** Posts an event to the current listener on the main thread. */
    private void post(ListenerEvent event) {
        final TRTCCloudListener l = listener;
        if (l != null) {
            mainHandler.post(() -> event.send(l));
        }
    }

    private interface ListenerEvent {
        void send(TRTCCloudListener l);
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public DeviceManager getDeviceManager() {
        return deviceManager;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    // Room

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        // Unlike the SDK, which connects to the cloud and can report a negative error code through
        // onEnterRoom, this stub always succeeds. The time it reports is only the few milliseconds
        // until the posted event runs.
        final long start = SystemClock.elapsedRealtime();
        enterRoomParams = params;
        appScene = scene;
        role = params.role;
        inRoom = true;
        post(l -> l.onEnterRoom(SystemClock.elapsedRealtime() - start));
    }

    public void exitRoom() {
        inRoom = false;
        remoteViews.clear();
        post(l -> l.onExitRoom(0));
    }

    public void switchRole(int role) {
        this.role = role;
        // Always reports success with code 0; the SDK reports a nonzero code to onSwitchRole when
        // the switch fails.
        post(l -> l.onSwitchRole(0, ""));
    }

    // Local capture

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        deviceManager.frontCamera = frontCamera;
        localView = view;
        localPreviewOn = true;
        post(TRTCCloudListener::onCameraDidReady);
    }

    public void stopLocalPreview() {
        localPreviewOn = false;
        localView = null;
    }

    public void startLocalAudio(int quality) {
        audioQuality = quality;
        localAudioOn = true;
        post(TRTCCloudListener::onMicDidReady);
    }

    public void stopLocalAudio() {
        localAudioOn = false;
    }

    public void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public void setLocalViewFillMode(int mode) {
        localViewFillMode = mode;
    }

    public void setLocalViewRotation(int rotation) {
        localViewRotation = rotation;
    }

    public void setLocalViewMirror(int mirrorType) {
        localViewMirror = mirrorType;
    }

    public void setVideoEncoderRotation(int rotation) {
        videoEncoderRotation = rotation;
    }

    public void setVideoEncoderMirror(boolean mirror) {
        videoEncoderMirror = mirror;
    }

    public void setGSensorMode(int mode) {
        gSensorMode = mode;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        videoEncParam = param;
    }

    public void enableEncSmallVideoStream(boolean enable, TRTCCloudDef.TRTCVideoEncParam param) {
        smallStreamEnabled = enable;
        smallVideoEncParam = param;
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
        networkQosParam = param;
    }

    public void setLocalVideoRenderListener(int pixelFormat, int bufferType,
                                            TRTCCloudListener.TRTCVideoRenderListener listener) {
        localRenderPixelFormat = pixelFormat;
        localRenderBufferType = bufferType;
        localRenderListener = listener;
    }

    // Remote streams

    public void setRemoteVideoRenderListener(String userId, int pixelFormat, int bufferType,
                                             TRTCCloudListener.TRTCVideoRenderListener listener) {
        remoteRenderPixelFormat = pixelFormat;
        remoteRenderBufferType = bufferType;
        remoteRenderListeners.put(userId, listener);
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(remoteKey(userId, streamType), view);
    }

    public void stopRemoteView(String userId, int streamType) {
        remoteViews.remove(remoteKey(userId, streamType));
    }

    public void stopAllRemoteView() {
        remoteViews.clear();
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
        remoteRenderParams.put(remoteKey(userId, streamType), params);
    }

    public void setRemoteVideoStreamType(String userId, int streamType) {
        remoteVideoStreamTypes.put(userId, streamType);
    }

    public void setPriorRemoteVideoStreamType(int streamType) {
        priorRemoteVideoStreamType = streamType;
    }

    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
        this.autoRecvAudio = autoRecvAudio;
        this.autoRecvVideo = autoRecvVideo;
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        if (mute) {
            mutedRemoteAudio.add(userId);
        } else {
            mutedRemoteAudio.remove(userId);
        }
    }

    public void muteRemoteVideoStream(String userId, boolean mute) {
        if (mute) {
            mutedRemoteVideo.add(userId);
        } else {
            mutedRemoteVideo.remove(userId);
        }
    }

    public void muteAllRemoteAudio(boolean mute) {
        allRemoteAudioMuted = mute;
    }

    public void muteAllRemoteVideoStreams(boolean mute) {
        allRemoteVideoMuted = mute;
    }

    public void setRemoteAudioVolume(String userId, int volume) {
        remoteAudioVolumes.put(userId, volume);
    }

    // Audio

    public void setAudioRoute(int route) {
        audioRoute = route;
    }

    public void setAudioQuality(int quality) {
        audioQuality = quality;
    }

    public void setSystemVolumeType(int type) {
        systemVolumeType = type;
    }

    /**
     * Only the interval is kept; the SDK then reports onUserVoiceVolume at that interval, which
     * this stub never does.
     */
    public void enableAudioVolumeEvaluation(int intervalMs) {
        audioVolumeEvaluationInterval = intervalMs;
    }

    public void setAudioCaptureVolume(int volume) {
        audioCaptureVolume = volume;
    }

    public int getAudioCaptureVolume() {
        return audioCaptureVolume;
    }

    public void setAudioPlayoutVolume(int volume) {
        audioPlayoutVolume = volume;
    }

    public int getAudioPlayoutVolume() {
        return audioPlayoutVolume;
    }

    // Screen capture

    public void startScreenCapture(int streamType, TRTCCloudDef.TRTCVideoEncParam encParam,
                                   TRTCCloudDef.TRTCScreenShareParams shareParams) {
        screenCaptureStreamType = streamType;
        screenCaptureEncParam = encParam;
        screenShareParams = shareParams;
        screenCapturing = true;
        screenCapturePaused = false;
        post(TRTCCloudListener::onScreenCaptureStarted);
    }

    public void pauseScreenCapture() {
        screenCapturePaused = true;
        post(TRTCCloudListener::onScreenCapturePaused);
    }

    public void resumeScreenCapture() {
        screenCapturePaused = false;
        post(TRTCCloudListener::onScreenCaptureResumed);
    }

    public void stopScreenCapture() {
        screenCapturing = false;
        screenCapturePaused = false;
        post(l -> l.onScreenCaptureStopped(0));
    }

    // Diagnostics

    public void showDebugView(int showType) {
        debugViewType = showType;
    }

    public void setDebugViewMargin(String userId, TRTCViewMargin margin) {
        debugViewMargins.put(userId, margin);
    }

    public void startSpeedTest(int sdkAppId, String userId, String userSig) {
        // The arguments are ignored and no onSpeedTest result is ever reported, whereas the SDK
        // runs a network test and reports its results to the listener.
        speedTesting = true;
    }

    public void stopSpeedTest() {
        speedTesting = false;
    }

    public void callExperimentalAPI(String jsonStr) {
        // The JSON is only stored, not acted on, unlike the SDK, which runs the experimental call
        // the string names.
        lastExperimentalApi = jsonStr;
    }
}
