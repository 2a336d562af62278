/*
 * Plain data carrier for a service call: up to three levels of command word plus a string payload.
 * Setters return this for chaining, e.g. new HttpParam(a, b, d).setThirdCmd(c).
 */
package com.tencent.tcic.common.http;

/******************************************************************************
 *                                                                            *
 *    Module:      通用模块、工具类                                                    *
 *    Module Descp: 提供线程池、渲染、音视频基础能力                                         *
 *    Class:       HttpParam：提供网络请求的基础参数                                        *
 *    Class Descp: 请求的参数，包含基础参数和额外附加参数                                         *
 *                                                                            *
 ******************************************************************************/
public class HttpParam {

    /**
     * 服务的一级命令字
     */
    public String firstCmd;
    /**
     * 服务的二级命令字
     */
    public String secondaryCmd;
    /**
     * 服务的三级命令字
     */
    public String thirdCmd;
    /**
     * 服务的数据
     */
    public String data;

    /**
     * thirdCmd is not a constructor parameter, so it stays null until setThirdCmd is called, and
     * anything reading getThirdCmd must accept null.
     */
    public HttpParam(String firstCmd, String secondaryCmd, String data) {
        this.firstCmd = firstCmd;
        this.secondaryCmd = secondaryCmd;
        this.data = data;
    }

    public String getFirstCmd() {
        return firstCmd;
    }

    public HttpParam setFirstCmd(String firstCmd) {
        this.firstCmd = firstCmd;
        return this;
    }

    public String getSecondaryCmd() {
        return secondaryCmd;
    }

    public HttpParam setSecondaryCmd(String secondaryCmd) {
        this.secondaryCmd = secondaryCmd;
        return this;
    }

    public String getThirdCmd() {
        return thirdCmd;
    }

    public HttpParam setThirdCmd(String thirdCmd) {
        this.thirdCmd = thirdCmd;
        return this;
    }

    public String getData() {
        return data;
    }

    /**
     * Replaces the payload without any check; null is stored as given.
     */
    public HttpParam setData(String data) {
        this.data = data;
        return this;
    }
}
