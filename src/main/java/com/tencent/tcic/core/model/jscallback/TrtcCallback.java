package com.tencent.tcic.core.model.jscallback;

import com.google.gson.Gson;
import com.tencent.tcic.core.model.TRTCCbHead;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK event passed to the JS function registered with registerCallBacks.
 */
public class TrtcCallback {
    public TRTCCbHead head;

    public JSONObject params;

    public TrtcCallback(TRTCCbHead head, JSONObject params) {
        this.head = head;
        this.params = params;
    }

    /**
     * Builds {"head":{"name":...},"params":{...}}. A null params leaves the key out.
     */
    public JSONObject toJsonObject() throws JSONException {
        Gson gson = new Gson();
        JSONObject data = new JSONObject();

        data.put("head", new JSONObject(gson.toJson(this.head)));
        data.put("params", this.params);
        return data;
    }
}
