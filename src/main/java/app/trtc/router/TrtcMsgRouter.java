/*
 * Bridges a web page's JavaScript and the TRTC audio/video SDK in both directions. handleAction
 * receives InteractiveAction requests from the page, switches on the action name, and either
 * drives the SDK through RtcVideoManager or stores state in the shared Config. The
 * TRTCCloudListener built in initListener turns SDK events into JSON and sends them back as
 * JavaScript calls: postTrtcCallback for events routed through the page's registered callback map,
 * and postCallback for replies to requests saved in static fields, such as enterRoom, exitRoom and
 * startScreenCapture. Events reach the page only after registerCallBacks has been handled, and
 * report forwards nothing until registerReport has been handled.
 */
package app.trtc.router;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.tcic.TCICConstants;
import com.tencent.tcic.TCICInitProvider;
import com.tencent.tcic.TCICManager;
import com.tencent.tcic.common.log.Logger;
import com.tencent.tcic.core.Config;
import com.tencent.tcic.core.IEvaluateJsListener;
import com.tencent.tcic.core.model.InteractiveAction;
import com.tencent.tcic.core.model.TRTCCbHead;
import com.tencent.tcic.core.model.jscallback.ReportJsCallback;
import com.tencent.tcic.core.model.jscallback.TrtcCallback;
import com.tencent.tcic.core.model.params.RegisterCallbackParams;
import com.tencent.tcic.core.model.params.ReportFunc;
import com.tencent.tcic.core.model.params.ReportParams;
import com.tencent.tcic.core.model.params.trtc.AudioQualityParams;
import com.tencent.tcic.core.model.params.trtc.AudioRouteParams;
import com.tencent.tcic.core.model.params.trtc.AudioVolumeEvaluationParams;
import com.tencent.tcic.core.model.params.trtc.AudioVolumeParams;
import com.tencent.tcic.core.model.params.trtc.DebugViewMarginParams;
import com.tencent.tcic.core.model.params.trtc.EnterRoomParam;
import com.tencent.tcic.core.model.params.trtc.ExperimentalApiParam;
import com.tencent.tcic.core.model.params.trtc.GetAudioVolumeParams;
import com.tencent.tcic.core.model.params.trtc.LocalAudioParams;
import com.tencent.tcic.core.model.params.trtc.LocalPreviewParams;
import com.tencent.tcic.core.model.params.trtc.LogParams;
import com.tencent.tcic.core.model.params.trtc.MusicInfoParams;
import com.tencent.tcic.core.model.params.trtc.MusicParams;
import com.tencent.tcic.core.model.params.trtc.MuteAllStreamParams;
import com.tencent.tcic.core.model.params.trtc.MuteStreamParams;
import com.tencent.tcic.core.model.params.trtc.PlayMusicParams;
import com.tencent.tcic.core.model.params.trtc.RemoteAudioVolumeParams;
import com.tencent.tcic.core.model.params.trtc.RemotePreviewParams;
import com.tencent.tcic.core.model.params.trtc.RemoteVideoStreamTypeParams;
import com.tencent.tcic.core.model.params.trtc.ShowBugViewParams;
import com.tencent.tcic.core.model.params.trtc.SmallVideoEncoderParam;
import com.tencent.tcic.core.model.params.trtc.SpeedTestParams;
import com.tencent.tcic.core.model.params.trtc.StartLocalPreviewParams;
import com.tencent.tcic.core.model.params.trtc.StartRemoteViewParams;
import com.tencent.tcic.core.model.params.trtc.StartScreenCaptureParam;
import com.tencent.tcic.core.model.params.trtc.SwitchCameraParams;
import com.tencent.tcic.core.model.params.trtc.SwitchRoleParams;
import com.tencent.tcic.core.model.params.ui.UserIDParam;
import com.tencent.tcic.core.trtc.ITCICEventListener;
import com.tencent.tcic.core.trtc.ScreenCaptureService;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import app.config.ClassroomStatus;
import app.selrivan.config.RtcVideoManager;
import app.selrivan.config.VideoParam;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Router for TRTC-related page actions; it is also the ITCICEventListener handed to the video
 * manager in enterClassroom, so report events raised there come back through report below.
 */
public class TrtcMsgRouter extends BaseJsMsgRouter implements ITCICEventListener {
    public static final String TAG = "TCICTRTCMsgRouter";
    /**
     * Saved enterRoom request; onEnterRoom answers it, and onSwitchRole reads its EnterRoomParam
     * for appScene. Static, so every router instance shares it and the latest enterRoom overwrites
     * it.
     */
    public static InteractiveAction enterRoomAction;
    /**
     * Saved exitRoom request; onExitRoom answers it with code 0.
     */
    public static InteractiveAction exitRoomAction;
    /**
     * Set to the same startScreenCapture request as screenCaptureAction; onScreenCaptureStarted
     * answers it with code 0.
     */
    public static InteractiveAction startScreenAction;
    /**
     * Same request as startScreenAction, but used for failure replies: onError with code -1308 and
     * onScreenCaptureStopped both answer it with code -1.
     */
    public static InteractiveAction screenCaptureAction;
    /**
     * Fetched once from the TCICManager singleton in the constructor; every SDK call in this class
     * goes through it, either directly or via getTrtcCloud().
     */
    public final RtcVideoManager videoManager;
    /**
     * Built by initListener in the constructor; in the shown code it reaches the video manager
     * only through the VideoParam built in enterClassroom.
     */
    public TRTCCloudListener trtcListener;


    /**
     * initListener runs after videoManager is assigned, so the listener exists before any
     * enterRoom action can pass it on.
     */
    public TrtcMsgRouter(IEvaluateJsListener jsListener) {
        super(jsListener);
        videoManager = TCICManager.getInstance().getVideoManager();
        initListener();
    }

    /**
     * Each callback builds a JSON object, usually including the local user id read from Config at
     * the time of the event, and posts it. Events that answer a saved request use postCallback
     * with that request; all others go through postTrtcCallback keyed by the event name.
     */
    private void initListener() {
        trtcListener = new TRTCCloudListener() {

            @Override
            public void onError(int errCode, String errMsg, Bundle extraInfo) {
                // Every SDK error is forwarded to the page as an onError event first, independent
                // of the special case below.
                Logger.i(TAG, "onError", "", errCode, errMsg);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errCode", errCode);
                    jsonObject.put("errMsg", errMsg);
                    postTrtcCallback("onError", jsonObject);
                } catch (JSONException e) {
                    Log.e(TAG, "onEnterRoom: ", e);
                }
                // For this one error code the saved startScreenCapture request is additionally
                // answered with code -1 and reason -1, the same failure reply that
                // onScreenCaptureStopped sends.
                if (errCode == -1308) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                        jsonObject.put("reason", -1);
                        postCallback(TrtcMsgRouter.getScreenCaptureAction(), -1, "", jsonObject);
                    } catch (JSONException e) {
                        Log.e(TAG, "onScreenCaptureStarted: ", e);
                    }
                }
            }

            @Override
            public void onWarning(int warnCode, String warningMsg, Bundle extraInfo) {
                Logger.d(TAG, "onWarning: " + warnCode + ", " + warningMsg);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("warningCode", warnCode);
                    jsonObject.put("warningMsg", warningMsg);
                    postTrtcCallback("onWarning", jsonObject);
                } catch (JSONException e) {
                    Log.e(TAG, "onWarning: ", e);
                }
            }

            @Override
            public void onEnterRoom(long result) {
                // The SDK's result value is passed through unchanged as elapsed; the reply code to
                // the saved enterRoom request is always 0, and the broadcast below is sent
                // whenever the JSON is built.
                Logger.i(TAG, "onEnterRoom", "" + result);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    jsonObject.put("elapsed", result);
                    postCallback(TrtcMsgRouter.getEnterRoomAction(), 0, "", jsonObject);
                    // Notifies in-process receivers that the class was entered;
                    // LocalBroadcastManager delivers only within this app, using the application
                    // context held by TCICInitProvider.
                    Intent intent = new Intent(TCICConstants.ON_CLASS_ENTERED_ACTION);
                    LocalBroadcastManager.getInstance(TCICInitProvider.context).sendBroadcast(intent);
                } catch (JSONException e) {
                    Log.e(TAG, "onEnterRoom: ", e);
                }
            }

            @Override
            public void onExitRoom(int reason) {
                // Answers the saved exitRoom request with code 0 and the SDK's exit reason.
                Logger.i(TAG, "onExitRoom", "" + reason);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    jsonObject.put("reason", reason);
                    postCallback(TrtcMsgRouter.getExitRoomAction(), 0, "", jsonObject);

                } catch (JSONException e) {
                    Log.e(TAG, "onExitRoom: ", e);
                }
            }

            @Override
            public void onSwitchRole(int errCode, String errMsg) {
                // fromRole and toRole come from Config, which switchRole updates before calling
                // the SDK, rather than from the SDK callback itself.
                Logger.i(TAG, "onSwitchRole", "errCode : " + errCode + ", errMsg : " + errMsg + " role: " + TCICManager.getInstance().getConfig().getToRole());
                try {
                    JSONObject jsonObject = new JSONObject();
                    Config config = TCICManager.getInstance().getConfig();
                    jsonObject.put("userId", config.getUserId());
                    // appScene is added only when an enterRoom request has been saved; the cast
                    // assumes that request's params are an EnterRoomParam, and catching Exception
                    // below also covers a failed cast.
                    if (getEnterRoomAction() != null) {
                        jsonObject.put("appScene", ((EnterRoomParam) getEnterRoomAction().getParams()).getAppScene());
                    }
                    jsonObject.put("fromRole", config.getFromRole());
                    jsonObject.put("toRole", config.getToRole());
                    jsonObject.put("errCode", errCode);
                    jsonObject.put("errMsg", errMsg);
                    // switchRole writes this key into the callback map, so the result goes to the
                    // function named by the switchRole request.
                    postTrtcCallback("onSwitchRole", jsonObject);
                } catch (Exception e) {
                    Log.e(TAG, "onSwitchRole: ", e);
                }
            }

            @Override
            public void onRemoteUserEnterRoom(String userId) {
                // In this and the following remote-user events, userId is always the local user
                // and the remote user goes under remoteUserId or availableUserId.
                Logger.i(TAG, "onRemoteUserEnterRoom", userId);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    jsonObject.put("remoteUserId", userId);
                    postTrtcCallback("onRemoteUserEnterRoom", jsonObject);
                } catch (Exception e) {
                    Log.e(TAG, "onRemoteUserEnterRoom: ", e);
                }
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                Logger.i(TAG, "onRemoteUserLeaveRoom", userId + ", " + reason);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    jsonObject.put("remoteUserId", userId);
                    jsonObject.put("reason", reason);
                    postTrtcCallback("onRemoteUserLeaveRoom", jsonObject);
                } catch (Exception e) {
                    Log.e(TAG, "onRemoteUserLeaveRoom: ", e);
                }
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                Logger.i(TAG, "onUserVideoAvailable", userId + ", " + available);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    jsonObject.put("availableUserId", userId);
                    jsonObject.put("available", available);
                    postTrtcCallback("onUserVideoAvailable", jsonObject);
                } catch (Exception e) {
                    Log.e(TAG, "onUserVideoAvailable: ", e);
                }
            }

            @Override
            public void onUserSubStreamAvailable(String userId, boolean available) {
                Logger.i(TAG, "onUserSubStreamAvailable", userId + ", " + available);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    jsonObject.put("availableUserId", userId);
                    jsonObject.put("available", available);
                    postTrtcCallback("onUserSubStreamAvailable", jsonObject);
                } catch (Exception e) {
                    Logger.e(TAG, "onUserSubStreamAvailable: ", "", -1, e.toString());
                }
            }

            @Override
            public void onUserAudioAvailable(String userId, boolean available) {
                Logger.i(TAG, "onUserAudioAvailable", userId + ", " + available);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    jsonObject.put("availableUserId", userId);
                    jsonObject.put("available", available);
                    postTrtcCallback("onUserAudioAvailable", jsonObject);
                } catch (Exception e) {
                    Log.e(TAG, "onUserAudioAvailable: ", e);
                }
            }

            @Override
            public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    int totalV = 0;
                    JSONArray userVolumeJsonArr = new JSONArray();
                    for (int i = 0; i < userVolumes.size(); i++) {
                        JSONObject userVolumeJsonObj = new JSONObject();
                        TRTCCloudDef.TRTCVolumeInfo userAndVolume = userVolumes.get(i);
                        totalV += userAndVolume.volume;
                        userVolumeJsonObj.put("userId", userAndVolume.userId);
                        userVolumeJsonObj.put("volume", userAndVolume.volume);
                        userVolumeJsonArr.put(userVolumeJsonObj);
                    }
                    jsonObject.put("totalVolume", totalV); // 总音量
                    jsonObject.put("userVolumes", userVolumeJsonArr);
                    postTrtcCallback("onUserVoiceVolume", jsonObject);
                } catch (Exception e) {
                    Log.e(TAG, "onUserVoiceVolume: ", e);
                }
            }

            @Override
            public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    jsonObject.put("localQuality", buildQualityJson(localQuality));
                    JSONArray quality = new JSONArray();
                    for (TRTCCloudDef.TRTCQuality q : remoteQuality) {
                        quality.put(buildQualityJson(q));
                    }
                    jsonObject.put("remoteQuality", quality);
                    postTrtcCallback("onNetworkQuality", jsonObject);
                } catch (Exception e) {
                    Log.e(TAG, "onNetworkQuality: ", e);
                }
            }

            @Override
            public void onStatistics(TRTCStatistics statistics) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    jsonObject.put("statistics", buildStatisticsJson(statistics));
                    postTrtcCallback("onStatistics", jsonObject);
                } catch (Exception e) {
                    Log.e(TAG, "onStatistics: ", e);
                }
            }

            @Override
            public void onConnectionLost() {
                Logger.i(TAG, "onConnectionLost", "");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    postTrtcCallback("onConnectionLost", jsonObject);
                } catch (JSONException e) {
                    Log.e(TAG, "onConnectionLost: ", e);
                }
            }

            @Override
            public void onTryToReconnect() {
                Logger.i(TAG, "onTryToReconnect", "");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    postTrtcCallback("onTryToReconnect", jsonObject);
                } catch (JSONException e) {
                    Log.e(TAG, "onTryToReconnect: ", e);
                }
            }

            @Override
            public void onConnectionRecovery() {
                Logger.i(TAG, "onConnectionRecovery", "");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    postTrtcCallback("onConnectionRecovery", jsonObject);
                } catch (JSONException e) {
                    Log.e(TAG, "onConnectionRecovery: ", e);
                }
            }

            @Override
            public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
                Logger.i(TAG, "onFirstVideoFrame", String.format(Locale.getDefault(), "%s, %d, %d, %d", userId, streamType, width, height));
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    jsonObject.put("remoteUserId", userId);
                    jsonObject.put("streamType", streamType);
                    jsonObject.put("width", width);
                    jsonObject.put("height", height);
                    postTrtcCallback("onFirstVideoFrame", jsonObject);
                } catch (JSONException e) {
                    Log.e(TAG, "onFirstVideoFrame: ", e);
                }
            }

            @Override
            public void onFirstAudioFrame(String userId) {
                Logger.i(TAG, "onFirstAudioFrame", userId);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    jsonObject.put("remoteUserId", userId);
                    postTrtcCallback("onFirstAudioFrame", jsonObject);
                } catch (JSONException e) {
                    Log.e(TAG, "onFirstAudioFrame: ", e);
                }
            }

            @Override
            public void onSendFirstLocalVideoFrame(int streamType) {
                Logger.i(TAG, "onSendFirstLocalVideoFrame", "streamType: " + streamType);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    jsonObject.put("streamType", streamType);
                    postTrtcCallback("onSendFirstLocalVideoFrame", jsonObject);
                } catch (JSONException e) {
                    Log.e(TAG, "onSendFirstLocalVideoFrame: ", e);
                }
            }

            @Override
            public void onSendFirstLocalAudioFrame() {
                Log.i(TAG, "onSendFirstLocalAudioFrame");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    postTrtcCallback("onSendFirstLocalAudioFrame", jsonObject);
                } catch (JSONException e) {
                    Log.e(TAG, "onSendFirstLocalAudioFrame: ", e);
                }
            }

            @Override
            public void onAudioRouteChanged(int newRoute, int oldRoute) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    jsonObject.put("route", newRoute);
                    jsonObject.put("fromRoute", oldRoute);
                    postTrtcCallback("onAudioRouteChanged", jsonObject);
                } catch (JSONException e) {
                    Log.e(TAG, "onAudioRouteChanged: ", e);
                }
            }

            @Override
            public void onCameraDidReady() {
                Logger.i(TAG, "onCameraDidReady", "");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    postTrtcCallback("onCameraDidReady", jsonObject);
                } catch (JSONException e) {
                    Log.e(TAG, "onCameraDidReady: ", e);
                }
            }

            @Override
            public void onMicDidReady() {
                Logger.i(TAG, "onMicDidReady", "");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    postTrtcCallback("onMicDidReady", jsonObject);
                } catch (JSONException e) {
                    Log.e(TAG, "onMicDidReady: ", e);
                }
            }

            @Override
            public void onScreenCaptureStarted() {
                Logger.i(TAG, "onScreenCaptureStarted", "");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    jsonObject.put("reason", 0);
                    postTrtcCallback("onScreenCaptureStarted", jsonObject);
                } catch (JSONException e) {
                    Log.e(TAG, "onScreenCaptureStarted: ", e);
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    jsonObject.put("reason", 0);
                    postCallback(TrtcMsgRouter.getStartScreenAction(), 0, "", jsonObject);
                } catch (JSONException e) {
                    Log.e(TAG, "onScreenCaptureStarted: ", e);
                }

            }

            @Override
            public void onScreenCapturePaused() {
                Logger.i(TAG, "onScreenCapturePaused", "");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    jsonObject.put("reason", 0);
                    postTrtcCallback("onScreenCapturePaused", jsonObject);
                } catch (JSONException e) {
                    Log.e(TAG, "onScreenCapturePaused: ", e);
                }
            }

            @Override
            public void onScreenCaptureResumed() {
                Logger.i(TAG, "onScreenCaptureResumed", "");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    jsonObject.put("reason", 0);
                    postTrtcCallback("onScreenCaptureResumed", jsonObject);
                } catch (JSONException e) {
                    Log.e(TAG, "onScreenCaptureResumed: ", e);
                }
            }

            @Override
            public void onScreenCaptureStopped(int reason) {
                Logger.i(TAG, "onScreenCaptureStopped", "");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    jsonObject.put("reason", reason);
                    postTrtcCallback("onScreenCaptureStopped", jsonObject);
                } catch (JSONException e) {
                    Log.e(TAG, "onScreenCaptureStopped: ", e);
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", TCICManager.getInstance().getConfig().getUserId());
                    jsonObject.put("reason", -1);
                    // This answers the original startScreenCapture request, not the stop request;
                    // stopScreenCapture already replied 0 to that one. The code and reason are
                    // always -1 here, whatever stop reason the SDK gave. The page still receives
                    // the real reason through the onScreenCaptureStopped event above.
                    postCallback(TrtcMsgRouter.getScreenCaptureAction(), -1, "", jsonObject);
                } catch (JSONException e) {
                    Log.e(TAG, "onScreenCaptureStopped: ", e);
                }
            }
        };

    }

    /**
     * Answers isSupportScreenCapture immediately with code 0 and a fixed mode value of 2, without
     * asking the SDK.
     */
    private void reportMode(InteractiveAction interactiveAction) {
        try {
            JSONObject data = new JSONObject();
            data.put("mode", 2);
            postCallback(interactiveAction, 0, "", data);
        } catch (JSONException e) {
            Logger.e(TAG, interactiveAction.getHead().getAction(), interactiveAction.getParamsString(), -2, "JSONException happened", e);
        }
    }

    /**
     * Starts the capture service before asking the SDK to capture, and publishes on the sub stream
     * with default share params. No reply is sent here; the request is answered later from the
     * listener through the static fields that handleAction sets after this method returns.
     */
    private void startScreenCapture(InteractiveAction interactiveAction) {
        startScreenCaptureService();
        StartScreenCaptureParam param = (StartScreenCaptureParam) interactiveAction.getParams();
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = param.getVideoResolution();
        encParam.videoResolutionMode = param.getResMode();
        encParam.videoFps = param.getVideoFps();
        encParam.videoBitrate = param.getVideoBitrate();
        encParam.enableAdjustRes = param.isEnableAdjustRes();
        encParam.minVideoBitrate = param.getMinVideoBitrate();
        TRTCCloudDef.TRTCScreenShareParams shareParams = new TRTCCloudDef.TRTCScreenShareParams();
        videoManager.getTrtcCloud().startScreenCapture(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, encParam, shareParams);
    }

    /**
     * Stops SDK capture, replies code 0 with reason 0 at once, then stops the service; the SDK's
     * later onScreenCaptureStopped still sends its own event and failure reply.
     */
    private void stopScreenCapture(InteractiveAction interactiveAction) {
        videoManager.getTrtcCloud().stopScreenCapture();
        try {
            JSONObject data = new JSONObject();
            data.put("reason", 0);
            postCallback(interactiveAction, 0, "", data);
        } catch (JSONException e) {
            Logger.e(TAG, interactiveAction.getHead().getAction(), interactiveAction.getParamsString(), -2, "JSONException happened", e);
        }
        stopScreenCaptureService();
    }


    /**
     * From Android 10 (Q) onward the service is started with startForegroundService, which Android
     * requires for screen capture running outside the visible app; the service must then call
     * startForeground within the platform's time limit. Older versions use a plain startService.
     */
    private void startScreenCaptureService() {

        Intent startService = new Intent(TCICInitProvider.context, ScreenCaptureService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //foreground
            TCICInitProvider.context.startForegroundService(startService);
        } else {
            //background
            TCICInitProvider.context.startService(startService);
        }
    }

    /**
     * Stops the same ScreenCaptureService whichever way startScreenCaptureService started it.
     */
    private void stopScreenCaptureService() {
        Intent stopService = new Intent(TCICInitProvider.context, ScreenCaptureService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            TCICInitProvider.context.stopService(stopService);
        } else {
            TCICInitProvider.context.stopService(stopService);
        }
    }

    /**
     * Replies code 0 with reason 0 right after the SDK call, without waiting for
     * onScreenCapturePaused.
     */
    private void pauseScreenCapture(InteractiveAction interactiveAction) {
        videoManager.getTrtcCloud().pauseScreenCapture();
        try {
            JSONObject data = new JSONObject();
            data.put("reason", 0);
            postCallback(interactiveAction, 0, "", data);
        } catch (JSONException e) {
            Logger.e(TAG, interactiveAction.getHead().getAction(), interactiveAction.getParamsString(), -2, "JSONException happened", e);
        }
    }

    /**
     * Replies code 0 with reason 0 right after the SDK call, without waiting for
     * onScreenCaptureResumed.
     */
    private void resumeScreenCapture(InteractiveAction interactiveAction) {
        videoManager.getTrtcCloud().resumeScreenCapture();
        try {
            JSONObject data = new JSONObject();
            data.put("reason", 0);
            postCallback(interactiveAction, 0, "", data);
        } catch (JSONException e) {
            Logger.e(TAG, interactiveAction.getHead().getAction(), interactiveAction.getParamsString(), -2, "JSONException happened", e);
        }
    }

    private void switchCamera(SwitchCameraParams params) {
        videoManager.switchCamera(params.isFrontCamera());
    }

    /**
     * Only the quality level from the request is used; the manager decides how audio is started
     * with it.
     */
    private void startLocalAudio(LocalAudioParams params) {
        videoManager.startAudioWithType(params.getQuality());
    }

    /**
     * The params cast assumes the request was decoded into MuteStreamParams; a ClassCastException
     * here is not caught and leaves handleAction.
     */
    private void muteRemoteAudio(InteractiveAction action) {
        MuteStreamParams param = (MuteStreamParams) action.getParams();
        videoManager.getTrtcCloud().muteRemoteAudio(param.getUserId(), param.isMute());
    }

    private void muteAllRemoteAudio(InteractiveAction action) {
        MuteAllStreamParams param = (MuteAllStreamParams) action.getParams();
        videoManager.getTrtcCloud().muteAllRemoteAudio(param.isMute());
    }

    private void setRemoteAudioVolume(InteractiveAction action) {
        RemoteAudioVolumeParams param = (RemoteAudioVolumeParams) action.getParams();
        videoManager.getTrtcCloud().setRemoteAudioVolume(param.getUserId(), param.getVolume());
    }

    /**
     * Forces the sub stream type on the request's params object, then reuses the same manager
     * method as setRemotePreviewParams, so the two differ only in the stream type.
     */
    private void setRemoteSubStreamPreviewParams(InteractiveAction action) {
        RemotePreviewParams param = (RemotePreviewParams) action.getParams();
        param.setStreamType(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
        videoManager.setRemoteStreamPreviewParams(param);
    }

    /**
     * The audio id given here is the key later passed by setMusicInfo, stopMusic, pauseMusic and
     * resumeMusic to address this track.
     */
    private void playMusic(InteractiveAction action) {
        MusicParams param = (MusicParams) action.getParams();
        TXAudioEffectManager.AudioMusicParam audioMusicParam = new TXAudioEffectManager.AudioMusicParam(param.getAudioId(), param.getPath());
        videoManager.getTrtcCloud().getAudioEffectManager().startPlayMusic(audioMusicParam);
    }

    /**
     * Each setting is applied independently, and only when it lies in range, so the page can
     * change one value and leave the others out of range to skip them. Example: position -1,
     * volume 150, playoutVolume 0 skips the seek and the overall volume but sets playout volume to
     * 0. The volume field goes to setAllMusicVolume, which covers all tracks, while the other
     * three apply only to audioId.
     */
    private void setMusicInfo(InteractiveAction action) {
        MusicInfoParams param = (MusicInfoParams) action.getParams();
        if (param.getPosition() >= 0) {
            videoManager.getTrtcCloud().getAudioEffectManager().seekMusicToPosInMS(param.getAudioId(), param.getPosition());
        }
        if (param.getVolume() >= 0 && param.getVolume() <= 100) {
            videoManager.getTrtcCloud().getAudioEffectManager().setAllMusicVolume(param.getVolume());
        }
        if (param.getPlayoutVolume() >= 0 && param.getPlayoutVolume() <= 100) {
            videoManager.getTrtcCloud().getAudioEffectManager().setMusicPlayoutVolume(param.getAudioId(), param.getPlayoutVolume());
        }
        if (param.getPublishVolume() >= 0 && param.getPublishVolume() <= 100) {
            videoManager.getTrtcCloud().getAudioEffectManager().setMusicPublishVolume(param.getAudioId(), param.getPublishVolume());
        }
    }

    /**
     * stopMusic, pauseMusic and resumeMusic all read PlayMusicParams and act only on the track
     * with its audio id.
     */
    private void stopMusic(InteractiveAction action) {
        PlayMusicParams param = (PlayMusicParams) action.getParams();
        videoManager.getTrtcCloud().getAudioEffectManager().stopPlayMusic(param.getAudioId());
    }

    private void pauseMusic(InteractiveAction action) {
        PlayMusicParams param = (PlayMusicParams) action.getParams();
        videoManager.getTrtcCloud().getAudioEffectManager().pausePlayMusic(param.getAudioId());
    }

    private void resumeMusic(InteractiveAction action) {
        PlayMusicParams param = (PlayMusicParams) action.getParams();
        videoManager.getTrtcCloud().getAudioEffectManager().resumePlayMusic(param.getAudioId());
    }

    /**
     * The speed test runs with its own credentials from the request, independent of those saved by
     * enterClassroom.
     */
    private void startSpeedTest(InteractiveAction action) {
        SpeedTestParams params = (SpeedTestParams) action.getParams();
        videoManager.getTrtcCloud().startSpeedTest(params.getSdkAppId(), params.getUserId(), params.getUserSig());
    }


    private void stopSpeedTest() {
        videoManager.getTrtcCloud().stopSpeedTest();
    }

    private void setAudioRoute(InteractiveAction action) {
        AudioRouteParams param = (AudioRouteParams) action.getParams();
        videoManager.getTrtcCloud().setAudioRoute(param.getRoute());
    }

    /**
     * Only values above 0 are applied, so 0 counts as not set and cannot mute capture or playout
     * through this action; unlike setMusicInfo there is no upper bound check.
     */
    private void setAudioVolume(InteractiveAction action) {
        AudioVolumeParams param = (AudioVolumeParams) action.getParams();
        if (param.getCaptureVolume() > 0) {
            videoManager.getTrtcCloud().setAudioCaptureVolume(param.getCaptureVolume());
        }
        if (param.getPlayoutVolume() > 0) {
            videoManager.getTrtcCloud().setAudioPlayoutVolume(param.getPlayoutVolume());
        }
    }

    /**
     * Only the requested volumes are included; if neither flag is set the reply is still code 0
     * with an empty data object.
     */
    private void getAudioVolume(InteractiveAction action) {
        GetAudioVolumeParams param = (GetAudioVolumeParams) action.getParams();
        JSONObject data = new JSONObject();
        try {
            if (param.isCapture()) {
                data.put("captureVolume", videoManager.getTrtcCloud().getAudioCaptureVolume());
            }
            if (param.isPlayout()) {
                data.put("playoutVolume", videoManager.getTrtcCloud().getAudioPlayoutVolume());
            }
            postCallback(action, 0, "", data);
        } catch (JSONException e) {
            Logger.e(TAG, action.getHead().getAction(), action.getParamsString(), -2, "JSONException happened", e);
        }
    }

    private void muteAllRemoteVideoStreams(InteractiveAction action) {
        MuteAllStreamParams param = (MuteAllStreamParams) action.getParams();
        videoManager.getTrtcCloud().muteAllRemoteVideoStreams(param.isMute());
    }

    /**
     * The API params are passed to the SDK as the request gave them, without checking.
     */
    private void callExperimentalApi(InteractiveAction action) {
        ExperimentalApiParam param = (ExperimentalApiParam) action.getParams();
        videoManager.getTrtcCloud().callExperimentalAPI(param.getApiParams());
    }

    private void enableAudioVolumeEvaluation(InteractiveAction action) {
        AudioVolumeEvaluationParams param = (AudioVolumeEvaluationParams) action.getParams();
        videoManager.getTrtcCloud().enableAudioVolumeEvaluation(param.getInterval());
    }

    /**
     * Sub-stream start and stop always use the sub stream type, while startRemoteView and
     * stopRemoteView take the type from the request.
     */
    private void stopRemoteSubStreamView(InteractiveAction action) {
        UserIDParam userIDParam = (UserIDParam) action.getParams();
        videoManager.stopRemoteVideoRender(userIDParam.getUserId(), TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
    }

    private void startRemoteSubStreamView(InteractiveAction action) {
        UserIDParam userIDParam = (UserIDParam) action.getParams();
        videoManager.startRemoteVideoRender(userIDParam.getUserId(), TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
    }

    private void muteRemoteVideoStream(InteractiveAction action) {
        MuteStreamParams param = (MuteStreamParams) action.getParams();
        videoManager.getTrtcCloud().muteRemoteVideoStream(param.getUserId(), param.isMute());
    }

    /**
     * Goes straight to the SDK rather than through the manager's render methods used by
     * stopRemoteView.
     */
    private void stopAllRemoteView() {
        videoManager.getTrtcCloud().stopAllRemoteView();
    }

    private void startRemoteView(InteractiveAction action) {
        StartRemoteViewParams param = (StartRemoteViewParams) action.getParams();
        videoManager.startRemoteVideoRender(param.getUserId(), param.getStreamType());
    }

    private void stopRemoteView(InteractiveAction action) {
        StartRemoteViewParams param = (StartRemoteViewParams) action.getParams();
        videoManager.stopRemoteVideoRender(param.getUserId(), param.getStreamType());
    }

    private void setRemotePreviewParams(InteractiveAction action) {
        RemotePreviewParams param = (RemotePreviewParams) action.getParams();
        videoManager.setRemoteStreamPreviewParams(param);
    }

    /**
     * Routes the coming onSwitchRole event to this request's native callback by overwriting that
     * key in the registered callback map; it dereferences the registered callback params without a
     * null check, so registerCallBacks must have been handled first.
     */
    private void switchRole(InteractiveAction action) {
        SwitchRoleParams param = (SwitchRoleParams) action.getParams();
        //记录switchRole的来源
        TCICManager.getInstance().getConfig().getRegisterCallbackParams().getCallbacks().put("onSwitchRole", action.getNativecb());
        // Config.role receives the previously requested role and the new one before the SDK call,
        // and onSwitchRole reads fromRole and toRole back from Config.
        TCICManager.getInstance().getConfig().role(TCICManager.getInstance().getConfig().getToRole(), param.getRole());

        videoManager.getTrtcCloud().switchRole(param.getRole());

    }


    private void showBugView(InteractiveAction action) {
        ShowBugViewParams param = (ShowBugViewParams) action.getParams();
        videoManager.getTrtcCloud().showDebugView(param.getShowType());
    }

    private void setRemoteVideoStreamType(InteractiveAction action) {
        RemoteVideoStreamTypeParams param = (RemoteVideoStreamTypeParams) action.getParams();
        videoManager.getTrtcCloud().setRemoteVideoStreamType(param.getUserId(), param.getStreamType());
    }

    /**
     * The params are cast straight to the SDK's own class, so the request must have been decoded
     * into TRTCNetworkQosParam; the same holds for setVideoEncoderParam.
     */
    private void setNetworkQosParam(InteractiveAction action) {
        TRTCCloudDef.TRTCNetworkQosParam param = (TRTCCloudDef.TRTCNetworkQosParam) action.getParams();
        videoManager.getTrtcCloud().setNetworkQosParam(param);
    }

    private void setAudioQuality(InteractiveAction action) {
        AudioQualityParams param = (AudioQualityParams) action.getParams();
        videoManager.getTrtcCloud().setAudioQuality(param.getQuality());
    }

    private void setVideoEncoderParam(InteractiveAction action) {
        TRTCCloudDef.TRTCVideoEncParam param = (TRTCCloudDef.TRTCVideoEncParam) action.getParams();
        videoManager.getTrtcCloud().setVideoEncoderParam(param);
    }

    private void setDebugViewMargin(InteractiveAction action) {
        DebugViewMarginParams param = (DebugViewMarginParams) action.getParams();
        // TRTCViewMargin takes its values in left, right, top, bottom order, which is the order
        // used here.
        TRTCCloud.TRTCViewMargin margin = new TRTCCloud.TRTCViewMargin(param.getLeft(), param.getRight(), param.getTop(), param.getBottom());
        videoManager.getTrtcCloud().setDebugViewMargin(param.getUserId(), margin);
    }

    /**
     * Local video and audio muting reuse MuteAllStreamParams and read only its mute flag.
     */
    private void muteLocalVideo(InteractiveAction action) {
        MuteAllStreamParams params = (MuteAllStreamParams) action.getParams();
        videoManager.getTrtcCloud().muteLocalVideo(params.isMute());
    }

    private void muteLocalAudio(InteractiveAction action) {
        MuteAllStreamParams params = (MuteAllStreamParams) action.getParams();
        videoManager.getTrtcCloud().muteLocalAudio(params.isMute());
    }

    /**
     * Replies with a version string fixed in this code, not one read from the SDK at run time.
     */
    private void getSdkVersion(InteractiveAction action) {
        try {
            JSONObject data = new JSONObject();
            data.put("version", "8.7.10102");
            postCallback(action, 0, "", data);
        } catch (JSONException e) {
            Logger.e(TAG, action.getHead().getAction(), action.getParamsString(), -2, "JSONException happened", e);
        }
    }

    /**
     * The four log settings go to the SDK-wide TXCLog, so they affect all SDK logging, not just
     * this router.
     */
    private void setLogParams(InteractiveAction action) {
        LogParams params = (LogParams) action.getParams();
        TXCLog.setLevel(params.getLogLevel());
        TXCLog.setConsoleEnabled(params.isConsoleEnable());
        TXCLog.setLogCompressEnabled(params.isCompressEnable());
        TXCLog.setLogDirPath(params.getLogDirPath());
    }

    /**
     * Unlike startScreenCapture, no minimum bitrate is set on the small-stream encoder. After
     * enabling or disabling the small stream, the preferred remote stream type is set from the
     * same request either way.
     */
    private void enableEncSmallVideoStream(SmallVideoEncoderParam params) {
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = params.getVideoResolution();
        encParam.enableAdjustRes = params.isEnableAdjustRes();
        encParam.videoBitrate = params.getVideoBitrate();
        encParam.videoFps = params.getVideoFps();
        encParam.videoResolutionMode = params.getResMode();
        videoManager.getTrtcCloud().enableEncSmallVideoStream(params.isEnable(), encParam);
        videoManager.getTrtcCloud().setPriorRemoteVideoStreamType(params.getType());
    }

    /**
     * When the manager holds no statistics, the reply is code 0 with an empty object and no
     * RtcInfos key.
     */
    private void getTrtcStats(InteractiveAction action) {
        try {
            postCallback(action, 0, "", buildRtcInfoJson());
        } catch (JSONException e) {
            Logger.e(TAG, action.getHead().getAction(), action.getParamsString(), -2, "JSONException happened", e);
        }
    }

    /**
     * One entry per stream that is actually carrying data. Example: a local stream with audio 48
     * and video 0 becomes StreamType audio, Resolution 0x0; a local stream with both bitrates 0 is
     * skipped; a remote 1280x720 sub stream with video bitrate 800 becomes sub, 1280x720 under the
     * remote user's id. Local entries use the local user id from Config.
     */
    private JSONObject buildRtcInfoJson() throws JSONException {
        JSONObject data = new JSONObject();
        TRTCStatistics statistics = videoManager.getStatistics();
        if (statistics == null) {
            return data;
        }
        JSONArray rtcInfos = new JSONArray();
        for (TRTCStatistics.TRTCLocalStatistics localStatistics : statistics.localArray) {
            JSONObject localInfo = new JSONObject();
            // Local streams with neither audio nor video bitrate are left out entirely.
            if (localStatistics.audioBitrate == 0 && localStatistics.videoBitrate == 0) {
                continue;
            }
            String streamType = streamTypeName(localStatistics.streamType);

            String resolution = localStatistics.width + "x" + localStatistics.height;
            // 只有音频码率时按音频流上报
            if (localStatistics.audioBitrate != 0 && localStatistics.videoBitrate == 0) {
                streamType = "audio";
                resolution = "0x0";
            }

            localInfo.put("UserId", TCICManager.getInstance().getConfig().getUserId());
            localInfo.put("Resolution", resolution);
            localInfo.put("StreamType", streamType);
            rtcInfos.put(localInfo);
        }

        // Remote streams follow the same rule as local ones: both bitrates 0 drops the entry,
        // video 0 with audio present reports it as audio at 0x0.
        for (TRTCStatistics.TRTCRemoteStatistics remoteStatistics : statistics.remoteArray) {
            JSONObject remoteInfo = new JSONObject();
            String resolution = remoteStatistics.width + "x" + remoteStatistics.height;
            int recvAudio = remoteStatistics.audioBitrate;
            int recvVideo = remoteStatistics.videoBitrate;
            String streamType = streamTypeName(remoteStatistics.streamType);
            if (recvVideo == 0) {
                if (recvAudio == 0) {
                    Log.i(TAG, "getTRTCInfoObject: no stream available");
                    continue;
                }
                streamType = "audio";
                resolution = "0x0";
            }

            remoteInfo.put("UserId", remoteStatistics.userId);
            remoteInfo.put("Resolution", resolution);
            remoteInfo.put("StreamType", streamType);
            rtcInfos.put(remoteInfo);
        }
        data.put("RtcInfos", rtcInfos);
        return data;
    }

    /**
     * Unlike buildRtcInfoJson, local entries are filtered by size, not bitrate: an entry is
     * dropped only when width and height are both 0, so a local audio-only entry with zero size is
     * omitted. Remote entries are never filtered and additionally carry userId and finalLoss.
     */
    private JSONObject buildStatisticsJson(TRTCStatistics statistics) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appCpu", statistics.appCpu);
        jsonObject.put("systemCpu", statistics.systemCpu);
        jsonObject.put("rtt", statistics.rtt);

        jsonObject.put("upLoss", statistics.upLoss);
        jsonObject.put("downLoss", statistics.downLoss);
        jsonObject.put("sendBytes", statistics.sendBytes);
        jsonObject.put("receiveBytes", statistics.receiveBytes);

        JSONArray localStatistics = new JSONArray();
        for (TRTCStatistics.TRTCLocalStatistics s : statistics.localArray) {
            JSONObject localS = new JSONObject();
            if (s.width == 0 && s.height == 0) {
                continue;
            }
            localS.put("videoBitrate", s.videoBitrate);
            localS.put("audioBitrate", s.audioBitrate);
            localS.put("audioSampleRate", s.audioSampleRate);

            localS.put("frameRate", s.frameRate);
            localS.put("streamType", s.streamType);
            localS.put("height", s.height);
            localS.put("width", s.width);
            localStatistics.put(localS);
        }
        jsonObject.put("localStatistics", localStatistics);

        JSONArray remoteStatistics = new JSONArray();
        for (TRTCStatistics.TRTCRemoteStatistics s : statistics.remoteArray) {
            JSONObject remoteS = new JSONObject();
            remoteS.put("videoBitrate", s.videoBitrate);
            remoteS.put("audioBitrate", s.audioBitrate);
            remoteS.put("audioSampleRate", s.audioSampleRate);

            remoteS.put("frameRate", s.frameRate);
            remoteS.put("userId", s.userId);
            remoteS.put("streamType", s.streamType);
            remoteS.put("height", s.height);
            remoteS.put("width", s.width);
            remoteS.put("finalLoss", s.finalLoss);
            remoteStatistics.put(remoteS);
        }
        jsonObject.put("remoteStatistics", remoteStatistics);
        return jsonObject;
    }

    /**
     * Maps the SDK stream type to a page-facing name; the big stream and any unrecognised value
     * both become main.
     */
    private String streamTypeName(int streamType) {
        String typeName;
        switch (streamType) {
            case TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB:
                typeName = "sub";
                break;
            case TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL:
                typeName = "main_small";
                break;
            case TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG:
            default:
                typeName = "main";
                break;
        }
        return typeName;
    }

    private void setLocalPreviewParams(LocalPreviewParams params) {
        videoManager.setLocalPreviewParams(params);
    }

    /**
     * Shared by the local quality and each remote quality entry in onNetworkQuality.
     */
    private JSONObject buildQualityJson(TRTCCloudDef.TRTCQuality trtcQuality) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", trtcQuality.userId);
        jsonObject.put("quality", trtcQuality.quality);
        return jsonObject;
    }


    /**
     * Delivery path for all SDK events that are not direct replies. It needs a JavaScript listener
     * and registered callback params; the event name is wrapped in a TRTCCbHead, the callback map
     * turns the event name into the page function name, and the result is evaluated as name(json).
     * Example: with onMicDidReady mapped to fn, the page runs fn({...}) with the head and the
     * payload. Events with no map entry are logged as a warning and dropped.
     */
    private void postTrtcCallback(String callbackFuncName, JSONObject obj) {

        // Used only in log messages: the event name and, when present, the payload.
        String logDetail = callbackFuncName;
        if (obj != null)
            logDetail = callbackFuncName + ", " + obj.toString();

        // Without a JavaScript listener nothing can be evaluated, so the event is logged and
        // dropped.
        if (jsListener == null) {
            Logger.e(TAG, "postTrtcCallback", logDetail, -1, "evaluateJs null");
            return;
        }

        RegisterCallbackParams registerCallbackParams = TCICManager.getInstance().getConfig().getRegisterCallbackParams();
        // The callback params exist only after the page's registerCallBacks action; events before
        // that are dropped with an error log.
        if (registerCallbackParams == null) {
            Logger.e(TAG, callbackFuncName, logDetail, -1, "h5 not call registerCallback");
            return;
        }
        TRTCCbHead head = new TRTCCbHead(callbackFuncName);
        TrtcCallback callback = new TrtcCallback(head, obj);
        try {
            String cbStr = callback.toJsonObject().toString();
            if (null != registerCallbackParams.getCallbacks() && registerCallbackParams.getCallbacks().containsKey(callbackFuncName)) {
                String cbFuncName = registerCallbackParams.getCallbacks().get(callbackFuncName);
                String cb = cbFuncName + "(" + cbStr + ")";
                // 高频回调不打日志
                if (!"onUserVoiceVolume".equalsIgnoreCase(callbackFuncName)
                        && !"onStatistics".equalsIgnoreCase(callbackFuncName)
                        && !"onNetworkQuality".equalsIgnoreCase(callbackFuncName)) {
                    Logger.i(TAG, callbackFuncName, cbStr, cbFuncName);
                }
                if (jsListener != null)
                    jsListener.evaluateJs(cb);
            } else {
                Logger.w(TAG, callbackFuncName, logDetail, -1, "js callback method: " + callbackFuncName + " not registed");
            }
        } catch (Exception e) {
            Logger.e(TAG, callbackFuncName, logDetail, -2, "Exception happened when postTrtcCallback", e);
        }
    }

    /**
     * Once startScreenCapture has been handled this returns the same request as
     * getStartScreenAction; before that both are null.
     */
    public static InteractiveAction getScreenCaptureAction() {
        return screenCaptureAction;
    }

    public static InteractiveAction getEnterRoomAction() {
        return enterRoomAction;
    }

    public static InteractiveAction getExitRoomAction() {
        return exitRoomAction;
    }

    public static InteractiveAction getStartScreenAction() {
        return startScreenAction;
    }

    /**
     * Dispatches on the exact, case-sensitive action name after the base router's own handling. In
     * this class only getSDKVersion, getTRTCStats, getAudioVolume, isSupportScreenCapture and
     * stop, pause and resume screen capture reply immediately; enterRoom, exitRoom and
     * startScreenCapture are answered later from the listener, and the rest send no reply from
     * here.
     */
    @Override

    public void handleAction(InteractiveAction action) {
        super.handleAction(action);
        String actionName = action.getHead().getAction();
        switch (actionName) {
            case "initSDK":
                // 初始化SDK
                videoManager.initSdk();
                break;
            case "registerCallBacks":
                // Replaces the whole registered params, including any onSwitchRole entry a
                // previous switchRole wrote into the callback map.
                RegisterCallbackParams params = (RegisterCallbackParams) action.getParams();
                //保存回调注册参数到Config中
                TCICManager.getInstance().getConfig().setRegisterCallbackParams(params);
                break;
            case "uninitSDK":
                videoManager.unInitSdk();
                break;
            case "setVideoEncoderParam":
                setVideoEncoderParam(action);
                break;
            case "setAudioQuality":
                setAudioQuality(action);
                break;
            case "setNetworkQosParam":
                setNetworkQosParam(action);
                break;
            case "enableEncSmallVideoStream":
                enableEncSmallVideoStream((SmallVideoEncoderParam) action.getParams());
                break;
            case "setRemoteVideoStreamType":
                setRemoteVideoStreamType(action);
                break;
            case "enterRoom":
                //保存进房action
                Log.i(TAG, "handleAction=>save action: " + action);
                // Stored before enterClassroom runs so that onEnterRoom and onSwitchRole can find
                // it.
                enterRoomAction = action;

                enterClassroom(action);
                break;
            case "exitRoom":
                videoManager.exitRoom();
                // Kept so that onExitRoom can answer this request with the SDK's exit reason.
                exitRoomAction = action;
                break;
            case "showBugView":
                showBugView(action);
                break;
            case "setDebugViewMargin":
                setDebugViewMargin(action);
                break;
            case "getSDKVersion":
                getSdkVersion(action);
                break;
            case "setLogParams":
                setLogParams(action);
                break;
            case "switchRole":
                switchRole(action);
                break;
            case "startLocalPreview":
                // Only the front-camera flag is read from the request here; it is saved in
                // ClassroomStatus rather than passed to enableCamera.
                StartLocalPreviewParams previewParams = (StartLocalPreviewParams) action.getParams();
                //保存相机是否前置的状态
                ClassroomStatus.getInstance().setFrontCamera(previewParams.isFrontCamera());
                videoManager.enableCamera(true);
                break;
            case "switchCamera":
                switchCamera((SwitchCameraParams) action.getParams());
                break;
            case "setLocalPreviewParams":
                setLocalPreviewParams((LocalPreviewParams) action.getParams());
                break;
            case "stopLocalPreview":
                videoManager.enableCamera(false);
                break;
            case "muteLocalVideo":
                muteLocalVideo(action);
                break;
            case "startLocalAudio":
                startLocalAudio((LocalAudioParams) action.getParams());
                break;
            case "stopLocalAudio":
                videoManager.stopAudio();
                break;
            case "muteLocalAudio":
                muteLocalAudio(action);
                break;
            case "startRemoteView":
                startRemoteView(action);
                break;
            case "setRemotePreviewParams":
                setRemotePreviewParams(action);
                break;
            case "stopRemoteView":
                stopRemoteView(action);
                break;
            case "stopAllRemoteView":
                stopAllRemoteView();
                break;
            case "muteRemoteVideoStream":
                muteRemoteVideoStream(action);
                break;
            case "muteAllRemoteVideoStreams":
                muteAllRemoteVideoStreams(action);
                break;
            case "muteRemoteAudio":
                muteRemoteAudio(action);
                break;
            case "muteAllRemoteAudio":
                muteAllRemoteAudio(action);
                break;
            case "setRemoteAudioVolume":
                setRemoteAudioVolume(action);
                break;
            case "startRemoteSubStreamView":
                startRemoteSubStreamView(action);
                break;
            case "stopRemoteSubStreamView":
                stopRemoteSubStreamView(action);
                break;
            case "setRemoteSubStreamPreviewParams":
                setRemoteSubStreamPreviewParams(action);
                break;

            case "playMusic":
                playMusic(action);
                break;
            case "setMusicInfo":
                setMusicInfo(action);
                break;
            case "stopMusic":
                stopMusic(action);
                break;
            case "pauseMusic":
                pauseMusic(action);
                break;
            case "resumeMusic":
                resumeMusic(action);
                break;
            case "startSpeedTest":
                startSpeedTest(action);
                break;
            case "stopSpeedTest":
                stopSpeedTest();
                break;
            case "enableAudioVolumeEvaluation":
                enableAudioVolumeEvaluation(action);
                break;
            case "getTRTCStats":
                getTrtcStats(action);
                break;
            case "registerReport":
                //将reportAction保存到config对象中
                TCICManager.getInstance().getConfig().setReportAction(action);
                break;
            case "setAudioRoute":
                setAudioRoute(action);
                break;
            case "setAudioVolume":
                setAudioVolume(action);
                break;
            case "getAudioVolume":
                getAudioVolume(action);
                break;
            case "callExperimentalAPI":
                callExperimentalApi(action);
                break;
            case "isSupportScreenCapture":
                reportMode(action);
                break;
            case "startScreenCapture":
                startScreenCapture(action);
                // Both fields hold the same request; the listener uses one for the success reply
                // and the other for failure replies.
                startScreenAction = action;
                screenCaptureAction = action;
                break;
            case "stopScreenCapture":
                stopScreenCapture(action);
                break;
            case "pauseScreenCapture":
                pauseScreenCapture(action);
                break;
            case "resumeScreenCapture":
                resumeScreenCapture(action);
                break;
            case "classHeartBeat":
                // Heartbeat requests are forwarded to the manager and get no reply here.
                videoManager.updateHeartBeat();
                break;
            default:
                // Unknown action names are only logged; the page gets no reply for them.
                Logger.w(TAG, "handleAction", actionName, -2, "not support action");
                break;
        }
    }

    /**
     * Saves the room credentials in Config first, because every listener callback and report read
     * the user id and class id from there. It then enters the room through the manager, passing
     * this router as the event listener and trtcListener as the SDK listener; the private map key
     * and vertical flag are fixed values, the rest comes from the request.
     */
    public void enterClassroom(InteractiveAction enterRoomAction) {
        EnterRoomParam enterParam = (EnterRoomParam) enterRoomAction.getParams();
        TCICManager.getInstance().getConfig().setSdkAppId(enterParam.getSdkAppId()).setClassId(enterParam.getRoomId()).setUserId(enterParam.getUserId()).setUserSig(enterParam.getUserSig());

        VideoParam videoParam = new VideoParam.Builder()
                .setSdkAppId(enterParam.getSdkAppId())
                .setRoomId(enterParam.getRoomId())
                .setUserId(enterParam.getUserId())
                .setUserSig(enterParam.getUserSig())
                .setPrivateMapKey("")
                .setVertical(false)
                .setTcicListener(this)
                .setTrtcListener(trtcListener)
                .setRole(enterParam.getRole())
                .setAppScene(enterParam.getAppScene())
                .setAutoRecvAudio(enterParam.isAutoRecvAudio())
                .setAutoRecvVideo(enterParam.isAutoRecvVideo())
                .build();
        Logger.i(TAG, "enterClassroom", videoParam.toString());
        videoManager.enterRoom(videoParam);

    }


    @Override
    public void report(String event) {
        Config config = TCICManager.getInstance().getConfig();
        InteractiveAction reportAction = config.getReportAction();
        if (reportAction == null) {
            Logger.e(TAG, "report", event, -1, "reportAction null");
            return;
        }
        ReportFunc reportFunc = (ReportFunc) reportAction.getParams();
        //构建params
        // The class id is converted to a string before it is serialised.
        String data = new Gson().toJson(new ReportParams(config.getUserId(), String.valueOf(config.getClassId()), event));
        ReportJsCallback callback = new ReportJsCallback(reportAction, data);
        try {
            String json = callback.toJsonObject().toString();
            String cb = reportFunc.getFuncName() + "(" + json + ")";
            if (jsListener != null) {
                Logger.i(TAG, "report", cb);
                jsListener.evaluateJs(cb);
            } else {
                Logger.e(TAG, "report", cb, -1, "evaluateJs null");
            }
        } catch (JSONException e) {
            Logger.e(TAG, "report", event, -2, "JSONException happened when postCallback", e);
        }
    }
}
