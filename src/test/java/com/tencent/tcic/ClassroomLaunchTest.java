/*
 * Checks the launch of the class activity. It covers the URL the class page loads, the single
 * manualJoinClass once the page has finished (also for a preloaded page), and the permission
 * request and its results. It also covers a missing config, the error and timeout dialogs, and a
 * parcel round trip of the config with custom parameters. Some tests launch through
 * ClassroomHost.launch; the preload and permission tests call startSdk themselves and then open,
 * which grants nothing when asked not to. Page scripts are read from the content container's
 * evaluatedScripts.
 */
package com.tencent.tcic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.tcic.pages.TCICClassActivity;
import com.tencent.tcic.widgets.InformDialog;
import com.tencent.tcic.widgets.TCICWebView;
import com.tencent.tcic.widgets.TCICWebViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ClassroomLaunchTest {

    /**
     * Limit -1 keeps trailing empty pieces, so "a,b," split on "," gives 3 pieces and a count of
     * 2; Pattern.quote makes characters such as ( and . literal.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** The host app's launch into a started SDK, with or without the permissions granted. */
    private static TCICClassActivity open(boolean granted) {
        // open does not start the SDK; the caller must call ClassroomHost.startSdk first.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TCICClassActivity.class)
                .putExtra("tcic_init_config", ClassroomHost.config());
        TCICClassActivity activity = Robolectric.buildActivity(TCICClassActivity.class, intent).setup().get();
        // Runs the queued worker and main-looper work so the page load and join have happened on
        // return.
        ClassroomHost.drain();
        return activity;
    }

    private static String received() {
        return String.join("\n", TCICManager.getInstance().classroomContainer.contentContainer.evaluatedScripts);
    }

    @Test
    public void launchLoadsTheClassPageAndJoinsOnceItFinished() {
        ClassroomHost host = ClassroomHost.launch(ClassroomHost.config());

        TCICWebView webView = host.webView();
        assertNotNull(webView.getParent());
        assertEquals("https://test-" + TCICConstants.RELEASE_DOMAIN + TCICConstants.CORE_VERSION
                        + "/class.html?env=test&delay=true&platform=android&device=phone",
                shadowOf(webView).getLastLoadedUrl());
        String joined = host.received();
        // The join script carries the config's school, class, user, token, env and device.
        assertTrue(joined, joined.startsWith("javascript:window.manualJoinClass('platform=android&schoolid=3923193"
                + "&classid=100023&userid=teacher_1&token=secret-token&env=test&device=phone"));
        // Joining happens exactly once per launch.
        assertEquals(joined, 1, count(joined, "manualJoinClass"));
        boolean masked = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The logged params hide the token as *** while the join script carries the real one.
            masked |= item.msg.contains("getHtmlParams") && item.msg.contains("token=***&env=test");
        }
        assertTrue(masked);

        // the page may move within its own host only
        String page = shadowOf(webView).getLastLoadedUrl();
        String sameHost = "https://test-" + TCICConstants.RELEASE_DOMAIN + "other.html";
        // A link to another host is not loaded: the last loaded URL stays the class page.
        webView.getX5WebViewClient().shouldOverrideUrlLoading(webView, "https://elsewhere.example/");
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        // A link within the page's own host is loaded.
        webView.getX5WebViewClient().shouldOverrideUrlLoading(webView, sameHost);
        assertEquals(sameHost, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aPageFinishedBeforeInitContainerJoinsOnceToo() {
        ClassroomHost.startSdk();
        // The page is preloaded and finished before any activity exists.
        TCICWebViewManager.getInstance().preloadClass(RuntimeEnvironment.getApplication(), "test");
        shadowOf(Looper.getMainLooper()).idle();
        TCICWebView preloaded = TCICWebViewManager.getInstance().webviewMap.get("test-" + TCICConstants.CORE_VERSION);
        assertTrue(preloaded.isLoadFinished());

        open(true);

        // The activity reuses the preloaded view, keyed by env and core version, and still joins
        // once even though the page finished before the container was set up.
        assertEquals(preloaded, TCICManager.getInstance().classroomContainer.contentContainer);
        assertEquals(received(), 1, count(received(), "window.manualJoinClass('platform=android&schoolid=3923193"));
    }

    @Test
    public void permissionsAreAskedAndTheClassLoadsEvenWhenSomeAreDenied() {
        ClassroomHost.startSdk();
        TCICClassActivity activity = open(false);

        // Without granted permissions the activity asks for all four under REQUEST_CODE.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(TCICClassActivity.REQUEST_CODE, request.requestCode);
        assertEquals(4, request.requestedPermissions.length);
        // No fragment is added while the request is pending.
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());

        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // One denial shows the permission toast, but the class fragment is still added and the
        // class joins.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ClassroomHost.drain();

        assertEquals(activity.getString(R.string.permission_error_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(received().contains("window.manualJoinClass('platform=android&schoolid=3923193"));
    }

    @Test
    public void withoutAConfigTheClassSaysParamsInvalid() {
        // A null config puts no extra in the intent: a toast is shown, no fragment is added and
        // the activity stays open.
        ClassroomHost host = ClassroomHost.launch(null);

        assertEquals(host.activity.getString(R.string.params_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(host.activity.getSupportFragmentManager().getFragments().isEmpty());
        assertFalse(host.activity.isFinishing());
    }

    @Test
    public void aPageErrorOrTheLoadTimeoutShowsTheErrorDialogWhoseOkExitsTheClass() {
        ClassroomHost host = ClassroomHost.launch(ClassroomHost.config());
        TCICWebView webView = host.webView();

        // Error -2 and its description go into the dialog's message.
        webView.getX5WebViewClient().onReceivedError(webView, new WebResourceRequest(Uri.parse(webView.getUrl())),
                new WebResourceError(-2, "net::ERR_NAME_NOT_RESOLVED"));
        InformDialog dialog = (InformDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.tvMessage.getText().toString(), dialog.tvMessage.getText().toString()
                .startsWith(host.activity.getString(R.string.error_loading_error, "net::ERR_NAME_NOT_RESOLVED")));
        // The dialog offers only OK, and OK finishes the activity.
        assertEquals(View.GONE, dialog.btnCancel.getVisibility());
        dialog.btnOk.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(host.activity.isFinishing());
        // The first activity is torn down before the second launch.
        host.controller.pause().stop().destroy();

        host = ClassroomHost.launch(ClassroomHost.config());
        Dialog before = ShadowDialog.getLatestDialog();
        // The load timeout falls after 19 seconds and by 20: nothing new after 19, the timeout
        // dialog after one more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals(before, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog = (InformDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.tvMessage.getText().toString().startsWith(host.activity.getString(R.string.error_loading_timeout)));
        dialog.btnOk.performClick();
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void thePagesFinishCancelsTheLoadTimeout() throws Exception {
        ClassroomHost host = ClassroomHost.launch(ClassroomHost.config());
        Dialog before = ShadowDialog.getLatestDialog();

        // The page's onPageFinished marks the config finished and cancels the timeout, so 30
        // seconds pass without a dialog.
        host.send("os", "onPageFinished", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        assertTrue(TCICManager.getInstance().getConfig().isPageFinished());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theConfigCrossesAParcelAndCustomParamsCannotOverrideDefaultKeys() {
        ClassroomHost.startSdk();
        TCICClassConfig config = ClassroomHost.config();
        Map<String, String> custom = new HashMap<>();
        custom.put("token", "forged");
        // & and = in a value must be encoded: en&x=1 becomes en%26x%3D1 at the end of the params.
        custom.put("lang", "en&x=1");
        config.setCustomParams(custom);
        config.setScene("live");
        config.getHtmlUrl();
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        // The parcel is rewound before reading the copy back.
        parcel.setDataPosition(0);

        TCICClassConfig copy = TCICClassConfig.CREATOR.createFromParcel(parcel);

        assertEquals(config.toString(), copy.toString());
        assertEquals(custom, copy.customParams);
        String params = copy.getHtmlParams();
        assertTrue(params, params.contains("&scene=live") && params.endsWith("&lang=en%26x%3D1"));
        // The custom token does not override the default key: token= appears once, with the
        // config's value.
        assertEquals(params, 1, count(params, "token="));
        assertTrue(params.contains("token=secret-token"));
        assertEquals("https://test-" + TCICConstants.RELEASE_DOMAIN + TCICConstants.CORE_VERSION
                + "/cache/tiwcache.json", copy.getCacheConfigUrl());
    }
}
