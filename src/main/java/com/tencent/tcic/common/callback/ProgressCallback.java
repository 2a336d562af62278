/*
 * Multi-step contract for downloads: onProgress may be called many times with the bytes so far and
 * the expected total, then onSuccess or onError reports the outcome. HttpThinClient's progress
 * download passes 0 as the total when the length is unknown.
 */
package com.tencent.tcic.common.callback;

/******************************************************************************
 *                                                                            *
 *    Module:      通用模块、工具类                                                    *
 *    Module Descp: 提供线程池、渲染、音视频基础能力                                         *
 *    Class:       ProgressCallback：提供异步请求的回调接口                                *
 *    Class Descp: 异步返回的接口回调，可用于与接口只需要多次回调的接口                           *
 *                                                                            *
 ******************************************************************************/
public interface ProgressCallback<T> {
    void onError(String module, /*错误代码*/int errorCode, String errorMsg);

    void onSuccess(T t);

    void onProgress(int size, int fileSize);
}
