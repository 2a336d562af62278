package com.tencent.tcic.core.model.params.trtc;

import com.tencent.tcic.core.model.params.BaseParams;

/**
 * Params of setAudioRoute: the SDK audio route.
 */
public class AudioRouteParams extends BaseParams {

    public int route;

    public int getRoute() {
        return route;
    }
}
