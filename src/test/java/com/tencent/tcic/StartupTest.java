/*
 * Checks that one SDK start-up through ClassroomHost.startSdk builds a new video manager,
 * web-kernel loader and worker handler on the TCICManager singleton. It also checks that start-up
 * records the app's label, version name and package name on TCICInitProvider, and stores the SDK
 * version under BUGLY_APP_ID in the BuglySdkInfos preferences. The package info is edited before
 * start-up so that each expected value is known in advance.
 */
package com.tencent.tcic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void providerInitialisesTheSdkInTheMainProcess() {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric's mutable package info is the same record the app's PackageManager returns,
        // so these edits are what start-up reads.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // A framework string resource is used as the label so the expected app name can be read
        // back with getString.
        info.applicationInfo.labelRes = android.R.string.untitled;
        info.versionName = "2.4.1";

        TCICManager manager = TCICManager.getInstance();
        // These are captured before start-up so the identity checks below can tell new objects
        // from ones left on the singleton.
        Object videoManager = manager.getVideoManager(), loader = manager.tbsSdkManage, worker = manager.workerHandler;

        ClassroomHost.startSdk();

        // made anew by this start-up, not left over from an earlier one in the same process
        assertNotSame(videoManager, manager.getVideoManager());
        assertNotSame(loader, manager.tbsSdkManage);
        assertNotSame(worker, manager.workerHandler);
        assertEquals(app.getString(android.R.string.untitled), TCICInitProvider.appName);
        assertEquals("2.4.1", TCICInitProvider.appVersion);
        assertEquals(app.getPackageName(), TCICInitProvider.appPkgName);
        assertEquals(TCICConstants.TCIC_SDK_VERSION, app.getSharedPreferences("BuglySdkInfos",
                Context.MODE_PRIVATE).getString("BUGLY_APP_ID", null));
    }
}
