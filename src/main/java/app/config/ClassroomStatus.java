/*
 * Holds one process-wide set of classroom device and permission flags, plus an interactive mode
 * index, behind a lazily created singleton. Any caller can read or change these values. Calling
 * reset returns every field to its starting value, including cameraOn, micOn and drawable, which
 * the constructor leaves at Java's default of false.
 */
package app.config;

import android.util.Log;

public class ClassroomStatus {

    private static final String TAG = "ClassSetting";
    /**
     * Declared volatile so that a thread seeing a non-null reference in getInstance's unlocked
     * check also sees the field writes the constructor made.
     */
    private static volatile ClassroomStatus sClassroomStatus;
    private static final byte[] LOCK = new byte[1];

    private boolean frontCamera;

    private boolean cameraOn;
    private boolean micOn;
    private boolean beauty;
    private boolean mirror;

    private boolean mute;
    private boolean banned;

    private boolean drawable;//是否可画笔

    /**
     * By convention holds noIndex, firstMode or secondMode; it is noIndex after construction and
     * again after reset, and the setter accepts any int without checking.
     */
    private int interactiveType;

    public static final int noIndex = -1;
    public static final int firstMode = 0;
    public static final int secondMode = 1;

    private ClassroomStatus() {
        this.frontCamera = true;
        this.beauty = false;
        this.mirror = false;
        this.mute = false;
        this.banned = false;
        this.interactiveType = noIndex;
    }

    /**
     * 获取状态设置实例单例
     */
    public static ClassroomStatus getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating an instance.
        if (sClassroomStatus == null) {
            synchronized (LOCK) {
                if (sClassroomStatus == null) {
                    sClassroomStatus = new ClassroomStatus();
                }
            }
        }
        return sClassroomStatus;
    }

    public boolean isCameraOn() {
        return cameraOn;
    }

    public void setCameraOn(boolean cameraOn) {
        Log.i(TAG, "setCamera: " + cameraOn);
        this.cameraOn = cameraOn;
    }

    public boolean isMicOn() {
        return micOn;
    }

    public void setMicOn(boolean micOn) {
        this.micOn = micOn;
    }

    public boolean isBeauty() {
        return beauty;
    }

    public void setBeauty(boolean beauty) {
        this.beauty = beauty;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setFrontCamera(boolean front) {
        this.frontCamera = front;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isBanned() {
        return banned;
    }

    public void setBanned(boolean banned) {
        this.banned = banned;
    }

    public boolean isDrawable() {
        return drawable;
    }

    public void setDrawable(boolean drawable) {
        this.drawable = drawable;
    }

    /**
     * 重置讲台状态至默认状态
     */
    public void reset() {
        // Clears every field, including cameraOn, micOn and drawable, because the singleton is
        // reused and may still hold true in them from an earlier class.
        this.frontCamera = true;
        this.cameraOn = false;
        this.micOn = false;
        this.beauty = false;
        this.mirror = false;
        this.mute = false;
        this.banned = false;
        this.drawable = false;
        this.interactiveType = noIndex;
    }

    public int getInteractiveType() {
        return interactiveType;
    }

    public void setInteractiveType(int interactiveType) {
        this.interactiveType = interactiveType;
    }

    /**
     * 是否是纯音频连麦
     */
    public boolean isAudioOnly() {
        // True only when the mic is on and the camera is off; for example micOn=true with
        // cameraOn=false gives true, while both on gives false.
        return micOn && !cameraOn;
    }

    @Override
    public String toString() {
        return "ClassroomStatus{" +
            "front=" + frontCamera +
            ", camera=" + cameraOn +
            ", mic=" + micOn +
            ", beauty=" + beauty +
            ", mirror=" + mirror +
            ", mute=" + mute +
            ", banned=" + banned +
            ", drawable=" + drawable +
            ", interactiveType=" + interactiveType +
            '}';
    }
}
