/*
 * Base for routers that take actions sent from page script and answer them by evaluating a script
 * call through the evaluate listener. Subclasses override handleAction, call up to it for logging,
 * then branch on the action name, replying through one of the two postCallback overloads. Both
 * listeners are public fields shared with subclasses; the one-argument constructor leaves
 * eventListener null.
 */
package app.trtc.router;

import android.util.Log;

import com.tencent.tcic.common.log.Logger;
import com.tencent.tcic.core.IEvaluateJsListener;
import com.tencent.tcic.core.ITCICClassEventListener;
import com.tencent.tcic.core.model.InteractiveAction;
import com.tencent.tcic.core.model.jscallback.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsMsgRouter {

  public static final String logTag = "BaseJsMsgRouter";
  public IEvaluateJsListener jsListener;
  public ITCICClassEventListener eventListener;

  public BaseJsMsgRouter(IEvaluateJsListener jsListener) {
    this.jsListener = jsListener;
  }

  public BaseJsMsgRouter(IEvaluateJsListener jsListener, ITCICClassEventListener eventListener) {
    this.jsListener = jsListener;
    this.eventListener = eventListener;
  }

  /**
   * Only logs the action name and raw params; subclasses call this first and then dispatch.
   */
  public void handleAction(InteractiveAction action) {
    Logger.i(logTag, action.getHead().getAction(), action.getParamsString());

  }

  /**
   * Wraps code, message and data in a JsCallback and evaluates "nativecb(json)", so a callback
   * named cb becomes cb({...}) in the page. A null action is logged and dropped.
   */
  public void postCallback(InteractiveAction action, int errCode, String errMsg, JSONObject data) {
    if (null == action) {
      String errMessage = "invalid operation: null action";
      Logger.i(logTag, "postCallback", errMessage, -2, errMessage);
      return;
    }

    JsCallback cb = new JsCallback(action, errCode, errMsg, data);
    try {
      String respData = cb.toJsonObject().toString();
      String evaluate = action.getNativecb() + "(" + respData + ")";
      Log.d(logTag, "postCallback: " + evaluate);
      jsListener.evaluateJs(evaluate);
    } catch (JSONException e) {
      String desc = "";
      if (null != action) {
        desc += action.getHead().getModule() + "."
            + action.getHead().getAction() + "(" + action.getParamsString() + ")";
      }
      desc += ", " + errCode;
      desc += ", " + errMsg;
      if (data != null) {
        desc += "," + data.toString();
      }
      Logger.e(logTag, "postCallback", desc, -2, "JSONException happened when decode.", e);
    }
  }

  /**
   * Same reply path, but the JsCallback is built from a callback result and an event result.
   */
  public void postCallback(InteractiveAction action,  JSONObject cbResult, JSONObject eventResult) {
    JsCallback cb = new JsCallback(action, cbResult, eventResult);
    try {
      String respData = cb.toJsonObject().toString();
      String evaluate = action.getNativecb() + "(" + respData + ")";
      Logger.i(logTag, action.getNativecb(), respData);
      jsListener.evaluateJs(evaluate);
    } catch (JSONException e) {
      String desc = "";
      if (null != action) {
        desc += action.getHead().getModule() + "."
            + action.getHead().getAction() + "(" + action.getParamsString() + ")";
      }
      if (cbResult != null) {
        desc += "," + cbResult.toString();
      }
      if (eventResult != null) {
        desc += "," + eventResult.toString();
      }
      Logger
          .e(logTag, "postCallback", desc, -2, "JSONException happened when decode.", e);
    }
  }
}
