package com.tencent.tcic.core.model.params.os;

/**
 * Params of registerMsgRecvFunc.
 */
public class RegistMsgRecvFuncParams {
    /**
     * JS function that receives messages sent to this web view
     */
    public String recvFunc;

    public String getRecvFunc() {
        return recvFunc;
    }
}
