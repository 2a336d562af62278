/*
 * Checks the pool of preloaded class pages after the SDK is started. A preload is stored under a
 * key made of the env and the core version, and it loads the class page with the application
 * context rather than the activity. The pooled view is handed out once, and a second request gets
 * a fresh view. Robolectric's paused main looper is then stepped to show that the slot refills
 * exactly 3000 ms after a handout. A load error on the new view empties the slot, which refills
 * 2000 ms later.
 */
package com.tencent.tcic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.tcic.widgets.TCICWebView;
import com.tencent.tcic.widgets.TCICWebViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** J16: the pool of preloaded class pages. */
@RunWith(RobolectricTestRunner.class)
public class WebViewPoolTest {

    @Test
    public void aPreloadedViewIsHandedOutOnceAndReplacedAndALoadErrorPreloadsItAgain() {
        ClassroomHost.startSdk();
        Context app = RuntimeEnvironment.getApplication();
        TCICWebViewManager pool = TCICWebViewManager.getInstance();
        // The key is the env and the core version joined by a hyphen, so "test" gives "test-"
        // followed by the version.
        String key = "test-" + TCICConstants.CORE_VERSION;

        pool.preloadClass(Robolectric.buildActivity(Activity.class).get(), "test");
        TCICWebView preloaded = pool.webviewMap.get(key);
        // the pooled view holds no activity
        assertSame(app, ((TCICWebViewManager.PreloadListener) preloaded.onWebViewEventListener).context);
        assertEquals("https://test-" + TCICConstants.RELEASE_DOMAIN + TCICConstants.CORE_VERSION
                        + "/class.html?env=test&delay=true&platform=android&device=phone",
                shadowOf(preloaded).getLastLoadedUrl());

        assertSame(preloaded, pool.getWebView(app, "test", TCICConstants.CORE_VERSION));
        // The slot is now empty, so a second request must build a new view instead of returning
        // the pooled one again.
        assertNotSame(preloaded, pool.getWebView(app, "test", TCICConstants.CORE_VERSION));
        // 2999 ms is one short of the refill delay, so the slot must still be empty; the next 1 ms
        // reaches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertNull(pool.webviewMap.get(key));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        TCICWebView next = pool.webviewMap.get(key);
        assertNotNull(next);
        assertNotSame(preloaded, next);

        next.getX5WebViewClient().onReceivedError(next, new WebResourceRequest(Uri.parse(next.getUrl())),
                new WebResourceError(-6, "net::ERR_CONNECTION_REFUSED"));
        assertNull(pool.webviewMap.get(key));
        // One millisecond short of the 2000 ms delay before the failed page is preloaded again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(pool.webviewMap.get(key));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        TCICWebView again = pool.webviewMap.get(key);
        assertNotNull(again);
        assertNotSame(next, again);
    }
}
