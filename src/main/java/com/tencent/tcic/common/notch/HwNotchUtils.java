package com.tencent.tcic.common.notch;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.tcic.util.ReflectionUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 功能描述: 华为刘海屏手机兼容工具类（Android P 以下）
 */
public class HwNotchUtils {
    /**
     * 使用刘海区域的窗口标记
     */
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    /**
     * False when the vendor API is not on the device.
     */
    public static boolean hasNotch(Context context) {
        Method method = ReflectionUtil.getMethod("com.huawei.android.util.HwNotchSizeUtil", "hasNotchInScreen");
        try {
            return method != null && (Boolean) method.invoke(null);
        } catch (Exception e) {
            return false;
        }
    }

    public static void setFullScreenWindowLayoutInDisplayCutout(Window window) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor<?> con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);
            layoutParamsExCls.getMethod("addHwFlags", int.class).invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
            window.getWindowManager().updateViewLayout(window.getDecorView(), window.getDecorView().getLayoutParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
