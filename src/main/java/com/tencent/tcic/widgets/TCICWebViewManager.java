/*
 * Keeps a pool of class-page web views that are already loading, keyed by environment and version,
 * so a class can open without waiting for the page. preloadWebview sets and enables the TIW cache
 * with a config URL built from env and version, then creates and loads a view for that key if none
 * is pooled. getWebView hands out the pooled view and removes it, or builds an unpooled one, then
 * schedules preloadClass after 3 s to refill the pool with CORE_VERSION. On a load error
 * PreloadListener drops the key, and PreloadRetry rebuilds it 2 s later. new Handler() binds to
 * the calling thread's Looper, so getWebView and onReceivedError need a thread that has one.
 */
package com.tencent.tcic.widgets;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.tcic.TCICConstants;
import com.tencent.tcic.TCICInitProvider;
import com.tencent.tcic.TCICManager;
import com.tencent.tcic.common.log.Logger;
import com.tencent.tiw.cache.TIWCacheConfig;
import com.tencent.tiw.cache.TIWCacheManager;

import java.util.HashMap;

public class TCICWebViewManager {
	public final static String TAG = "TCICWebViewManager";
	/**
	 * Created lazily by getInstance with no locking.
	 */
	public static TCICWebViewManager _instance;

	/**
	 * Key is "env-version" and the value is a view whose page is already loading; entries leave
	 * when handed out by getWebView or after a load error.
	 */
	public HashMap<String, TCICWebView> webviewMap = new HashMap<String, TCICWebView>();
	
	public static TCICWebViewManager getInstance() {
		if (_instance == null) {
			_instance = new TCICWebViewManager();
		}
		return _instance;
	}
	
	final void preloadWebview(final Context context, final String env, final String version) {
		String cacheURL = TCICConstants.RELEASE_URL;
		if (!TextUtils.isEmpty(env) && !env.equalsIgnoreCase("prod") && !env.equalsIgnoreCase("release")) {
			cacheURL = "https://" + env + "-" + TCICConstants.RELEASE_DOMAIN;
		}
		cacheURL = cacheURL + version + "/cache/tiwcache.json";

		TIWCacheConfig config = new TIWCacheConfig();
		config.userId = TCICManager.getInstance().getConfig().getClassConfig().getUserId();
		config.resourceDir = context.getFilesDir().toString();

		config.configUrl = cacheURL;
		config.configPath = TCICConstants.CACHE_CONFIG_PATH;
		config.resourcePath = TCICConstants.CACHE_RESOURCE_PATH;

		// The cache is configured and enabled before initWebView below starts loading the page.
		TIWCacheManager.getInstance(context).setConfig(config);
		TIWCacheManager.getInstance(context).enableCache(true);
	
		// The key uses the raw env, so a null env gives "null-<version>" and "prod" and "release"
		// get separate entries even though they load the same URL.
		String wid = getWebViewKey(env, version);
		if(webviewMap.get(wid) == null) {
			TCICWebView webview = initWebView(context, env, version);
			webviewMap.put(wid, webview);
		} else {
			Logger.i(TAG, "preloadWebview=>exist: "+wid);				
		}
	}
	
	private String getWebViewKey(String env, String version) {
		return env + "-" + version;
	}
	
	private TCICWebView initWebView(final Context context, final String env, final String version) {
		final String wid = getWebViewKey(env, version);
		Logger.i(TAG, "initWebView=>env: "+env+", version: "+version+"/"+wid);
		TCICWebView webview = null;
						
		// Wrapping the application context lets the view be built before any Activity exists, and
		// its base context can be swapped later.
		MutableContextWrapper cxt = new MutableContextWrapper(context.getApplicationContext());
		webview = new TCICWebView(cxt);
					
		String url = null;
		// Uses the same env test as preloadWebview; only the non-production URL carries an env
		// parameter.
		if (!TextUtils.isEmpty(env) && !env.equalsIgnoreCase("prod") && !env.equalsIgnoreCase("release")) {
			url = "https://"+env+"-"+TCICConstants.RELEASE_DOMAIN+version+"/class.html?env="+env+
					"&delay=true&platform=android&device="+TCICInitProvider.deviceType;

		} else {
			url = "https://"+TCICConstants.RELEASE_DOMAIN+version+"/class.html?delay=true&platform=android&device="+TCICInitProvider.deviceType;
		}
		webview.loadUrl(url);
		// 设置WebView的事件回调
		webview.setOnWebViewEventListener(new PreloadListener(this, wid, context.getApplicationContext(), env, version));
		
		return webview;
	}
		
	public void preloadClass(final Context context, final String env) {
		preloadWebview(context, env, TCICConstants.CORE_VERSION);
	}
	
	/**
	 * Each pooled view is handed out once: a hit removes it from the map, while a miss builds a
	 * new view that is never stored.
	 */
	public TCICWebView getWebView(final Context context, final String env, final String version) {
		String wid = getWebViewKey(env, version);
		
		TCICWebView webview = null;
		if(webviewMap.get(wid) == null) {
			webview = initWebView(context, env, version);
		} else {
			webview = webviewMap.get(wid);
			webviewMap.remove(wid);
		}
		
		// 延迟预加载下一个webview
		Runnable r = new Runnable() {
			public void run() {
				preloadClass(context, env);				
			}
		};
		// After 3000 ms the pool is refilled with CORE_VERSION, whatever version was requested
		// here.
		new Handler().postDelayed(r, 3000);
			
		return webview;
	}

	/**
	 * Only onReceivedError acts; every other callback just logs with the pool key.
	 */
	public static class PreloadListener implements OnWebViewEventListener {
		public final String wid;
		public final TCICWebViewManager manager;
		public final Context context;
		public final String env;
		public final String version;

		public PreloadListener(TCICWebViewManager manager, String wid, Context context, String env, String version) {
			this.manager = manager;
			this.wid = wid;
			this.context = context;
			this.env = env;
			this.version = version;
		}

		public void onPageStarted() {
			Logger.i(TAG, "[" + this.wid + "] onPageStarted");
		}

		public void onPageFinished() {
			Logger.i(TAG, "[" + this.wid + "] onPageFinished");
		}

		public void onWebViewPageFinished() {
			Logger.i(TAG, "[" + this.wid + "] onWebViewPageFinished");
		}

		public void onReceivedError(int errorCode, String description, long exceptionId) {
			Logger.i(TAG, "[" + this.wid + "] onReceivedError: " + errorCode + "|" + description);
			// 出错后移除WebView，延迟重新预加载
			this.manager.webviewMap.remove(this.wid);
			// Removing the key first makes a later getWebView build a new view instead of reusing
			// the failed one; after 2000 ms PreloadRetry calls preloadWebview, which skips the key
			// if something has refilled it meanwhile.
			new Handler().postDelayed(new PreloadRetry(this), 2000L);
		}

		public void closeSplashView() {
			Logger.i(TAG, "[" + this.wid + "] closeSplashView");
		}

		public void close() {
			Logger.i(TAG, "[" + this.wid + "] close");
		}

		public void onCustomMessageReceived(String message) {
			Logger.i(TAG, "[" + this.wid + "] onCustomMessageReceived: " + message);
		}
	}

	/**
	 * Posted by PreloadListener 2 s after a load error; rebuilds the pooled view for the
	 * listener's key.
	 */
	public static class PreloadRetry implements Runnable {
		public final PreloadListener listener;

		public PreloadRetry(PreloadListener listener) {
			this.listener = listener;
		}

		public void run() {
			// preloadWebview also reapplies the cache config before recreating the view.
			listener.manager.preloadWebview(listener.context, listener.env, listener.version);
		}
	}
}
