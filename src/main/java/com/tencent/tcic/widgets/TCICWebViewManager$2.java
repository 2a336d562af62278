package com.tencent.tcic.widgets;

import android.content.Context;
import android.os.Handler;

import com.tencent.tcic.common.log.Logger;

/**
 * Listener made by initWebView for one view. wid ties its log lines and error handling to that
 * view's pool key.
 */
public class TCICWebViewManager$2 implements OnWebViewEventListener {
    public final String val$wid;
    public final TCICWebViewManager this$0;
    public final Context val$context;
    public final String val$env;
    public final String val$version;

    public TCICWebViewManager$2(TCICWebViewManager manager, String wid, Context context, String env, String version) {
        this.this$0 = manager;
        this.val$wid = wid;
        this.val$context = context;
        this.val$env = env;
        this.val$version = version;
    }

    public void onPageStarted() {
        Logger.i("TCICWebViewManager", "[" + this.val$wid + "] onPageStarted");
    }

    public void onPageFinished() {
        Logger.i("TCICWebViewManager", "[" + this.val$wid + "] onPageFinished");
    }

    public void onWebViewPageFinished() {
        Logger.i("TCICWebViewManager", "[" + this.val$wid + "] onWebViewPageFinished");
    }

    /**
     * Dropping the entry lets the next preloadWebview for this key build a new view instead of
     * logging "exist". If getWebView already took the view, the remove does nothing. The retry
     * runs after 2000 ms on this thread's Looper.
     */
    public void onReceivedError(int errorCode, String description, long failingUrl) {
        Logger.i("TCICWebViewManager", "[" + this.val$wid + "] onReceivedError: " + errorCode + "|" + description);
        // 出错后移除WebView，延迟重新预加载
        this.this$0.webviewMap.remove(this.val$wid);
        Handler webviewPool = new Handler();
        Runnable r = new TCICWebViewManager$2$1(this);
        webviewPool.postDelayed(r, 2000L);
    }

    public void closeSplashView() {
        Logger.i("TCICWebViewManager", "[" + this.val$wid + "] closeSplashView");
    }

    public void close() {
        Logger.i("TCICWebViewManager", "[" + this.val$wid + "] close");
    }

    public void onCustomMessageReceived(String type) {
        Logger.i("TCICWebViewManager", "[" + this.val$wid + "] onCustomMessageReceived: " + type);
    }
}
