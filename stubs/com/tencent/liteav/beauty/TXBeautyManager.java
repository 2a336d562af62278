// Stand-in for the real-time audio/video SDK: written from its callers in this project; no media inside.
package com.tencent.liteav.beauty;

/**
 * Beauty filter settings of the local camera, kept as given.
 */
public class TXBeautyManager {
    public static final int BEAUTY_STYLE_SMOOTH = 0;

    public int beautyStyle;
    public float beautyLevel;
    public float whitenessLevel;
    public float ruddyLevel;

    public void setBeautyStyle(int style) {
        beautyStyle = style;
    }

    public void setBeautyLevel(float level) {
        beautyLevel = level;
    }

    public void setWhitenessLevel(float level) {
        whitenessLevel = level;
    }

    public void setRuddyLevel(float level) {
        ruddyLevel = level;
    }
}
