package com.tencent.tcic.core.model.params.ui;

import com.tencent.tcic.core.model.params.BaseParams;

/**
 * Names one user, for the sub stream view actions.
 */
public class UserIDParam extends BaseParams {

    public String userId;

    public String getUserId() {
        return userId;
    }
}
