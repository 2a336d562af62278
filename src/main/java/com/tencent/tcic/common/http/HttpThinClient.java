/*
 * Lightweight HTTP client on HttpURLConnection that runs every request on its own executor. GET
 * and POST deliver the response body as a String to a Callback, and two download methods stream a
 * URL into a local file. init must run first, because it creates mThreadPool and sets the config
 * whose timeouts GET and POST read. GET and POST call back on the pool thread. The Callback
 * download posts success through notifyMainSuccess but reports cache hits and errors on the pool
 * thread, and the progress download reports everything on the pool thread.
 */
package com.tencent.tcic.common.http;

import androidx.annotation.NonNull;

import com.tencent.tcic.common.Error;
import com.tencent.tcic.common.callback.Callback;
import com.tencent.tcic.common.callback.CallbackHandler;
import com.tencent.tcic.common.callback.ProgressCallback;
import com.tencent.tcic.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 基于HttpURLConnection实现的轻量级http请求客户端.
 */
public class HttpThinClient implements HttpEngine {
    public static final String TAG = "HttpThinClient";
    public static final int HTTP_OK = 200;

    public Config config;

    /**
     * 初始化
     * @param config 网络请求的基础配置
     */
    @Override
    public void init(Config config) {
        // A null config falls back to the defaults of two threads and 10-second timeouts.
        if (config == null) {
            config = new Config();
        }
        this.config = config;

        // More than one thread gives a fixed pool of that size; 1, 0 or a negative count all give
        // a single-thread executor, which runs tasks one at a time in submission order.
        if (config.getThreadNumbers() > 1) {
            mThreadPool = Executors.newFixedThreadPool(config.getThreadNumbers());
        } else {
            mThreadPool = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * 异步get请求
     * @param httpRequest
     * @param callback
     */
    @Override
    public void asyncGet(HttpRequest httpRequest, Callback<String> callback) {
        // Returns at once, and the callback is later invoked from a pool thread, not the caller's.
        mThreadPool.execute(() -> doGetRequest(httpRequest, callback));
    }

    /**
     * 异步post请求
     * @param httpRequest
     * @param callback
     */
    @Override
    public void asyncPost(HttpRequest httpRequest, Callback<String> callback) {
        mThreadPool.execute(() -> doPostRequest(httpRequest, callback));
    }

    /**
     * 发送get请求
     */
    private void doGetRequest(HttpRequest httpRequest, Callback<String> callback) {
        HttpURLConnection connection = null;
        try {
            // A malformed URL or a failed connection throws here, and the catch turns it into
            // ERR_HTTP_ERROR, so the failure reaches the callback instead of escaping on the pool
            // thread.
            URL url = new URL(httpRequest.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");

            requestGet(httpRequest, connection, callback);
        } catch (Exception e) {
            CallbackHandler.notifyError(callback, "http", Error.ERR_HTTP_ERROR, "http exception happened: : " + e.toString());
        } finally {
            if (connection != null) {
                // Disconnect runs after both success and failure, so each request releases its
                // connection.
                connection.disconnect();
            }
        }
    }

    private void requestGet(@NonNull HttpRequest httpRequest, @NonNull HttpURLConnection connection, Callback<String> callback) throws Exception {
        // Content-Type is set before the caller's headers, so a header with the same key in
        // httpRequest replaces this default.
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setConnectTimeout(config.getConnectTimeout());
        connection.setReadTimeout(config.getReadTimeout());
        if (httpRequest.getHeaders() != null) {
            for (String key : httpRequest.getHeaders().keySet()) {
                connection.setRequestProperty(key, httpRequest.getHeaders().get(key));
            }
        }

        // getResponseCode sends the request and waits within the configured timeouts. Any status
        // other than 200, including 201 or 204, is reported as an error with the code in the
        // message.
        int responseCode = connection.getResponseCode();
        if (responseCode == HTTP_OK) {
            BufferedInputStream bis = new BufferedInputStream(connection.getInputStream());
            byte[] bytes = readStream(bis);
            // Bytes are decoded with the platform default charset.
            CallbackHandler.notifySuccess(callback, new String(bytes));
        } else {
            CallbackHandler.notifyError(callback, "http", Error.ERR_HTTP_ERROR, "http error: " + responseCode);
        }
    }

    /**
     * 发送post请求
     */
    private void doPostRequest(HttpRequest httpRequest, Callback<String> callback) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(httpRequest.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");

            request(httpRequest, connection, callback);
        } catch (Exception e) {
            CallbackHandler.notifyError(callback, "http", Error.ERR_HTTP_ERROR, "http exception happened: : " + e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void request(@NonNull HttpRequest httpRequest, @NonNull HttpURLConnection connection, Callback<String> callback) throws Exception {
        connection.setRequestProperty("Content-Type", "application/json");
        // setDoOutput(true) must come before getOutputStream, which otherwise throws a
        // ProtocolException.
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setConnectTimeout(config.getConnectTimeout());
        connection.setReadTimeout(config.getReadTimeout());
        if (httpRequest.getHeaders() != null) {
            for (String key : httpRequest.getHeaders().keySet()) {
                connection.setRequestProperty(key, httpRequest.getHeaders().get(key));
            }
        }
        // With null data nothing is written before the response code is read.
        if (httpRequest.getData() != null) {
            // 写入数据
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(httpRequest.getData());
        }
        int responseCode = connection.getResponseCode();
        if (responseCode == HTTP_OK) {
            BufferedInputStream bis = new BufferedInputStream(connection.getInputStream());
            byte[] bytes = readStream(bis);
            CallbackHandler.notifySuccess(callback, new String(bytes));
        } else {
            CallbackHandler.notifyError(callback, "http", Error.ERR_HTTP_ERROR, "http error: " + responseCode);
        }
    }

    /**
     * Drains the stream in 1024-byte chunks until read returns -1; for example, a 2500-byte body
     * may arrive as 1024, 1024 and 452 bytes, though reads can be shorter. It then closes the
     * input stream, so callers need not.
     */
    private byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        baos.close();
        is.close();
        return baos.toByteArray();
    }

    /**
     * Public, and replaced on each init call; every request method submits to whatever executor it
     * holds at call time.
     */
    public ExecutorService mThreadPool = null;

    /**
     * 下载文件到本地路径，本地已有非空文件时直接使用
     *
     * @param fileUrl
     * @param localFileUrl
     * @param callback
     */
    public void downloadFile(final String fileUrl, final String localFileUrl, final Callback<String> callback) {
        // The cache check runs inside the task, so it repeats even when HttpHandler has already
        // checked on the caller's thread.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                File localFile = new File(localFileUrl);
                if (localFile.exists() && FileUtils.getFileLength(localFile) > 0) {
                    // A cache hit calls onSuccess directly on the pool thread, without the null
                    // check or the main-thread posting used after a download.
                    callback.onSuccess(localFileUrl);
                    return;
                }

                // 删除原文件
                FileUtils.createFileByDeleteOldFile(localFileUrl);
                HttpURLConnection connection = null;
                InputStream is = null;
                FileOutputStream fileOutputStream = null;
                try {
                    URL url = new URL(fileUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    // Fixed 3 s connect and read timeouts, independent of Config.
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    is = connection.getInputStream();
                    // FileOutputStream creates the file or truncates it, and then 1024-byte chunks
                    // are copied until the end of the stream.
                    fileOutputStream = new FileOutputStream(localFileUrl);// 创建写入文件内存
                    byte[] buffer = new byte[1024];
                    int len = -1;
                    while ((len = is.read(buffer)) != -1) {// 循环从输入流读取
                        // buffer字节
                        fileOutputStream.write(buffer, 0, len);// 将buffer字节写入文件
                    }
                    fileOutputStream.flush();

                    // Success is posted through notifyMainSuccess, while the catch below reports
                    // errors with notifyError on the pool thread, with code -1 and module
                    // HttpThinClient.
                    CallbackHandler.notifyMainSuccess(callback, localFileUrl);

                } catch (IOException e) {
                    // Only IOException is caught. An HTTP status of 400 or above also ends up
                    // here, because getInputStream throws for it. A partial file is removed so the
                    // next call does not take it for a finished download.
                    localFile.delete();
                    CallbackHandler.notifyError(callback, "HttpThinClient", -1, e.toString());
                } finally {
                    try {
                        // Close failures are only printed, so they never replace the result
                        // already sent to the callback.
                        if (is != null) {
                            is.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * 下载文件到本地路径，并回调下载进度
     *
     * @param fileUrl
     * @param localFileUrl
     * @param callback
     */
    public void downloadFile(final String fileUrl, final String localFileUrl, final ProgressCallback<String> callback) {
        // Unlike the Callback variant, there is no cache check, and the catch does not delete the
        // file; HttpHandler's isDelete flag is the only cleanup done beforehand.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                HttpURLConnection connection = null;
                InputStream is = null;
                FileOutputStream fileOutputStream = null;
                try {
                    URL url = new URL(fileUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    // The length comes from the response headers, and getContentLength returns -1
                    // when it is unknown or too large for an int. That -1 becomes 0, so listeners
                    // must treat a zero total as unknown.
                    int total = connection.getContentLength();
                    if (total == -1) {
                        total = 0;
                    }
                    is = connection.getInputStream();
                    fileOutputStream = new FileOutputStream(localFileUrl);// 创建写入文件内存
                    // Progress fires once per read with the running total; for example, a
                    // 10000-byte body read in full 4096-byte chunks reports 4096, 8192 and 10000,
                    // each against a total of 10000.
                    byte[] buffer = new byte[1024 * 4]; // 4k
                    int len = -1;
                    int currentSize = 0;
                    while ((len = is.read(buffer)) != -1) {// 循环从输入流读取
                        // buffer字节
                        currentSize += len;
                        fileOutputStream.write(buffer, 0, len);// 将buffer字节写入文件
                        // notifyProgress runs on this pool thread, so listeners that update the UI
                        // must switch threads themselves.
                        CallbackHandler.notifyProgress(callback, currentSize, total);
                    }
                    fileOutputStream.flush();

                    CallbackHandler.notifySuccess(callback, localFileUrl);

                } catch (IOException e) {
                    CallbackHandler.notifyError(callback, "HttpThinClient", -1, e.toString());
                } finally {
                    try {

                        // The output file is closed before the input stream, and each close is
                        // null-guarded because either stream may never have been opened.
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Disconnect sits outside the inner try, so a failed close cannot skip it.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

}
