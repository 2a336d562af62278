/*
 * Holds the text of a toast message, with a toString that quotes it.
 */
package com.tencent.tcic.core.model.params.os;

import com.google.gson.annotations.SerializedName;

/**
 * 显示 Toast 提示
 */
public class ShowToastParams {

    /**
     * The annotation repeats the field name, so the JSON key is tipText in both directions.
     */
    @SerializedName("tipText")
    public String tipText;

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    @Override
    public String toString() {
        return "ShowToastParams{" +
                "tipText='" + tipText + '\'' +
                '}';
    }
}
