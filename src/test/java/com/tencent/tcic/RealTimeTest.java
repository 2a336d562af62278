/*
 * Drives the TRTCCloud audio/video SDK through the "trtc" bridge module of a launched classroom.
 * Before each test the SDK is initialized and a "js_" page function is registered for every name
 * in EVENTS, plus a report function. The shared TRTCCloud instance is then kept, and its public
 * fields record what the bridge applied. Tests send page actions and check those fields, replies
 * evaluated as cb_ plus the action, and reports to onReport. SDK events are produced by calling
 * the cloud's listener directly and are read back from the js_ functions. The reply and event
 * helpers both take the latest matching call from host.calls.
 */
package com.tencent.tcic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.config.ClassroomStatus;
import app.selrivan.config.RtcVideoManager;
import app.selrivan.config.VideoParam;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.tcic.core.trtc.ScreenCaptureService;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * J5-J7 and J9-J11: the page drives the audio/video SDK stand-in through the bridge of a launched
 * classroom; the SDK's events are played through the stand-in's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class RealTimeTest {

    /**
     * Order matters: the room test fires the first ten events and checks them by index, expecting
     * each to carry the local userId.
     */
    private static final String[] EVENTS = {"onRemoteUserEnterRoom", "onRemoteUserLeaveRoom",
            "onUserAudioAvailable", "onUserVideoAvailable", "onUserSubStreamAvailable", "onFirstVideoFrame",
            "onFirstAudioFrame", "onConnectionLost", "onTryToReconnect", "onConnectionRecovery",
            "onSwitchRole", "onUserVoiceVolume", "onStatistics", "onNetworkQuality", "onScreenCaptureStopped"};

    /**
     * Used both for the local broadcast receiver and for reading which services were started and
     * stopped.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ClassroomHost host;
    private TRTCCloud cloud;

    /**
     * Sends initSDK first, then one registerCallBacks listing every EVENTS name, then
     * registerReport. The shared cloud is read only after these steps, so the tests inspect the
     * object the bridge configured.
     */
    @Before
    public void initSdkAndRegisterCallbacks() throws Exception {
        host = ClassroomHost.launch(ClassroomHost.config());
        send("initSDK", null);
        JSONArray callbacks = new JSONArray();
        for (String event : EVENTS) {
            callbacks.put(json("sdkcbName", event, "jsRecvcbName", "js_" + event));
        }
        send("registerCallBacks", json("callbacks", callbacks));
        send("registerReport", json("funcName", "onReport", "action", "report"));
        cloud = TRTCCloud.sharedInstance(app);
    }

    /**
     * Role 20 and appScene 1 are the values later checked as fromRole and appScene of a role
     * switch. roomId 100023 is what reports send as classId "100023".
     */
    private void enterRoom() throws Exception {
        send("enterRoom", json("sdkAppId", 1400000001, "userId", "teacher_1", "userSig", "sig", "roomId", 100023,
                "role", 20, "appScene", 1, "autoRecvVideo", false));
    }

    private void send(String action, JSONObject params) throws Exception {
        host.send("trtc", action, params);
    }

    /**
     * Reads the arguments as alternating key/value pairs. An odd count throws on the missing last
     * value, and a non-String key fails the cast.
     */
    private static JSONObject json(Object... keysAndValues) throws Exception {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }

    /**
     * Null when the function was never called, so reply and event then fail with a
     * NullPointerException rather than an assertion message.
     */
    private JSONObject last(String function) throws Exception {
        List<JSONObject> calls = host.calls(function);
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    /** The retval of the latest reply to the page's request, checking its code and jscontext. */
    private JSONObject reply(String action, int errcode) throws Exception {
        // A seq of 7 ties the reply to the host's own request; the page helper in the sub-view
        // test uses seq 9 instead.
        JSONObject reply = last("cb_" + action);
        assertEquals(errcode, reply.getJSONObject("errinfo").getInt("errcode"));
        assertEquals(7, reply.getJSONObject("jscontext").getInt("seq"));
        return reply.getJSONObject("retval");
    }

    /** The params of the latest SDK event the page's registered function received. */
    private JSONObject event(String name) throws Exception {
        // Pushed events name themselves in head.name, and their payload sits under params.
        JSONObject call = last("js_" + name);
        assertEquals(name, call.getJSONObject("head").getString("name"));
        return call.getJSONObject("params");
    }

    @Test
    public void roomEnterSwitchExitAndForwardedEvents() throws Exception {
        List<String> broadcasts = new ArrayList<>();
        // Entering the room must send exactly one onClassEntered local broadcast.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("onClassEntered"));
        enterRoom();
        assertEquals("teacher_1", reply("enterRoom", 0).getString("userId"));
        assertEquals(Arrays.asList("onClassEntered"), broadcasts);
        assertTrue(cloud.inRoom);
        assertEquals(100023, cloud.enterRoomParams.roomId);
        assertEquals(1, cloud.appScene);
        assertFalse(cloud.autoRecvVideo);

        // This is the listener the bridge installed while entering the room; calling it stands for
        // the SDK raising events.
        TRTCCloudListener sdk = cloud.listener;
        sdk.onRemoteUserEnterRoom("s1");
        sdk.onUserAudioAvailable("s1", true);
        sdk.onUserVideoAvailable("s1", true);
        sdk.onUserSubStreamAvailable("s1", false);
        sdk.onFirstVideoFrame("s1", 2, 640, 360);
        sdk.onFirstAudioFrame("s1");
        sdk.onConnectionLost();
        sdk.onTryToReconnect();
        sdk.onConnectionRecovery();
        sdk.onRemoteUserLeaveRoom("s1", 1);
        ClassroomHost.drain();
        // Each of the first ten events carries the local userId "teacher_1", even those about
        // remote user s1. The remote id travels separately, as remoteUserId.
        for (int i = 0; i < 10; i++) {
            assertEquals("teacher_1", event(EVENTS[i]).getString("userId"));
        }
        assertEquals("s1", event("onRemoteUserEnterRoom").getString("remoteUserId"));
        assertEquals(360, event("onFirstVideoFrame").getInt("height"));
        assertEquals(1, event("onRemoteUserLeaveRoom").getInt("reason"));

        // The switchRole answer is shaped as an onSwitchRole event delivered to cb_switchRole.
        // fromRole is 20 from entering the room, toRole is the new 21, and appScene is 1.
        send("switchRole", json("role", 21));
        assertEquals(21, cloud.role);
        JSONObject switched = last("cb_switchRole");
        assertEquals("onSwitchRole", switched.getJSONObject("head").getString("name"));
        assertEquals(0, switched.getJSONObject("params").getInt("errCode"));
        assertEquals(1, switched.getJSONObject("params").getInt("appScene"));
        assertEquals(20, switched.getJSONObject("params").getInt("fromRole"));
        assertEquals(21, switched.getJSONObject("params").getInt("toRole"));

        // exitRoom answers with reason 0. uninitSDK then drops the manager's reference to the
        // cloud.
        send("exitRoom", null);
        assertEquals(0, reply("exitRoom", 0).getInt("reason"));
        assertFalse(cloud.inRoom);
        send("uninitSDK", null);
        assertNull(TCICManager.getInstance().getVideoManager().getTrtcCloud());
    }

    @Test
    public void localCameraAndMicReachTheSdkAndAreReported() throws Exception {
        enterRoom();
        // frontCamera 0 selects the back camera, and starting the preview also marks the classroom
        // camera as on.
        send("startLocalPreview", json("frontCamera", 0));
        assertTrue(cloud.localPreviewOn);
        assertFalse(cloud.deviceManager.isFrontCamera());
        assertTrue(ClassroomStatus.getInstance().isCameraOn());
        send("switchCamera", json("frontCamera", 1));
        assertTrue(cloud.deviceManager.isFrontCamera());
        send("setLocalPreviewParams", json("rotation", 2, "encoderMirror", false));
        assertEquals(2, cloud.localViewRotation);
        assertFalse(cloud.videoEncoderMirror);
        send("muteLocalVideo", json("mute", true));
        assertTrue(cloud.localVideoMuted);
        send("stopLocalPreview", null);
        assertFalse(cloud.localPreviewOn);
        assertFalse(ClassroomStatus.getInstance().isCameraOn());

        send("startLocalAudio", json("quality", 3));
        assertTrue(cloud.localAudioOn);
        assertEquals(3, cloud.audioQuality);
        send("muteLocalAudio", json("mute", true));
        assertTrue(cloud.localAudioMuted);
        send("stopLocalAudio", null);
        assertFalse(cloud.localAudioOn);

        // Only enabling and disabling the camera and the mic produce reports, in call order.
        // switchCamera, the preview params and mutes add none. classId is the roomId as a string.
        List<String> reported = new ArrayList<>();
        for (JSONObject report : host.calls("onReport")) {
            assertEquals("report", report.getJSONObject("head").getString("action"));
            assertEquals("100023", report.getJSONObject("params").getString("classId"));
            reported.add(report.getJSONObject("params").getString("event"));
        }
        assertEquals(Arrays.asList("enable_camera", "disable_camera", "enable_mic", "disable_mic"), reported);

        // a room entered with only an SDK listener has no one to report to
        RtcVideoManager manager = TCICManager.getInstance().getVideoManager();
        // A room entered directly with only an SDK listener and no report target can still turn
        // the camera on.
        manager.enterRoom(new VideoParam.Builder().setUserId("teacher_1").setTrtcListener(new TRTCCloudListener() {}).build());
        manager.enableCamera(true);
        assertTrue(cloud.localPreviewOn);
    }

    @Test
    public void remoteStreamsReachTheSdkAndALeavingUserStops() throws Exception {
        enterRoom();
        // Views are keyed userId_streamType, and a sub stream is stored as type 2, so "s1" yields
        // s1_0 and s1_2. The TreeSet sorts the keys so the check does not depend on map order.
        send("startRemoteView", json("userId", "s1", "streamType", 0));
        send("startRemoteSubStreamView", json("userId", "s1"));
        send("startRemoteView", json("userId", "s2", "streamType", 1));
        assertEquals("[s1_0, s1_2, s2_1]", new TreeSet<>(cloud.remoteViews.keySet()).toString());
        send("setRemotePreviewParams", json("userId", "s1", "rotation", 3, "streamType", 0));
        // Sub-stream preview params go to the s1_2 view even though streamType 0 is passed.
        send("setRemoteSubStreamPreviewParams", json("userId", "s1", "mode", 1, "streamType", 0));
        assertEquals(3, cloud.remoteRenderParams.get("s1_0").rotation);
        assertEquals(1, cloud.remoteRenderParams.get("s1_2").fillMode);
        send("muteRemoteVideoStream", json("userId", "s1", "mute", true));
        send("muteAllRemoteVideoStreams", json("mute", true));
        send("muteRemoteAudio", json("userId", "s2", "mute", true));
        send("muteAllRemoteAudio", json("mute", true));
        assertTrue(cloud.mutedRemoteVideo.contains("s1") && cloud.allRemoteVideoMuted);
        assertTrue(cloud.mutedRemoteAudio.contains("s2") && cloud.allRemoteAudioMuted);
        send("setRemoteAudioVolume", json("userId", "s1", "volume", 40));
        send("setRemoteVideoStreamType", json("userId", "s1", "streamType", 1));
        send("enableEncSmallVideoStream", json("enable", true, "videoFps", 10, "type", 1));
        assertEquals(40, (int) cloud.remoteAudioVolumes.get("s1"));
        assertEquals(1, (int) cloud.remoteVideoStreamTypes.get("s1"));
        assertEquals(10, cloud.smallVideoEncParam.videoFps);
        assertEquals(1, cloud.priorRemoteVideoStreamType);

        send("stopRemoteSubStreamView", json("userId", "s1"));
        send("stopRemoteView", json("userId", "s2", "streamType", 1));
        assertEquals("[s1_0]", cloud.remoteViews.keySet().toString());
        send("startRemoteSubStreamView", json("userId", "s1"));
        send("startRemoteView", json("userId", "s2", "streamType", 0));
        // A leaving user's main and sub views are both stopped, while s2's view stays.
        cloud.listener.onRemoteUserLeaveRoom("s1", 0);
        assertEquals("[s2_0]", cloud.remoteViews.keySet().toString());
        send("stopAllRemoteView", null);
        assertTrue(cloud.remoteViews.isEmpty());
    }

    @Test
    public void audioControlMusicAndVoiceVolumes() throws Exception {
        enterRoom();
        send("setAudioRoute", json("route", 1));
        send("enableAudioVolumeEvaluation", json("interval", 300));
        send("setAudioQuality", json("quality", 3));
        assertEquals(1, cloud.audioRoute);
        assertEquals(300, cloud.audioVolumeEvaluationInterval);
        assertEquals(3, cloud.audioQuality);
        send("setAudioVolume", json("captureVolume", 60, "playoutVolume", 70));
        // Only the requested volumes appear in the reply.
        send("getAudioVolume", json("capture", true, "playout", true));
        assertEquals("{\"captureVolume\":60,\"playoutVolume\":70}", reply("getAudioVolume", 0).toString());

        TXAudioEffectManager music = cloud.getAudioEffectManager();
        send("playMusic", json("audioId", 5, "path", "/sdcard/a.mp3"));
        assertEquals("/sdcard/a.mp3", music.playingMusic.get(5).path);
        send("setMusicInfo", json("audioId", 5, "position", 1500, "volume", 40, "playoutVolume", 30,
                "publishVolume", 20));
        assertEquals("{5=1500} 40 {5=30} {5=20}", musicState(music));
        send("pauseMusic", json("audioId", 5));
        assertTrue(music.pausedMusic.contains(5));
        send("resumeMusic", json("audioId", 5));
        assertFalse(music.pausedMusic.contains(5));
        send("stopMusic", json("audioId", 5));
        assertTrue(music.playingMusic.isEmpty());

        // The page gets totalVolume 80, the sum of the users' volumes (30 + 50), not the 99 passed
        // by the SDK.
        cloud.listener.onUserVoiceVolume(new ArrayList<>(Arrays.asList(volume("s1", 30), volume("s2", 50))), 99);
        ClassroomHost.drain();
        assertEquals("{\"totalVolume\":80,\"userVolumes\":[{\"userId\":\"s1\",\"volume\":30},"
                + "{\"userId\":\"s2\",\"volume\":50}]}", event("onUserVoiceVolume").toString());
    }

    /**
     * Renders the positions map, the volume for all music, and the playout and publish maps keyed
     * by audioId, e.g. "{5=1500} 40 {5=30} {5=20}".
     */
    private static String musicState(TXAudioEffectManager music) {
        return music.musicPositions + " " + music.allMusicVolume + " " + music.musicPlayoutVolumes + " "
                + music.musicPublishVolumes;
    }

    private static TRTCCloudDef.TRTCVolumeInfo volume(String userId, int volume) {
        TRTCCloudDef.TRTCVolumeInfo info = new TRTCCloudDef.TRTCVolumeInfo();
        info.userId = userId;
        info.volume = volume;
        return info;
    }

    @Test
    public void screenSharingRunsTheForegroundServiceAndAnswersEachStep() throws Exception {
        enterRoom();
        ShadowApplication shadowApp = shadowOf(app);
        send("isSupportScreenCapture", null);
        assertEquals(2, reply("isSupportScreenCapture", 0).getInt("mode"));

        send("startScreenCapture", json("videoFps", 10, "videoBitrate", 1200));
        // Starting capture only starts ScreenCaptureService. The test then creates the service and
        // runs its start command itself, after which capture runs on the sub stream with the
        // requested bitrate.
        Intent started = shadowApp.getNextStartedService();
        assertEquals(ScreenCaptureService.class.getName(), started.getComponent().getClassName());
        ScreenCaptureService service = Robolectric.buildService(ScreenCaptureService.class, started)
                .create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(cloud.screenCapturing);
        assertEquals(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, cloud.screenCaptureStreamType);
        assertEquals(1200, cloud.screenCaptureEncParam.videoBitrate);
        // The start reply is checked only after the service has run, since capture begins there.
        assertEquals(0, reply("startScreenCapture", 0).getInt("reason"));

        send("pauseScreenCapture", null);
        assertTrue(cloud.screenCapturePaused);
        assertEquals(0, reply("pauseScreenCapture", 0).getInt("reason"));
        send("resumeScreenCapture", null);
        assertFalse(cloud.screenCapturePaused);
        assertEquals(0, reply("resumeScreenCapture", 0).getInt("reason"));
        send("stopScreenCapture", null);
        assertFalse(cloud.screenCapturing);
        assertEquals(0, reply("stopScreenCapture", 0).getInt("reason"));
        // Stopping answers stopScreenCapture and fires onScreenCaptureStopped with reason 0. The
        // start callback then gets a final reply with errcode -1 and reason -1, and the service is
        // stopped.
        assertEquals(0, event("onScreenCaptureStopped").getInt("reason"));
        assertEquals(-1, reply("startScreenCapture", -1).getInt("reason"));
        assertEquals(ScreenCaptureService.class.getName(),
                shadowApp.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void networkQualityDiagnosticsAndSettings() throws Exception {
        enterRoom();
        TRTCCloudDef.TRTCQuality quality = new TRTCCloudDef.TRTCQuality();
        quality.userId = "s1";
        quality.quality = 3;
        cloud.listener.onNetworkQuality(quality, new ArrayList<>(Arrays.asList(quality)));
        ClassroomHost.drain();
        // The event's userId is the local user, while localQuality keeps the userId found in the
        // SDK's quality object.
        assertEquals("{\"userId\":\"teacher_1\",\"localQuality\":{\"userId\":\"s1\",\"quality\":3},"
                + "\"remoteQuality\":[{\"userId\":\"s1\",\"quality\":3}]}", event("onNetworkQuality").toString());

        send("startSpeedTest", json("sdkAppId", 1, "userId", "u", "userSig", "s"));
        assertTrue(cloud.speedTesting);
        send("stopSpeedTest", null);
        assertFalse(cloud.speedTesting);
        send("showBugView", json("showType", 2));
        assertEquals(2, cloud.debugViewType);
        send("setDebugViewMargin", json("userId", "s1", "top", 2));
        assertEquals(2f, cloud.debugViewMargins.get("s1").top, 0f);
        // The log level and directory land in the static TXCLog fields, not on the cloud.
        send("setLogParams", json("logLevel", 3, "logDirPath", "/sdcard/log"));
        assertEquals(3, TXCLog.level);
        assertEquals("/sdcard/log", TXCLog.logDirPath);
        send("callExperimentalAPI", json("APIParams", "{\"api\":\"x\"}"));
        assertEquals("{\"api\":\"x\"}", cloud.lastExperimentalApi);
        send("setVideoEncoderParam", json("videoResolution", 108, "videoBitrate", 900));
        assertEquals(900, cloud.videoEncParam.videoBitrate);
        send("setNetworkQosParam", json("preference", 2));
        assertEquals(2, cloud.networkQosParam.preference);
    }

    /**
     * Stream types used below: 0 is main, 1 is main_small and 2 is sub, as the stats reply names
     * them.
     */
    private static TRTCStatistics.TRTCRemoteStatistics remote(String userId, int type, int w, int h, int video,
                                                             int audio) {
        TRTCStatistics.TRTCRemoteStatistics s = new TRTCStatistics.TRTCRemoteStatistics();
        s.userId = userId;
        s.streamType = type;
        s.width = w;
        s.height = h;
        s.videoBitrate = video;
        s.audioBitrate = audio;
        return s;
    }

    private static TRTCStatistics.TRTCLocalStatistics local(int w, int h, int video, int audio) {
        TRTCStatistics.TRTCLocalStatistics s = new TRTCStatistics.TRTCLocalStatistics();
        s.width = w;
        s.height = h;
        s.videoBitrate = video;
        s.audioBitrate = audio;
        return s;
    }

    @Test
    public void statisticsAreForwardedAndStatsKeepOnlyStreamsWithMedia() throws Exception {
        enterRoom();
        send("getTRTCStats", null);
        // Before any onStatistics arrives, getTRTCStats answers with an empty object.
        assertEquals("{}", reply("getTRTCStats", 0).toString());

        TRTCStatistics statistics = new TRTCStatistics();
        statistics.rtt = 42;
        // Entries are filtered by bitrate. A video bitrate keeps the resolution and stream name,
        // e.g. local 1280x720 "main". Audio only becomes "audio" at 0x0 even when a size was set,
        // as for s3's 640x360. No bitrate at all, like the third local entry and s4, is dropped.
        statistics.localArray.add(local(1280, 720, 1500, 48));
        statistics.localArray.add(local(0, 0, 0, 48));
        statistics.localArray.add(local(0, 0, 0, 0));
        statistics.remoteArray.add(remote("s1", 2, 1920, 1080, 2000, 0));
        statistics.remoteArray.add(remote("s2", 1, 320, 180, 100, 0));
        statistics.remoteArray.add(remote("s3", 0, 640, 360, 0, 32));
        statistics.remoteArray.add(remote("s4", 0, 640, 360, 0, 0));
        cloud.listener.onStatistics(statistics);
        ClassroomHost.drain();
        send("getTRTCStats", null);
        assertEquals("{\"RtcInfos\":[{\"UserId\":\"teacher_1\",\"Resolution\":\"1280x720\",\"StreamType\":\"main\"},"
                + "{\"UserId\":\"teacher_1\",\"Resolution\":\"0x0\",\"StreamType\":\"audio\"},"
                + "{\"UserId\":\"s1\",\"Resolution\":\"1920x1080\",\"StreamType\":\"sub\"},"
                + "{\"UserId\":\"s2\",\"Resolution\":\"320x180\",\"StreamType\":\"main_small\"},"
                + "{\"UserId\":\"s3\",\"Resolution\":\"0x0\",\"StreamType\":\"audio\"}]}",
                reply("getTRTCStats", 0).toString());
        // The forwarded event carries one local entry (width 1280) and all four remote entries.
        JSONObject event = event("onStatistics").getJSONObject("statistics");
        assertEquals(42, event.getInt("rtt"));
        assertEquals(1, event.getJSONArray("localStatistics").length());
        assertEquals(1280, event.getJSONArray("localStatistics").getJSONObject(0).getInt("width"));
        assertEquals(4, event.getJSONArray("remoteStatistics").length());
    }

    @Test
    public void callbacksGoOnlyToFunctionsRegisteredUnderTheExactName() throws Exception {
        enterRoom();
        int before = host.webView().evaluatedScripts.size();
        // "onSwitchRole" was registered; onCameraDidReady not at all.
        cloud.listener.onSwitchRole(0, "");
        cloud.listener.onCameraDidReady();
        ClassroomHost.drain();
        assertEquals(before + 1, host.webView().evaluatedScripts.size());
        assertEquals(0, event("onSwitchRole").getInt("errCode"));

        // Once the page has sent switchRole, both the reply it causes and the later onSwitchRole
        // with errMsg "again" go to cb_switchRole. js_onSwitchRole keeps only its earlier single
        // call.
        send("switchRole", json("role", 21));
        cloud.listener.onSwitchRole(-1, "again");
        ClassroomHost.drain();
        List<JSONObject> results = host.calls("cb_switchRole");
        assertEquals(2, results.size());
        assertEquals("again", results.get(1).getJSONObject("params").getString("errMsg"));
        assertEquals(1, host.calls("js_onSwitchRole").size());
    }

    @Test
    public void volumesApplyOnlyWithinTheirRanges() throws Exception {
        enterRoom();
        send("setAudioVolume", json("captureVolume", 60, "playoutVolume", 70));
        // A capture volume of 0 and a playout volume of -5 are not applied, so 60 and 70 remain.
        send("setAudioVolume", json("captureVolume", 0, "playoutVolume", -5));
        assertEquals(60, cloud.getAudioCaptureVolume());
        assertEquals(70, cloud.getAudioPlayoutVolume());
        send("getAudioVolume", json("capture", true));
        assertEquals("{\"captureVolume\":60}", reply("getAudioVolume", 0).toString());

        TXAudioEffectManager music = cloud.getAudioEffectManager();
        send("setMusicInfo", json("audioId", 5, "position", 0, "volume", 0, "playoutVolume", 0,
                "publishVolume", 100));
        // Music values of 0, and a publish volume of 100, are applied. Position -1, volume 101,
        // playout -1 and publish 150 are not, so the first call's values remain.
        send("setMusicInfo", json("audioId", 5, "position", -1, "volume", 101, "playoutVolume", -1,
                "publishVolume", 150));
        assertEquals("{5=0} 0 {5=0} {5=100}", musicState(music));
    }
}
