/*
 * Turns one JSON message into its raw top-level strings, a typed Head and a typed params object.
 * parseFromJson must run before the getters return anything but null. Four actions are parsed with
 * a hand-written initFromJson. Every other action is looked up in MethodNames.paramTypeMap and
 * read by Gson. An action found nowhere leaves params null.
 */
package com.tencent.tcic.core.model;

import app.config.MethodNames;

import com.google.gson.Gson;
import com.tencent.tcic.core.model.params.RegisterCallbackParams;
import com.tencent.tcic.core.model.params.custom.SendCustomMsgParams;
import com.tencent.tcic.core.model.params.os.SaveFinishedResultParams;
import com.tencent.tcic.core.model.params.os.SendMsgToWebViewParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交互协议
 */
public class InteractiveAction {
    public static final String TAG = "InteractiveAction";

    /**
     * 协议每一顶层字段
     */
    public String headString;

    public String paramsString;

    public String jsContextString;

    public String jsExtString;

    public String nativecb;

    public Head head;

    /**
     * Holds an instance of whichever class the head action selected, so callers cast it according
     * to head.getAction().
     */
    public Object params;

    public Gson gson;

    /**
     * Only "head" is required; getString throws JSONException if it is missing. The other keys use
     * optString, which gives "" when a key is absent. The head JSON must contain an action,
     * because switching on a null string throws NullPointerException.
     */
    public InteractiveAction parseFromJson(JSONObject jsonObject) throws JSONException {
        gson = new Gson();
        headString = jsonObject.getString("head");
        paramsString = jsonObject.optString("params");
        jsExtString = jsonObject.optString("ext");
        jsContextString = jsonObject.optString("jscontext");

        // The "head" value is itself JSON text, so it is parsed a second time here into a Head.
        head = gson.fromJson(headString, Head.class);

        switch (head.getAction()) {
            case "registerCallBacks":
                RegisterCallbackParams callbackParams = new RegisterCallbackParams();
                callbackParams.initFromJson(paramsString);
                this.params = callbackParams;
                break;
            case "saveFinishedResult":
                SaveFinishedResultParams resultParams = new SaveFinishedResultParams();
                resultParams.initFromJson(paramsString);
                this.params = resultParams;
                break;
            case "sendMsgToWebView":
                SendMsgToWebViewParams sendParams = new SendMsgToWebViewParams();
                sendParams.initFromJson(paramsString);
                this.params = sendParams;
                break;
            case "sendCustomMsg":
                SendCustomMsgParams customMsgParams = new SendCustomMsgParams();
                customMsgParams.initFromJson(paramsString);
                this.params = customMsgParams;
                break;
            // For example, an action missing from paramTypeMap skips Gson and leaves params null.
            default:
                Class<?> paramsClass = MethodNames.paramTypeMap.get(head.getAction());
                if (paramsClass != null) {
                    this.params = gson.fromJson(paramsString, paramsClass);
                }
                break;
        }
        // Read only after params parsing, so if the Gson call above throws, nativecb stays unset.
        nativecb = jsonObject.optString("nativecb");
        return this;
    }

    public String getHeadString() {
        return headString;
    }

    public String getParamsString() {
        return paramsString;
    }

    public String getJsContextString() {
        return jsContextString;
    }

    public String getJsExtString() {
        return jsExtString;
    }

    public Head getHead() {
        return head;
    }

    public Object getParams() {
        return params;
    }

    public String getNativecb() {
        return nativecb;
    }

    @Override
    public String toString() {
        return "InteractiveAction{" +
                "paramsString='" + paramsString + '\'' +
                ", head=" + head +
                ", headString='" + headString + '\'' +
                ", jsContextString='" + jsContextString + '\'' +
                ", jsExtString='" + jsExtString + '\'' +
                ", nativecb='" + nativecb + '\'' +
                '}';
    }
}
