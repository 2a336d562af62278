package com.tencent.tcic.core.render.ui;

/**
 * A view that shows one user's video stream: TCICTRTCVideoView on the native path,
 * VideoRenderView on the same-layer path. The render managers hand views out under this type.
 */
public interface ITCICVideoView {
}
