// Stand-in for the X5 web kernel: written from its callers in this project; no kernel inside.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.ValueCallback;

import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidgetClientFactory;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The kernel's WebView, on top of the platform WebView. Loading a URL reports the page's start
 * and finish to the X5 client on the main looper, after loadUrl has returned.
 */
public class WebView extends android.webkit.WebView {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final X5Extension extension = new X5Extension();
    private WebViewClient webViewClient;
    /** Every script the page was given, in order. */
    public final List<String> evaluatedScripts = new ArrayList<>();

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
    }

    /**
     * The client given to setWebViewClient, or null.
     */
    public WebViewClient getX5WebViewClient() {
        return webViewClient;
    }

    public IX5WebViewExtension getX5WebViewExtension() {
        return extension;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        if (url == null || url.startsWith("javascript:")) {
            return;
        }
        mainHandler.post(() -> {
            if (webViewClient != null) {
                webViewClient.onPageStarted(this, url, null);
            }
        });
        mainHandler.post(() -> {
            if (webViewClient != null) {
                webViewClient.onPageFinished(this, url);
            }
        });
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        evaluatedScripts.add(script);
        super.evaluateJavascript(script, resultCallback);
    }

    /**
     * Drops the page reports that have not run yet.
     */
    @Override
    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        super.destroy();
    }

    /**
     * Keeps the widget factories by tag.
     */
    private static final class X5Extension implements IX5WebViewExtension {

        private final Map<String, IEmbeddedWidgetClientFactory> factories = new HashMap<>();

        @Override
        public boolean registerEmbeddedWidget(String[] tags, IEmbeddedWidgetClientFactory factory) {
            for (String tag : tags) {
                factories.put(tag.toLowerCase(Locale.ROOT), factory);
            }
            return true;
        }

        @Override
        public IEmbeddedWidgetClientFactory getEmbeddedWidgetClientFactory(String tagName) {
            return factories.get(tagName.toLowerCase(Locale.ROOT));
        }
    }
}
