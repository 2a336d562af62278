/*
 * Turns each raw message string from the page into an InteractiveAction and hands it to the router
 * registered for the head's module. Parsing runs on the worker thread through enqueueMessage, and
 * the router's handleAction then runs on the main thread. The module map is filled once in the
 * constructor and emptied by clearRouters, after which every message is logged as an unsupported
 * module.
 */
package app.trtc.router;

import com.google.gson.Gson;
import com.tencent.tcic.TCICManager;
import com.tencent.tcic.common.log.Logger;
import com.tencent.tcic.core.IEvaluateJsListener;
import com.tencent.tcic.core.ITCICClassEventListener;
import com.tencent.tcic.core.model.Head;
import com.tencent.tcic.core.model.InteractiveAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeDispatcher {

  public final static String logTag = "TCICJSBridge";
  public final Gson gson = new Gson();
  public final Map<String, BaseJsMsgRouter> routers = new HashMap<>();

  public JsBridgeDispatcher(IEvaluateJsListener jsListener, ITCICClassEventListener eventListener) {
    routers.put("trtc", new TrtcMsgRouter(jsListener));
    routers.put("tcicui", new UiMsgRouter(jsListener, eventListener));
    routers.put("os", new OsMsgRouter(jsListener, eventListener));
    routers.put("custom", new CustomMsgRouter(jsListener, eventListener));
    routers.put("qlive", new QliveMsgRouter(jsListener));
  }

  /**
   * The head is read twice: Gson decodes it only to pick the router, while parseFromJson builds
   * the full action from the same JSON. A message that is not JSON or has no "head" is logged and
   * dropped.
   */
  private void dispatchMessage(String message) {
    Logger.i(logTag, "jsMethodDispatcher", message);
    try {
      JSONObject json = new JSONObject(message);
      String headString = json.getString("head");
      Head head = gson.fromJson(headString, Head.class);
      InteractiveAction jsonAction = new InteractiveAction();
      jsonAction.parseFromJson(json);
      BaseJsMsgRouter router = routers.get(head.getModule());
      if (router == null) {
        Logger
            .e(logTag, "JSBridgeCallFailed ", head.getModule(), -1, "not support module");
        return;
      }
      TCICManager.getInstance().runOnMainThread(() -> router.handleAction(jsonAction));
    } catch (JSONException e) {
      Logger.e(logTag, "JSBridgeCallFailed ", message, -2, "json parse failed");
    }
  }

  public void clearRouters() {
    routers.clear();
  }

  public void enqueueMessage(String message) {
    TCICManager.getInstance().runOnWorkerThread(() -> dispatchMessage(message));
  }
}
