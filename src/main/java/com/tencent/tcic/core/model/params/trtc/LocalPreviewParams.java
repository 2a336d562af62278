/*
 * Carries local preview settings for display mode, rotation, encoder rotation, mirroring, encoder
 * mirroring and sensor mode, as a BaseParams subtype. Setters store values unchanged, and toString
 * prints all six fields.
 */
package com.tencent.tcic.core.model.params.trtc;

import com.tencent.tcic.core.model.params.BaseParams;

public class LocalPreviewParams extends BaseParams {

    /**
     * Each int field starts at -1 rather than Java's default 0, so a field that is never set reads
     * -1, not 0.
     */
    public int mode = -1;
    public int rotation = -1;
    public int encoderRotation = -1;
    public int mirror = -1;
    /**
     * encoderMirror alone starts true, while mirror is a separate int starting at -1; setting one
     * leaves the other unchanged.
     */
    public boolean encoderMirror = true;
    public int sensorMode = -1;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getEncoderRotation() {
        return encoderRotation;
    }

    public void setEncoderRotation(int encoderRotation) {
        this.encoderRotation = encoderRotation;
    }

    public int getMirror() {
        return mirror;
    }

    public void setMirror(int mirror) {
        this.mirror = mirror;
    }

    public boolean isEncoderMirror() {
        return encoderMirror;
    }

    public void setEncoderMirror(boolean encoderMirror) {
        this.encoderMirror = encoderMirror;
    }

    public int getSensorMode() {
        return sensorMode;
    }

    public void setSensorMode(int sensorMode) {
        this.sensorMode = sensorMode;
    }

    @Override
    public String toString() {
        return "LocalPreviewParams{" +
                "mode=" + mode +
                ", rotation=" + rotation +
                ", encoderRotation=" + encoderRotation +
                ", mirror=" + mirror +
                ", encoderMirror=" + encoderMirror +
                ", sensorMode=" + sensorMode +
                '}';
    }
}
