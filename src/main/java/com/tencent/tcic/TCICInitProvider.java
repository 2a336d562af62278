/*
 * Runs SDK setup when the process starts, through a ContentProvider whose onCreate the system
 * calls during startup. onCreate saves the provider's Context in a static field and stops in any
 * process other than the main one. In the main process it then starts TCICManager, records the SDK
 * version in shared preferences, and fills the static app name, version, package and device type.
 * The query, insert, update, delete and getType methods only return null or 0, as the provider
 * serves no data.
 */
package com.tencent.tcic;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tcic.common.log.Logger;

import java.util.List;

public class TCICInitProvider extends ContentProvider {
    public static final String TAG = "TCICInitProvider";

    @SuppressLint("StaticFieldLeak")
    public static Context context;
    public static String appPkgName = "com.tencent.tcic.app";
    public static String appName = "腾云课堂";
    public static String appVersion = "1.0.0";
    public static String deviceType = TCICConstants.DEVICE_PHONE;

    /**
     * The current process counts as the main one when its pid appears in the running-process list
     * with a name equal to the package name. If that list is null, the running services are
     * checked by pid and service package instead. If both lists are null the answer is false.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
            if (services == null) {
                return false;
            }
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.pid == myPid && mainProcessName.equals(info.service.getPackageName())) {
                    return true;
                }
            }
        } else {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Any failure inside the try, such as a label resource id of 0 that getString cannot find,
     * skips the remaining assignments. In that case the version and package keep their defaults
     * too.
     */
    public static synchronized void getAppInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // appName
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
            // appVerName
            appVersion = packageInfo.versionName;
            appPkgName = packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Screens of size class LARGE or bigger count as "pad" and the rest as "phone". This check
        // runs even when the package lookup failed.
        boolean isPad = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        deviceType = isPad ? "pad" : "phone";
    }

    private void initTbsCore() {
        int sdkInt = Build.VERSION.SDK_INT;
    }

    /**
     * Reads the static context, so it may only run after onCreate has assigned it.
     */
    private void initBuglyInfo() {
        SharedPreferences sp = context.getSharedPreferences("BuglySdkInfos", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("BUGLY_APP_ID", TCICConstants.TCIC_SDK_VERSION);
        editor.apply();
    }

    @Override
    public boolean onCreate() {
        context = getContext();
        // Returning here leaves the manager uninitialized in secondary processes, although context
        // has already been set.
        if (!isMainProcess(context)) {
            return false;
        }
        TCICManager.getInstance().init(context);
        initBuglyInfo();
        getAppInfo(context);

        Logger.i(TAG, "onCreate", TCICConstants.TCIC_SDK_VERSION);
        return false;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        // not support
        return 0;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // not support
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // not support
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // not support
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // not support
        return null;
    }
}
