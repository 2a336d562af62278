package app.tbs;

public final class TbsBuildInfo {
    public static final boolean debugMode = false;

    public static final String packageName = "com.tencent.tcic";

    @Deprecated
    public static final String legacyPackageName = "com.tencent.tcic";

    public static final String buildType = "release";

    public static final String flavor = "";

    public static final int versionCode = -1;

    public static final String versionName = "1.3.2.17";
}
