/*
 * Builds the reply for one JS call. The header and the JS context string are copied from the
 * InteractiveAction, and an error block and a return value are added. toJsonObject then puts them
 * into one JSON object under the keys head, errinfo, jscontext and retval. The error block either
 * arrives ready-made as a JSONObject or is built as an ErrorInfo from a code and a message,
 * depending on which constructor is used.
 */
package com.tencent.tcic.core.model.jscallback;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.tcic.core.model.Head;
import com.tencent.tcic.core.model.InteractiveAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个包装对象，包含返回给JS的 head、errinfo、jscontext 和 retval 数据。
 */
public class JsCallback {
    public Head head;
    public String jsContext;
    public JSONObject returnValue;
    public ErrorInfo errorInfo;

    /**
     * When this is not null it takes the place of errorInfo in toJsonObject. Only the first
     * constructor sets it.
     */
    public JSONObject jsonErrInfo = null;

    public JsCallback(InteractiveAction interactiveAction, JSONObject errInfo, JSONObject returnVal) {
        this.head = interactiveAction.getHead();
        this.jsonErrInfo = errInfo;
        this.returnValue = returnVal;

        this.jsContext = interactiveAction.getJsContextString();
    }

    /**
     * The ErrorInfo takes its module from the action's head, so errinfo names the same module as
     * head.
     */
    public JsCallback(InteractiveAction interactiveAction, int errCode, String errMsg, JSONObject retVal) {
        this.head = interactiveAction.getHead();
        this.returnValue = retVal;
        this.errorInfo = new ErrorInfo(interactiveAction.getHead().getModule(), errCode, errMsg);

        this.jsContext = interactiveAction.getJsContextString();
    }

    /**
     * 构建返回的 JSON 对象
     */
    public JSONObject toJsonObject() throws JSONException {
        Gson gson = new Gson();
        JSONObject data = new JSONObject();

        data.put("head", new JSONObject(gson.toJson(this.head)));
        // The raw JSON error is used when one is present. Otherwise errorInfo is turned into JSON
        // by Gson, so code 0 with message "ok" becomes an object with module, errcode 0 and errmsg
        // "ok".
        data.put("errinfo", jsonErrInfo == null ? new JSONObject(gson.toJson(errorInfo)) : jsonErrInfo);

        // jscontext is left out when the string is null or empty. Any other value must parse as a
        // JSON object, or a JSONException is thrown.
        if (!TextUtils.isEmpty(jsContext)) {
            data.put("jscontext", new JSONObject(jsContext));
        }

        // A null return value leaves retval out, because JSONObject.put with a null value removes
        // the key.
        data.put("retval", this.returnValue);
        return data;
    }

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public JSONObject getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(JSONObject returnValue) {
        this.returnValue = returnValue;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getJsContext() {
        return jsContext;
    }

    public void setJsContext(String jsContext) {
        this.jsContext = jsContext;
    }
}
