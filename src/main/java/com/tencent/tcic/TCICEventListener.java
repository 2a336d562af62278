package com.tencent.tcic;

/**
 * Class events for the host app, registered with TCICManager.addTCICEventListener.
 */
public interface TCICEventListener {

    /**
     * The class was closed.
     */
    void onClassExited();

    /**
     * The page sent a custom message; message is the page's JSON.
     */
    void onRecvCustomMessage(String message);
}
