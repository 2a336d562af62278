/*
 * Draws one user's stream, chosen by userId and streamType, onto a Surface with EGL and GLES 2.0
 * on its own HandlerThread. The public start, stop, destroy and onVideoFrame methods only post
 * messages, and handleMessage runs the real work on that thread in posting order. GL setup is
 * lazy: the first frame that arrives once a surface is set creates an EglCore sharing the frame's
 * EGL context, plus a renderer for texture frames or I420 buffer frames. Vertex and texture
 * coordinates are recomputed whenever the frame size or the surface size changes. setSurface and
 * setSurfaceSize run on the caller's thread and change fields that the render thread reads on its
 * next frame.
 */
package app.render.view;

import android.annotation.TargetApi;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.Surface;
import android.widget.ImageView.ScaleType;

import app.render.egl.EglCore;
import app.render.gl.CoordinateUtils;
import app.render.gl.I420Renderer;
import app.render.gl.Rotation;
import app.render.gl.TextureRenderer;
import app.util.pair.IntPair;

import com.tencent.tcic.TCICManager;
import com.tencent.tcic.common.log.Logger;
import com.tencent.tcic.core.Config;
import com.tencent.tcic.core.model.params.trtc.LocalPreviewParams;
import com.tencent.tcic.core.model.params.trtc.RemotePreviewParams;
import com.tencent.trtc.TRTCCloudDef;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGLContext;

/** 渲染计算的过程全部放到该线程中进行处理, OpenGL绘制也是在这里进行 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class InternalVideoRenderView implements Handler.Callback {

    public static final String logTag = "InternalVideoRenderView";
    /**
     * Message codes posted by the public methods and dispatched in handleMessage on the render
     * thread.
     */
    public static final int MSG_START = 0x1;
    public static final int MSG_STOP = 0x2;
    public static final int MSG_RENDER_FRAME = 0x3;
    public static final int MSG_DESTROY = 0x4;

    /** 渲染类型 (TEXTURE_2D / BUFFER) */
    public static final int RENDER_TYPE_TEXTURE = 0;
    /**
     * renderFrame sets renderType from each frame, and initGlComponent builds only the renderer
     * matching it at setup time.
     */
    public static final int RENDER_TYPE_DATA = 1;

    /**
     * Null until a frame arrives while a surface is set; non-null means GL is ready to draw.
     */
    public EglCore mEglCore;
    public I420Renderer dataRenderer;
    public TextureRenderer textureRenderer;

    /**
     * Direct, native-order buffers so GLES can read them; updateDisplayLayout rewrites both in
     * place.
     */
    public final FloatBuffer vertexBuffer;
    public final FloatBuffer textureBuffer;

    public int renderType = RENDER_TYPE_TEXTURE;
    public final RenderHandler renderHandler;
    public final HandlerThread renderThread;

    /**
     * renderCount counts frames swapped to screen and receivedFrameCount counts every onVideoFrame
     * call, including frames for another stream; start() resets both and stop() logs them as a
     * ratio.
     */
    public int renderCount = 0;
    public int receivedFrameCount = 0;

    /**
     * Used as the GL viewport; it stays 0x0 until setSurfaceSize is called.
     */
    public final IntPair surfaceSize = new IntPair(); // surfaceView's width & height.
    /**
     * While true, renderFrame drops every frame.
     */
    public boolean stopped = false;

    public final String userId;
    public final int streamType;

    /**
     * The sizes the current coordinates were computed for; resetSizes zeroes them so the next
     * frame recomputes.
     */
    public IntPair lastInputSize = new IntPair();
    public IntPair lastOutputSize = new IntPair();
    public Surface surface;

    public InternalVideoRenderView(String userId, int streamType) {
        this.userId = userId;
        this.streamType = streamType;

        // Vertex Coordinates Buffer
        vertexBuffer = ByteBuffer.allocateDirect(CoordinateUtils.VERTEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // The buffer holds 4 bytes per float, and put() advances the position, so position(0)
        // rewinds it for GL to read from the start.
        vertexBuffer.put(CoordinateUtils.VERTEX_COORDS).position(0);

        // Texture Coordinates Buffer
        textureBuffer = ByteBuffer.allocateDirect(CoordinateUtils.TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(CoordinateUtils.TEXTURE_COORDS).position(0);

        // One thread per instance; only destroy() makes it quit.
        renderThread = new HandlerThread("InternalVideoRenderView_" + userId + "_" + streamType);
        renderThread.start();

        // The handler is on the render thread's looper with this object as callback, so every
        // posted message runs handleMessage on that thread.
        renderHandler = new RenderHandler(renderThread.getLooper(), this);

        Logger.d(logTag, "InternalVideoRenderView: userId = " + userId + ", streamType = " + streamType);
    }

    private void startRendering() {
        Logger.d(logTag, "startRenderInternal", "userId: " + userId);
        // Dropping the GL state here makes the first frame after start rebuild EGL on the current
        // surface.
        releaseGlComponents();
        stopped = false;
    }

    private void stopRendering() {
        Logger.d(logTag, "stopRenderInternal", "userId: " + userId);
        releaseGlComponents();
        // Frames stay dropped until start() or a new GL setup clears the flag.
        stopped = true;
    }

    private void destroyInternal() {
        Logger.d(logTag, "destroyInternal: ", "userId: " + userId);
        releaseGlComponents();
        stopped = true;
        // quitSafely runs the messages already due and then ends the thread; anything posted after
        // this, including start(), is never handled.
        renderThread.quitSafely();
    }

    /**
     * Needs a surface; without one it returns and leaves mEglCore null, so the next frame tries
     * again.
     */
    private void initGlComponent(Object sharedContext) {
        if (surface == null) {
            Logger.d(logTag, "initGlComponent", "surface == null");
            return;
        }
        Logger.d(logTag, "initGlComponent", "userId = " + userId + ", surface: " + surface);
        try {
            Logger.d(logTag, "initGlComponent", "create EglCore");
            // An EGL10 context goes to one EglCore constructor; anything else, null included, is
            // cast to the EGL14 type, which succeeds for null.
            if (sharedContext instanceof EGLContext) {
                Logger.i(logTag, "initGlComponent", "EGLContext = javax.microedition.khronos.egl.EGLContext");
                mEglCore = new EglCore((EGLContext) sharedContext, surface);
            } else {
                Logger.i(logTag, "initGlComponent", "EGLContext = android.opengl.EGLContext");
                mEglCore = new EglCore((android.opengl.EGLContext) sharedContext, surface);
            }
        } catch (Exception e) {
            Logger.e(logTag, "initGlComponent", "create EglCore failed.", -1, e.toString());
            // mEglCore stays null, so renderFrame drops this frame and the next one tries creation
            // again.
            return;
        }
        mEglCore.makeCurrent();
        if (renderType == RENDER_TYPE_TEXTURE) {
            textureRenderer = new TextureRenderer();
            textureRenderer.init();
        } else if (renderType == RENDER_TYPE_DATA) {
            dataRenderer = new I420Renderer();
            dataRenderer.init();
        }
        // Clears a stop that came before this setup.
        stopped = false;
    }

    private void renderFrame(TRTCCloudDef.TRTCVideoFrame videoFrame) {
        if (stopped) {
            Logger.i(logTag, "renderInternal", "userId = " + userId);
            return;
        }

        // bufferType 3: 纹理; pixelFormat 1 + bufferType 2: I420 字节数组
        if (videoFrame.bufferType == TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE) {
            // Texture 类型只会绑定新的 Texture
            renderType = RENDER_TYPE_TEXTURE;
        } else if (videoFrame.pixelFormat == 1
                && videoFrame.bufferType == 2) {
            // Buffer 类型会创建出一个新的纹理
            renderType = RENDER_TYPE_DATA;
        } else {
            // Any other buffer and pixel-format combination is dropped without drawing.
            Logger.w(logTag, "renderInternal", "error video frame type");
            return;
        }

        // 第一次创建 OpenGL 管理类
        if (mEglCore == null && surface != null) {
            Logger.d(logTag, "renderInternal", "mEglCore == null && surface ！= null");

            // Texture frames supply the context to share, preferring the EGL10 one over EGL14;
            // buffer frames leave it null.
            Object sharedContext = null;
            if (videoFrame.texture != null) {
                Logger.d(logTag,"renderInternal: frame.texture != null");
                if (videoFrame.texture.eglContext10 != null) {
                    sharedContext = videoFrame.texture.eglContext10;
                } else {
                    sharedContext = videoFrame.texture.eglContext14;
                }
            } else {
                Logger.d(logTag, "renderInternal", "frame.texture == null");
            }
            initGlComponent(sharedContext);
        }

        // Still null when no surface is set or creation failed, so the frame is dropped.
        if (mEglCore == null) {
            Logger.d(logTag, "renderInternal", "mEglCore == null, (surface == null) is " + (surface == null));
            return;
        }

        // 当视频分辨率发生变化或者预览 View 的大小发生变化导致 surfaceSize 变化时，需要重新计算输出 View 的截取比例
        if ((lastInputSize.width != videoFrame.width
                || lastInputSize.height != videoFrame.height)
                || (lastOutputSize.width != surfaceSize.width
                || lastOutputSize.height != surfaceSize.height)) {
            // For example, after a reset the last sizes are 0x0, so a first 640x360 frame on a
            // 1280x720 surface computes coordinates, and later frames with the same sizes skip
            // this.
            updateDisplayLayout(videoFrame);
        }

        // Makes this thread's EGL surface current before any GL call of this frame.
        mEglCore.makeCurrent();
        // With surfaceSize still 0x0, the viewport is empty and nothing visible is drawn.
        GLES20.glViewport(0, 0, surfaceSize.width, surfaceSize.height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        if (renderType == RENDER_TYPE_TEXTURE) {
            // textureRenderer exists only when GL was first set up on a texture frame; otherwise
            // texture frames are cleared and swapped but not drawn until GL is rebuilt.
            if (textureRenderer != null) {
                textureRenderer.draw(videoFrame.texture.textureId, vertexBuffer, textureBuffer);
            }
        } else {
            // GL may have been set up on a texture frame, which builds no data renderer.
            if (dataRenderer == null) {
                dataRenderer = new I420Renderer();
                dataRenderer.init();
            }
            // 传入视频数据需要在GL所在线程进行
            dataRenderer.setFrameData(videoFrame.data, videoFrame.width, videoFrame.height);
            dataRenderer.draw(-1, vertexBuffer, textureBuffer);
        }

        // 交换缓冲区，把图像显示到屏幕上
        mEglCore.swapBuffers();
        // Counts only frames that reached swapBuffers.
        renderCount++;
    }

    /**
     * Picks a fill mode and rotation for this user and stream, then recomputes both coordinate
     * buffers for the frame and surface sizes.
     */
    private void updateDisplayLayout(TRTCCloudDef.TRTCVideoFrame videoFrame) {
        Logger.d(logTag, "renderInternal: lastInputSize.width != frame.width || lastInputSize.height != frame.height\n" +
                "                || lastOutputSize.width != surfaceSize.width\n" +
                "                || lastOutputSize.height != surfaceSize.height");
        Rotation rotation = Rotation.NORMAL;
        ScaleType fillMode = ScaleType.CENTER_CROP;

        Config config = TCICManager.getInstance().getConfig();
        // The local user takes its fill mode from the local preview params, with NORMAL rotation
        // on the front camera and 180 degrees otherwise.
        if (userId.equals(config.getUserId())) {
            LocalPreviewParams params = TCICManager.getInstance().getVideoManager().getLocalPreviewParams();
            if (params != null) {
                fillMode = toScaleType(params.getMode());
            }
            if (TCICManager.getInstance().getVideoManager().getTrtcCloud().getDeviceManager().isFrontCamera()) {
                rotation = Rotation.NORMAL;
            } else {
                rotation = Rotation.ROTATION_180;
            }
        } else {
            // Remote streams are always rotated 180 degrees; the fill mode comes from their
            // preview params, or is CENTER for a sub stream with none and CENTER_CROP in every
            // other case.
            rotation = Rotation.ROTATION_180;
            RemotePreviewParams params = TCICManager.getInstance().getVideoManager().getRemotePreviewParams(userId, streamType);
            if (params != null) {
                fillMode = toScaleType(params.getMode());
            } else {
                if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
                    fillMode = ScaleType.CENTER;
                }
            }
        }

        Logger.i(logTag, "renderInternal",  "userId = " + userId + ", fileMode = " +
                fillMode + ", rotation = " + rotation + ", renderType: " + renderType);

        // The pair's first array becomes the vertex coordinates and its second the texture
        // coordinates.
        Pair<float[], float[]> coords = CoordinateUtils.calculateCoords(
                fillMode,
                rotation,
                true, videoFrame.width, videoFrame.height,
                surfaceSize.width, surfaceSize.height
        );

        vertexBuffer.clear();
        vertexBuffer.put(coords.first).position(0);
        textureBuffer.clear();
        textureBuffer.put(coords.second).position(0);

        // New objects are stored rather than surfaceSize itself; since setSurfaceSize mutates
        // surfaceSize in place, sharing it would make the size check never see a change.
        lastInputSize = new IntPair(videoFrame.width, videoFrame.height);
        lastOutputSize = new IntPair(surfaceSize.width, surfaceSize.height);
    }

    // 1/2/3 分别对应 90/180/270 度
    private Rotation toRotation(int rotation) {
        // Any value outside 0 to 3, such as 4 or -1, falls through to NORMAL.
        switch (rotation) {
            case 0:
                return Rotation.NORMAL;
            case 1:
                return Rotation.ROTATION_90;
            case 2:
                return Rotation.ROTATION_180;
            case 3:
                return Rotation.ROTATION_270;
        }
        return Rotation.NORMAL;
    }

    // 将 Trtc 设置的渲染大小转换为 ScaleType，1 为适应模式
    private ScaleType toScaleType(int renderMode) {
        Logger.i(logTag, "getFillMode", "fillMode = " + renderMode);
        // For example, mode 1 gives CENTER, while 0, 2 or any other value gives CENTER_CROP.
        if (renderMode == 1) {
            return ScaleType.CENTER;
        }
        return ScaleType.CENTER_CROP;
    }

    // 1 强制镜像，2 不镜像，其他跟随前置摄像头
    private boolean shouldMirror(int mirrorType) {
        // The default is read from the device manager on each call, so it follows camera switches.
        boolean mirror = TCICManager.getInstance().getVideoManager().getTrtcCloud().getDeviceManager().isFrontCamera();
        switch (mirrorType) {
            case TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE:
                mirror = true;
                break;
            case TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE:
                mirror = false;
                break;
        }
        return mirror;
    }

    private void releaseGlComponents() {
        Logger.d(logTag, "uninitGlComponent", userId);
        // The renderers are released while the EGL context still exists, before mEglCore is torn
        // down.
        if (textureRenderer != null) {
            textureRenderer.release();
            textureRenderer = null;
        }

        if (dataRenderer != null) {
            dataRenderer.release();
            dataRenderer = null;
        }

        if (mEglCore != null) {
            mEglCore.unmakeCurrent();
            mEglCore.release();
            mEglCore = null;
        }
        // Zeroing the sizes makes the first frame after a rebuild recompute coordinates.
        resetSizes();
    }

    // region External APIs

    public void start() {
        Logger.i(logTag, "start", "userId: "  + userId);
        // The start runs later on the render thread, while the counters are reset right away on
        // the caller's thread.
        renderHandler.obtainMessage(MSG_START).sendToTarget();
        renderCount = 0;
        receivedFrameCount = 0;
    }

    public void stop() {
        Logger.i(logTag, "stop: ", "userId: " + userId + ", renderCount: " + renderCount + "/" + receivedFrameCount);
        // GL teardown happens on the render thread when this message is handled.
        renderHandler.obtainMessage(MSG_STOP).sendToTarget();
    }

    public void destroy() {
        Logger.i(logTag, "destroy", "userId: " + userId);
        // After this message is handled the thread quits, and later messages are ignored.
        renderHandler.obtainMessage(MSG_DESTROY).sendToTarget();
    }

    public Surface getSurface() {
        return surface;
    }

    public String getUserId() {
        return userId;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getRenderKey() {
        return userId + "_" + streamType;
    }

    public void setSurface(Surface surface) {
        // Releases the GL state directly on the calling thread, so the next frame builds a new
        // EglCore on this surface.
        this.surface = surface;
        releaseGlComponents();
        Logger.d(logTag, "setSurface", "userId = " + userId + ", surface: " + surface);
    }

    public void setSurfaceSize(int width, int height) {
        // The render thread compares these with lastOutputSize on the next frame and recomputes
        // the coordinates when they differ.
        surfaceSize.width = width;
        surfaceSize.height = height;
        Logger.d(logTag, "surfaceSize", "(" + surfaceSize.width + ", " + surfaceSize.height + ")");
    }

    // 收到渲染回调的帧
    public void onVideoFrame(String userId, int streamType,
                             TRTCCloudDef.TRTCVideoFrame videoFrame) {
        // 收到帧数
        receivedFrameCount++;
        // The frame has already been counted, even when it belongs to another user or stream.
        if (!(userId.equals(this.userId) && this.streamType == streamType)) {
            return;
        }

        // 纹理帧交给渲染线程前，先等待当前 GL 命令执行完成
        if (videoFrame.texture != null) {
            GLES20.glFinish();
        }
        // The frame object itself travels as msg.obj and is read later on the render thread.
        renderHandler.obtainMessage(MSG_RENDER_FRAME, videoFrame).sendToTarget();
    }

    public void resetSizes() {
        // 0x0 matches no real frame or surface, so the next frame takes the layout path.
        lastInputSize.width = lastInputSize.height = 0;
        lastOutputSize.width = lastOutputSize.height = 0;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Unknown codes are ignored; returning false lets Handler.handleMessage run too, which
        // RenderHandler leaves as the empty default.
        switch (msg.what) {
            case  MSG_START: {
                startRendering();
            } break;
            case MSG_STOP: {
                stopRendering();
            } break;
            case MSG_RENDER_FRAME: {
                renderFrame((TRTCCloudDef.TRTCVideoFrame) msg.obj);
            } break;
            case MSG_DESTROY: {
                destroyInternal();
            } break;
        }
        return false;
    }

    public static class RenderHandler extends Handler {
        public RenderHandler(Looper looper, Callback callback) {
            super(looper, callback);
        }

        /**
         * Blocks the caller until the runnable has run on the render thread; it must not be called
         * from that thread or after the thread has quit, since the latch would then never count
         * down.
         */
        public void runAndWait(Runnable runnable) {
            CountDownLatch latch = new CountDownLatch(1);
            post(() -> {
                runnable.run();
                latch.countDown();
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                // On interrupt the caller returns at once, while the posted runnable may still run
                // later.
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        return "InternalVideoRenderView{" +
                "surface=" + surface +
                ", surfaceSize=" + surfaceSize.toString() +
                ", userId='" + userId + '\'' +
                ", streamType=" + streamType +
                '}';
    }
}
