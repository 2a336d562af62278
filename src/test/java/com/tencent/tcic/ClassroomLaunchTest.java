package com.tencent.tcic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tencent.tcic.widgets.TCICWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassroomLaunchTest {

    @Test
    public void launchLoadsTheClassPageAndJoinsOnceItFinished() {
        ClassroomHost host = ClassroomHost.launch(ClassroomHost.config());

        TCICWebView webView = host.webView();
        assertNotNull(webView.getParent());
        assertEquals("https://test-" + TCICConstants.RELEASE_DOMAIN + TCICConstants.CORE_VERSION
                        + "/class.html?env=test&delay=true&platform=android&device=phone",
                shadowOf(webView).getLastLoadedUrl());
        String joined = host.received();
        assertTrue(joined, joined.startsWith("javascript:window.manualJoinClass('platform=android&schoolid=3923193"
                + "&classid=100023&userid=teacher_1&token=secret-token&env=test&device=phone"));
    }
}
