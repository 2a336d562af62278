package com.tencent.tcic.core.trtc;

/**
 * Receives events to report to the page's registered report function.
 */
public interface ITCICEventListener {

    void report(String event);
}
