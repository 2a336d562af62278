/*
 * Lets the base class handle a JSON params string, then reads the sender's fromWebId and the
 * target webId from it. The whole unparsed string is kept in orgString.
 */
package com.tencent.tcic.core.model.params.os;

import com.tencent.tcic.core.model.params.BaseParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMsgToWebViewParams extends BaseParams {

    /**
     * params json 字符串
     */
    public String orgString;

    /**
     * from id
     */
    public String fromWebId;

    /**
     * target id
     */
    public String webId;

    @Override
    public void initFromJson(String orginString) throws JSONException {
        super.initFromJson(orginString);
        // The string is saved before parsing, so orgString is set even when a required id is
        // missing and getString throws.
        this.orgString = orginString;

        JSONObject jsonObject = new JSONObject(orginString);

        fromWebId = jsonObject.getString("fromWebId");
        webId = jsonObject.getString("webId");
    }

    public String getOrgString() {
        return orgString;
    }

    public String getFromWebId() {
        return fromWebId;
    }

    public String getWebId() {
        return webId;
    }
}
