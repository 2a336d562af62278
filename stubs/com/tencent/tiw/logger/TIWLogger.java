// Stand-in for the web logger library: written from its callers in this project.
package com.tencent.tiw.logger;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Writes each entry to logcat and appends it as a line to fileDir/tiwlog/yyyyMMdd.log.
 */
public class TIWLogger {

    public static final String TAG = "TIWLogger";

    /** One value for the whole process, shared by all loggers. */
    private static final String GLOBAL_RANDOM = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));

    private final String sessionId = UUID.randomUUID().toString();
    private final Map<String, Long> actionStarts = new HashMap<>();
    private TIWLoggerConfig config;

    public TIWLogger(Context context) {
    }

    public synchronized void setConfig(TIWLoggerConfig config) {
        this.config = config;
    }

    public void log(TIWLogParam param) {
        write(param, -1);
    }

    /**
     * Notes when the action started; logEnded with the same id logs how long it took.
     */
    public synchronized void logStart(String actionId) {
        actionStarts.put(actionId, SystemClock.elapsedRealtime());
    }

    /**
     * Logs the entry with the milliseconds since logStart, or -1 when the action was not started.
     */
    public void logEnded(String actionId, TIWLogParam param) {
        long cost = -1;
        synchronized (this) {
            Long start = actionStarts.remove(actionId);
            if (start != null) {
                cost = SystemClock.elapsedRealtime() - start;
            }
        }
        write(param, cost);
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getGlobalRandom() {
        return GLOBAL_RANDOM;
    }

    private synchronized void write(TIWLogParam param, long cost) {
        Date now = new Date();
        StringBuilder line = new StringBuilder()
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now))
                .append(' ').append(levelName(param.level))
                .append(" [").append(param.module).append("] ").append(param.actionName)
                .append(" param=").append(param.actionParam)
                .append(" ext=").append(param.actionExt)
                .append(" code=").append(param.errorCode)
                .append(" desc=").append(param.errorDesc);
        if (param.errorStack != null && !param.errorStack.isEmpty()) {
            line.append(" stack=").append(param.errorStack);
        }
        if (cost >= 0) {
            line.append(" cost=").append(cost);
        }
        if (config != null) {
            line.append(" session=").append(sessionId)
                    .append(" sdkAppId=").append(config.sdkAppId)
                    .append(" roomId=").append(config.roomId)
                    .append(" userId=").append(config.userId);
        }
        Log.println(priority(param.level), TAG, line.toString());

        if (config == null || config.fileDir == null) {
            return;
        }
        File dir = new File(config.fileDir, "tiwlog");
        dir.mkdirs();
        File file = new File(dir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(line.append('\n').toString());
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + file, e);
        }
    }

    private static String levelName(int level) {
        switch (level) {
            case 1:
                return "D";
            case 2:
                return "I";
            case 3:
                return "W";
            case 4:
                return "E";
            default:
                return "F";
        }
    }

    private static int priority(int level) {
        switch (level) {
            case 1:
                return Log.DEBUG;
            case 2:
                return Log.INFO;
            case 3:
                return Log.WARN;
            case 4:
                return Log.ERROR;
            default:
                return Log.ASSERT;
        }
    }
}
