/*
 * A static wrapper around one shared TIWLogger. initLogger creates the logger and configures it.
 * The level helpers d, i, w, e and f all pass through log, which builds a TIWLogParam with
 * logParam and hands it to the logger. logStart and logEnd are paired by an action id, and logEnd
 * uses the user agent when no extension text is given. Every method except the initializers and
 * logParam reads the static logger field, so an initLogger call must come first.
 */
package com.tencent.tcic.common.log;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tcic.TCICConstants;
import com.tencent.tcic.TCICManager;
import com.tencent.tcic.core.Config;
import com.tencent.tiw.logger.TIWLogParam;
import com.tencent.tiw.logger.TIWLogger;
import com.tencent.tiw.logger.TIWLoggerConfig;

public class Logger {

    /**
     * Stays null until an initLogger call assigns it, and every method that logs reads it.
     */
    public static TIWLogger logger;

    /**
     * Always creates a new TIWLogger, replacing any earlier one. It fills a default config: SDK
     * versions from TCICConstants, business and app id from the Config constants, zero enter and
     * room ids, an empty user id, and the app's private files directory as the log location.
     */
    public static void initLogger(Context context) {
        logger = new TIWLogger(context);
        final TIWLoggerConfig config = new TIWLoggerConfig();
        config.nativeSdkVersion = TCICConstants.TCIC_SDK_VERSION;
        config.webSdkVersion = TCICConstants.CORE_VERSION;
        config.business = Config.BUSINESS;
        config.enterId = 0;
        config.sdkAppId = Config.SDK_APP_ID;
        config.roomId = 0;
        config.userId = "";
        config.fileDir = context.getFilesDir().toString();

        logger.setConfig(config);
    }

    /**
     * Reuses an existing logger and only replaces its configuration, so calling this again keeps
     * the same instance.
     */
    public static void initLogger(Context context, TIWLoggerConfig config) {
        if (logger == null) {
            logger = new TIWLogger(context);
        }
        logger.setConfig(config);
    }

    public static void log(int level, String module, String action, String param, String actionExt, int errorCode, String desc, Throwable t) {
        logger.log(logParam(level, module, action, param, actionExt, errorCode, desc, t));
    }

    public static void report(TIWLogParam params) {
        logger.log(params);
    }

    public static void logStart(String actionId) {
        logger.logStart(actionId);
    }

    /**
     * Builds the record without logging it. A null or empty param becomes "". A null or empty
     * actionExt or desc leaves that field at its TIWLogParam default. A throwable is reduced to
     * the text of its top stack frame only.
     */
    public static TIWLogParam logParam(int level, String module, String action, String param, String actionExt, int errorCode, String desc, Throwable t) {
        TIWLogParam params = new TIWLogParam();
        params.level = level;
        params.module = module;
        params.actionName = action;
        params.actionParam = TextUtils.isEmpty(param) ? "" : param;
        if (!TextUtils.isEmpty(actionExt)) {
            params.actionExt = actionExt;
        }
        params.errorCode = errorCode;
        if (!TextUtils.isEmpty(desc)) {
            params.errorDesc = desc;
        }
        if (t != null) {
            params.errorStack = t.getStackTrace()[0].toString();
        }
        return params;
    }

    /**
     * Closes the action opened by logStart with the same actionId. Unlike logParam, it wraps the
     * param in parentheses, so "abc" becomes "(abc)" and null becomes "()".
     */
    public static void logEnd(String actionId, int level, String module, String action, String param, String actionExt, int errorCode, String desc, Throwable t) {
        TIWLogParam params = new TIWLogParam();
        params.level = level;
        params.module = module;
        params.actionName = action;
        params.actionParam = "(" + (TextUtils.isEmpty(param) ? "" : param) + ")";
        if (!TextUtils.isEmpty(actionExt)) {
            params.actionExt = actionExt;
        } else {
            // With no extension text, this falls back to the user agent, which needs the
            // TCICManager instance and its config to exist.
            params.actionExt = TCICManager.getInstance().getConfig().getUserAgent();
        }

        params.errorCode = errorCode;
        if (!TextUtils.isEmpty(desc)) {
            params.errorDesc = desc;
        }
        if (t != null && t.getStackTrace()[0] != null) {
            params.errorStack = t.getStackTrace()[0].toString();
        }
        logger.logEnded(actionId, params);
    }

    /**
     * The level helpers map d=1, i=2, w=3, e=4 and f=5. They default errorCode to 0 and desc to
     * null unless the overload takes them.
     */
    public static void d(String module, String action) {
        log(1, module, action, "", null, 0, null, null);
    }

    public static void d(String module, String action, String param) {
        log(1, module, action, param, null, 0, null, null);
    }

    public static void i(String module, String action) {
        log(2, module, action, "", null, 0, null, null);
    }

    public static void i(String module, String action, String param) {
        log(2, module, action, param, null, 0, null, null);
    }

    public static void i(String module, String action, String param, String actionExt) {
        log(2, module, action, param, actionExt, 0, null, null);
    }

    public static void i(String module, String action, String param, int errorCode, String desc) {
        log(2, module, action, param, null, errorCode, desc, null);
    }

    /**
     * Uses error code -1 with an empty desc. logParam skips the empty desc, so errorDesc keeps its
     * default.
     */
    public static void e(String module, String action, String param) {
        log(4, module, action, param, null, -1, "", null);
    }

    public static void e(String module, String action, String param, int errorCode, String desc) {
        log(4, module, action, param, null, errorCode, desc, null);
    }

    public static void e(String module, String action, String param, int errorCode, String desc, Throwable t) {
        log(4, module, action, param, null, errorCode, desc, t);
    }

    public static void w(String module, String action, String param) {
        log(3, module, action, param, null, 0, null, null);
    }

    public static void w(String module, String action, String param, int errorCode, String desc) {
        log(3, module, action, param, null, errorCode, desc, null);
    }


    public static void f(String module, String action, String param, int errorCode, String desc) {
        log(5, module, action, param, null, errorCode, desc, null);
    }

    public static void f(String module, String action, String param, int errorCode, String desc, Throwable t) {
        log(5, module, action, param, null, errorCode, desc, t);
    }

    /**
     * Returns the session id and random value held by the shared logger, so both require
     * initLogger first.
     */
    public static String sessionId() {
        return logger.getSessionId();
    }

    public static String globalRandom() {
        return logger.getGlobalRandom();
    }
}
