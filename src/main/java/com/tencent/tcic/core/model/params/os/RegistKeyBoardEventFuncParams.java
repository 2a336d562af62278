/*
 * Holds the name of the function that receives keyboard events. Gson maps the JSON key
 * kbEventRecvFunc to keyboardEventMethod, while toString labels the value with the Java field
 * name.
 */
package com.tencent.tcic.core.model.params.os;

import com.google.gson.annotations.SerializedName;

/**
 * 注册键盘事件功能方法参数
 */
public class RegistKeyBoardEventFuncParams {
    /**
     * 接收键盘事件的方法名
     */
    @SerializedName("kbEventRecvFunc")
    public String keyboardEventMethod;

    public String getKeyboardEventMethod() {
        return keyboardEventMethod;
    }

    public void setKeyboardEventMethod(String keyboardEventMethod) {
        this.keyboardEventMethod = keyboardEventMethod;
    }

    @Override
    public String toString() {
        return "RegistKeyBoardEventFuncParams{" +
                "keyboardEventMethod='" + keyboardEventMethod + '\'' +
                '}';
    }
}
