package com.tencent.tcic;

import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the library in its host: `mvn -B -q test -Dtest=ClassroomExample`. Android starts the
 * SDK, the host app launches a classroom, and the class page's part (played here) initialises the
 * audio/video SDK, registers its callbacks and enters the room through the bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomExample {

    @Test
    public void run() throws Exception {
        ClassroomHost host = ClassroomHost.launch(ClassroomHost.config());
        System.out.println("Class page loaded: " + shadowOf(host.webView()).getLastLoadedUrl());

        host.send("trtc", "initSDK", null);
        host.send("trtc", "registerCallBacks", new JSONObject().put("callbacks", new JSONArray()
                .put(new JSONObject().put("sdkcbName", "onRemoteUserEnterRoom").put("jsRecvcbName", "onUserEnter"))));
        host.send("trtc", "enterRoom", new JSONObject().put("sdkAppId", 1400000001).put("userId", "teacher_1")
                .put("userSig", "sig").put("roomId", 100023).put("role", 20));

        System.out.println("The page received:");
        System.out.println(host.received());
    }
}
