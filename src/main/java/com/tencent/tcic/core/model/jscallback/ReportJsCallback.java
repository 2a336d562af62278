/*
 * Wraps a platform report that is sent to JS. It takes the header from an InteractiveAction,
 * replaces the header's action with the one from the action's ReportFunc params, and keeps a JSON
 * string. toJsonObject parses that string into a params key placed next to head.
 */
package com.tencent.tcic.core.model.jscallback;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.tcic.core.model.Head;
import com.tencent.tcic.core.model.InteractiveAction;
import com.tencent.tcic.core.model.params.ReportFunc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台上报数据回调
 */
public class ReportJsCallback {
    public Head head;

    // JSONObject 格式的字符串
    public String params;

    public ReportJsCallback(InteractiveAction interactiveAction, String param) {
        this.setHead(interactiveAction.getHead());

        // The action's params must be a ReportFunc, or this cast throws ClassCastException.
        ReportFunc reportFunc = (ReportFunc) interactiveAction.getParams();
        this.head.setAction(reportFunc.getAction());

        this.setParams(param);
    }

    public JSONObject toJsonObject() throws JSONException {
        Gson gson = new Gson();
        JSONObject data = new JSONObject();

        data.put("head", new JSONObject(gson.toJson(this.head)));
        // Null or empty params leave the key out. Any other text must be a JSON object, or a
        // JSONException is thrown.
        if (!TextUtils.isEmpty(this.params)) {
            data.put("params", new JSONObject(this.params));
        }
        return data;
    }

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
