package com.tencent.tcic.observer;

/**
 * Told when the local camera or microphone is turned on or off.
 */
public interface OnVideoStatusChangedListener {

    void onCameraEnable(boolean enable);

    void onMicEnable(boolean enable);
}
