/*
 * Holds the SDK's shared string and number constants: the release domain and core version used to
 * build page and cache addresses, parameter and key names, device types, video stream types, and
 * the download addresses and status codes for the X5 core.
 */
package com.tencent.tcic;

public class TCICConstants {
    /**
     * RELEASE_DOMAIN, RELEASE_URL and CORE_VERSION are not final, but the final constants below
     * and TCICClassConfig.DEFAULT_URL copy their values when each class is loaded. Changing them
     * later therefore does not update those addresses. The trailing "/" lets a version be appended
     * directly.
     */
    public static String RELEASE_DOMAIN = "courseware.example/";
    public static String RELEASE_URL = "https://" + RELEASE_DOMAIN;
    public static String CORE_VERSION = "1.3.2";

    public static final String TCIC_SDK_VERSION = "1.3.2.17";
    public static final String CACHE_CONFIG_URL = RELEASE_URL + CORE_VERSION + "/cache/tiwcache.json";
    public static final String CACHE_CONFIG_PATH = "file:///android_assets/tiwcache_" + CORE_VERSION + ".json";
    public static final String CACHE_RESOURCE_PATH = "file:///android_assets/tiwresource_" + CORE_VERSION + ".zip";
    public static final String KEY_INIT_CONFIG = "tcic_init_config";

    public static final String MUTE_ON_BACKGROUND = "muteOnBackground";
    public static final String SPLASH_RES_ID = "splashResID";

    public static final String TCIC_SCHEME = "tcic";

    public static final String PLATFORM_ANDROID = "android";
    public static final String DEVICE_PHONE = "phone";
    public static final String DEVICE_TABLET = "tablet";
    public static final String DEVICE_TV = "tv";

    public static final String ENV = "env";
    public static final String SCHOOL_ID = "schoolId";
    public static final String CLASS_ID = "classId";
    public static final String USER_ID = "userId";
    public static final String TOKEN = "token";
    public static final String HTML_URL = "htmlUrl";
    public static final String DEVICE_TYPE = "deviceType";

    /**
     * Video stream kinds, given as plain int codes 0, 1 and 2.
     */
    public static final int VIDEO_STREAM_TYPE_BIG = 0;
    public static final int VIDEO_STREAM_TYPE_SMALL = 1;
    public static final int VIDEO_STREAM_TYPE_SUB = 2;

    public static final String ON_CLASS_ENTERED_ACTION = "onClassEntered";
    public static final String ON_CLASS_EXITED_ACTION = "onClassExited";

    public static final String X5CORE_URL_32 = "https://corefiles.example/tbs_core_045512_20201215181620_nolog_fs_obfs_armeabi_release.tbs";
    public static final String X5CORE_URL_32_MD5 = "https://corefiles.example/tbs_core_045512_20201215181620_nolog_fs_obfs_armeabi_release.txt";

    public static final String X5CORE_URL_64 = "https://corefiles.example/tbs_core_045511_20201215175307_nolog_fs_obfs_arm64-v8a_release.tbs";
    public static final String X5CORE_URL_64_MD5 = "https://corefiles.example/tbs_core_045511_20201215175307_nolog_fs_obfs_arm64-v8a_release.txt";

    public static final String X5CORE_FILE_NAME = "tbs_core.tbs";

    public static final String LOG_MODULE = "TBS_LOAD";

    /**
     * Status codes for the core download and install steps. NONE is -1, and the rest run from 1 to
     * 7 in step order.
     */
    public static final int X5CORE_STATUS_NONE = -1;
    public static final int X5CORE_STATUS_INIT = 1;
    public static final int X5CORE_STATUS_DOWNLOADING = 2;
    public static final int X5CORE_STATUS_DOWNLOAD_ERROR = 3;
    public static final int X5CORE_STATUS_DOWNLOAD_SUCCESS = 4;
    public static final int X5CORE_STATUS_INSTALL = 5;
    public static final int X5CORE_STATUS_INSTALL_SUCCESS = 6;
    public static final int X5CORE_STATUS_INSTALL_ERROR = 7;

}
