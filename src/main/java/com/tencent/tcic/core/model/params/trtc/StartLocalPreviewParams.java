/*
 * Holds an int camera selector for starting a local preview, as a BaseParams subtype.
 */
package com.tencent.tcic.core.model.params.trtc;

import com.tencent.tcic.core.model.params.BaseParams;

public class StartLocalPreviewParams extends BaseParams {

    public int frontCamera;

    /**
     * Only the value 1 yields true; 0, 2 or -1 all yield false, so the default 0 does not pick the
     * front camera.
     */
    public boolean isFrontCamera() {
        return frontCamera == 1;
    }

    public void setFrontCamera(int frontCamera) {
        this.frontCamera = frontCamera;
    }

    @Override
    public String toString() {
        return "StartLocalPreviewParams{" +
                "frontCamera=" + frontCamera +
                '}';
    }
}
