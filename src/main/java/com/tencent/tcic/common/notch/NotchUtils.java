package com.tencent.tcic.common.notch;

import android.content.Context;

import com.tencent.tcic.util.ReflectionUtil;

import java.lang.reflect.Method;

/**
 * 功能描述: 刘海屏判断工具类
 */
public class NotchUtils {

    /**
     * Asks the vendor's FtFeature for the notch feature; false where it is missing.
     */
    public static boolean hasNotchAtVivo(Context context) {
        Method method = ReflectionUtil.getMethod("android.util.FtFeature", "isFeatureSupport", int.class);
        try {
            return method != null && (Boolean) method.invoke(null, VivoNotchUtils.VIVO_NOTCH);
        } catch (Exception e) {
            return false;
        }
    }
}
