package com.tencent.tcic.widgets;

/**
 * Told by KeyboardHeightProvider when the soft keyboard's height changes.
 */
public interface KeyboardHeightObserver {

    /**
     * height is 0 when the keyboard is closed; orientation is the screen's configuration
     * orientation.
     */
    void onKeyboardHeightChanged(int height, int orientation);
}
