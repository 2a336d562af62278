// Stand-in for the web logger library: written from its callers in this project.
package com.tencent.tiw.logger;

/**
 * Who is logging, and where the log files go.
 */
public class TIWLoggerConfig {

    public String nativeSdkVersion;
    public String webSdkVersion;
    public String business;
    public int enterId;
    public int sdkAppId;
    public int roomId;
    public String userId;
    /** Log files are written under fileDir/tiwlog. */
    public String fileDir;
}
