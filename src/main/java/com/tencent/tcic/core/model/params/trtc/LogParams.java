/*
 * Holds logging settings: an int level, console and compression switches, and a directory path
 * string, as a BaseParams subtype. The fields start at Java defaults, 0, false, false and null,
 * and setters store values without validation.
 */
package com.tencent.tcic.core.model.params.trtc;

import com.tencent.tcic.core.model.params.BaseParams;

public class LogParams extends BaseParams {

    public int logLevel;
    public boolean consoleEnable;
    public boolean compressEnable;
    public String logDirPath;

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public boolean isConsoleEnable() {
        return consoleEnable;
    }

    public void setConsoleEnable(boolean consoleEnable) {
        this.consoleEnable = consoleEnable;
    }

    public boolean isCompressEnable() {
        return compressEnable;
    }

    public void setCompressEnable(boolean compressEnable) {
        this.compressEnable = compressEnable;
    }

    public String getLogDirPath() {
        return logDirPath;
    }

    public void setLogDirPath(String logDirPath) {
        this.logDirPath = logDirPath;
    }

    @Override
    public String toString() {
        // logDirPath is quoted in the output, so a null path prints as 'null'.
        return "LogParams{" +
                "logLevel=" + logLevel +
                ", consoleEnable=" + consoleEnable +
                ", compressEnable=" + compressEnable +
                ", logDirPath='" + logDirPath + '\'' +
                '}';
    }
}
