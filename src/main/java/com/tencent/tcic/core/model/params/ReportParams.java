/*
 * Holds the user id, class id and event name of one report. The constructor sets all three
 * together, and each can be changed later through its own setter.
 */
package com.tencent.tcic.core.model.params;

/**
 * 上报
 */
public class ReportParams {
    /**
     * 用户id
     */
    public String userId;
    /**
     * 课堂id
     */
    public String classId;

    /**
     * 上报事件
     */
    public String event;

    /**
     * No argument is checked, so null values are stored exactly as given.
     */
    public ReportParams(String userId, String classId, String event) {
        this.userId = userId;
        this.classId = classId;
        this.event = event;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
