/*
 * One-shot result contract: an implementation receives either onSuccess with the typed result or
 * onError with a module label, a numeric error code and a message. CallbackHandler null-checks and
 * dispatches to it, and HttpThinClient uses Callback<String> for response bodies and file paths.
 */
package com.tencent.tcic.common.callback;

/******************************************************************************
 *                                                                            *
 *    Module:      通用模块、工具类                                                    *
 *    Module Descp: 提供线程池、渲染、音视频基础能力                                         *
 *    Class:       Callback：提供同步请求的回调接口                                        *
 *    Class Descp: 同步返回的接口回调，可用于与接口只需要一次性回调的接口                           *
 *                                                                            *
 ******************************************************************************/
public interface Callback<T> {
    void onSuccess(T t);

    void onError(String module, /*错误代码*/int errorCode, String errorMsg);

}
