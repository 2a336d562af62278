/*
 * Drives video rendering in both modes through the page bridge. In the same-layer mode, the
 * kernel's embedded widgets supply surfaces and GL draws on each view's render thread. In the
 * native mode, TCICTRTCVideoView children are placed in a TCICVideoContainer. enter launches a
 * classroom, registers the page's add/remove callbacks, enters a room as teacher_1 and starts the
 * camera, and then keeps the TRTCCloud shared instance. The tests call that instance's render
 * listeners directly to inject frames. Each render view's looper is idled by hand so queued draws
 * run before the counters are asserted. Layout messages build, move and remove the native
 * children.
 */
package com.tencent.tcic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.render.view.InternalVideoRenderView;
import app.render.view.VideoRenderView;

import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget;
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidgetClient;
import com.tencent.tcic.widgets.TCICTRTCVideoView;
import com.tencent.tcic.widgets.TCICVideoContainer;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** J8: video rendering, same layer (embedded widget + GL on the render thread) and native views. */
@RunWith(RobolectricTestRunner.class)
public class VideoRenderTest {

    /**
     * Set by enter; each test launches its own classroom.
     */
    ClassroomHost host;
    /**
     * The cloud whose local and remote render listeners the tests call to push frames, and whose
     * preview/audio flags they read.
     */
    TRTCCloud trtc;
    /**
     * Only set in the native mode; stays null for same-layer tests.
     */
    TCICVideoContainer container;

    /** Launches a classroom in the given render mode; the page initialises the SDK and enters. */
    void enter(boolean sameLayer) throws Exception {
        TCICClassConfig config = ClassroomHost.config();
        // The render mode has to be on the config before launch, because the classroom is built
        // from it.
        config.setSameLayerRender(sameLayer);
        host = ClassroomHost.launch(config);
        // Native views need a parent: the container is added to the activity's content view and
        // handed to the manager, so later layout messages place their children in it.
        if (!sameLayer) {
            container = new TCICVideoContainer(host.activity);
            ((ViewGroup) host.activity.findViewById(android.R.id.content)).addView(container);
            TCICManager.getInstance().setVideoRenderContainer(container);
        }
        // The names given here, onAdd and onRemove, are the functions the received scripts are
        // later searched for.
        host.send("tcicui", "registerRender", new JSONObject().put("addRender", "onAdd").put("removeRender", "onRemove"));
        host.send("trtc", "initSDK", null);
        // The user id teacher_1 makes frames and widgets for teacher_1 count as the local user's.
        host.send("trtc", "enterRoom", new JSONObject().put("sdkAppId", 1400000001).put("userId", "teacher_1")
                .put("userSig", "sig").put("roomId", 100023).put("role", 20));
        host.send("trtc", "startLocalPreview", new JSONObject().put("frontCamera", 1));
        // Taken after the page commands so the tests work on the instance those commands set up.
        trtc = TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication());
    }

    /** The kernel meets <tcic-video userid=.. streamtype=..>, gives it a surface and a 320x180 rect. */
    IEmbeddedWidgetClient widget(String userId, int streamType, Surface surface) {
        // The kernel hands widget attributes over as strings, so the stream type is turned into
        // text before it goes in the map.
        IEmbeddedWidgetClient client = host.webView().getX5WebViewExtension().getEmbeddedWidgetClientFactory("tcic-video")
                .createWidgetClient("tcic-video", Map.of("userid", userId, "streamtype", "" + streamType), new IEmbeddedWidget() {});
        // The surface comes first and the rect second. The rect spans x 10 to 330 and y 0 to 180,
        // so it is 320 by 180, which is the size the local view later reports.
        client.onSurfaceCreated(surface);
        client.onRectChanged(new Rect(10, 0, 330, 180));
        // Runs main-thread work posted by widget creation, such as the onAdd script sent to the
        // page.
        ClassroomHost.drain();
        return client;
    }

    /**
     * A VideoRenderView keeps one internal render view per stream type, keyed by that type.
     */
    static InternalVideoRenderView view(String userId, int streamType) {
        return ((VideoRenderView) TCICManager.getInstance().getUiManager().getVideoRenderView(userId, streamType))
                .renderViews.get(streamType);
    }

    /**
     * Builds a 640x360 frame that is either texture-backed or carries a byte buffer. The format
     * and buffer type codes are the ones the SDK pairs with each kind.
     */
    static TRTCCloudDef.TRTCVideoFrame frame(boolean texture) {
        TRTCCloudDef.TRTCVideoFrame frame = new TRTCCloudDef.TRTCVideoFrame();
        frame.width = 640;
        frame.height = 360;
        if (texture) {
            frame.pixelFormat = 2;
            frame.bufferType = 3;
            frame.texture = new TRTCCloudDef.TRTCTexture();
        } else {
            frame.pixelFormat = 1;
            frame.bufferType = 2;
            // One and a half bytes per pixel: 640 * 360 * 3 / 2 = 345600 bytes.
            frame.data = new byte[640 * 360 * 3 / 2];
        }
        return frame;
    }

    /**
     * Each internal view draws on its own render thread; idling that looper runs the queued frames
     * now, on the test thread.
     */
    static void idle(InternalVideoRenderView view) {
        shadowOf(view.renderThread.getLooper()).idle();
    }

    @Test
    public void sameLayerWidgetDrawsSdkFrames() throws Exception {
        enter(true);
        // The remote view is started before its widget so that a remote render listener exists for
        // student_1.
        host.send("trtc", "startRemoteView", new JSONObject().put("userId", "student_1").put("streamType", 0));
        Surface surface = new Surface(new SurfaceTexture(0));
        IEmbeddedWidgetClient local = widget("teacher_1", 0, surface);
        // Created only so student_1 has a surface; its client is not needed afterwards.
        widget("student_1", 0, new Surface(new SurfaceTexture(0)));
        assertTrue(host.received(), host.received().contains("javascript:onAdd({\"userId\":\"teacher_1\",\"viewType\":0})"));
        assertTrue(host.received().contains("javascript:onAdd({\"userId\":\"student_1\",\"viewType\":0})"));

        // The local user gets a texture frame and the remote user a byte frame. The asserts below
        // show each view then holds the matching renderer and has drawn once.
        trtc.localRenderListener.onRenderVideoFrame("teacher_1", 0, frame(true));
        trtc.remoteRenderListeners.get("student_1").onRenderVideoFrame("student_1", 0, frame(false));
        InternalVideoRenderView localView = view("teacher_1", 0);
        InternalVideoRenderView remoteView = view("student_1", 0);
        idle(localView);
        idle(remoteView);
        assertEquals(1, localView.renderCount);
        assertNotNull(localView.textureRenderer);
        assertEquals(1, remoteView.renderCount);
        assertNotNull(remoteView.dataRenderer);
        assertEquals(320, localView.surfaceSize.width);
        assertEquals(180, localView.surfaceSize.height);
        // a byte-buffer frame after GL was set up on a texture frame
        trtc.localRenderListener.onRenderVideoFrame("teacher_1", 0, frame(false));
        idle(localView);
        // The count reaching 2 shows the byte frame was drawn, not dropped, on a view whose GL was
        // first set up for textures.
        assertEquals(2, localView.renderCount);

        // Losing the surface stops the view and releases its EGL core (mEglCore becomes null).
        // Draining then delivers the page's onRemove call.
        local.onSurfaceDestroyed(surface);
        idle(localView);
        ClassroomHost.drain();
        assertTrue(localView.stopped);
        assertNull(localView.mEglCore);
        assertTrue(host.received().contains("javascript:onRemove({\"userId\":\"teacher_1\",\"viewType\":0})"));

        localView.destroy();
        // destroy ends the render thread; the join waits up to 2 seconds so the liveness check
        // does not race it.
        localView.renderThread.join(2000);
        assertFalse(localView.renderThread.isAlive());
    }

    @Test
    public void framesOfOtherUsersAndStreamsAreNotDrawn() throws Exception {
        enter(true);
        widget("teacher_1", 0, new Surface(new SurfaceTexture(0)));
        // A frame for another user on the local listener, and a frame for stream 2, which has no
        // widget, must both be left undrawn.
        trtc.localRenderListener.onRenderVideoFrame("student_9", 0, frame(true));
        trtc.localRenderListener.onRenderVideoFrame("teacher_1", 2, frame(true));
        InternalVideoRenderView view = view("teacher_1", 0);
        InternalVideoRenderView subView = view("teacher_1", 2);
        idle(view);
        idle(subView);
        // receivedFrameCount stays 0, so the frame for the other user was turned away before it
        // was even counted.
        assertEquals(0, view.receivedFrameCount);
        assertEquals(0, view.renderCount);
        assertEquals(0, subView.renderCount);
        // A matching frame afterwards is drawn, so the zeros above come from filtering and not
        // from a view that was never ready.
        trtc.localRenderListener.onRenderVideoFrame("teacher_1", 0, frame(true));
        idle(view);
        assertEquals(1, view.renderCount);
    }

    /**
     * Builds a layout message. The left and top values become the view's margins, and every view
     * gets the same 320x180 size.
     */
    static JSONObject layout(String userId, int viewType, int left, int top) throws Exception {
        return new JSONObject().put("userId", userId).put("viewType", viewType).put("extInfo",
                new JSONObject().put("left", left).put("top", top).put("width", 320).put("height", 180));
    }

    TCICTRTCVideoView child(int index) {
        return (TCICTRTCVideoView) container.getChildAt(index);
    }

    static FrameLayout.LayoutParams params(TCICTRTCVideoView view) {
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    @Test
    public void nativeViewsFollowTheLayout() throws Exception {
        enter(false);
        // Audio is started too, so that removing the local layout can be seen to stop both preview
        // and audio.
        host.send("trtc", "startLocalAudio", new JSONObject().put("quality", 2));
        host.send("tcicui", "addOrUpdateUserLayout", layout("teacher_1", 0, 10, 800));
        host.send("tcicui", "addOrUpdateUserLayout", layout("student_1", 2, 0, 0));
        // Two users give two children, keyed as userId_viewType.
        assertEquals(2, container.getChildCount());
        assertEquals("student_1_2", child(0).getKey());
        TCICTRTCVideoView local = child(1);
        assertEquals("teacher_1_0", local.getKey());
        // The local user's native view is the one handed to the cloud as its local view.
        assertSame(local, trtc.localView);

        // Sending a known key again moves the existing view instead of adding a second one.
        host.send("tcicui", "addOrUpdateUserLayout", layout("teacher_1", 0, 20, 700));
        assertEquals(2, container.getChildCount());
        assertEquals(20, params(local).leftMargin);
        assertEquals(700, params(local).topMargin);

        assertTrue(trtc.localPreviewOn && trtc.localAudioOn);
        // Removing the local user's layout drops its child, and both the local preview and audio
        // go off with it.
        host.send("tcicui", "removeUserLayout", layout("teacher_1", 0, 20, 700));
        assertEquals(1, container.getChildCount());
        assertEquals("student_1_2", child(0).getKey());
        assertTrue(!trtc.localPreviewOn && !trtc.localAudioOn);
    }

    @Test
    public void keyboardShiftsViewsAndRepeatedKeyIsAddedOnce() throws Exception {
        enter(false);
        host.send("tcicui", "addOrUpdateUserLayout", layout("teacher_1", 0, 10, 800));
        host.send("tcicui", "addOrUpdateUserLayout", layout("student_1", 1, 0, 100));
        // The same key is sent twice; the child count below shows only one view was made for it.
        host.send("tcicui", "addOrUpdateUserLayout", layout("student_1", 1, 0, 100));
        assertEquals(2, container.getChildCount());

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(host.activity);
        // The keyboard height travels in the height extra of a local broadcast.
        Intent keyboard = new Intent("com.tencent.tcic.core.render.ui.ACTION_KEYBOARD_EVENT").putExtra("height", 300);
        broadcasts.sendBroadcast(keyboard);
        // Sent twice on purpose: the margins below show the shift is applied once, not added up.
        broadcasts.sendBroadcast(keyboard);
        ClassroomHost.drain();
        // Each top margin moves up by the keyboard height: 800 - 300 = 500 and 100 - 300 = -200.
        assertEquals(500, params(child(0)).topMargin);
        assertEquals(-200, params(child(1)).topMargin);
        // A height of 0 puts the margins back to the values given in the layouts, 800 and 100.
        broadcasts.sendBroadcast(keyboard.putExtra("height", 0));
        ClassroomHost.drain();
        assertEquals(800, params(child(0)).topMargin);
        assertEquals(100, params(child(1)).topMargin);
    }
}
