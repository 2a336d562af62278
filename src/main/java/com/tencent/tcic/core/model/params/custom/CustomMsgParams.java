/*
 * Holds a custom message id and the name of the callback that receives messages for that id. This
 * subclass of BaseParams does not override initFromJson, so the fields are set only by whatever
 * fills them from outside, such as the setters.
 */
package com.tencent.tcic.core.model.params.custom;

import com.tencent.tcic.core.model.params.BaseParams;

/**
 * 自定义消息接收
 */
public class CustomMsgParams extends BaseParams {

    /**
     * 用户自定义消息ID
     */
    public String customId;

    /**
     * 自定义消息回调方法
     */
    public String recvCallBack;

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getRecvCallBack() {
        return recvCallBack;
    }

    public void setRecvCallBack(String recvCallBack) {
        this.recvCallBack = recvCallBack;
    }

    /**
     * Both values are quoted, so an unset id prints as customId='null'.
     */
    @Override
    public String toString() {
        return "CustomMsgParams{" +
                "customId='" + customId + '\'' +
                ", recvCallBack='" + recvCallBack + '\'' +
                '}';
    }
}
