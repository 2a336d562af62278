package com.tencent.tcic.widgets;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.tcic.core.render.ui.ITCICVideoView;

/**
 * Native video view of one user/stream. key is the render manager's userId_streamType key, which
 * TCICVideoContainer uses to find the view again.
 */
public class TCICTRTCVideoView extends TXCloudVideoView implements ITCICVideoView {

    public String key = "";

    public TCICTRTCVideoView(Context context) {
        super(context);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
