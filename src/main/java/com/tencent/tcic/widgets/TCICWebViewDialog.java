/*
 * A full-screen dialog that hosts a second TCICWebView for a page opened through openSubWebView.
 * The constructor links the hosted view to the opener and the opening action, makes the dialog its
 * listener, and loads the url and webId from OpenSubWebViewParams. When the page asks to close, or
 * a touch lands outside, the hosted view is blanked, detached and destroyed before the dialog is
 * dismissed.
 */
package com.tencent.tcic.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.tencent.tcic.R;
import com.tencent.tcic.common.log.Logger;
import com.tencent.tcic.core.model.InteractiveAction;
import com.tencent.tcic.core.model.params.os.OpenSubWebViewParams;

import java.util.Objects;

/**
 * 全屏webview
 */

public class TCICWebViewDialog extends Dialog implements OnWebViewEventListener {

  public static final String TAG = "TCICWebViewDialog";
  public TCICWebView tcicWebView;

  public TCICWebViewDialog(
      @NonNull Context context, TCICWebView webView, InteractiveAction action) {
    super(context, R.style.BaseMenuDialog);
    // Without this flag the window would not report ACTION_OUTSIDE, and onTouchEvent could not
    // dismiss on outside touches.
    Objects.requireNonNull(getWindow()).setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
    getWindow().setBackgroundDrawable(null);
    setCancelable(true);
    setCanceledOnTouchOutside(true);

    setContentView(R.layout.dialog_webview_layout);
    tcicWebView = findViewById(R.id.content);

    tcicWebView.setParentInfo(webView, action);
    tcicWebView.setOnWebViewEventListener(this);

    OpenSubWebViewParams params = (OpenSubWebViewParams) action.getParams();
    tcicWebView.loadUrl(params.getUrl(), params.getWebId());
    Logger.i(TAG, "TCICWebViewDialog", params.getUrl());
  }

  /**
   * The null check and reset make a second call do nothing. That matters because close() does the
   * same teardown and then dismiss() calls this again.
   */
  private void releaseContainer() {
    if (tcicWebView != null) {
      tcicWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
      tcicWebView.clearHistory();

      ((ViewGroup) tcicWebView.getParent()).removeView(tcicWebView);
      tcicWebView.destroy();
      tcicWebView = null;
    }
  }

  @Override
  public void show() {
    WindowManager.LayoutParams params = getWindow().getAttributes();
    Point p = new Point();

    // Sizes the window to the whole default display, anchored at the origin, before it is shown.
    getWindow().getWindowManager().getDefaultDisplay().getSize(p);
    params.width = p.x;
    params.height = p.y;
    params.x = 0;
    params.y = 0;
    getWindow().setAttributes(params);
    super.show();
  }

  @Override
  public void dismiss() {
    releaseContainer();
    super.dismiss();
  }

  @Override
  public boolean onTouchEvent(@NonNull MotionEvent event) {

    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
      dismiss();
    }
    return false;
  }

  @Override
  public void onReceivedError(int code, String message, long exceptionId) {

  }

  @Override
  public void onPageStarted() {

  }

  @Override
  public void onWebViewPageFinished() {

  }

  @Override
  public void close() {
    if (tcicWebView != null) {
      tcicWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
      tcicWebView.clearHistory();

      ((ViewGroup) tcicWebView.getParent()).removeView(tcicWebView);
      tcicWebView.destroy();
      tcicWebView = null;
    }
    dismiss();
  }

  @Override
  public void closeSplashView() {

  }

  @Override
  public void onPageFinished() {

  }

  @Override
  public void onCustomMessageReceived(String message) {

  }
}
