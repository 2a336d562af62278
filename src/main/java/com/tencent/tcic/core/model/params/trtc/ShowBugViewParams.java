package com.tencent.tcic.core.model.params.trtc;

import com.tencent.tcic.core.model.params.BaseParams;

/**
 * Params of showBugView: which debug view to show.
 */
public class ShowBugViewParams extends BaseParams {

    public int showType;

    public int getShowType() {
        return showType;
    }
}
