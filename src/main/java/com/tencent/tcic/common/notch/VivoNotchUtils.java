/*
 * Checks for a Vivo notch by delegating to NotchUtils.hasNotchAtVivo; no code in this class reads
 * the two flag constants.
 */
package com.tencent.tcic.common.notch;

import android.content.Context;

/**
 * 功能描述: Vivo 劉海屏手機相容工具類
 */
public class VivoNotchUtils {
    /**
     * VIVO凹槽区域默认值
     */
    public static final int VIVO_NOTCH = 0x00000020;
    /**
     * VIVO是否有圆角
     */
    public static final int VIVO_FILLET = 0x00000008;

    /**
     * 功能描述: 是否為VIVO 劉海屏手機
     */
    public static boolean hasNotch(Context context) {
        return NotchUtils.hasNotchAtVivo(context);
    }

}
