/*
 * Hosts a web page in a WebView and exposes a JavaScript bridge to it, turning the bridge's event
 * callbacks into listener calls, dialogs and script calls back into the page. loadUrl records the
 * page url and id: the page-started and error hooks only react to that exact url, and the id
 * decides which local broadcasts of action "sendMsgToWebView" the view forwards. The page
 * registers JavaScript function names (message receiver, custom message receiver, keyboard
 * handler) through the bridge, and later native calls are run as script calls on those names via
 * evaluateJs. The broadcast receiver is registered when the view is attached and removed when it
 * is detached. Replies to bridge actions go to the parent view, which is the view itself unless
 * setParentInfo names the view that opened it.
 */
package com.tencent.tcic.widgets;

import app.render.view.BaseRenderingUIManager;
import app.trtc.router.JsBridgeInterface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tcic.TCICInitProvider;
import com.tencent.tcic.TCICManager;
import com.tencent.tcic.common.log.Logger;
import com.tencent.tcic.core.ITCICClassEventListener;
import com.tencent.tcic.core.model.InteractiveAction;
import com.tencent.tcic.core.model.jscallback.JsCallback;
import com.tencent.tcic.core.model.params.os.OpenSystemAlertParams;
import com.tencent.tcic.core.model.params.os.RegistKeyBoardEventFuncParams;
import com.tencent.tcic.core.model.params.os.SaveFinishedResultParams;
import com.tencent.tcic.util.Utils;
import com.tencent.tiw.cache.TIWWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class TCICWebView extends BaseWebView implements ITCICClassEventListener {

  public static final String TAG = "TCICWebView";
  /**
   * Name of the global JavaScript object that addJavascriptInterface binds jsBridge to in the
   * page.
   */
  public static final String INTERFACE_NAME = "container";

  public final Context context;
  /**
   * Alias of this, so the anonymous dialog listeners in onOpenSystemAlert can reach this view's
   * methods.
   */
  public final TCICWebView webView;
  /**
   * Target of postCallback. It starts as this view; for a view opened by openSubWebView it is the
   * opener, so replies run in the opener's page.
   */
  public TCICWebView parent;
  public final JsBridgeInterface jsBridge;
  /**
   * Empty until loadUrl runs. The page-started, HTTP error, error and SSL hooks compare request
   * urls against it exactly.
   */
  public String url = "";
  /**
   * Matched against the webId extra of each "sendMsgToWebView" broadcast; only a broadcast whose
   * webId equals it reaches this view's page.
   */
  public String id = "";
  public OnWebViewEventListener onWebViewEventListener;

  public MessageBroadcastReceiver messageBroadcastReceiver;
  /**
   * JavaScript function the page registered to receive broadcast messages. While it is empty,
   * handleSendMessage drops messages.
   */
  public String msgRecvFunc = "";
  /**
   * Set only in onPageFinished, for any finished url; nothing in this class sets it back to false.
   */
  public boolean isLoadFinished = false;
  public String customMessageCallbackMethod = "";

  /**
   * The action that opened this view. onSaveFinishedResult answers it, and it stays null unless
   * setParentInfo is called.
   */
  public InteractiveAction openAction;
  public InteractiveAction registeredKeyBoardEventAction;

  public TCICWebView(Context context) {
    this(context, null);
  }

  public TCICWebView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TCICWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs);

    setBackgroundColor(Color.rgb(0x14, 0x18, 0x1d));
    this.context = context;

    // Making the view its own parent lets postCallback work for a top-level view that never gets
    // setParentInfo.
    parent = this;
    webView = this;

    // The bridge gets evaluateJs as its way to run script in the page and this view as the
    // receiver of its events.
    jsBridge = new JsBridgeInterface(this::evaluateJs, this);
    addJavascriptInterface(jsBridge, INTERFACE_NAME);

    setWebViewClient(new TIWWebViewClient() {

      @Override
      public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Only the host of the loaded page is navigated to in this view, which exposes the bridge.
        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(TCICWebView.this.url).getHost())) {
          webView.loadUrl(url);
        }
        // Returning true means the client handles every navigation itself. A URL whose host
        // differs from the loaded page's host is dropped rather than opened anywhere.
        return true;
      }

      @Override
      public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        // Only the exact url given to loadUrl notifies the listener. A redirect to any other url
        // passes through without a callback.
        if (!TCICWebView.this.url.equals(url)) {
          return;
        }
        handlePageStarted();
        Logger.i(TAG, "onPageStarted", url);
      }

      @Override
      public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        Logger.i(TAG, "onPageFinished", url, 0,
            "get webView onPageFinished callback thread id: " + Thread.currentThread().getId());

        // Ends the "WebLoadUrl" timing started in loadUrl(String) with code 2, while handleError
        // ends it with 4.
        Logger.logEnd("WebLoadUrl", 2, "EventReport", "WebLoadUrl",
            TCICManager.getInstance().getConfig().getUrl(),
            TCICManager.getInstance().getConfig().getUserAgent(), 0, null, null);

        // Unlike the started and error hooks, this runs for whatever url finished, not just
        // this.url.
        isLoadFinished = true;
        handleWebViewPageFinished();
      }

      @Override
      public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest,
          WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        // Filters out failures of sub-resources, so only an HTTP error on the page url itself
        // reaches handleError.
        if (!TCICWebView.this.url.equals(webResourceRequest.getUrl().toString())) {
          return;
        }
        String description = webResourceResponse.getReasonPhrase();
        int code = webResourceResponse.getStatusCode();
        handleError("onReceivedError", code, description);

      }

      @Override
      public void onReceivedError(WebView webView, int errorCode, String description,
          String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        // The two onReceivedError overloads are split by API level, so each failure is handled by
        // just one of them: this legacy one below M, the request-based one from M on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          return;
        }
        if (!url.equals(failingUrl)) {
          return;
        }
        handleError("onReceivedError", errorCode, description);

      }

      @Override
      public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest,
          WebResourceError webResourceError) {

        super.onReceivedError(webView, webResourceRequest, webResourceError);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
          return;
        }
        if (!url.equals(webResourceRequest.getUrl().toString())) {
          return;
        }
        String description = webResourceError.getDescription().toString();
        int code = webResourceError.getErrorCode();
        handleError("onReceivedError", code, description);
      }

      @Override
      public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        // The load is cancelled on every certificate error before the url check, so sub-resources
        // with bad certificates are blocked too. Only the page url's error is logged.
        handler.cancel();
        if (!url.equals(error.getUrl())) {
          return;
        }

        Logger.e(TAG, "onReceivedSslError",
            error.getUrl() + "," + error.getPrimaryError(), -4, "WebView sslError");
      }
    });

  }

  /**
   * The receiver is created lazily because unregister sets it to null, so re-attaching after a
   * detach builds and registers a fresh one.
   */
  private void register() {
    if (null == messageBroadcastReceiver) {
      messageBroadcastReceiver = new MessageBroadcastReceiver();
    }
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("sendMsgToWebView");
    LocalBroadcastManager.getInstance(context).registerReceiver(messageBroadcastReceiver,
        intentFilter);
  }

  private void unregister() {
    if (messageBroadcastReceiver != null) {
      LocalBroadcastManager.getInstance(context).unregisterReceiver(messageBroadcastReceiver);
      messageBroadcastReceiver = null;
    }
  }

  private void handlePageStarted() {
    if (null != onWebViewEventListener) {
      onWebViewEventListener.onPageStarted();
    }
  }

  private void handleWebViewPageFinished() {
    if (null != onWebViewEventListener) {
      onWebViewEventListener.onWebViewPageFinished();
    }
  }

  /**
   * A new exception id is made for each error and passed to the listener; the timing started by
   * loadUrl(String) is then closed with code 4.
   */
  private void handleError(String methodName, int code, String description) {
    final long exceptionId = Utils.getExceptionId();

    Logger.i(TAG, "handleError", methodName, code, description);
    if (null != onWebViewEventListener) {
      onWebViewEventListener.onReceivedError(code, description, exceptionId);
    }
    Logger.e(TAG, methodName, null, code, description);

    Logger.logEnd("WebLoadUrl", 4, "EventReport", "WebLoadUrl",
        TCICManager.getInstance().getConfig().getUrl(),
        TCICManager.getInstance().getConfig().getUserAgent(), 0, null, null);
  }

  /**
   * The message is spliced into the call as raw text, so it must be a valid JavaScript expression.
   * For example, msgRecvFunc "onMsg" and message {"a":1} run onMsg({"a":1}).
   */
  private void handleSendMessage(String webId, String message) {
    if (!id.equals(webId)) {
      return;
    }
    Logger.i(TAG, "handleSendMessage",
        webId + ", " + message + ", " + "id " + id);
    if (TextUtils.isEmpty(msgRecvFunc)) {
      Logger.i(TAG, "handleSendMessage", webId + "," + message, -1,
          "not register message receive method yet.");
      return;
    }

    evaluateJs(msgRecvFunc + "(" + message + ")");
  }

  public boolean isLoadFinished() {
    return isLoadFinished;
  }

  /**
   * Used by TCICWebViewDialog so that replies and onSaveFinishedResult go to the opener page and
   * answer the opening action.
   */
  public void setParentInfo(TCICWebView parent, InteractiveAction openAction) {
    this.parent = parent;
    this.openAction = openAction;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    register();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Each detach removes the broadcast receiver and closes the bridge. It also calls
    // releaseTRTCResource, including for views hosted in TCICWebViewDialog.
    unregister();
    if (null != jsBridge) {
      jsBridge.close();
    }
    Logger.i(TAG, "onDetachedFromWindow");

    TCICManager.getInstance().releaseTRTCResource();
  }

  public void setOnWebViewEventListener(OnWebViewEventListener onWebViewEventListener) {
    this.onWebViewEventListener = onWebViewEventListener;
  }

  /**
   * 加载url
   *
   * @param url url
   * @param id  id
   */
  public void loadUrl(String url, String id) {
    super.loadUrl(url);
    this.url = url;
    this.id = id;
  }

  @Override
  public void loadUrl(String url) {
    Logger.i(TAG, "loadUrl", url);
    Logger.i(TAG, "getUserAgent", getSettings().getUserAgentString());

    // Resumes the JavaScript timers before loading, in case they were paused.
    resumeTimers();
    super.loadUrl(url);
    this.url = url;

    Logger.logStart("WebLoadUrl");
  }

  public String getUrl() {
    return url;
  }

  /**
   * Posts to the view's message queue, so the script runs on the UI thread whatever thread the
   * caller (for example the bridge) is on.
   */
  public void evaluateJs(final String js) {
    post(() -> {
      String newJS = "javascript:" + js;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        evaluateJavascript(newJS, null);
      } else {
        loadUrl(newJS);
      }
    });
  }

  @Override
  public void closeWebView() {
    Logger.i(TAG, "closeWebView", null);
    if (null != onWebViewEventListener) {
      onWebViewEventListener.close();
    }
  }

  @Override
  public void closeSplashView() {
    if (null != onWebViewEventListener) {
      onWebViewEventListener.closeSplashView();
    }
  }

  @Override
  public void onPageFinished() {
    if (null != onWebViewEventListener) {
      onWebViewEventListener.onPageFinished();
    }
  }

  /**
   * Confirm answers with the first entry of params.getActions() and cancel with the second. The
   * reply goes to this view, not to parent. For actions ["OK","Cancel"], tapping cancel posts an
   * empty data object and the result {"action":"Cancel"}.
   */
  @Override
  public void onOpenSystemAlert(final InteractiveAction action) {
    InformDialog informDialog = new InformDialog(context);
    final OpenSystemAlertParams params = (OpenSystemAlertParams) action.getParams();
    informDialog.setMessageAndOption(params.getTitle(), params.getMessage(), params.getActions());
    informDialog.setOnInformListener(new InformDialog.OnInformListener() {
      @Override
      public void onConfirmClick() {
        JSONObject data = new JSONObject();
        try {
          data.put("action", params.getActions().get(0));
        } catch (JSONException e) {
          e.printStackTrace();
        }
        webView.postCallbackWithWebView(webView, action, new JSONObject(), data);
      }

      @Override
      public void onCancelClick() {
        JSONObject data = new JSONObject();
        try {
          data.put("action", params.getActions().get(1));
        } catch (JSONException e) {
          e.printStackTrace();
        }
        webView.postCallbackWithWebView(webView, action, new JSONObject(), data);
      }
    });
    informDialog.show();
  }

  @Override
  public void openSubWebView(InteractiveAction action) {
    TCICWebViewDialog tcicWebViewDialog = new TCICWebViewDialog(context, this, action);
    tcicWebViewDialog.show();
  }

  @Override
  public void onSaveFinishedResult(InteractiveAction action) {
    // Answers the action that opened this view, through postCallback, so the reply lands in the
    // opener's page, with errInfo as data and retval as result.
    SaveFinishedResultParams saveFinishedResultParams = (SaveFinishedResultParams) action.getParams();
    postCallback(openAction, saveFinishedResultParams.getErrInfo(), saveFinishedResultParams.getRetval());
  }

  @Override
  public void onRegistMsgRecvFunc(String functionName) {
    msgRecvFunc = functionName;
    Logger.d(TAG, "onRegistMsgRecvFunc", functionName);
  }

  @Override
  public void onRegistCustomRecvCb(String customMessageCallbackMethod) {
    this.customMessageCallbackMethod = customMessageCallbackMethod;
    Logger.d(TAG, "onRegistCustomRecvCb", customMessageCallbackMethod);
  }

  @Override
  public void onCustomMessageReceive(String message) {
    if (onWebViewEventListener != null) {
      onWebViewEventListener.onCustomMessageReceived(message);
    }
  }

  @Override
  public void onKeyBoardEventRegistered(InteractiveAction action) {
    registeredKeyBoardEventAction = action;
  }

  /**
   * The handler the page registered gets an object whose webId is always "main" plus the height.
   * For handler "onKb" and height 300 the script is onKb({"webId":"main","kbHeight":300}). The
   * height is then also sent as a local broadcast on BaseRenderingUIManager.keyboardEventAction.
   */
  public void postKeyboardChangeEvent(int keyboardHeight, int orientation) {
    if (registeredKeyBoardEventAction == null) {
      Logger.i(TAG, "postKeyboardChangeEvent", "invalid operation: null action", -2,
          "invalid operation: null action");
      return;
    }
    JSONObject data = new JSONObject();
    try {
      data.put("webId", "main");

      data.put("kbHeight", keyboardHeight);
    } catch (JSONException e) {
      Log.e(TAG, "postKeyboardChangeEvent: error happened.", e);
    }

    String functionName = ((RegistKeyBoardEventFuncParams) registeredKeyBoardEventAction.getParams()).getKeyboardEventMethod();
    String functionCall = functionName + "(" + data + ")";
    Logger.d(TAG, "postKeyboardChangeEvent " + functionCall);
    evaluateJs(functionCall);

    Intent intent = new Intent(BaseRenderingUIManager.keyboardEventAction);
    intent.putExtra("height", keyboardHeight);
    LocalBroadcastManager.getInstance(TCICInitProvider.context).sendBroadcast(intent);
  }

  /**
   * Like handleSendMessage, the message is inserted unquoted as the call's argument, and the
   * message is dropped while no callback name is registered.
   */
  public void sendCustomMessage(String message) {
    if (TextUtils.isEmpty(customMessageCallbackMethod)) {
      Logger.i(TAG, "sendCustomMessage", message, -1,
          "not register message receive method yet.");
      return;
    }
    String jsStr = customMessageCallbackMethod + "(" + message + ")";
    evaluateJs(jsStr);
    Logger.i(TAG, "sendCustomMessage", jsStr);
  }

  /**
   * Routes replies to parent, so a sub view's results run in the page of the view that opened it.
   */
  public void postCallback(InteractiveAction action, JSONObject data, JSONObject result) {
    if (parent == null) {
      Log.e(TAG, "postCallback: parent is null");
      return;
    }
    postCallbackWithWebView(parent, action, data, result);
  }

  /**
   * The JsCallback JSON is passed to the function named by the action's native callback, as in
   * nativecb(json). If building the JSON fails, the log entry is made from the action's module and
   * action, its params, data and result.
   */
  private void postCallbackWithWebView(TCICWebView webView, InteractiveAction action,
      JSONObject data, JSONObject result) {

    if (null == webView) {
      Logger.e(TAG, "postCallbackWithWebView", "webView is null");
      return;
    }

    JsCallback callback = new JsCallback(action, data, result);
    String jsStr = "";
    try {
      jsStr = callback.toJsonObject().toString();
      String jsFunc = action.getNativecb() + "(" + jsStr + ")";
      Logger.d(TAG, "postCallbackWithWebView", jsFunc);
      webView.evaluateJs(jsFunc);
    } catch (JSONException e) {
      String methodName = "";
      if (action != null) {
        methodName = action.getHead().getModule() + "." + action.getHead().getAction() + "("
            + action.getParamsString() + ")";
      }
      if (data != null) {
        methodName += "," + data.toString();
      }
      if (result != null) {
        methodName += "," + result.toString();
      }
      Logger.e(TAG, "postCallbackWithWebView", methodName, -2, "exception on postCallback.", e);
    }
  }

  /**
   * Inner class so it can reach this view's handleSendMessage. Its private constructor keeps
   * creation inside register. Every attached view receives every broadcast, and the webId check in
   * handleSendMessage picks the target.
   */
  public class MessageBroadcastReceiver extends BroadcastReceiver {

    private MessageBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

      if ("sendMsgToWebView".equals(intent.getAction())) {
        String webId = intent.getStringExtra("webId");
        String message = intent.getStringExtra("message");
        handleSendMessage(webId, message);
      }
    }

  }

  @Override
  public String toString() {
    return "TCICWebView{" +
        "url='" + url + '\'' +
        ", id='" + id + '\'' +
        '}';
  }
}
