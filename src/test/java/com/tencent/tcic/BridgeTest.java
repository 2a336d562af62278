/*
 * Plays the page's side of the bridge through ClassroomHost. A parsed message is routed by module
 * and answered by calling the page's cb_ function with head, errinfo, jscontext and retval.
 * Malformed JSON, unknown modules and unknown actions are only logged, so the count of evaluated
 * scripts must stay the same; logged finds those lines in ShadowLog. The layout test checks that
 * registerRender stores page function names that TCICManager's render callbacks later call.
 */
package com.tencent.tcic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** J4 bridge dispatch and J17 layout services, played by the page through the real bridge. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /**
     * The tag is searched in the message text, not in the log item's tag, and both strings must be
     * in the same line.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(tag) && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void dispatchRoutesEachModuleAndDropsBadMessages() throws Exception {
        ClassroomHost host = ClassroomHost.launch(ClassroomHost.config());

        host.send("trtc", "getSDKVersion", null);
        // seq 7 is the jscontext that ClassroomHost.send always adds, echoed back unchanged.
        assertTrue(host.received().contains("javascript:cb_getSDKVersion({\"head\":{\"module\":\"trtc\","
                + "\"action\":\"getSDKVersion\",\"seqid\":0},\"errinfo\":{\"module\":\"trtc\",\"errcode\":0,"
                + "\"errmsg\":\"\"},\"jscontext\":{\"seq\":7},\"retval\":{\"version\":\"8.7.10102\"}})"));
        host.send("qlive", "LoadClassPage", null);
        assertTrue(logged("TCICQliveMsgRouter", "not support action"));

        int before = host.webView().evaluatedScripts.size();
        host.webView().jsBridge.sendChannel("{not json");
        host.send("nomodule", "getSDKVersion", null);
        host.send("trtc", "noSuchAction", null);
        // None of the three bad messages made the page evaluate a script.
        assertEquals(before, host.webView().evaluatedScripts.size());
        assertTrue(logged("JSBridgeCallFailed", "json parse failed"));
        assertTrue(logged("nomodule", "not support module"));
        assertTrue(logged("noSuchAction", "not support action"));
        // The bridge keeps working after the failures: a second reply arrives.
        host.send("trtc", "getSDKVersion", null);
        assertEquals(2, host.calls("cb_getSDKVersion").size());
    }

    @Test
    public void layoutServicesStoreRenderCallbacksAndAnswerRenderItems() throws Exception {
        ClassroomHost host = ClassroomHost.launch(ClassroomHost.config());

        host.send("tcicui", "registerRender", new JSONObject().put("addRender", "addR").put("removeRender", "rmR"));
        TCICManager.getInstance().onAddRenderCallback("s1", 2);
        TCICManager.getInstance().onRemoveRenderCallback("s1", 2);
        // The render callbacks run as queued work, so the queues are drained before the page calls
        // are read.
        ClassroomHost.drain();
        assertEquals("{\"userId\":\"s1\",\"viewType\":2}", host.calls("addR").get(0).toString());
        assertEquals("{\"userId\":\"s1\",\"viewType\":2}", host.calls("rmR").get(0).toString());

        host.send("tcicui", "addUserRenderItem", new JSONObject().put("userId", "s1"));
        JSONObject reply = host.calls("cb_addUserRenderItem").get(0);
        assertEquals(0, reply.getJSONObject("errinfo").getInt("errcode"));
        assertEquals("tcicui", reply.getJSONObject("head").getString("module"));
        assertEquals(7, reply.getJSONObject("jscontext").getInt("seq"));

        host.send("tcicui", "onInitUserLayout", new JSONObject());
        // onInitUserLayout is accepted without a reply and without an unsupported-action log.
        assertTrue(host.calls("cb_onInitUserLayout").isEmpty());
        assertFalse(logged("TCICUIMsgRouter", "not support action"));
    }
}
