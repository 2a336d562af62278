/*
 * Reads customId and customMsg from a JSON params string after the base class has handled the same
 * string. It also keeps the whole string in customJson, which toString returns unchanged. All
 * three fields start as empty strings rather than null.
 */
package com.tencent.tcic.core.model.params.custom;

import com.tencent.tcic.common.log.Logger;
import com.tencent.tcic.core.model.params.BaseParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCustomMsgParams extends BaseParams {

    public static final String TAG = "SendCustomMsgParams";

    /**
     * 用户自定义消息ID
     */
    public String customId = "";

    /**
     * 自定义消息内容
     */
    public String customMsg = "";

    /**
     * params json 字符串
     */
    public String customJson = "";


    @Override
    public void initFromJson(String orginString) throws JSONException {
        super.initFromJson(orginString);
        Logger.i(TAG, "initFromJson", orginString);

        // The raw text is saved before parsing, so customJson is set even when a later step
        // throws.
        customJson = orginString;

        JSONObject jsonObject = new JSONObject(orginString);

        // Both keys are required. If one is missing, getString throws JSONException, and any field
        // already assigned keeps its new value.
        customId = jsonObject.getString("customId");
        customMsg = jsonObject.getString("customMsg");
    }

    public String getCustomId() {
        return customId;
    }

    public String getCustomMsg() {
        return customMsg;
    }

    @Override
    public String toString() {
        return customJson;
    }
}
