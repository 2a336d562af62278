/*
 * A callback contract for classroom page events: four methods receive a parsed InteractiveAction,
 * two a cb string, one a raw message, and three take no arguments.
 */
package com.tencent.tcic.core;

import com.tencent.tcic.core.model.InteractiveAction;

public interface ITCICClassEventListener {

    void onPageFinished();

    void onOpenSystemAlert(InteractiveAction action);

    void openSubWebView(InteractiveAction action);

    void onSaveFinishedResult(InteractiveAction action);

    void onRegistMsgRecvFunc(String cb);

    void onRegistCustomRecvCb(String cb);

    void onKeyBoardEventRegistered(InteractiveAction action);

    void onCustomMessageReceive(String message);

    void closeSplashView();

    void closeWebView();
}
