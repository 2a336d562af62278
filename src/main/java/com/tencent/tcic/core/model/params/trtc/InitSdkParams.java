package com.tencent.tcic.core.model.params.trtc;

import com.tencent.tcic.core.model.params.BaseParams;

/**
 * Params of initSDK. The router reads none of its values.
 */
public class InitSdkParams extends BaseParams {
}
