/*
 * Three boolean switches, scroll, os and custom, held as the WebConfig inside OpenWebViewParams.
 * Each one defaults to false and has a getter with a get prefix and a setter.
 */
package com.tencent.tcic.core.model.params.os;

/**
 * web 功能配置
 */
public class WebConfig {
    /**
     * scroll可配置
     */
    public boolean scroll;

    /**
     * os可配置
     */
    public boolean os;
    /**
     * custom可配置
     */
    public boolean custom;

    public boolean getScroll() {
        return scroll;
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    public boolean getOs() {
        return os;
    }

    public void setOs(boolean os) {
        this.os = os;
    }

    public boolean getCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    /**
     * Prints the scroll and os values in name=value form without quotes.
     */
    @Override
    public String toString() {
        return "WebConfig{" +
                "scroll=" + scroll +
                ", os=" + os +
                '}';
    }
}
