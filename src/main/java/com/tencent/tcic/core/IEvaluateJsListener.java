package com.tencent.tcic.core;

/**
 * Runs a JavaScript string in the class page.
 */
public interface IEvaluateJsListener {

    void evaluateJs(String js);
}
