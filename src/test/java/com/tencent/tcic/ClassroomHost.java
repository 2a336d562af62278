package com.tencent.tcic;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.config.ClassroomStatus;

import com.tencent.tcic.pages.TCICClassActivity;
import com.tencent.tcic.widgets.TCICWebView;
import com.tencent.tcic.widgets.TCICWebViewManager;
import com.tencent.trtc.TRTCCloud;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Plays the host app's and the class page's parts: starts the SDK as Android does, launches the
 * classroom and calls the page's bridge.
 */
public class ClassroomHost {

    public ActivityController<TCICClassActivity> controller;
    public TCICClassActivity activity;

    /**
     * Android's part at app start: a fresh process, so no state of an earlier class is left, then
     * the provider's onCreate.
     */
    public static void startSdk() {
        TCICWebViewManager._instance = null;
        TRTCCloud.destroySharedInstance();
        ClassroomStatus.getInstance().reset();
        TCICManager.getInstance().reset();
        Robolectric.setupContentProvider(TCICInitProvider.class);
    }

    public static TCICClassConfig config() {
        TCICClassConfig config = new TCICClassConfig();
        config.setSchoolId(3923193);
        config.setClassId(100023L);
        config.setUserId("teacher_1");
        config.setToken("secret-token");
        config.setCoreEnv("test");
        return config;
    }

    /** Starts the SDK, grants the permissions and launches the classroom with the config. */
    public static ClassroomHost launch(TCICClassConfig config) {
        startSdk();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, TCICClassActivity.class);
        if (config != null) {
            intent.putExtra("tcic_init_config", config);
        }
        ClassroomHost host = new ClassroomHost();
        host.controller = Robolectric.buildActivity(TCICClassActivity.class, intent).setup();
        host.activity = host.controller.get();
        drain();
        return host;
    }

    public TCICWebView webView() {
        return TCICManager.getInstance().classroomContainer.contentContainer;
    }

    /** The page calls container.sendChannel(json) with the nativecb "cb_" + action; then the queued work runs. */
    public void send(String module, String action, Object params) throws Exception {
        JSONObject message = new JSONObject()
                .put("head", new JSONObject().put("module", module).put("action", action).toString())
                .put("params", params == null ? "{}" : params.toString())
                .put("jscontext", "{\"seq\":7}")
                .put("nativecb", "cb_" + action);
        webView().jsBridge.sendChannel(message.toString());
        drain();
    }

    /** Scripts the page received, joined by new lines. */
    public String received() {
        return String.join("\n", webView().evaluatedScripts);
    }

    /** The argument of every call of a page function, oldest first, as JSON. */
    public List<JSONObject> calls(String function) throws Exception {
        List<JSONObject> calls = new ArrayList<>();
        String start = "javascript:" + function + "(";
        for (String script : webView().evaluatedScripts) {
            if (script.startsWith(start)) {
                calls.add(new JSONObject(script.substring(start.length(), script.length() - 1)));
            }
        }
        return calls;
    }

    /** Runs what the worker thread and the main looper have queued, until both are quiet. */
    public static void drain() {
        for (int i = 0; i < 3; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            TCICManager.getInstance().runOnWorkerThread(latch::countDown);
            try {
                latch.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
