/*
 * Mutable holder for HTTP client settings read by HttpThinClient: threadNumbers picks the executor
 * size at init, and both timeouts, in milliseconds, are applied to every GET and POST connection.
 * Setters return this, so calls can be chained, e.g. new
 * Config().setThreadNumbers(4).setReadTimeout(5000).
 */
package com.tencent.tcic.common.http;

/******************************************************************************
 *                                                                            *
 *    Module:      通用模块、工具类                                                    *
 *    Module Descp: 提供线程池、渲染、音视频基础能力                                         *
 *    Class:       Config：提供网络请求的基础配置参数                                        *
 *    Class Descp: 基础的参数配置，用户可定制化配置                                          *
 *                                                                            *
 ******************************************************************************/
public class Config {

    /**
     * 线程数
     */
    public int threadNumbers = 2;
    /**
     * 下载最长连接时间
     */
    public int connectTimeout = 1000 * 10;
    /**
     * 下载读取时间
     */
    public int readTimeout = 1000 * 10;

    public int getThreadNumbers() {
        return threadNumbers;
    }

    /**
     * This is read only in HttpThinClient.init, so changing it afterwards does not resize an
     * existing pool; values of 1 or less give a single-thread executor.
     */
    public Config setThreadNumbers(int threadNumbers) {
        this.threadNumbers = threadNumbers;
        return this;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public Config setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public Config setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }
}
