/*
 * Keeps one VideoRenderView per user in the inherited videoViews map, creating it on first lookup.
 * streamType plays no part in lookup or removal, because each VideoRenderView handles its own
 * streams.
 */
package app.render.view;

import android.util.Log;

import com.tencent.tcic.core.render.ui.ITCICVideoView;

/**
 * 同层渲染的视频窗口管理
 */
public class SameLayerRenderingUIManager extends BaseRenderingUIManager {
  public static final String logTag = "TCICSameLayerRenderingUIManager";

  @Override
  public ITCICVideoView getVideoRenderView(String userId, int streamType) {
    Log.w(logTag, "getVideoRenderView: userId: "+ userId);
    ITCICVideoView itcicVideoView = videoViews.get(userId);
    if (itcicVideoView != null) {
      return itcicVideoView;
    }
    itcicVideoView = new VideoRenderView(userId);
    videoViews.put(userId, itcicVideoView);
    return itcicVideoView;
  }

  @Override
  public ITCICVideoView removeVideoRenderView(String userId, int streamType) {
    // Removing a view does not stop its rendering.
    return videoViews.remove(userId);
  }

}
