/*
 * Ties one embedded web widget to a VideoRenderView. The constructor reads the widget's userid and
 * streamtype attributes and gets the view for that user from the UI manager. When the widget's
 * surface is created, the surface goes to the view, rendering starts and the TRTC render callback
 * is registered. Rect changes resize the view, and surface destruction stops rendering and
 * unregisters the callback.
 */
package app.render.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;

import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget;
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidgetClient;
import com.tencent.tcic.TCICManager;
import com.tencent.tcic.common.log.Logger;

import java.util.Map;

public class RenderEmbeddedWidgetClient implements IEmbeddedWidgetClient {

    public static final String logTag = "RenderEmbeddedWidgetClient";

    public final String userId;
    /**
     * Not final, because a failed parse leaves it at its default of 0.
     */
    public int streamType;

    public final VideoRenderView renderView;

    public RenderEmbeddedWidgetClient(String tagName, Map<String, String> attributes, IEmbeddedWidget widget) {
        Logger.i(logTag, "RenderEmbeddedWidgetClient","tagName = " + tagName + ", attributes = " + attributes.toString());
        // The attribute keys are lower case; a missing userid leaves userId null.
        this.userId = attributes.get("userid");
        try {
            this.streamType = Integer.parseInt(attributes.get("streamtype"));
        } catch (NumberFormatException e) {
            // A missing or non-numeric streamtype lands here (parseInt throws
            // NumberFormatException for null too), and construction goes on with stream 0.
            Logger.e(logTag, "RenderEmbeddedWidgetClient", "render checkpoint", -1, e.toString());
        }
        Logger.i(logTag,"RenderEmbeddedWidgetClient", toString() + ", userId = " + userId);
        // The cast needs the UI manager to return a VideoRenderView, as
        // SameLayerRenderingUIManager does; any other type throws ClassCastException.
        renderView = (VideoRenderView) TCICManager.getInstance().getUiManager()
                .getVideoRenderView(userId, streamType);
    }

    private void registerRenderCallback() {
        TCICManager.getInstance().onAddRenderCallback(userId, streamType);
    }

    private void unregisterRenderCallback() {
        TCICManager.getInstance().onRemoveRenderCallback(userId, streamType);
    }

    /**
     * 当render的surface创建完成时触发
     * @param surface 即将渲染界面
     */
    @Override

    public void onSurfaceCreated(Surface surface) {
        Logger.i(logTag,"onSurfaceCreated: ", "render checkpoint [2]:" + userId);
        // The surface is set and rendering started before the callback is registered, so the first
        // frames that arrive can build EGL on it.
        renderView.setSurface(surface, streamType);
        registerRenderCallback();
    }

    /**
     * 当render的surface要被销毁时触发
     * @param surface 要被销毁的surface
     */
    @Override
    public void onSurfaceDestroyed(Surface surface) {
        Logger.i(logTag, "onSurfaceDestroyed, userId = " + userId);
        // destroyRender only stops the stream's view; its thread and view stay in place.
        renderView.destroyRender(streamType);
        unregisterRenderCallback();
    }

    /**
     * 当render所在的webview接收到触摸事件时触发回调。需要render保留接收touch事件时，返回true;反之，返回false
     * @param event touch事件
     * @return 返回false，render不接收touch事件。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always true, so the widget keeps every touch event.
        return true;
    }

    /**
     * render在web中的位置和大小发生变化时，会通过该方法来传递新的Rect对象。
     * @param rect 新渲染区域
     */
    @Override
    public void onRectChanged(Rect rect) {
        // For example, a rect of (10, 20, 330, 200) gives a 320x180 surface size.
        int width = rect.right - rect.left;
        int height = rect.bottom - rect.top;
        renderView.setSurfaceSize(width, height, streamType);
    }

    /**
     *  当webview触发onPause时，render随即会被暂停，并回调该方法
     */
    @Override
    public void onDeactive() {
        Logger.i(logTag, "onDeactive, userId = " + userId);
    }

    /**
     * 当render所在webview重新onResume时，render随即也会重新激活，并且回调这个方法。
     */
    @Override
    public void onActive() {
        Logger.i(logTag, "onActive, userId = " + userId);
    }

    /**
     * 当render所在webview发生变化时，render随即会被销毁，并回调该方法
     */
    @Override
    public void onDestroy() {
        Logger.i(logTag, "onDestroy, userId = " + userId);
        // Stops rendering but leaves the render callback registered; only onSurfaceDestroyed
        // unregisters it.
        renderView.destroyRender(streamType);
    }

    @Override
    public void onRequestRedraw() {
        Logger.i(logTag, "onRequestRedraw, userId = " + userId);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public String toString() {
        return "RenderEmbeddedWidgetClient{" +
                "userId='" + userId + '\'' +
                ", streamType=" + streamType +
                '}';
    }
}
