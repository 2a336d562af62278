/*
 * Contract for a container that places, repositions and removes video views by their layout
 * parameters and reacts to changes in keyboard height.
 */
package com.tencent.tcic;

import com.tencent.tcic.core.model.params.ui.UserLayoutParams;
import com.tencent.tcic.widgets.TCICTRTCVideoView;

public interface ITCICVideoContainerInterface {
    void addVideoView(TCICTRTCVideoView videoView, UserLayoutParams layoutParams);

    void updateVideoView(UserLayoutParams layoutParams);

    void removeVideoView(TCICTRTCVideoView videoView);

    void onKeyboardHeightChanged(int height);
}
