/*
 * Object exposed to page script: sendChannel only queues the message on the dispatcher, and close
 * empties the router map so later messages reach no router.
 */
package app.trtc.router;

import android.webkit.JavascriptInterface;

import com.tencent.tcic.core.IEvaluateJsListener;
import com.tencent.tcic.core.ITCICClassEventListener;

public class JsBridgeInterface {

  public final JsBridgeDispatcher dispatcher;

  public JsBridgeInterface(IEvaluateJsListener jsListener, ITCICClassEventListener eventListener) {
    this.dispatcher = new JsBridgeDispatcher(jsListener, eventListener);
  }

  @JavascriptInterface
  public void sendChannel(String message) {
    dispatcher.enqueueMessage(message);
  }

  public void close() {
    dispatcher.clearRouters();
  }
}
