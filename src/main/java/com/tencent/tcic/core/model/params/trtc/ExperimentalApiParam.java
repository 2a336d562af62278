/*
 * Wraps a single string of API parameters for an experimental call, as a BaseParams subtype.
 */
package com.tencent.tcic.core.model.params.trtc;

import com.google.gson.annotations.SerializedName;
import com.tencent.tcic.core.model.params.BaseParams;

public class ExperimentalApiParam extends BaseParams {

    /**
     * Gson reads and writes this field under the key APIParams, so a payload that uses the key
     * apiParams leaves it null.
     */
    @SerializedName("APIParams")
    public String apiParams;

    public String getApiParams() {
        return apiParams;
    }

    public void setApiParams(String apiParams) {
        this.apiParams = apiParams;
    }

    @Override
    public String toString() {
        return "ExperimentalAPIParam{" +
                "APIParams='" + apiParams + '\'' +
                '}';
    }
}
