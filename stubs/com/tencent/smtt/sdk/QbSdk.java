// Stand-in for the X5 web kernel: written from its callers in this project; no kernel inside.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.io.File;

/**
 * Installs the kernel and answers which kernel version is installed. The installed version is
 * kept in the app's shared preferences, as an installed kernel outlives the process.
 */
public class QbSdk {

    private static final String PREFS = "tbs_core";
    private static final String KEY_VERSION = "version";
    /** Code passed to onInstallFinish when a core was installed. */
    private static final int INSTALL_SUCCESS = 200;

    private static TbsListener tbsListener;

    private QbSdk() {
    }

    public static void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }

    /**
     * Installs the core file at path as the given version and tells the listener. Nothing is
     * installed, and the listener hears nothing, when the file does not exist.
     */
    public static void installLocalTbsCore(Context context, int version, String path) {
        if (path == null || !new File(path).isFile()) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(KEY_VERSION, version).commit();
        if (tbsListener != null) {
            tbsListener.onInstallFinish(INSTALL_SUCCESS);
        }
    }

    /**
     * @return the installed core version, or 0 when none is installed
     */
    public static int getTbsVersion(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_VERSION, 0);
    }

    /**
     * A core is installed at once by installLocalTbsCore, so none ever waits in the temporary
     * directory: always 0.
     */
    public static int getTmpDirTbsVersion(Context context) {
        return 0;
    }
}
