/*
 * Process-wide entry point that owns one HttpThinClient and forwards GET, POST and download calls
 * to it. init stores the Context and derives a cache directory under the app cache dir. The
 * URL-only download builds a local file name from the URL and then goes through the path-based
 * download, which reports a non-empty cached file at once on the caller's thread. All other work
 * runs on the client's pool.
 */
package com.tencent.tcic.common.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tcic.common.callback.Callback;
import com.tencent.tcic.common.callback.ProgressCallback;
import com.tencent.tcic.common.log.Logger;
import com.tencent.tcic.util.FileUtils;

import java.io.File;

/******************************************************************************
 *                                                                            *
 *    Module:      通用模块、工具类                                                    *
 *    Module Descp: 提供线程池、渲染、音视频基础能力                                         *
 *    Class:       HttpHandler：提供网络请求的基础模块                                       *
 *    Class Descp: 提供本地缓存、请求下载                                                   *
 *                                                                            *
 ******************************************************************************/
public class HttpHandler {
    public static final String TAG = "HttpHandler";
    /**
     * Built in the constructor with a default Config, so the handler uses two worker threads and
     * 10-second timeouts unless init is called on this client again.
     */
    public final HttpThinClient httpThinClient;

    public HttpHandler() {
        httpThinClient = new HttpThinClient();
        httpThinClient.init(new Config());
    }

    public static volatile HttpHandler INSTANCE = null;
    /*** 同步锁*/
    public static final byte[] SYNC = new byte[1];
    public Context context;

    /**
     * Double-checked locking: the volatile INSTANCE lets the unsynchronised first check see a
     * fully built handler, and the second check under SYNC stops two threads from creating
     * separate instances.
     */
    public static HttpHandler getInstance() {
        if (INSTANCE == null) {
            synchronized (SYNC) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpHandler();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 默认的文件下载目录
     */
    public String defaultFileDir;

    public void init(Context context) {
        this.context = context;
        // init does not create this directory; only the fallback in downloadFile(String, Callback)
        // calls FileUtils.createOrExistsDir.
        defaultFileDir = context.getCacheDir().getPath() + "/tisaas/";
    }

    /**
     * 获取请求信息
     * @param httpRequest
     * @param callback
     */
    public void sendGetRequest(HttpRequest httpRequest, Callback<String> callback) {
        httpThinClient.asyncGet(httpRequest, callback);
    }

    /**
     * 发消息
     * @param httpRequest
     * @param callback
     */
    public void sendPostRequest(HttpRequest httpRequest, Callback<String> callback) {
        httpThinClient.asyncPost(httpRequest, callback);
    }

    /**
     * Requires a prior init, because context is read when defaultFileDir is empty. A null callback
     * or an empty URL only logs a warning, so nothing is reported back.
     */
    public void downloadFile(String fileUrl, Callback callback) {
        if (callback == null || TextUtils.isEmpty(fileUrl)) {
            Log.w(TAG, "downloadFile: invalid params");
            return;
        }
        if (TextUtils.isEmpty(defaultFileDir)) {
            defaultFileDir = context.getCacheDir().getPath() + "/tisaas/";
            FileUtils.createOrExistsDir(defaultFileDir);
        }
        // The suffix runs from the last dot to the end of the URL, so one ending in b.jpg gives
        // .jpg, and a URL with no dot gets .png. The name part is the URL's hashCode, which may be
        // negative, e.g. -12345.jpg.
        int dotIndex = fileUrl.lastIndexOf(".");
        String fileType = dotIndex >= 0 ? fileUrl.substring(dotIndex) : "";
        if (TextUtils.isEmpty(fileType)) {
            fileType = ".png";
        }
        String filePath = defaultFileDir + fileUrl.hashCode() + fileType;
        downloadFile(fileUrl, filePath, callback);
    }

    /**
     * 下载文件
     * @param fileUrl
     * @param filePath
     * @param callback
     */
    public void downloadFile(String fileUrl, String filePath, Callback<String> callback) {
        File file = new File(filePath);
        if (file.exists()) {
            // 存在
            long localLength = FileUtils.getFileLength(file);
            if (localLength > 0) {
                // get cached file
                Logger.i(TAG, "downloadFile", "found in cache, use cache file instead.");
                // A cache hit calls onSuccess directly on the calling thread, and callback is not
                // null-checked in this overload.
                callback.onSuccess(filePath);
                return;
            }
        }
        // 删除原文件
        FileUtils.createFileByDeleteOldFile(filePath);
        httpThinClient.downloadFile(fileUrl, filePath, callback);
    }

    /**
     * 下载文件
     * @param fileUrl
     * @param filePath
     * @param callback
     * @param isDelete 是否删除原先文件
     */
    public void downloadFile(String fileUrl, String filePath, ProgressCallback<String> callback, boolean isDelete) {
        //  删除原文件
        File file = new File(filePath);
        // With isDelete false the old file stays until the client opens a FileOutputStream on the
        // same path, which truncates it, so this path never reuses a cached copy.
        if (isDelete && file.exists()) {
            file.delete();
        }
        // 请求结果
        httpThinClient.downloadFile(fileUrl, filePath, callback);
    }
}
