package com.tencent.tcic.common.http;

import com.tencent.tcic.common.callback.Callback;

/******************************************************************************
 *                                                                            *
 *    Module:      通用模块、工具类                                                    *
 *    Module Descp: 提供线程池、渲染、音视频基础能力                                         *
 *    Class:       HttpEngine：提供网络请求的基础接口                                        *
 *    Class Descp: 基础的服务调用                                                      *
 *                                                                            *
 ******************************************************************************/
public interface HttpEngine {
    /**
     * 初始化，传入基础参数
     * @param config
     */
    void init(Config config);

    /**
     * 异步请求
     * @param httpRequest
     * @param callback
     */
    void asyncGet(HttpRequest httpRequest, Callback<String> callback);

    /**
     * 异步请求
     * @param httpRequest
     * @param callback
     */
    void asyncPost(HttpRequest httpRequest, Callback<String> callback);
}
