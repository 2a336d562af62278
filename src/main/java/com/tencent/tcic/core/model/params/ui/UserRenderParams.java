package com.tencent.tcic.core.model.params.ui;

import com.tencent.tcic.core.model.params.BaseParams;

/**
 * Params of addUserRenderItem. The router reads none of its values.
 */
public class UserRenderParams extends BaseParams {
}
