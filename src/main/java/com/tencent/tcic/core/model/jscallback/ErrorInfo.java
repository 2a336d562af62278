/*
 * Holds the error block returned to JS as errinfo, made of a module name, an integer code and a
 * message. Gson writes it when JsCallback builds its reply.
 */
package com.tencent.tcic.core.model.jscallback;

import com.google.gson.annotations.SerializedName;

/**
 * 一个包装对象，对应JS中的 errinfo 结构
 */
public class ErrorInfo {
    /**
     * Gson writes this field under its own name, module, because it has no annotation.
     */
    public String module;

    /**
     * Gson reads and writes this field under the lowercase key errcode. The errMsg field below
     * uses errmsg in the same way.
     */
    @SerializedName("errcode")
    public int errCode;

    @SerializedName("errmsg")
    public String errMsg;

    public ErrorInfo(String module, int errCode, String errMsg) {
        this.module = module;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
