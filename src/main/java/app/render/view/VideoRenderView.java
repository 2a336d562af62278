/*
 * Sends one user's TRTC frames to one InternalVideoRenderView per stream type, creating each the
 * first time its stream is named. Surface, size, start and stop calls, as well as frames, are all
 * routed by streamType, so the streams of one user render independently on their own threads.
 */
package app.render.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.tencent.tcic.core.render.ui.ITCICVideoView;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于管理 `视频渲染` 总视图
 * 用于管理单个 角色(userId) 中多个 streamtype 的问题
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class VideoRenderView implements TRTCCloudListener.TRTCVideoRenderListener, ITCICVideoView {

    public static final String logTag = "TCICVideoRenderView";

    /**
     * Entries are only ever added, never removed.
     */
    public final Map<Integer/*StreamType*/, InternalVideoRenderView>
            renderViews = new HashMap<>(8);

    public final String userId;

    public VideoRenderView(String userId) {
        this.userId = userId;
        Log.d(logTag, "TCICVideoRenderView: userId = " + userId);
    }

    /**
     * Every public call goes through here, so even stopRender or getRenderKey for a new stream
     * creates a view and starts its thread.
     */
    private InternalVideoRenderView getOrCreateRenderView(int streamType) {
        InternalVideoRenderView renderView = renderViews.get(streamType);
        if (renderView == null) {
            renderView = new InternalVideoRenderView(userId, streamType);
            renderViews.put(streamType, renderView);
        }

        return renderView;
    }

    public void startRender(int streamType) {
        Log.i(logTag, "start: " + userId);
        getOrCreateRenderView(streamType).start();
    }

    public void stopRender(int streamType) {
        Log.d(logTag, "stop: " + userId);
        getOrCreateRenderView(streamType).stop();
    }

    public void destroyRender(int streamType) {
        Log.d(logTag, "destroy: " + userId);
        // Calls stop rather than destroy, so the stream's thread keeps running and a later
        // setSurface can start it again.
        getOrCreateRenderView(streamType).stop();
    }

    public String getUserId() {
        return userId;
    }

    public String getRenderKey(int streamType) {
        return getOrCreateRenderView(streamType).getRenderKey();
    }

    /**
     * The surface is set first, and start then clears any earlier stop, so frames are drawn on the
     * new surface.
     */
    public void setSurface(Surface surface, int streamType) {
        Log.d(logTag, "setSurface: " + userId + ", surface: " + surface + ", streamType = " + streamType);
        // 创建 `渲染管理类`
        getOrCreateRenderView(streamType).setSurface(surface);
        // 开启渲染
        getOrCreateRenderView(streamType).start();
    }

    public void setSurfaceSize(int width, int height, int streamType) {
        getOrCreateRenderView(streamType).setSurfaceSize(width, height);
    }

    /**
     * 视频帧渲染回调
     */
    @Override
    public void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame videoFrame) {
        // Frames for other users are ignored; the rest go to the view for their stream, which
        // counts them.
        if (!userId.equals(this.userId)) {
            return;
        }
        getOrCreateRenderView(streamType).onVideoFrame(userId, streamType, videoFrame);
    }

    @Override
    public String toString() {
        return "TCICVideoRenderView{" +
                ", userId='" + userId + '\'' +
                '}';
    }
}
