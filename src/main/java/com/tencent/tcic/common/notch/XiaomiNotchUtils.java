package com.tencent.tcic.common.notch;

import android.content.Context;
import android.view.Window;

import com.tencent.tcic.util.ReflectionUtil;

import java.lang.reflect.Method;

/**
 * 功能描述: 小米刘海屏手机兼容工具类（Android P 以下）
 */
public class XiaomiNotchUtils {
    /**
     * 竖屏与横屏都使用刘海区域
     */
    public static final int FLAG_NOTCH = 0x00000100 | 0x00000200 | 0x00000400;

    /**
     * Reads the vendor's ro.miui.notch system property; 1 means a notch.
     */
    public static boolean hasNotch(Context context) {
        Method method = ReflectionUtil.getMethod("android.os.SystemProperties", "getInt", String.class, int.class);
        try {
            return method != null && (Integer) method.invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public static void setFullScreenWindowLayoutInDisplayCutout(Window window) {
        Method method = ReflectionUtil.getMethod(Window.class.getName(), "addExtraFlags", int.class);
        try {
            if (method != null) {
                method.invoke(window, FLAG_NOTCH);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
