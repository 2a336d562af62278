/*
 * Wraps a real-time audio/video engine for a classroom: setting up and tearing down the engine,
 * entering and leaving a room, local camera and microphone capture, and rendering local and remote
 * streams. Rendering goes through one of two render managers, chosen when the engine is set up.
 * Every engine callback passes through an inner listener that logs it and forwards it to the
 * listener held by the room configuration. The statistics callback also serves as the clock for a
 * background heartbeat: it posts stream information to an HTTP service and mutes remote audio when
 * updates stop arriving. Callers are expected to run init, then initSdk, then enterRoom before the
 * capture and render methods. Mic and camera state is shared with other code through the
 * ClassroomStatus singleton.
 */
package app.selrivan.config;

import app.config.ClassroomStatus;
import app.render.view.BaseRenderingUIManager;
import app.render.view.SameLayerRenderingUIManager;
import app.render.view.VideoRenderView;
import app.selrivan.listener.VideoStatusDispatcher;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.tcic.ITCICVideoContainerInterface;
import com.tencent.tcic.TCICClassConfig;
import com.tencent.tcic.TCICManager;
import com.tencent.tcic.common.callback.Callback;
import com.tencent.tcic.common.http.HttpHandler;
import com.tencent.tcic.common.http.HttpRequest;
import com.tencent.tcic.common.log.Logger;
import com.tencent.tcic.core.Config;
import com.tencent.tcic.core.model.params.trtc.LocalPreviewParams;
import com.tencent.tcic.core.model.params.trtc.RemotePreviewParams;
import com.tencent.tcic.core.render.ui.ITCICVideoView;
import com.tencent.tcic.core.render.ui.TCICNativeUIManager;
import com.tencent.tcic.util.Utils;
import com.tencent.tcic.widgets.TCICTRTCVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TRTC 集成模块，包含进房，本地预览，音频，设置视频渲染参数，远端视频流的渲染操作。
 */

public final class RtcVideoManager {
    public static final String TAG = "TCICTRTCVideoManager";

    /**
     * Set by init and used by initSdk, by the engine singleton lookup and by the camera permission
     * check, so init must run before initSdk.
     */
    public Context context;
    /**
     * The engine instance. Null means initSdk has not run or unInitSdk has run, and most public
     * methods check this first, either throwing IllegalStateException or logging and returning.
     */
    public TRTCCloud trtcCloud;
    /**
     * Built once in the constructor and attached to each new engine instance in initSdk, so it
     * survives repeated initSdk/unInitSdk cycles.
     */
    public TRTCCloudListener listener;
    /**
     * Latest snapshot from onStatistics, read by buildStatisticsJson when a heartbeat is built.
     * Null until the first statistics callback.
     */
    public TRTCStatistics statistics;
    /**
     * Mirrors the last route chosen by enableSpeaker: true for speaker, false for earpiece.
     */
    public boolean speakerOn;
    /**
     * Set by enterRoom. Listener forwarding and reportEvent are skipped while it is null, and
     * several methods read its userId without a null check.
     */
    public VideoParam roomConfig;

    /**
     * Set only by setBackground. While it is true, handleTimer sends heartbeats and may auto-mute
     * remote audio.
     */
    public boolean background = false;//后台标志
    /**
     * Counts statistics callbacks since the last reset by updateHeartBeat, or by
     * setBackground(false) when muted. Once it exceeds 7 while in background, remote audio is
     * muted.
     */
    public int heartbeatCounter = 0;//心跳计数器
    /**
     * Counts statistics callbacks since the last heartbeat was sent. It only advances while
     * background is true.
     */
    public int heartbeatTick = 0;
    /**
     * Number of statistics callbacks between heartbeats. It starts at 1, so the first background
     * callback sends one, and it is replaced by the value derived from each successful heartbeat
     * response.
     */
    public int heartbeatInterval = 1;
    /**
     * True when all remote audio is muted through enableMute. Read by handleTimer, updateHeartBeat
     * and setBackground to decide whether to mute or unmute.
     */
    public boolean muted = false;
    /**
     * Only records the last enableBeauty argument for isBeautyEnabled. It is not read back from
     * the engine.
     */
    public boolean beautyEnabled;

    /**
     * 管理本地预览和多个远程渲染对象
     */
    public BaseRenderingUIManager renderManager;
    /**
     * Last params passed to setLocalPreviewParams while the engine existed, returned by
     * getLocalPreviewParams.
     */
    public LocalPreviewParams localPreviewParams;
    /**
     * Remote render params keyed by stream tag. Filled by setRemoteStreamPreviewParams, read by
     * getRemotePreviewParams and cleared by unInitSdk.
     */
    public Map<String, RemotePreviewParams> remotePreviewParamsMap = new HashMap<>();

    /**
     * 是否同层渲染
     */
    public boolean sameLayerRender = true;

    /**
     * Handed to TCICNativeUIManager when initSdk picks the native render path, so
     * setVideoContainer must be called before initSdk for it to take effect.
     */
    public ITCICVideoContainerInterface containerInterface;

    /**
     * Only builds the callback listener. No engine exists until init and initSdk are called.
     */
    public RtcVideoManager() {
        initListener();
    }

    /**
     * Forwards a named event to the room listener. It does nothing before enterRoom has stored a
     * config with a listener.
     */
    private void reportEvent(String event) {
        if (roomConfig != null && roomConfig.tcicListener != null) {
            roomConfig.tcicListener.report(event);

        }
    }

    /**
     * Every callback follows the same pattern: log, then forward to roomConfig's listener when one
     * is set. A few callbacks add their own side effects.
     */
    private void initListener() {
        listener = new TRTCCloudListener() {
            @Override
            public void onError(int errId, String errMsg, Bundle extraInfo) {
                Logger.i(TAG, "onError", "", errId, errMsg);
                // Before enterRoom sets roomConfig, engine errors and warnings are only logged.
                if (null != roomConfig && null != roomConfig.getTrtcListener()) {
                    roomConfig.getTrtcListener().onError(errId, errMsg, extraInfo);
                }
            }

            @Override
            public void onWarning(int warning, String errMsg, Bundle extraInfo) {
                Logger.i(TAG, "onWarning", "", warning, errMsg);
                if (null != roomConfig && null != roomConfig.getTrtcListener()) {
                    roomConfig.getTrtcListener().onWarning(warning, errMsg, extraInfo);
                }
            }

            @Override
            public void onEnterRoom(long res) {
                Logger.i(TAG, "onEnterRoom", "" + res);
                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onEnterRoom(res);
                }
            }

            @Override
            public void onExitRoom(int errId) {
                Logger.i(TAG, "onExitRoom", "" + errId);
                // Shared classroom state is reset on every room exit, before the room listener
                // hears about it, so listeners already see the cleared state.
                ClassroomStatus.getInstance().reset();
                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onExitRoom(errId);
                }
            }

            @Override
            public void onSwitchRole(int errCode, String errMsg) {
                // The logged role is the target role held in the shared config, not one carried by
                // the callback.
                Logger.i(TAG, "onSwitchRole", "errCode : " + errCode + ", errMsg : " + errMsg + " role: "
                        + TCICManager.getInstance().getConfig().getToRole());
                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onSwitchRole(errCode, errMsg);
                }
            }

            @Override
            public void onRemoteUserEnterRoom(String userId) {
                Logger.i(TAG, "onRemoteUserEnterRoom", userId);
                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onRemoteUserEnterRoom(userId);
                }
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                Logger.i(TAG, "onRemoteUserLeaveRoom", userId + ", " + reason);
                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onRemoteUserLeaveRoom(userId, reason);
                }
                // Both the big and the sub stream of the departed user are stopped.
                // stopRemoteVideoRender returns early for any stream that never had a view, so
                // calling it for both is harmless.
                stopRemoteVideoRender(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
                stopRemoteVideoRender(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                Logger.i(TAG, "onUserVideoAvailable", userId + ", " + available);
                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onUserVideoAvailable(userId, available);
                }
            }

            @Override
            public void onUserSubStreamAvailable(String userId, boolean available) {
                Logger.i(TAG, "onUserSubStreamAvailable", userId + ", " + available);
                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onUserSubStreamAvailable(userId, available);
                }
            }

            @Override
            public void onUserAudioAvailable(String userId, boolean available) {
                Logger.i(TAG, "onUserAudioAvailable", userId + ", " + available);
                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onUserAudioAvailable(userId, available);
                }
            }

            @Override
            public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onUserVoiceVolume(userVolumes, totalVolume);
                }
            }

            @Override
            public void onStatistics(TRTCStatistics trtcStatistics) {
                // The snapshot is stored before forwarding, so the heartbeat built later in this
                // same callback, through handleTimer, already uses it.
                statistics = trtcStatistics;
                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onStatistics(trtcStatistics);
                }
                // The engine's statistics callback is the only driver of the heartbeat timer.
                // Heartbeat timing is therefore counted in statistics callbacks, not in wall-clock
                // time.
                handleTimer();
            }

            @Override
            public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {

                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onNetworkQuality(localQuality, remoteQuality);
                }
            }

            @Override
            public void onFirstAudioFrame(String userId) {
                Logger.i(TAG, "onFirstAudioFrame", userId);
                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onFirstAudioFrame(userId);
                }
            }

            @Override
            public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
                Logger.i(TAG, "onFirstVideoFrame", String.format(Locale.getDefault(), "%s, %d, %d, %d",
                        userId, streamType, width, height));

                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onFirstVideoFrame(userId, streamType, width, height);
                }
            }

            @Override
            public void onSendFirstLocalVideoFrame(int streamType) {
                Logger.i(TAG, "onSendFirstLocalVideoFrame", "streamType: " + streamType);
                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onSendFirstLocalVideoFrame(streamType);
                }
            }

            @Override
            public void onSendFirstLocalAudioFrame() {
                Logger.i(TAG, "onSendFirstLocalAudioFrame", "");
                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onSendFirstLocalAudioFrame();
                }
            }

            @Override
            public void onConnectionLost() {
                Logger.i(TAG, "onConnectionLost", "");
                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onConnectionLost();
                }
            }

            @Override
            public void onTryToReconnect() {
                Logger.i(TAG, "onTryToReconnect", "");
                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onTryToReconnect();
                }
            }

            @Override
            public void onConnectionRecovery() {
                Logger.i(TAG, "onConnectionRecovery", "");
                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onConnectionRecovery();
                }
            }

            // Speed test results are only logged and are not forwarded to the room listener.
            public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult trtcSpeedTestResult, int finishedCount, int totalCount) {
                Logger.i(TAG, "onSpeedTest", String.format(Locale.getDefault(), "%s, %d, %d",
                        trtcSpeedTestResult.toString(), finishedCount, totalCount));
            }

            @Override
            public void onCameraDidReady() {
                Logger.i(TAG, "onCameraDidReady", "");
                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onCameraDidReady();
                }
            }

            @Override
            public void onMicDidReady() {
                Logger.i(TAG, "onMicDidReady", "");
                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onMicDidReady();
                }
            }

            @Override
            public void onAudioRouteChanged(int newRoute, int oldRoute) {
                Logger.i(TAG, "onAudioRouteChanged", newRoute + ", " + oldRoute);
                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onAudioRouteChanged(newRoute, oldRoute);
                }
            }

            @Override
            public void onScreenCaptureStarted() {
                Logger.i(TAG, "onScreenCaptureStarted", "");
                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onScreenCaptureStarted();
                }
            }

            @Override
            public void onScreenCapturePaused() {
                Logger.i(TAG, "onScreenCapturePaused", "");
                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onScreenCapturePaused();
                }
            }

            @Override
            public void onScreenCaptureResumed() {
                Logger.i(TAG, "onScreenCaptureResumed", "");
                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onScreenCaptureResumed();
                }
            }

            @Override
            public void onScreenCaptureStopped(int reason) {
                Logger.i(TAG, "onScreenCaptureStopped", "");
                if (null != roomConfig && null != roomConfig.trtcListener) {
                    roomConfig.trtcListener.onScreenCaptureStopped(reason);
                }
            }


        };
    }

    /**
     * Maps an engine stream type to the label used in heartbeat reports. The small stream gives
     * "main_small", the sub stream gives "sub", and every other value, including the big stream,
     * falls back to "main".
     */
    private String getStreamTypeName(int streamType) {
        if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL) {
            return "main_small";
        } else if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
            return "sub";
        } else {
            return "main";
        }
    }

    /**
     * Builds the RtcInfos array for a heartbeat from the stored statistics: one entry per local or
     * remote stream that carries any bitrate. With no snapshot yet it returns an empty object that
     * has no RtcInfos key at all.
     */
    private JSONObject buildStatisticsJson() throws JSONException {
        TRTCStatistics statistics = getStatistics();
        JSONObject jsonObject = new JSONObject();
        if (statistics == null) {
            return jsonObject;
        }

        JSONArray rtcInfoArray = new JSONArray();
        for (TRTCStatistics.TRTCLocalStatistics localStat : statistics.localArray) {
            JSONObject rtcInfo = new JSONObject();
            // A local stream with zero audio and zero video bitrate is left out of the report.
            if (localStat.audioBitrate == 0 && localStat.videoBitrate == 0) {
                continue;
            }
            String streamType = getStreamTypeName(localStat.streamType);
            String resolution = localStat.width + "x" + localStat.height;
            // A local stream with audio bitrate but no video is reported as "audio" with
            // resolution "0x0". For example, audio 48 and video 0 gives StreamType "audio", while
            // a 640x360 big stream with video 500 gives "main" and "640x360".
            if (localStat.audioBitrate != 0 && localStat.videoBitrate == 0) {
                //只有音频流
                streamType = "audio";
                resolution = "0x0";
            }

            // Local entries carry the current user's id from the shared config, because local
            // statistics carry no user id.
            rtcInfo.put("UserId", TCICManager.getInstance().getConfig().getUserId());
            rtcInfo.put("Resolution", resolution);
            rtcInfo.put("StreamType", streamType);
            rtcInfoArray.put(rtcInfo);
        }

        for (TRTCStatistics.TRTCRemoteStatistics remoteStat : statistics.remoteArray) {
            JSONObject remoteInfo = new JSONObject();

            String resolution = remoteStat.width + "x" + remoteStat.height;
            int audioBitrate = remoteStat.audioBitrate;
            int videoBitrate = remoteStat.videoBitrate;

            String streamType = getStreamTypeName(remoteStat.streamType);
            // Remote streams use the same rules as local ones. Both bitrates zero means the stream
            // is skipped; audio only means "audio" and "0x0".
            if (videoBitrate == 0) {
                if (audioBitrate == 0) {
                    continue;
                } else {
                    //只有音频流
                    streamType = "audio";
                    resolution = "0x0";
                }
            }

            remoteInfo.put("UserId", remoteStat.userId);
            remoteInfo.put("Resolution", resolution);
            remoteInfo.put("StreamType", streamType);

            rtcInfoArray.put(remoteInfo);
        }

        jsonObject.put("RtcInfos", rtcInfoArray);
        return jsonObject;
    }

    /**
     * Posts one heartbeat built from the class config and the latest statistics. It is called only
     * from handleTimer while in background. A successful response can change heartbeatInterval;
     * errors are only logged.
     */
    private void sendHeartBeat() {
        HttpRequest request = new HttpRequest();
        TCICClassConfig tcicClassConfig = TCICManager.getInstance().getConfig().getClassConfig();

        String coreEnv = tcicClassConfig.getCoreEnv();
        Random rd = new Random();
        // The random value in the range 0 to 65534 and the class token are sent as query
        // parameters. The class id and state report go in the JSON body.
        String urlSuffix = "member/heartbeat?random=" + rd.nextInt(65535) +
                "&token=" + tcicClassConfig.getToken();
        // A non-empty core environment other than "prod" or "release", compared without case,
        // selects an environment-specific API host. Empty, prod and release all use the default
        // host.
        if (!TextUtils.isEmpty(coreEnv) && !coreEnv.equalsIgnoreCase("prod") && !coreEnv.equalsIgnoreCase("release")) {
            request.setUrl("https://tcic-api-" + coreEnv + ".qcloudclass.com/v1/" + urlSuffix);
        } else {
            request.setUrl("https://tcic-api.qcloudclass.com/v1/" + urlSuffix);
        }
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject stateReport = buildStatisticsJson();
            stateReport.put("Role", "");

            jsonObject.put("classId", tcicClassConfig.getClassId());
            // stateReport is sent as a JSON string nested inside the body, not as a nested
            // object, and its Role is always empty.
            jsonObject.put("state_report", stateReport.toString());
            request.setData(jsonObject.toString().getBytes());

            HttpHandler.getInstance().sendPostRequest(request, new Callback<String>() {
                @Override
                public void onError(String errorMsg, int httpCode, String details) {
                    Logger.w(TAG, "sendHeartBeat", "rsp error: " + httpCode + "," + details);
                }

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        int errCode = responseJson.getInt("error_code");
                        if (errCode == 0) {
                            // The server interval is divided by 2000 with integer division. For
                            // example, 10000 gives 5, so a heartbeat goes out every fifth
                            // statistics callback. A value below 2000 gives 0, and then the tick
                            // check passes on every callback.
                            int interval = responseJson.getInt("interval") / 2000;
                            if (interval != heartbeatInterval) {
                                heartbeatInterval = interval;
                                Logger.w(TAG, "sendHeartBeat", "update interval: " + interval);
                            }
                        } else {
                            Logger.w(TAG, "sendHeartBeat", "fail: " + response);
                        }
                    } catch (JSONException e) {
                        Logger.w(TAG, "sendHeartBeat", "parse fail: " + response);
                    }
                }
            });
        } catch (JSONException e) {
            Logger.w(TAG, "sendHeartBeat", "json error: " + e.toString());
        }
    }

    /**
     * Runs on each statistics callback. It first handles the no-update timeout and then the
     * heartbeat cadence, and both steps only act while in background.
     */
    private void handleTimer() {
        heartbeatCounter++;
        // After more than 7 callbacks without updateHeartBeat, remote audio is muted if the app is
        // in background and not already muted. The counter keeps growing afterwards, but the muted
        // check stops the mute from repeating.
        if (heartbeatCounter > 7) {
            if (background && !muted) {
                Logger.i(TAG, "handlerTimer", "enable with timeout count: " + heartbeatCounter);
                enableMute(true);
            }
        }

        // With heartbeatInterval 3, ticks go 1, 2, 3; at 3 a heartbeat is sent and the tick resets
        // to 0. Leaving background freezes the tick at its current value until background resumes.
        if (background) {
            heartbeatTick++;
            if (heartbeatTick >= heartbeatInterval) {
                sendHeartBeat();
                heartbeatTick = 0;
            }
        }
    }

    /**
     * Must run before initSdk, because the engine singleton and the render manager are both
     * created from this context.
     */
    public void init(Context context) {
        this.context = context;
        TXCLog.setLevel(0);
    }

    /**
     * Same as unInitSdk. It is safe to call when the engine was never set up.
     */
    public void release() {
        unInitSdk();
    }

    /**
     * 初始化TRTC SDK
     */
    public void initSdk() {
        // Calling initSdk twice tears down the previous engine and render manager first, so no
        // stale render views stay bound.
        if (null != trtcCloud) {
            Logger.i(TAG, "initSDK", null, -2, "engine != null, unInitSdk first");
            unInitSdk();

        }

        Logger.i(TAG, "initSdk", "");
        // The engine is a process-wide shared instance, and this manager attaches its single
        // listener to it.
        trtcCloud = TRTCCloud.sharedInstance(context);
        trtcCloud.setListener(listener);

        TXCLog.setLevel(0);

        //同层渲染
        sameLayerRender = TCICManager.getInstance().getConfig().getClassConfig().isSameLayerRender();
        // The render mode is read from the class config at each setup. Same-layer uses texture
        // render views fed by the engine; otherwise a native UI manager built from
        // containerInterface supplies views the engine draws into directly.
        if (sameLayerRender) {
            renderManager = new SameLayerRenderingUIManager();
        } else {
            renderManager = new TCICNativeUIManager(containerInterface);
        }
        // The render manager receives this manager, so it can call back into it.
        renderManager.bind(context, this);

        // The map is only recreated if something set it to null, since unInitSdk only clears it.
        if (null == remotePreviewParamsMap) {
            remotePreviewParamsMap = new HashMap<>();
        }

    }

    public BaseRenderingUIManager getRenderManager() {
        return renderManager;
    }

    /**
     * Destroys the shared engine and the render manager and drops cached remote params. It returns
     * quietly when no engine exists, so repeated calls are harmless.
     */
    public void unInitSdk() {
        if (null == trtcCloud) {
            Logger.i(TAG, "unInitSdk", null, 0, "not call initSDK yet");
            return;
        }

        Logger.i(TAG, "unInitSdk", "");
        TRTCCloud.destroySharedInstance();
        renderManager.destroy();
        trtcCloud = null;
        remotePreviewParamsMap.clear();
        // Restores the default render mode, so a later initSdk always re-reads it from the class
        // config.
        sameLayerRender = true;
    }

    /**
     * Only takes effect at the next initSdk, when the native render manager is constructed.
     */
    public void setVideoContainer(ITCICVideoContainerInterface container) {
        this.containerInterface = container;
    }

    public TRTCCloud getTrtcCloud() {
        return trtcCloud;
    }

    /**
     * 调用视频功能的入口 Enter a room
     */
    public void enterRoom(VideoParam config) {
        // Throws rather than returning when the engine is missing, unlike the stop and disable
        // methods, so callers must order initSdk first.
        if (null == trtcCloud) {
            Logger.e(TAG, "enterRoom", null, -2, "not call initSDK yet");
            throw new IllegalStateException("please call initSDK first.");
        }

        Logger.i(TAG, "enterRoom", config.toString());
        // Stored before anything else, so listener forwarding and reportEvent start working for
        // the callbacks this entry produces.
        this.roomConfig = config;
        trtcCloud.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
        // Prefers the big remote stream by default; individual streams are still started
        // explicitly through startRemoteVideoRender.
        trtcCloud.setPriorRemoteVideoStreamType(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);

        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = roomConfig.sdkAppId;
        params.userId = roomConfig.userId;
        params.userSig = roomConfig.userSig;
        params.roomId = roomConfig.roomId;
        // The numeric room id is also sent as its decimal string form. For example, 1234 gives
        // "1234".
        params.strRoomId = String.valueOf(roomConfig.roomId);
        params.privateMapKey = roomConfig.getPrivateMapKey();
        params.role = roomConfig.role;

        Config tcicConfig = TCICManager.getInstance().getConfig();
        tcicConfig.role(config.role, config.role);


        //接收音视频流配置
        trtcCloud.setDefaultStreamRecvMode(roomConfig.isAutoRecvAudio(), roomConfig.isAutoRecvVideo());

        // In same-layer mode, local frames are delivered as textures to the render view for this
        // user's big stream, which is why startPreview later passes no view to the engine.
        if (sameLayerRender) {
            VideoRenderView videoRenderView = (VideoRenderView) renderManager.getVideoRenderView(roomConfig.userId,
                    TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
            // 像素格式 2（纹理）
            trtcCloud.setLocalVideoRenderListener(2,
                    TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE, videoRenderView);
        }

        // A device type of "tv" always enters with the audio-call scene and a 1000 ms volume
        // evaluation interval. Other devices use the configured scene with 500 ms.
        if ("tv".equals(tcicConfig.getDeviceType())) {
            trtcCloud.enableAudioVolumeEvaluation(1000);
            trtcCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL);
        } else {
            trtcCloud.enableAudioVolumeEvaluation(500);
            trtcCloud.enterRoom(params, roomConfig.getAppScene());
        }
    }

    /**
     * Mutes or unmutes all remote audio and the local render together. It does not change the
     * background flag, which only setBackground sets.
     */
    public void onBackground(boolean background) {
        if (null == trtcCloud) {
            Logger.w(TAG, "onBackground", null, -2, "not call initSDK yet");
            return;
        }

        Logger.i(TAG, "onBackground", "" + background);

        enableMute(background);
        renderManager.setLocalMuted(background);
    }

    /**
     * Only forwards to the render manager; the engine's capture is left running.
     */
    public void setLocalMuted(boolean muted) {
        if (null == trtcCloud) {
            Logger.w(TAG, "setLocalMuted", "" + muted, -2, "not call initSDK yet");
            return;
        }
        renderManager.setLocalMuted(muted);
    }

    /**
     * Starts the camera on the given side and renders it into this user's big-stream view, then
     * marks the camera on in shared status and notifies VideoStatusDispatcher and the room
     * listener.
     */
    public void startPreview(boolean frontCamera) {
        if (null == trtcCloud) {
            Logger.e(TAG, "startPreview", "", -2, "not call initSDK yet");
            throw new IllegalStateException("please call initSDK first.");
        }

        // Runtime permissions exist from API 23 onward. A missing camera permission is reported to
        // the room listener as an error, and execution then continues to the preview start below.
        if (Build.VERSION.SDK_INT > 22 &&
                (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED)) {
            // 没有摄像头权限，回调错误。
            if (null != roomConfig && null != roomConfig.getTrtcListener()) {
                roomConfig.getTrtcListener().onError(-1314, "no camera permission", null);
            }
        }

        // Dereferences roomConfig, so enterRoom must have been called first. The same applies to
        // stopPreview, switchCamera and setVideoEncParams.
        ITCICVideoView videoView = renderManager.getVideoRenderView(roomConfig.getUserId(),
                TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        Logger.i(TAG, "startPreview", "front: " + frontCamera);
        // In same-layer mode the engine gets no view, because frames reach the view through the
        // texture listener set in enterRoom; the view's own render loop must be started here.
        // Otherwise the engine draws into the native view directly.
        if (sameLayerRender) {
            //同层
            trtcCloud.startLocalPreview(frontCamera, null);
            ((VideoRenderView) videoView).startRender(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        } else {
            trtcCloud.startLocalPreview(frontCamera, (TCICTRTCVideoView) videoView);
        }

        ClassroomStatus.getInstance().setCameraOn(true);
        VideoStatusDispatcher.getInstance().onCameraEnable(true);
        reportEvent("enable_camera");
    }

    /**
     * Logs and returns when the engine is missing instead of throwing, so it can be called during
     * teardown.
     */
    public void stopPreview() {
        if (null == trtcCloud) {
            Logger.e(TAG, "stopPreview", "", -2, "not call initSDK yet");
            return;
        }
        Logger.i(TAG, "stopPreview", "");
        trtcCloud.stopLocalPreview();
        if (sameLayerRender) {
            ((VideoRenderView) renderManager.getVideoRenderView(roomConfig.getUserId(), TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)).stopRender(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        }

        ClassroomStatus.getInstance().setCameraOn(false);
        VideoStatusDispatcher.getInstance().onCameraEnable(false);
        reportEvent("disable_camera");

    }

    /**
     * Uses the default audio quality; startAudioWithType accepts any engine quality constant.
     */
    public void startAudio() {
        startAudioWithType(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT);
    }

    public void startAudioWithType(int qualityType) {
        if (null == trtcCloud) {
            Logger.e(TAG, "startAudio", "", -2, "not call initSDK yet");
            throw new IllegalStateException("please call initSDK first.");
        }

        Logger.i(TAG, "startAudio", null);
        // Local audio starts only if shared status says the mic is off, so repeated calls do not
        // restart capture. The enable_mic event is reported either way.
        if (!ClassroomStatus.getInstance().isMicOn()) {
            trtcCloud.startLocalAudio(qualityType);
            ClassroomStatus.getInstance().setMicOn(true);
            VideoStatusDispatcher.getInstance().onMicEnable(true);
        }

        reportEvent("enable_mic");
    }

    /**
     * Mirrors startAudioWithType: capture stops only if the status says the mic is on, and
     * disable_mic is always reported.
     */
    public void stopAudio() {
        if (null == trtcCloud) {
            Logger.e(TAG, "stopAudio", "", -2, "not call initSDK yet");
            return;
        }
        Logger.i(TAG, "stopAudio", null);
        if (ClassroomStatus.getInstance().isMicOn()) {
            trtcCloud.stopLocalAudio();
            ClassroomStatus.getInstance().setMicOn(false);
            VideoStatusDispatcher.getInstance().onMicEnable(false);
        }
        reportEvent("disable_mic");

    }

    /**
     * Opening uses the camera side remembered in ClassroomStatus rather than taking one as a
     * parameter.
     */
    public void enableCamera(boolean open) {
        if (null == trtcCloud) {
            Logger.e(TAG, "enableCamera", "" + open, -2, "not call initSDK yet");
            return;
        }

        Logger.i(TAG, "enableCamera", "render checkpoint [4]:" + open);
        if (open) {
            startPreview(ClassroomStatus.getInstance().isFrontCamera());
        } else {
            stopPreview();
        }
    }

    /**
     * Routes to startAudio or stopAudio, which already guard on mic status.
     */
    public void enableMic(boolean open) {
        if (null == trtcCloud) {
            Logger.e(TAG, "enableMic", "" + open, -2, "not call initSDK yet");
            return;
        }

        Logger.i(TAG, "enableMxic", "" + open);
        if (open) {
            startAudio();
        } else {
            stopAudio();
        }

        reportEvent(open ? "enable_mic" : "disable_mic");
    }

    /**
     * Throws when the engine is missing, like the other setters that apply directly to the engine.
     */
    public void setSystemVolumeType(int vol) {
        if (null == trtcCloud) {
            Logger.e(TAG, "setSystemVolumeType", "" + vol, -2, "not call initSDK yet");
            throw new IllegalStateException("please call initSDK first.");
        }

        Logger.i(TAG, "setSystemVolumeType", "" + vol);

        trtcCloud.setSystemVolumeType(vol);

    }

    /**
     * Stops the camera and mic at the engine level only. ClassroomStatus, VideoStatusDispatcher
     * and the room listener are not updated, unlike stopPreview and stopAudio.
     */
    public void stopLocalCapture() {
        if (null == trtcCloud) {
            return;
        }
        trtcCloud.stopLocalPreview();
        trtcCloud.stopLocalAudio();
    }

    /**
     * Stops local capture before leaving. The shared status reset happens later, in the onExitRoom
     * callback.
     */
    public void exitRoom() {
        if (null == trtcCloud) {
            return;
        }

        trtcCloud.stopLocalAudio();
        trtcCloud.stopLocalPreview();
        trtcCloud.exitRoom();
    }


    /**
     * In same-layer mode, the view's render loop is stopped around the camera switch and restarted
     * after it. Native views are left to the engine. The chosen side is not written back to
     * ClassroomStatus.
     */
    public void switchCamera(boolean frontCamera) {
        if (null == trtcCloud) {
            Logger.e(TAG, "switchCamera", null, -2, "not call initSDK yet");
            throw new IllegalStateException("please call initSDK first.");
        }

        if (sameLayerRender) {
            VideoRenderView videoRenderView = (VideoRenderView) renderManager.getVideoRenderView(roomConfig.getUserId(),
                    TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
            videoRenderView.stopRender(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
            trtcCloud.getDeviceManager().switchCamera(frontCamera);
            videoRenderView.startRender(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        } else {
            trtcCloud.getDeviceManager().switchCamera(frontCamera);
        }
        Logger.i(TAG, "switchCamera", null);

    }


    public boolean isBeautyEnabled() {
        return beautyEnabled;
    }

    public void enableSpeaker(boolean enable) {
        if (null == trtcCloud) {
            Logger.e(TAG, "enableSpeaker", "" + enable, -2, "not call initSDK yet");
            throw new IllegalStateException("please call initSDK first.");
        }

        Logger.i(TAG, "enableSpeaker", "" + enable);
        speakerOn = enable;
        // true routes playback to the loudspeaker and false to the earpiece; the flag is stored
        // first so isSpeakerOn matches.
        trtcCloud.setAudioRoute(speakerOn ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);

        reportEvent(enable ? "speaker_open" : "speaker_close");
    }

    /**
     * Mutes playback of every remote user, not the local microphone. The muted flag it sets is
     * what the heartbeat timer and setBackground check.
     */
    public void enableMute(boolean enable) {
        if (null == trtcCloud) {
            Logger.e(TAG, "enableMute", "" + enable, -2, "not call initSDK yet");
            throw new IllegalStateException("please call initSDK first.");
        }

        Logger.i(TAG, "enableMute", "" + enable);
        trtcCloud.muteAllRemoteAudio(enable);
        muted = enable;
    }

    /**
     * 开启本地预览镜像
     */
    public void enableMirror(boolean enable) {
        // Unlike most methods, the engine check is the if branch, and a missing engine throws
        // after logging.
        if (null != trtcCloud) {
            Logger.i(TAG, "enableMirror", "" + enable);
            trtcCloud.setLocalViewMirror(enable ? TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE : TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE);
        } else {
            Logger.e(TAG, "enableMirror", "" + enable, -2, "not call initSDK yet");
            throw new IllegalStateException("please init trtc first.");
        }
    }

    /**
     * Both branches keep the smooth style. Enabling sets beauty 5, whiteness 2 and ruddy 5;
     * disabling zeroes all three levels.
     */
    public void enableBeauty(boolean enable) {
        if (null == trtcCloud) {
            Logger.e(TAG, "enableBeauty", "" + enable, -2, "not call initSDK yet");
            throw new IllegalStateException("please call initSDK first.");
        }

        Logger.i(TAG, "enableBeauty", "" + enable);
        this.beautyEnabled = enable;
        if (enable) {
            trtcCloud.getBeautyManager().setBeautyStyle(TXBeautyManager.BEAUTY_STYLE_SMOOTH);
            trtcCloud.getBeautyManager().setBeautyLevel(5);
            trtcCloud.getBeautyManager().setWhitenessLevel(2);
            trtcCloud.getBeautyManager().setRuddyLevel(5);
        } else {
            trtcCloud.getBeautyManager().setBeautyStyle(TXBeautyManager.BEAUTY_STYLE_SMOOTH);
            trtcCloud.getBeautyManager().setBeautyLevel(0);
            trtcCloud.getBeautyManager().setWhitenessLevel(0);
            trtcCloud.getBeautyManager().setRuddyLevel(0);
        }

    }


    /**
     * Marks an update as received: resets the timeout counter and lifts any mute that the timeout
     * or a background switch applied.
     */
    public void updateHeartBeat() {
        Logger.i(TAG, "updateHeartBeat=>enter");
        heartbeatCounter = 0;

        if (muted) {
            enableMute(false);
        }
    }

    /**
     * Leaving background lifts a remote-audio mute and resets the timeout counter. Entering
     * background only sets the flag, so heartbeats start at the next statistics callback.
     */
    public void setBackground(boolean background) {
        Logger.i(TAG, "changeBackGround=>enter " + background);
        this.background = background;

        if (!this.background) {
            if (muted) {
                heartbeatCounter = 0;
                enableMute(false);
            }
        }
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public TRTCStatistics getStatistics() {
        return statistics;
    }

    /**
     * Always applies to the remote sub stream, whatever stream type the params hold, and does not
     * store them in remotePreviewParamsMap. It also has no engine check, so initSdk must have run.
     */
    public void applyRemoteRenderParams(RemotePreviewParams remotePreviewParams) {
        TRTCCloudDef.TRTCRenderParams trtcRenderParams =
                new TRTCCloudDef.TRTCRenderParams();
        trtcRenderParams.fillMode = remotePreviewParams.getMode();
        trtcRenderParams.mirrorType = remotePreviewParams.getMirrorType();
        trtcRenderParams.rotation = remotePreviewParams.getRotation();
        trtcCloud.setRemoteRenderParams(remotePreviewParams.getUserId(),
                TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, trtcRenderParams);
    }

    /**
     * Sets the encoder and the network QoS in one call. It dereferences trtcCloud without a check,
     * so initSdk must also have run first.
     */
    public void setVideoEncParams(int mode, int pref, int res,
                                  int fps, int kbps) {
        TRTCCloudDef.TRTCVideoEncParam encParam =
                new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = res;
        encParam.videoFps = fps;
        encParam.videoBitrate = kbps;
        // Orientation comes from the room config, not from the arguments: vertical means portrait,
        // otherwise landscape.
        encParam.videoResolutionMode = roomConfig.isVertical() ?
                TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT :
                TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
        trtcCloud.setVideoEncoderParam(encParam);

        TRTCCloudDef.TRTCNetworkQosParam qosParam =
                new TRTCCloudDef.TRTCNetworkQosParam();
        // pref and mode pass through unchanged to the engine's QoS preference and control mode.
        qosParam.preference = pref;
        qosParam.controlMode = mode;
        trtcCloud.setNetworkQosParam(qosParam);
    }

    /**
     * Starts pulling one remote stream into the view the render manager holds for that user and
     * stream type. There is no engine or view null check, so initSdk must have run and the render
     * manager must supply a view.
     */
    public void startRemoteVideoRender(String userId, int streamType) {
        Logger.i(TAG, "startRenderRemoteVideo", "render checkpoint [4]: userId = " + userId + ", streamType = " + streamType);
        ITCICVideoView videoView = renderManager.getVideoRenderView(userId, streamType);
        // Same-layer mode registers a texture listener for this user, starts the stream with no
        // engine view, then starts the view's own render loop. Native mode gives the engine the
        // view directly.
        if (sameLayerRender) {
            VideoRenderView renderView = (VideoRenderView) videoView;
            // 像素格式 2（纹理）
            trtcCloud.setRemoteVideoRenderListener(
                    userId, 2,
                    TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE, renderView);
            trtcCloud.startRemoteView(userId, streamType, null);
            renderView.startRender(streamType);
        } else {
            trtcCloud.startRemoteView(userId, streamType, (TCICTRTCVideoView) videoView);
        }
    }

    /**
     * Stops one remote stream. A missing view is taken to mean the stream was never rendered, so
     * the method returns without touching the engine.
     */
    public void stopRemoteVideoRender(String userId, int streamType) {
        Logger.i(TAG, "stopRenderRemoteVideo", "userId: " + userId + ", streamType: " + streamType);
        ITCICVideoView videoView = renderManager.getVideoRenderView(userId, streamType);
        if (videoView == null) {
            Logger.i(TAG, "stopRenderRemoteVideo", userId, -2, "removeVideoView is null");
            return;
        }

        // The engine stream is stopped before the same-layer view's render loop, mirroring the
        // start order in reverse.
        trtcCloud.stopRemoteView(userId, streamType);
        if (sameLayerRender) {
            ((VideoRenderView) videoView).stopRender(streamType);
        }
    }

    /**
     * Applies fill mode, mirror and rotation to the exact stream named by the params, then caches
     * them by stream tag. Nothing is applied or cached when the engine is missing.
     */
    public void setRemoteStreamPreviewParams(RemotePreviewParams params) {
        if (trtcCloud == null) {
            Logger.i(TAG, "setRemoteStreamPreviewParams", "engine == null");
            return;
        }

        TRTCCloudDef.TRTCRenderParams renderParams = new TRTCCloudDef.TRTCRenderParams();
        renderParams.fillMode = params.getMode();
        renderParams.mirrorType = params.getMirrorType();
        renderParams.rotation = params.getRotation();

        trtcCloud.setRemoteRenderParams(params.getUserId(), params.getStreamType(), renderParams);
        // A later call for the same tag replaces the cached entry.
        remotePreviewParamsMap.put(params.getStreamTag(), params);
    }


    /**
     * The lookup key is built with Utils.getTag, so it finds an entry only when that tag matches
     * the getStreamTag key stored by setRemoteStreamPreviewParams.
     */
    public RemotePreviewParams getRemotePreviewParams(String userId, int streamType) {
        String tag = Utils.getTag(userId, streamType);
        return remotePreviewParamsMap.get(tag);
    }

    /**
     * Each field equal to -1 leaves the matching engine setting unchanged. For example, a mode of
     * -1 with rotation 90 changes only the rotation. The params are stored even when every field
     * is -1.
     */
    public void setLocalPreviewParams(LocalPreviewParams params) {
        if (trtcCloud == null) {
            Logger.i(TAG, "setLocalPreviewParams", "engine == null");
            return;
        }
        this.localPreviewParams = params;

        if (params.getMode() != -1) {
            trtcCloud.setLocalViewFillMode(params.getMode());
        }

        if (params.getRotation() != -1) {
            Logger.i(TAG, "setLocalPreviewParams", "setLocalViewRotation=>" + params.getRotation());
            trtcCloud.setLocalViewRotation(params.getRotation());
        }

        if (params.getEncoderRotation() != -1) {
            Logger.i(TAG, "setLocalPreviewParams", "getEncoderRotation=>" + params.getEncoderRotation());
            trtcCloud.setVideoEncoderRotation(params.getEncoderRotation());
        }

        if (params.getMirror() != -1) {
            trtcCloud.setLocalViewMirror(params.getMirror());
        }

        // Encoder mirroring has no -1 sentinel and is applied on every call.
        trtcCloud.setVideoEncoderMirror(params.isEncoderMirror());

        if (params.getSensorMode() != -1) {
            trtcCloud.setGSensorMode(params.getSensorMode());
        }
    }

    /**
     * Returns the last stored params, or null if none were set while the engine existed.
     */
    public LocalPreviewParams getLocalPreviewParams() {
        if (null != localPreviewParams) {
            Logger.i(TAG, "getLocalPreviewParams", localPreviewParams.toString());
        }
        return localPreviewParams;
    }


    /**
     * The string passes straight to the engine; the call is dropped silently when the engine is
     * missing.
     */
    public void callExperimentalApi(String params) {
        Logger.i(TAG, "callExperimentalApi", params);
        if (trtcCloud == null) {
            return;
        }

        trtcCloud.callExperimentalAPI(params);
    }
}
