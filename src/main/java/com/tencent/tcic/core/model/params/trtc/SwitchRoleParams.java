package com.tencent.tcic.core.model.params.trtc;

import com.tencent.tcic.core.model.params.BaseParams;

/**
 * Params of switchRole: the SDK role to switch to.
 */
public class SwitchRoleParams extends BaseParams {

    public int role;

    public int getRole() {
        return role;
    }
}
