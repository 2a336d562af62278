/*
 * Plays a classroom page calling into the native side over the bridge. Each test launches a
 * ClassroomHost and sends module/action requests as the page would. It then drains pending work
 * with ClassroomHost.drain and inspects the evaluated scripts, the dialogs, the local broadcasts,
 * the log and the manager's state. The listener and every receiver registered by listen append to
 * the one events list, so assertions see what reached them and in what order. Sub web views are
 * driven through their own bridge by the static send helper and read back through received.
 */
package com.tencent.tcic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.tcic.widgets.InformDialog;
import com.tencent.tcic.widgets.TCICWebView;
import com.tencent.tcic.widgets.TCICWebViewDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** J13 page services, J14 custom messages, J15 back key and exit, played by the page through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomPageTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * A custom message is stored as its raw text, so a test can compare it with the JSON the page
     * sent.
     */
    private final TCICEventListener listener = new TCICEventListener() {
        @Override
        public void onClassExited() {
            events.add("exited");
        }

        @Override
        public void onRecvCustomMessage(String message) {
            events.add(message);
        }
    };

    /**
     * Every intent is recorded as action, colon, its int "height" extra, or -1 when there is none.
     * A keyboard event of 640 gives "…ACTION_KEYBOARD_EVENT:640", and an exit broadcast with no
     * extra gives "onClassExited:-1".
     */
    private void listen(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(TCICInitProvider.context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getAction() + ":" + intent.getIntExtra("height", -1));
            }
        }, filter);
    }

    /** A page in a sub web view calls its own bridge. */
    private static void send(TCICWebView view, String action, JSONObject params) throws Exception {
        // Builds the envelope the page itself posts: head and params are JSON serialized again
        // into strings, jscontext carries seq 9, and nativecb is "sub_" plus the action.
        view.jsBridge.sendChannel(new JSONObject()
                .put("head", new JSONObject().put("module", "os").put("action", action).toString())
                .put("params", params.toString()).put("jscontext", "{\"seq\":9}")
                .put("nativecb", "sub_" + action).toString());
        // Drains before returning, so replies posted by the bridge are already in evaluatedScripts
        // when the caller asserts.
        ClassroomHost.drain();
    }

    /**
     * Joins the view's whole script history, one script per line. A view that evaluated exactly
     * one script yields that script unchanged, which the equality check on the sub view relies on.
     */
    private static String received(TCICWebView view) {
        return String.join("\n", view.evaluatedScripts);
    }

    @Test
    public void pageServicesAnswerThePage() throws Exception {
        ClassroomHost host = ClassroomHost.launch(ClassroomHost.config());
        listen("com.tencent.tcic.core.render.ui.ACTION_KEYBOARD_EVENT");

        // With null params the reply still arrives as cb_getNativeParams. It echoes the host's
        // jscontext (seq 7) back as an object, not a string.
        host.send("os", "getNativeParams", null);
        String reply = host.received();
        assertTrue(reply, reply.contains("javascript:cb_getNativeParams({\"head\":{\"module\":\"os\",\"action\":\"getNativeParams\","));
        assertTrue(reply, reply.contains("\"jscontext\":{\"seq\":7}") && reply.contains("\"os\":\"android\"")
                && reply.contains("\"appBundleId\":\"" + TCICInitProvider.appPkgName + "\""));

        // The app id reported by the page must show up in later log lines next to the roomId and
        // userId from the launch config.
        host.send("os", "onGetClassInfo", new JSONObject().put("sdkAppId", 1400777).put("webSdkVersion", "1.8.0"));
        host.send("os", "openSystemAlert", new JSONObject().put("title", "Leave?").put("message", "The class goes on")
                .put("actions", new JSONArray().put("stay").put("leave")));
        // OR-accumulates over every TIWLogger entry, so one matching line is enough.
        boolean reconfigured = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TIWLogger")) {
            reconfigured |= item.msg.contains("openSystemAlert") && item.msg.contains("sdkAppId=1400777 roomId=100023 userId=teacher_1");
        }
        assertTrue(reconfigured);
        InformDialog alert = (InformDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave?", alert.tvTitle.getText().toString());
        assertEquals("The class goes on", alert.tvMessage.getText().toString());
        Context base = alert.getContext();
        // Unwraps wrapper layers until an Activity or a plain context is reached. This proves the
        // alert was built on the host activity.
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        assertSame(host.activity, base);
        // With two actions, the second one, "leave", labels the cancel button, which is shown.
        assertEquals("leave", alert.btnCancel.getText().toString());
        assertEquals(View.VISIBLE, alert.btnCancel.getVisibility());
        // The click dismisses the alert and answers openSystemAlert with the chosen action, an
        // empty errinfo and seqid 0.
        alert.btnCancel.performClick();
        ClassroomHost.drain();
        assertFalse(alert.isShowing());
        assertTrue(host.received(), host.received().contains("\"action\":\"openSystemAlert\",\"seqid\":0},\"errinfo\":{},\"jscontext\":{\"seq\":7},\"retval\":{\"action\":\"leave\"}})"));

        // After kbEventRecvFunc is registered, one height change both calls onKeyboard in the main
        // view with kbHeight 640 and sends a single local broadcast carrying the same height.
        host.send("os", "registerKeyBoardEventFunc", new JSONObject().put("kbEventRecvFunc", "onKeyboard"));
        TCICManager.getInstance().classroomContainer.onKeyboardHeightChanged(640, Configuration.ORIENTATION_LANDSCAPE);
        ClassroomHost.drain();
        assertTrue(host.received().contains("javascript:onKeyboard({\"webId\":\"main\",\"kbHeight\":640})"));
        assertEquals("[com.tencent.tcic.core.render.ui.ACTION_KEYBOARD_EVENT:640]", events.toString());

        host.send("os", "onPageFinished", null);
        assertTrue(TCICManager.getInstance().getConfig().isPageFinished());
    }

    @Test
    public void aSubWebViewGetsItsMessagesAndReturnsItsResultToTheOpener() throws Exception {
        ClassroomHost host = ClassroomHost.launch(ClassroomHost.config());

        host.send("os", "openSubWebView", new JSONObject().put("url", "https://sub.example/quiz.html").put("webId", "quiz"));
        TCICWebViewDialog dialog = (TCICWebViewDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TCICWebView sub = dialog.tcicWebView;
        assertEquals("https://sub.example/quiz.html", shadowOf(sub).getLastLoadedUrl());
        assertEquals("quiz", sub.id);

        send(sub, "registerMsgRecvFunc", new JSONObject().put("recvFunc", "onMsg"));
        // A message is delivered only to the view whose id equals webId: "other" matches nothing
        // and is dropped. The "quiz" view gets the whole params object, fromWebId included.
        host.send("os", "sendMsgToWebView", new JSONObject().put("fromWebId", "main").put("webId", "other").put("n", 1));
        host.send("os", "sendMsgToWebView", new JSONObject().put("fromWebId", "main").put("webId", "quiz").put("n", 2));
        assertEquals("javascript:onMsg({\"fromWebId\":\"main\",\"webId\":\"quiz\",\"n\":2})", received(sub));
        assertFalse(host.received().contains("onMsg"));

        // The sub page's errinfo and retval become the opener's cb_openSubWebView reply under the
        // opener's jscontext (seq 7). The "time" field is not part of that retval.
        send(sub, "saveFinishedResult", new JSONObject().put("errinfo", new JSONObject().put("code", 0))
                .put("retval", new JSONObject().put("score", 90)).put("time", "10"));
        assertTrue(host.received(), host.received().contains("javascript:cb_openSubWebView({\"head\":{\"module\":\"os\","
                + "\"action\":\"openSubWebView\",\"seqid\":0},\"errinfo\":{\"code\":0},\"jscontext\":{\"seq\":7},\"retval\":{\"score\":90}})"));

        // Removing itself closes the dialog and detaches only the sub view; the main view stays
        // attached.
        send(sub, "subWebViewRemoveSelf", new JSONObject());
        assertFalse(dialog.isShowing());
        assertNull(sub.getParent());
        assertNotNull(host.webView().getParent());
    }

    @Test
    public void anAlertWithOneActionHasOnlyItsOkButton() throws Exception {
        ClassroomHost host = ClassroomHost.launch(ClassroomHost.config());

        host.send("os", "openSystemAlert", new JSONObject().put("title", "Note").put("message", "Muted")
                .put("actions", new JSONArray().put("ok")));
        InformDialog alert = (InformDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, alert.btnCancel.getVisibility());
        alert.btnOk.performClick();
        ClassroomHost.drain();

        assertTrue(host.received(), host.received().contains("\"retval\":{\"action\":\"ok\"}"));
    }

    @Test
    public void customMessagesGoBothWays() throws Exception {
        ClassroomHost host = ClassroomHost.launch(ClassroomHost.config());
        TCICManager.getInstance().addTCICEventListener(listener);

        // registerCustomRecvCb binds customId c1 to onCustom. Native sendCustomMessage text is
        // then passed to it as the literal script argument.
        host.send("custom", "registerCustomRecvCb", new JSONObject().put("customId", "c1").put("recvCallBack", "onCustom"));
        TCICManager.getInstance().sendCustomMessage("{\"hand\":\"up\"}");
        ClassroomHost.drain();
        assertTrue(host.received(), host.received().contains("javascript:onCustom({\"hand\":\"up\"})"));

        JSONObject fromPage = new JSONObject().put("customId", "c1").put("customMsg", "quiz started");
        // The listener gets the page's whole params as text, customId included, not only
        // customMsg.
        host.send("custom", "sendCustomMsg", fromPage);
        assertEquals("[" + fromPage + "]", events.toString());
    }

    @Test
    public void backTellsThePageAndCloseExitsTheClass() throws Exception {
        ClassroomHost host = ClassroomHost.launch(ClassroomHost.config());
        TCICManager.getInstance().addTCICEventListener(listener);
        listen("onClassExited");
        // Back is routed to the page only when an onBackPressed callback is registered and the
        // page has reported onPageFinished.
        host.send("trtc", "registerCallBacks", new JSONObject().put("callbacks", new JSONArray()
                .put(new JSONObject().put("sdkcbName", "onBackPressed").put("jsRecvcbName", "onBack"))));
        host.send("os", "onPageFinished", null);

        host.activity.onBackPressed();
        ClassroomHost.drain();
        assertTrue(host.received(), host.received().contains("javascript:onBack({"));
        assertFalse(host.activity.isFinishing());

        TCICWebView webView = host.webView();
        // closeWebView detaches the main view and notifies both the listener and an onClassExited
        // broadcast with no height. It finishes the activity and clears the page-finished flag.
        host.send("os", "closeWebView", null);
        assertNull(webView.getParent());
        assertTrue(events.toString(), events.contains("exited") && events.contains("onClassExited:-1"));
        assertTrue(host.activity.isFinishing());
        assertFalse(TCICManager.getInstance().getConfig().isPageFinished());
    }

    @Test
    public void backFinishesTheActivityWhileThePageIsLoading() {
        ClassroomHost host = ClassroomHost.launch(ClassroomHost.config());

        host.activity.onBackPressed();

        assertTrue(host.activity.isFinishing());
        // the destroyed fragment is no longer a listener, though no class-exited event came
        Object fragment = host.activity.getSupportFragmentManager().getFragments().get(0);
        // Drives the activity through destroy so the fragment's teardown runs before the listeners
        // are checked.
        host.controller.pause().stop().destroy();
        // A cleared reference yields null, which assertNotSame also accepts.
        for (WeakReference<TCICEventListener> ref : TCICManager.getInstance().getTCICEventListeners()) {
            assertNotSame(fragment, ref.get());
        }
    }
}
