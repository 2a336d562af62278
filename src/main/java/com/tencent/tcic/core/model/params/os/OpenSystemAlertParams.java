/*
 * Holds the title, the message and a list of action strings for a system-level alert. Each field
 * has a plain getter and setter.
 */
package com.tencent.tcic.core.model.params.os;

import java.util.List;

/**
 * 打开系统级提示
 */
public class OpenSystemAlertParams {
    // 提示title
    public String title;

    // 提示内容
    public String message;

    // 点击事件数组
    public List<String> actions;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show here. The value is null
     * until it is set.
     */
    public List<String> getActions() {
        return actions;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }
}
