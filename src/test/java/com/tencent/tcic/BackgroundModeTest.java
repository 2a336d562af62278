/*
 * Drives the class activity through background and foreground under Robolectric and checks what it
 * does. Local devices that are on get muted, heartbeats are posted, and remote audio is muted
 * after eight ticks without a classHeartBeat. HttpHandler.INSTANCE is replaced with a recorder
 * that answers every POST with the current interval, so the heartbeat rate can be traced. Each
 * test enters a room with enter, changes the lifecycle with background, and advances the
 * background checks by feeding statistics through ticks.
 */
package com.tencent.tcic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.tcic.common.callback.Callback;
import com.tencent.tcic.common.http.HttpHandler;
import com.tencent.tcic.common.http.HttpRequest;
import com.tencent.tcic.widgets.TCICVideoContainer;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCStatistics;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J12: the activity in background mutes local devices, sends heartbeats and mutes remote audio. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundModeTest {

    /** The API server's part: POSTed URL and body, answered with {"error_code":0,"interval":N}. */
    final List<String[]> posts = new ArrayList<>();
    /**
     * Sent back as interval in every reply; the heartbeat spacing follows it.
     */
    int interval = 4000;
    ClassroomHost host;
    TRTCCloud cloud;

    @Before
    public void setUp() {
        HttpHandler.INSTANCE = new HttpHandler() {
            @Override
            public void sendPostRequest(HttpRequest request, Callback<String> callback) {
                posts.add(new String[]{request.getUrl(), new String(request.getData())});
                callback.onSuccess("{\"error_code\":0,\"interval\":" + interval + "}");
            }
        };
    }

    @After
    public void tearDown() {
        // The handler is a static, so it is cleared here to keep this recorder out of other tests.
        HttpHandler.INSTANCE = null;
    }

    /** Launches a native-render classroom, enters the room and lays out the local view. */
    void enter(boolean camera, boolean mic) throws Exception {
        TCICClassConfig config = ClassroomHost.config();
        // Native render, so the local view is laid out in the TCICVideoContainer set just below.
        config.setSameLayerRender(false);
        host = ClassroomHost.launch(config);
        TCICManager.getInstance().setVideoRenderContainer(new TCICVideoContainer(host.activity));
        host.send("trtc", "initSDK", null);
        host.send("trtc", "enterRoom", new JSONObject().put("sdkAppId", 1400000001).put("userId", "teacher_1")
                .put("userSig", "sig").put("roomId", 100023).put("role", 20));
        if (camera) {
            host.send("trtc", "startLocalPreview", new JSONObject().put("frontCamera", 1));
        }
        if (mic) {
            host.send("trtc", "startLocalAudio", new JSONObject().put("quality", 2));
        }
        host.send("tcicui", "addOrUpdateUserLayout", new JSONObject().put("userId", "teacher_1").put("viewType", 0)
                .put("extInfo", new JSONObject().put("left", 0).put("top", 0).put("width", 320).put("height", 180)));
        // Read after enterRoom so the test sees the same shared instance the router used;
        // ClassroomHost.startSdk destroyed the earlier one.
        cloud = TRTCCloud.sharedInstance(host.activity);
    }

    void background(boolean on) {
        if (on) {
            // pause then stop is Android's order when the app goes to the background; restart,
            // start, resume is the order when it comes back.
            host.controller.pause().stop();
        } else {
            host.controller.restart().start().resume();
        }
    }

    /** The SDK reports statistics: one local camera stream and one remote audio-only stream. */
    void ticks(int n) {
        TRTCStatistics stats = new TRTCStatistics();
        TRTCStatistics.TRTCLocalStatistics local = new TRTCStatistics.TRTCLocalStatistics();
        local.width = 640;
        local.height = 360;
        local.videoBitrate = 500;
        stats.localArray.add(local);
        TRTCStatistics.TRTCRemoteStatistics remote = new TRTCStatistics.TRTCRemoteStatistics();
        remote.userId = "student_1";
        remote.audioBitrate = 48;
        stats.remoteArray.add(remote);
        for (int i = 0; i < n; i++) {
            // Each onStatistics call is one tick for the background heartbeat and remote-audio
            // counts.
            cloud.listener.onStatistics(stats);
        }
    }

    @Test
    public void backgroundMutesLocalDevicesAndSendsHeartbeatsEveryIntervalTicks() throws Exception {
        enter(true, true);
        ticks(1);
        // In the foreground a tick posts no heartbeat.
        assertEquals(0, posts.size());

        background(true);
        assertTrue(cloud.localVideoMuted);
        assertTrue(cloud.localAudioMuted);
        ticks(1);
        // The first background tick posts a heartbeat at once.
        assertEquals(1, posts.size());
        String url = posts.get(0)[0];
        assertTrue(url, url.startsWith("https://tcic-api-test.qcloudclass.com/v1/member/heartbeat?random="));
        assertTrue(url, url.endsWith("&token=secret-token"));
        JSONObject body = new JSONObject(posts.get(0)[1]);
        assertEquals(100023L, body.getLong("classId"));

        // The reply's interval 4000 / 2000 makes a heartbeat every second tick.
        ticks(1);
        assertEquals(1, posts.size());
        ticks(1);
        assertEquals(2, posts.size());

        background(false);
        assertFalse(cloud.localVideoMuted);
        assertFalse(cloud.localAudioMuted);
        ticks(4);
        // Back in the foreground, four more ticks post nothing.
        assertEquals(2, posts.size());
    }

    @Test
    public void remoteAudioMutedOnTheEighthTickWithoutClassHeartBeat() throws Exception {
        enter(true, true);
        background(true);
        ticks(7);
        // Seven ticks without a classHeartBeat leave remote audio playing; the eighth mutes it.
        assertFalse(cloud.allRemoteAudioMuted);
        ticks(1);
        assertTrue(cloud.allRemoteAudioMuted);

        // classHeartBeat unmutes at once and starts the count of eight again.
        host.send("trtc", "classHeartBeat", null);
        assertFalse(cloud.allRemoteAudioMuted);
        ticks(7);
        assertFalse(cloud.allRemoteAudioMuted);
        ticks(1);
        assertTrue(cloud.allRemoteAudioMuted);

        background(false);
        assertFalse(cloud.allRemoteAudioMuted);
        // In the foreground the count no longer runs, so twenty ticks leave the audio on.
        ticks(20);
        assertFalse(cloud.allRemoteAudioMuted);
    }

    @Test
    public void backgroundMutesOnlyLocalDevicesThatAreOn() throws Exception {
        // Camera on and microphone off, so only video is muted.
        enter(true, false);
        background(true);
        assertTrue(cloud.localVideoMuted);
        assertFalse(cloud.localAudioMuted);
    }
}
