package com.tencent.tcic.widgets;

public class TCICWebViewManager$2$1$1 implements Runnable {
    public final TCICWebViewManager$2$1 this$2;

    public TCICWebViewManager$2$1$1(TCICWebViewManager$2$1 outer) {
        this.this$2 = outer;
    }

    /**
     * Runs preloadWebview again with the context, env and version captured by the listener,
     * rebuilding the pooled view for that key.
     */
    public void run() {
        TCICWebViewManager$2 listener = this.this$2.this$1;
        listener.this$0.preloadWebview(listener.val$context, listener.val$env, listener.val$version);
    }
}
