// Stand-in for the real-time audio/video SDK: written from its callers in this project; no media inside.
package com.tencent.liteav.basic.log;

import android.util.Log;

/**
 * The SDK's log settings. They are kept as given, and each change is written to logcat.
 */
public class TXCLog {
    private static final String TAG = "TXCLog";

    public static int level;
    public static boolean consoleEnabled;
    public static boolean logCompressEnabled;
    public static String logDirPath;

    public static void setLevel(int level) {
        TXCLog.level = level;
        Log.i(TAG, "setLevel: " + level);
    }

    public static void setConsoleEnabled(boolean enabled) {
        consoleEnabled = enabled;
        Log.i(TAG, "setConsoleEnabled: " + enabled);
    }

    public static void setLogCompressEnabled(boolean enabled) {
        logCompressEnabled = enabled;
        Log.i(TAG, "setLogCompressEnabled: " + enabled);
    }

    public static void setLogDirPath(String path) {
        logDirPath = path;
        Log.i(TAG, "setLogDirPath: " + path);
    }
}
