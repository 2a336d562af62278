package com.tencent.tcic.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.tencent.tcic.TCICManager;

/**
 * The X5 WebView the classroom page runs in. The page needs JavaScript and DOM storage. The
 * settings' user agent is handed to the config, where the load reports read it.
 */
public class BaseWebView extends WebView {
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);

        TCICManager.getInstance().getConfig().setUserAgent(getSettings().getUserAgentString());
    }
}
