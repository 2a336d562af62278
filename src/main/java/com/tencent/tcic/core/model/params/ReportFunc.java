package com.tencent.tcic.core.model.params;

/**
 * The page's report function, registered with registerReport. Reports are sent by calling
 * funcName, with action written into the report's head.
 */
public class ReportFunc extends BaseParams {

    /**
     * JS function that receives the reports
     */
    public String funcName;

    /**
     * Action name put into the report's head
     */
    public String action;

    public String getFuncName() {
        return funcName;
    }

    public String getAction() {
        return action;
    }
}
