package com.tencent.tcic.core.model.params.trtc;

import com.tencent.tcic.core.model.params.BaseParams;

/**
 * Params of switchCamera. As in StartLocalPreviewParams, frontCamera is an int and 1 means the
 * front camera.
 */
public class SwitchCameraParams extends BaseParams {

    public int frontCamera;

    /**
     * Only 1 counts as the front camera.
     */
    public boolean isFrontCamera() {
        return frontCamera == 1;
    }
}
