/*
 * Keeps the video views and per-user layout parameters for one rendering surface, and the Context
 * and RtcVideoManager that bind() attaches. Subclasses decide how views are looked up and removed.
 * clear() empties both maps and drops the local layout but keeps the binding, so the manager can
 * be reused. destroy() also drops the video manager, so bind() must be called again before
 * setLocalMuted.
 */
package app.render.view;

import android.content.Context;

import app.config.ClassroomStatus;
import app.selrivan.config.RtcVideoManager;

import com.tencent.tcic.core.model.params.ui.UserLayoutParams;
import com.tencent.tcic.core.render.ui.ITCICVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * RenderingUI 相关
 */
public abstract class BaseRenderingUIManager {
    /**
     *  userId + streamType 拼接为 key
     */
    public static String makeKey(String userId, int streamType) {
        // For example, makeKey("u1", 0) gives "u1_0", the same format
        // InternalVideoRenderView.getRenderKey builds.
        return userId + "_" + streamType;
    }

    /** 绑定 Context 与视频管理器 */
    public BaseRenderingUIManager bind(Context context, RtcVideoManager videoManager) {
        this.context = context;
        this.videoManager = videoManager;
        // Returns this so creation and binding can be chained.
        return this;
    }

    public Map<String, ITCICVideoView> getVideoViews() {
        return videoViews;
    }

    public void destroy() {
        clear();
        // The maps are emptied first; after this, setLocalMuted with a local layout set needs a
        // fresh bind().
        videoManager = null;
    }

    public void clear() {
        videoViews.clear();
        userLayoutParams.clear();
        // Context and videoManager are kept, so clear() alone needs no rebind.
        localLayoutParams = null;
    }

    public abstract ITCICVideoView getVideoRenderView(String userId, int streamType);

    public abstract ITCICVideoView removeVideoRenderView(String userId, int streamType);

    /**
     * Does nothing in the base class; a subclass must override it for layouts to be stored.
     */
    public void addOrUpdateUserLayout(UserLayoutParams userLayoutParams) {

    }

    public void removeUserLayout(UserLayoutParams userLayoutParams) {

    }

    public Map<String, UserLayoutParams> getUserLayoutParamsMap() {
        // Re-keys the stored layouts by each entry's user id; if two entries share a user id, the
        // one iterated last wins.
        Map<String, UserLayoutParams> out = new HashMap<>(32);
        for (UserLayoutParams userLayoutParam : userLayoutParams.values()) {
            out.put(userLayoutParam.getUserId(), userLayoutParam);
        }
        return out;
    }

    public Map<String, UserLayoutParams> getUserLayoutParams() {
        // Returns the live field, not a copy, so callers' changes go straight into this manager's
        // state.
        return userLayoutParams;
    }

    public UserLayoutParams getLocalLayoutParams() {
        return localLayoutParams;
    }

    /** 控制本地视频/音频静音 */
    public void setLocalMuted(boolean muted) {
        // 对本地角色设置静音
        if (localLayoutParams != null) {
            // 本地摄像头是否已经打开
            if (ClassroomStatus.getInstance().isCameraOn()) {
                // Acts only when a local layout exists, and touches only devices that are already
                // on. videoManager must be bound first.
                videoManager.getTrtcCloud().muteLocalVideo(muted);
            }
            // 本地麦克风是否已经打开
            if (ClassroomStatus.getInstance().isMicOn()) {
                videoManager.getTrtcCloud().muteLocalAudio(muted);
            }
        }
    }

    public static final String keyboardEventAction = "com.tencent.tcic.core.render.ui.ACTION_KEYBOARD_EVENT";

    /**
     * The key format is set by each subclass; SameLayerRenderingUIManager uses the bare userId.
     */
    public final Map<String, ITCICVideoView> videoViews = new HashMap<>();
    // 布局参数
    public final Map<String, UserLayoutParams> userLayoutParams = new HashMap<>();

    /**
     * setLocalMuted acts only while this is non-null.
     */
    public UserLayoutParams localLayoutParams;
    public Context context;
    public RtcVideoManager videoManager;

}
