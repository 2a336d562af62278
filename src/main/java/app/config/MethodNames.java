/*
 * Defines the string names of SDK modules, calls, callbacks, webview actions and QLive events. It
 * also builds paramTypeMap, which links each call name that carries a payload to the class its
 * parameters take. The static block fills the map once, when the class is initialized. Looking up
 * a name that was never put there, such as uninitSDK or stopLocalPreview, returns null from the
 * HashMap. Several calls share one parameter class, so the mapping is many-to-one.
 */
package app.config;

import com.tencent.tcic.core.model.params.RegisterCallbackParams;
import com.tencent.tcic.core.model.params.ReportFunc;
import com.tencent.tcic.core.model.params.custom.CustomMsgParams;
import com.tencent.tcic.core.model.params.os.CloseWebViewParams;
import com.tencent.tcic.core.model.params.os.GetClassInfoParams;
import com.tencent.tcic.core.model.params.os.OpenSubWebViewParams;
import com.tencent.tcic.core.model.params.os.OpenSystemAlertParams;
import com.tencent.tcic.core.model.params.os.OpenWebViewParams;
import com.tencent.tcic.core.model.params.os.PageFinishedParams;
import com.tencent.tcic.core.model.params.os.RegistKeyBoardEventFuncParams;
import com.tencent.tcic.core.model.params.os.RegistMsgRecvFuncParams;
import com.tencent.tcic.core.model.params.os.SaveFinishedResultParams;
import com.tencent.tcic.core.model.params.trtc.AudioQualityParams;
import com.tencent.tcic.core.model.params.trtc.AudioRouteParams;
import com.tencent.tcic.core.model.params.trtc.AudioVolumeEvaluationParams;
import com.tencent.tcic.core.model.params.trtc.AudioVolumeParams;
import com.tencent.tcic.core.model.params.trtc.DebugViewMarginParams;
import com.tencent.tcic.core.model.params.trtc.EnterRoomParam;
import com.tencent.tcic.core.model.params.trtc.ExitRoomParam;
import com.tencent.tcic.core.model.params.trtc.ExperimentalApiParam;
import com.tencent.tcic.core.model.params.trtc.GetAudioVolumeParams;
import com.tencent.tcic.core.model.params.trtc.InitSdkParams;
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
import com.tencent.tcic.core.model.params.ui.InitUserLayoutParams;
import com.tencent.tcic.core.model.params.ui.RegistRenderParams;
import com.tencent.tcic.core.model.params.ui.UserIDParam;
import com.tencent.tcic.core.model.params.ui.UserLayoutParams;
import com.tencent.tcic.core.model.params.ui.UserRenderParams;
import com.tencent.trtc.TRTCCloudDef;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc   : 接口方法名称
 * </pre>
 */
public class MethodNames {
    //SDK模块
    public static final String trtc = "trtc";
    /**
     * Module keys; each constant's value is spelled exactly like its field name, for example os
     * holds "os", and string matching on these is case-sensitive.
     */
    public static final String os = "os";
    public static final String tcicui = "tcicui";
    public static final String custom = "custom";
    public static final String qlive = "qlive";

    //初始化SDK模块
    public static final String initSDK = "initSDK";
    /**
     * registerCallBacks maps to RegisterCallbackParams in paramTypeMap, while uninitSDK has no
     * entry there, so a lookup for it returns null.
     */
    public static final String registerCallBacks = "registerCallBacks";
    public static final String uninitSDK = "uninitSDK";
    /**
     * setVideoEncoderParam and setNetworkQosParam map straight to nested classes of TRTCCloudDef
     * rather than to a class from the params packages.
     */
    public static final String setVideoEncoderParam = "setVideoEncoderParam";
    public static final String setAudioQuality = "setAudioQuality";
    public static final String setNetworkQosParam = "setNetworkQosParam";
    public static final String enableEncSmallVideoStream = "enableEncSmallVideoStream";
    public static final String setRemoteVideoStreamType = "setRemoteVideoStreamType";

    //进出房间的接口
    public static final String enterRoom = "enterRoom";
    public static final String exitRoom = "exitRoom";

    /**
     * showBugView and setDebugViewMargin each have their own parameter class; getSDKVersion has no
     * map entry.
     */
    public static final String showBugView = "showBugView";
    public static final String setDebugViewMargin = "setDebugViewMargin";
    public static final String getSDKVersion = "getSDKVersion";
    public static final String setLogParams = "setLogParams";

    //角色身份切换和观看其他人接口
    public static final String switchRole = "switchRole";

    //操作自己的接口
    public static final String startLocalPreview = "startLocalPreview";
    /**
     * switchCamera maps to SwitchCameraParams, and setLocalPreviewParams maps to
     * LocalPreviewParams, which is a different class from the StartLocalPreviewParams used by
     * startLocalPreview.
     */
    public static final String switchCamera = "switchCamera";
    public static final String setLocalPreviewParams = "setLocalPreviewParams";
    /**
     * stopLocalPreview has no paramTypeMap entry, unlike startLocalPreview.
     */
    public static final String stopLocalPreview = "stopLocalPreview";
    /**
     * muteLocalVideo shares MuteAllStreamParams with muteLocalAudio and with the two mute-all
     * remote calls.
     */
    public static final String muteLocalVideo = "muteLocalVideo";

    public static final String startLocalAudio = "startLocalAudio";
    /**
     * stopLocalAudio has no map entry; startLocalAudio maps to LocalAudioParams.
     */
    public static final String stopLocalAudio = "stopLocalAudio";
    public static final String muteLocalAudio = "muteLocalAudio";

    //操作远端的接口
    public static final String startRemoteView = "startRemoteView";
    public static final String setRemotePreviewParams = "setRemotePreviewParams";
    /**
     * stopRemoteView reuses StartRemoteViewParams, the class used by startRemoteView, and
     * stopAllRemoteView has no entry at all.
     */
    public static final String stopRemoteView = "stopRemoteView";
    public static final String stopAllRemoteView = "stopAllRemoteView";
    public static final String muteRemoteVideoStream = "muteRemoteVideoStream";
    public static final String muteAllRemoteVideoStreams = "muteAllRemoteVideoStreams";

    /**
     * muteRemoteAudio shares MuteStreamParams with muteRemoteVideoStream, and muteAllRemoteAudio
     * shares MuteAllStreamParams with muteAllRemoteVideoStreams.
     */
    public static final String muteRemoteAudio = "muteRemoteAudio";
    public static final String muteAllRemoteAudio = "muteAllRemoteAudio";
    public static final String setRemoteAudioVolume = "setRemoteAudioVolume";

    //操作远端的辅流接口
    public static final String startRemoteSubStreamView = "startRemoteSubStreamView";
    /**
     * Starting and stopping a remote sub stream both take only UserIDParam, while its preview
     * settings reuse RemotePreviewParams from the main remote view.
     */
    public static final String stopRemoteSubStreamView = "stopRemoteSubStreamView";
    public static final String setRemoteSubStreamPreviewParams = "setRemoteSubStreamPreviewParams";

    //背景播放音乐
    public static final String playMusic = "playMusic";
    public static final String setMusicInfo = "setMusicInfo";
    /**
     * stopMusic, pauseMusic and resumeMusic all take PlayMusicParams, whereas playMusic itself
     * takes MusicParams and setMusicInfo takes MusicInfoParams.
     */
    public static final String stopMusic = "stopMusic";
    public static final String pauseMusic = "pauseMusic";
    public static final String resumeMusic = "resumeMusic";

    public static final String startSpeedTest = "startSpeedTest";
    /**
     * stopSpeedTest and getTRTCStats have no map entry.
     */
    public static final String stopSpeedTest = "stopSpeedTest";
    public static final String enableAudioVolumeEvaluation = "enableAudioVolumeEvaluation";
    public static final String getTRTCStats = "getTRTCStats";
    public static final String registerReport = "registerReport";

    //音频模块
    public static final String setAudioRoute = "setAudioRoute";
    public static final String setAudioVolume = "setAudioVolume";
    public static final String getAudioVolume = "getAudioVolume";
    /**
     * callExperimentalAPI maps to ExperimentalApiParam; setAudioRoute, setAudioVolume and
     * getAudioVolume each map to their own class.
     */
    public static final String callExperimentalAPI = "callExperimentalAPI";

    //屏幕接口
    public static final String isSupportScreenCapture = "isSupportScreenCapture";
    /**
     * Of the screen capture names, only startScreenCapture has a paramTypeMap entry;
     * isSupportScreenCapture and the stop, pause and resume calls have none.
     */
    public static final String startScreenCapture = "startScreenCapture";
    public static final String stopScreenCapture = "stopScreenCapture";
    public static final String pauseScreenCapture = "pauseScreenCapture";
    public static final String resumeScreenCapture = "resumeScreenCapture";

    //同步接口
    public static final String classHeartBeat = "classHeartBeat";

    //重排布局
    //添加和替换部分，一体
    public static final String onInitUserLayout = "onInitUserLayout";
    /**
     * onInitUserLayout takes InitUserLayoutParams, while addOrUpdateUserLayout and
     * removeUserLayout share UserLayoutParams.
     */
    public static final String addOrUpdateUserLayout = "addOrUpdateUserLayout";
    public static final String removeUserLayout = "removeUserLayout";
    public static final String addUserRenderItem = "addUserRenderItem";
    public static final String registerRender = "registerRender";

    //回调接口
    public static final String onError = "onError";
    public static final String onWarning = "onWarning";
    public static final String onEnterRoom = "onEnterRoom";
    public static final String onExitRoom = "onExitRoom";
    public static final String onSwitchRole = "onSwitchRole";

    public static final String onRemoteUserEnterRoom = "onRemoteUserEnterRoom";
    public static final String onRemoteUserLeaveRoom = "onRemoteUserLeaveRoom";

    public static final String onUserAudioAvailable = "onUserAudioAvailable";
    public static final String onUserVideoAvailable = "onUserVideoAvailable";
    public static final String onUserSubStreamAvailable = "onUserSubStreamAvailable";


    public static final String onNetworkQuality = "onNetworkQuality";
    public static final String onStatistics = "onStatistics";
    public static final String onConnectionLost = "onConnectionLost";
    public static final String onTryToReconnect = "onTryToReconnect";
    public static final String onConnectionRecovery = "onConnectionRecovery";

    public static final String onAudioRouteChanged = "onAudioRouteChanged";

    public static final String onCameraDidReady = "onCameraDidReady";
    public static final String onMicDidReady = "onMicDidReady";

    public static final String onFirstVideoFrame = "onFirstVideoFrame";
    public static final String onFirstAudioFrame = "onFirstAudioFrame";
    public static final String onSendFirstLocalVideoFrame = "onSendFirstLocalVideoFrame";
    public static final String onSendFirstLocalAudioFrame = "onSendFirstLocalAudioFrame";

    public static final String onBackPressed = "onBackPressed";

    //屏幕辅流回调
    public static final String onScreenCaptureStarted = "onScreenCaptureStarted";
    public static final String onScreenCapturePaused = "onScreenCapturePaused";
    public static final String onScreenCaptureResumed = "onScreenCaptureResumed";
    public static final String onScreenCaptureStopped = "onScreenCaptureStopped";

    public static final String onUserVoiceVolume = "onUserVoiceVolume";

    //webview
    public static final String getNativeParams = "getNativeParams";
    /**
     * closeWebView and closeSubWebView share CloseWebViewParams. getNativeParams,
     * sendMsgToWebView, subWebViewRemoveSelf and closeSplashView have no entry.
     */
    public static final String openWebView = "openWebView";
    public static final String saveFinishedResult = "saveFinishedResult";
    public static final String closeWebView = "closeWebView";
    public static final String openSubWebView = "openSubWebView";
    public static final String sendMsgToWebView = "sendMsgToWebView";
    public static final String registerMsgRecvFunc = "registerMsgRecvFunc";
    public static final String closeSubWebView = "closeSubWebView";
    public static final String subWebViewRemoveSelf = "subWebViewRemoveSelf";
    public static final String closeSplashView = "closeSplashView";
    /**
     * onPageFinished and onGetClassInfo are named like callbacks, yet they do have entries,
     * PageFinishedParams and GetClassInfoParams.
     */
    public static final String onPageFinished = "onPageFinished";
    public static final String openSystemAlert = "openSystemAlert";
    public static final String onGetClassInfo = "onGetClassInfo";
    public static final String registerKeyBoardEventFunc = "registerKeyBoardEventFunc";

    //自定义消息
    public static final String registerCustomRecvCb = "registerCustomRecvCb";
    /**
     * sendCustomMsg has no entry, while registerCustomRecvCb maps to CustomMsgParams.
     */
    public static final String sendCustomMsg = "sendCustomMsg";

    /**
     * The value begins with a capital letter, "EventReport", unlike the camelCase field name, so
     * any string comparison must use the value as written.
     */
    public static final String eventReport = "EventReport";

    //QLive
    public static final String loadClassPage = "LoadClassPage";
    public static final String webLoadUrl = "WebLoadUrl";
    public static final String appEnterForeground = "AppEnterForeground";
    public static final String appTerminate = "AppTerminate";
    public static final String deviceLockScreen = "DeviceLockScreen";
    public static final String deviceRotate = "DeviceRotate";
    public static final String appInterrupt = "AppInterrupt";
    public static final String netStatus = "NetStatus";
    public static final String batteryLevel = "BatteryLevel";


    // 接口与参数类型映射
    public static Map<String, Class<?>> paramTypeMap = new HashMap<>();

    static {
        // Keys reuse the constants above rather than literals, so the map and the names stay
        // spelled alike.
        paramTypeMap.put(initSDK, InitSdkParams.class);
        paramTypeMap.put(setLogParams, LogParams.class);
        paramTypeMap.put(switchRole, SwitchRoleParams.class);
        paramTypeMap.put(showBugView, ShowBugViewParams.class);
        paramTypeMap.put(setDebugViewMargin, DebugViewMarginParams.class);
        // Values need not come from the params packages; any class can be stored, such as this
        // nested TRTCCloudDef type.
        paramTypeMap.put(setVideoEncoderParam, TRTCCloudDef.TRTCVideoEncParam.class);
        paramTypeMap.put(setAudioQuality, AudioQualityParams.class);

        paramTypeMap.put(enableEncSmallVideoStream, SmallVideoEncoderParam.class);
        paramTypeMap.put(setRemoteVideoStreamType, RemoteVideoStreamTypeParams.class);

        paramTypeMap.put(setNetworkQosParam, TRTCCloudDef.TRTCNetworkQosParam.class);
        paramTypeMap.put(enterRoom, EnterRoomParam.class);
        paramTypeMap.put(exitRoom, ExitRoomParam.class);

        paramTypeMap.put(startLocalPreview, StartLocalPreviewParams.class);
        paramTypeMap.put(setLocalPreviewParams, LocalPreviewParams.class);
        paramTypeMap.put(switchCamera, SwitchCameraParams.class);

        paramTypeMap.put(startLocalAudio, LocalAudioParams.class);
        // Both local mute calls take MuteAllStreamParams, not the per-user MuteStreamParams used
        // by the remote mute calls.
        paramTypeMap.put(muteLocalVideo, MuteAllStreamParams.class);
        paramTypeMap.put(muteLocalAudio, MuteAllStreamParams.class);

        paramTypeMap.put(startRemoteView, StartRemoteViewParams.class);
        paramTypeMap.put(setRemotePreviewParams, RemotePreviewParams.class);
        // stopRemoteView is deliberately keyed to the same class as startRemoteView.
        paramTypeMap.put(stopRemoteView, StartRemoteViewParams.class);
        paramTypeMap.put(muteRemoteVideoStream, MuteStreamParams.class);
        paramTypeMap.put(muteAllRemoteVideoStreams, MuteAllStreamParams.class);
        paramTypeMap.put(muteRemoteAudio, MuteStreamParams.class);
        paramTypeMap.put(muteAllRemoteAudio, MuteAllStreamParams.class);
        paramTypeMap.put(setRemoteAudioVolume, RemoteAudioVolumeParams.class);

        paramTypeMap.put(startRemoteSubStreamView, UserIDParam.class);
        paramTypeMap.put(stopRemoteSubStreamView, UserIDParam.class);
        paramTypeMap.put(setRemoteSubStreamPreviewParams, RemotePreviewParams.class);

        paramTypeMap.put(playMusic, MusicParams.class);
        paramTypeMap.put(setMusicInfo, MusicInfoParams.class);

        // The three music control calls share one class, so a lookup cannot tell which of them the
        // payload came from.
        paramTypeMap.put(stopMusic, PlayMusicParams.class);
        paramTypeMap.put(pauseMusic, PlayMusicParams.class);
        paramTypeMap.put(resumeMusic, PlayMusicParams.class);

        paramTypeMap.put(startSpeedTest, SpeedTestParams.class);

        paramTypeMap.put(enableAudioVolumeEvaluation, AudioVolumeEvaluationParams.class);

        // registerReport maps to ReportFunc, a class from the top params package rather than one
        // of its subpackages.
        paramTypeMap.put(registerReport, ReportFunc.class);


        //音频模块
        paramTypeMap.put(setAudioRoute, AudioRouteParams.class);
        paramTypeMap.put(setAudioVolume, AudioVolumeParams.class);
        paramTypeMap.put(getAudioVolume, GetAudioVolumeParams.class);

        //回调函数
        paramTypeMap.put(registerCallBacks, RegisterCallbackParams.class);

        //实验API
        paramTypeMap.put(callExperimentalAPI, ExperimentalApiParam.class);

        //屏幕分享
        paramTypeMap.put(startScreenCapture, StartScreenCaptureParam.class);

        //用户控件布局
        paramTypeMap.put(onInitUserLayout, InitUserLayoutParams.class);
        paramTypeMap.put(addOrUpdateUserLayout, UserLayoutParams.class);
        paramTypeMap.put(removeUserLayout, UserLayoutParams.class);

        paramTypeMap.put(addUserRenderItem, UserRenderParams.class);
        paramTypeMap.put(registerRender, RegistRenderParams.class);

        //webview
        paramTypeMap.put(openWebView, OpenWebViewParams.class);
        paramTypeMap.put(closeWebView, CloseWebViewParams.class);

        //子 webview
        paramTypeMap.put(openSubWebView, OpenSubWebViewParams.class);
        paramTypeMap.put(registerMsgRecvFunc, RegistMsgRecvFuncParams.class);
        // The sub webview close reuses the main webview's CloseWebViewParams.
        paramTypeMap.put(closeSubWebView, CloseWebViewParams.class);

        //其他
        paramTypeMap.put(openSystemAlert, OpenSystemAlertParams.class);
        paramTypeMap.put(saveFinishedResult, SaveFinishedResultParams.class);
        paramTypeMap.put(onPageFinished, PageFinishedParams.class);
        paramTypeMap.put(onGetClassInfo, GetClassInfoParams.class);
        // The last system entry; openSystemAlert, saveFinishedResult, onPageFinished,
        // onGetClassInfo and registerKeyBoardEventFunc each have their own class.
        paramTypeMap.put(registerKeyBoardEventFunc, RegistKeyBoardEventFuncParams.class);

        //自定义
        paramTypeMap.put(registerCustomRecvCb, CustomMsgParams.class);

    }


}
