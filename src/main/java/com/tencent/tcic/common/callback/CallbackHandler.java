/*
 * Static helpers that null-check a Callback or ProgressCallback before invoking it, so callers can
 * pass null to mean no listener. The plain notify methods run the callback on the calling thread.
 * The notifyMain methods check for null, then wrap the matching plain method in a lambda handed to
 * TCICManager.runOnMainThread, and that plain method checks again when it runs. Only the Callback
 * overload of notifyError logs through Logger.e, and it logs even when the callback is null.
 */
package com.tencent.tcic.common.callback;

import com.tencent.tcic.TCICManager;
import com.tencent.tcic.common.log.Logger;

/******************************************************************************
 *                                                                            *
 *    Module:      通用模块、工具类                                                    *
 *    Module Descp: 提供线程池、渲染、音视频基础能力                                         *
 *    Class:       CallbackHandler：提供线程回调的处理工具类                               *
 *    Class Descp: 不同线程的回调控制类，通用的接口回调工具类                                   *
 *                                                                            *
 ******************************************************************************/
public class CallbackHandler {
    /***************************************调用的线程回调*******************************************/

    public static final String TAG = "CallbackHandler";

    // 进度回调
    public static void notifyProgress(ProgressCallback callback, int current, int total) {
        if (callback != null) {
            callback.onProgress(current, total);
        }
    }

    // 回调失败
    public static void notifyError(Callback callback, String module, /*错误代码*/int errorCode, String errorMsg) {
        // Logging happens before the null check, so a failure is recorded even with no listener;
        // errorCode and errorMsg are passed to Logger.e again after the formatted text.
        Logger.e(TAG, "notifyError", String.format("%s, %d, %s", module, errorCode, errorMsg), errorCode, errorMsg);
        if (callback != null)
            callback.onError(module, errorCode, errorMsg);

    }

    // 回调失败
    public static void notifyError(ProgressCallback callback, String module, int errorCode, String errorMsg) {
        if (callback != null)
            callback.onError(module, errorCode, errorMsg);

    }

    // 回调进度
    public static void notifyMainProgress(ProgressCallback callback, int progress) {
        if (callback != null) {
            // Total is sent as 0, so the receiver gets only the current value; for example,
            // notifyMainProgress(cb, 40) arrives as onProgress(40, 0).
            TCICManager.getInstance().runOnMainThread(() -> notifyProgress(callback, progress, 0));
        }
    }

    // 回调成功
    public static void notifySuccess(Callback callback, Object result) {
        // The raw Callback type means result is passed as Object with no type check here, so a
        // mismatch with the callback's T only shows up inside the implementation.
        if (callback != null)
            callback.onSuccess(result);
    }


    // 回调成功
    public static void notifySuccess(ProgressCallback callback, Object result) {
        if (callback != null)
            callback.onSuccess(result);
    }


    /***************************************回调到主线程************************************/

    // 主线程回调
    public static void notifyMainSuccess(Callback callback, Object result) {
        if (callback != null) {
            // The lambda captures the callback and result references, and they are used when the
            // posted task runs, not when this method returns.
            TCICManager.getInstance().runOnMainThread(() -> notifySuccess(callback, result));
        }
    }


    public static void notifyMainSuccess(ProgressCallback callback, Object result) {
        if (callback != null) {
            TCICManager.getInstance().runOnMainThread(() -> notifySuccess(callback, result));
        }
    }

    // 主线程回调
    public static void notifyMainError(ProgressCallback callback, String module, /*错误代码*/int errorCode, String errorMsg) {
        if (callback != null) {
            TCICManager.getInstance().runOnMainThread(() -> notifyError(callback, module, errorCode, errorMsg));
        }
    }

    //主线程回调
    public static void notifyMainError(Callback callback, String module, /*错误代码*/int errorCode, String errorMsg) {
        if (callback != null) {
            TCICManager.getInstance().runOnMainThread(() -> notifyError(callback, module, errorCode, errorMsg));
        }
    }

}
