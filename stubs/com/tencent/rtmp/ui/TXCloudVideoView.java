// Stand-in for the real-time audio/video SDK: written from its callers in this project; no media inside.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view that the SDK draws a user's video into, tagged with that user's id.
 */
public class TXCloudVideoView extends FrameLayout {
    public String userId;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
