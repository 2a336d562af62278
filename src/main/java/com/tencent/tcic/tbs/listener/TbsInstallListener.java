/*
 * Callback contract reporting download progress, download and install completion, and coded
 * errors.
 */
package com.tencent.tcic.tbs.listener;

public interface TbsInstallListener {
    void onProgress(int progress, int totalSize);
    void onDownloadFinish();
    void onInstallFinish();
    void onError(int stateCode, String message);
}
