package com.tencent.tcic.widgets;

/**
 * Posted by TCICWebViewManager$2 2 s after a load error; rebuilds the pooled view for the
 * listener's key.
 */
public class TCICWebViewManager$2$1 implements Runnable {
    public final TCICWebViewManager$2 this$1;

    public TCICWebViewManager$2$1(TCICWebViewManager$2 outer) {
        this.this$1 = outer;
    }

    public void run() {
        new TCICWebViewManager$2$1$1(this).run();
    }
}
