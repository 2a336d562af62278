/*
 * Callbacks for web view page loading, load errors, splash closing, close requests, and custom
 * messages.
 */
package com.tencent.tcic.widgets;

public interface OnWebViewEventListener {
    void onPageStarted();
    void onPageFinished();
    void onWebViewPageFinished();
    void onReceivedError(int errorCode, String description, long exceptionId);
    void closeSplashView();
    void close();
    void onCustomMessageReceived(String msg);
}
