// Stand-in for the web resource cache library: written from its callers in this project.
package com.tencent.tiw.cache;

import com.tencent.smtt.sdk.WebViewClient;

/**
 * The WebView client of pages that use the cache.
 */
public class TIWWebViewClient extends WebViewClient {
}
