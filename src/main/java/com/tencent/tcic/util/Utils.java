package com.tencent.tcic.util;

/**
 * Small shared helpers.
 */
public class Utils {

    /**
     * Key of one stream of one user, e.g. ("u1", 2) gives "u1_2".
     */
    public static String getTag(String userId, int streamType) {
        return userId + "_" + streamType;
    }

    /**
     * Id that ties an error's log lines to the dialog that shows it.
     */
    public static long getExceptionId() {
        return System.currentTimeMillis();
    }
}
