/*
 * Keeps the native video views for a classroom and hands them to an outside video container as
 * user layouts arrive and leave. bind stores the local user id and registers a local broadcast
 * receiver that forwards soft keyboard heights to the container, and destroy unregisters it. Views
 * are cached per user and stream key in the inherited videoViews map, and layouts are kept in the
 * inherited userLayoutParams map. addedKeys records which keys the container has already received,
 * and localLayoutParams holds the local user's layout, which decides whether the local view is
 * added and whether setLocalMuted acts.
 */
package com.tencent.tcic.core.render.ui;

import app.config.ClassroomStatus;
import app.render.view.BaseRenderingUIManager;
import app.selrivan.config.RtcVideoManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;

import androidx.annotation.MainThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.tcic.ITCICVideoContainerInterface;
import com.tencent.tcic.TCICConstants;
import com.tencent.tcic.TCICManager;
import com.tencent.tcic.common.log.Logger;
import com.tencent.tcic.core.model.params.ui.UserLayoutParams;
import com.tencent.tcic.widgets.TCICTRTCVideoView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TCICNativeUIManager extends BaseRenderingUIManager {

    public static final String TAG = "TCICNativeUIManager";

    public ITCICVideoContainerInterface videoContainer;

    /**
     * Keys already handed to the container through addVideoView. clear empties the set and
     * removeUserLayout removes single keys from it.
     */
    public final Set<String> addedKeys = new HashSet<>();

    public String localUserId;

    public KeyboardEventBroadcastReceiver keyboardReceiver;

    public TCICNativeUIManager(ITCICVideoContainerInterface videoContainer) {
        this.videoContainer = videoContainer;
    }

    @Override
    public BaseRenderingUIManager bind(Context context, RtcVideoManager rtcVideoManager) {
        super.bind(context, rtcVideoManager);

        // Read once here. addOrUpdateUserLayout and removeUserLayout compare against it, so bind
        // must run before either of them.
        localUserId = TCICManager.getInstance().getConfig().getUserId();
        registerKeyboardReceiver(context);
        return this;
    }

    @Override
    public void destroy() {
        unregisterKeyboardReceiver(context);
        super.destroy();
    }

    @Override
    public void clear() {
        super.clear();

        // Also forgets which keys the container holds, so later layouts for those keys are added
        // to the container again.
        addedKeys.clear();
    }

    public ITCICVideoContainerInterface getVideoContainer() {
        return videoContainer;
    }

    @MainThread
    public void setVideoContainer(ITCICVideoContainerInterface videoContainer) {
        this.videoContainer = videoContainer;
    }

    @Override
    public ITCICVideoView getVideoRenderView(String userId, int streamType) {
        String key = BaseRenderingUIManager.makeKey(userId, streamType);
        Logger.i(TAG, "getVideoView", "tag: " + key + ", userId" + userId);
        // Returns the cached view for the key when one exists and refreshes its user id. Only when
        // none exists does it create a black-backed view and store it, so repeated calls for the
        // same user and stream return the same view object.
        ITCICVideoView videoView = videoViews.get(key);
        if (videoView != null) {
            ((TCICTRTCVideoView) videoView).setUserId(userId);
            return videoView;
        }

        TCICTRTCVideoView newView = new TCICTRTCVideoView(context);
        newView.setBackgroundColor(Color.BLACK);
        newView.setUserId(userId);
        newView.setKey(key);
        videoViews.put(key, newView);
        return newView;
    }

    @Override
    public ITCICVideoView removeVideoRenderView(String userId, int streamType) {
        String key = BaseRenderingUIManager.makeKey(userId, streamType);
        return videoViews.remove(key);
    }

    @Override
    public void addOrUpdateUserLayout(UserLayoutParams layoutParams) {
        Logger.i("TCICTRTCVideoManager", "updateLayout", layoutParams.toString());
        // containsValue matches on userId and viewType only. A layout for a stream already present
        // therefore goes to updateVideoView with its new position, while the map entry stays the
        // one stored first.
        if (!userLayoutParams.containsValue(layoutParams)) {
            userLayoutParams.put(layoutParams.getKey(), layoutParams);
            TCICTRTCVideoView videoView = (TCICTRTCVideoView) getVideoRenderView(layoutParams.getUserId(), layoutParams.getViewType());
            if (!localUserId.equals(layoutParams.getUserId())) {
                // Remote streams are added to the container once per key, with addedKeys as the
                // guard.
                if (!addedKeys.contains(layoutParams.getKey())) {
                    videoContainer.addVideoView(videoView, layoutParams);
                    addedKeys.add(layoutParams.getKey());
                }
            } else {
                // The local user is added to the container only when no local layout is held yet.
                // A second local stream type, for instance, only replaces localLayoutParams and
                // makes no new addVideoView call.
                if (this.localLayoutParams == null) {
                    videoContainer.addVideoView(videoView, layoutParams);
                    addedKeys.add(layoutParams.getKey());
                }
                this.localLayoutParams = layoutParams;
            }
        } else {
            videoContainer.updateVideoView(layoutParams);
        }
    }

    @Override
    public void removeUserLayout(UserLayoutParams layoutParams) {
        if (!userLayoutParams.containsValue(layoutParams)) {
            return;
        }
        userLayoutParams.remove(layoutParams.getKey());
        // Fetches the cached view, creating one if none exists, to pass to the container. The view
        // itself stays in videoViews.
        TCICTRTCVideoView videoView = (TCICTRTCVideoView) getVideoRenderView(layoutParams.getUserId(), layoutParams.getViewType());
        if (localUserId.equals(layoutParams.getUserId())) {
            // Preview and audio stop only for the local big stream. Other local stream types only
            // clear localLayoutParams.
            if (layoutParams.getViewType() == TCICConstants.VIDEO_STREAM_TYPE_BIG) {
                videoManager.stopPreview();
                videoManager.stopAudio();
            }
            this.localLayoutParams = null;
        }
        addedKeys.remove(layoutParams.getKey());
        videoContainer.removeVideoView(videoView);
    }

    @Override
    public Map<String, UserLayoutParams> getUserLayoutParamsMap() {
        // Re-keys by userId alone, so when one user has several view types only one of them
        // survives, and which one depends on HashMap iteration order.
        Map<String, UserLayoutParams> data = new HashMap<>(32);
        for (UserLayoutParams layoutParams : userLayoutParams.values()) {
            data.put(layoutParams.getUserId(), layoutParams);
        }
        return data;
    }

    @Override
    public Map<String, UserLayoutParams> getUserLayoutParams() {
        // Returns the live inherited map rather than a new map, so callers see the manager's own
        // state and can change it.
        return userLayoutParams;
    }

    @Override
    public UserLayoutParams getLocalLayoutParams() {
        return localLayoutParams;
    }

    @Override
    public void setLocalMuted(boolean muted) {
        // Does nothing without a local layout. Video is muted only if the camera is on and audio
        // only if the mic is on, as ClassroomStatus reports.
        if (localLayoutParams != null) {
            if (ClassroomStatus.getInstance().isCameraOn()) {
                videoManager.getTrtcCloud().muteLocalVideo(muted);
            }
            if (ClassroomStatus.getInstance().isMicOn()) {
                videoManager.getTrtcCloud().muteLocalAudio(muted);
            }
        }
    }

    private void registerKeyboardReceiver(Context context) {
        // Reuses one receiver across binds, so unregisterKeyboardReceiver removes the same
        // instance that was registered.
        if (keyboardReceiver == null) {
            keyboardReceiver = new KeyboardEventBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BaseRenderingUIManager.keyboardEventAction);
        LocalBroadcastManager.getInstance(context).registerReceiver(keyboardReceiver, filter);
    }

    private void unregisterKeyboardReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(keyboardReceiver);
    }

    public class KeyboardEventBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BaseRenderingUIManager.keyboardEventAction)) {
                // Reads the height extra, which defaults to 0 when absent, and forwards it to the
                // container unless no container is set.
                int height = intent.getIntExtra("height", 0);
                Logger.i(TAG, "onReceive", "soft keyboard height: " + height);

                if (videoContainer == null) {
                    Logger.i(TAG, "onReceive", "mainRenderView is null");
                    return;
                }

                videoContainer.onKeyboardHeightChanged(height);
            } else {
                Logger.i(TAG, "onReceive", "unsupport action:" + action);
            }
        }
    }
}
