/*
 * Describes a music track to play: an int audio id, a path, loop and publish settings, a start and
 * end time, and three flags named onStart, onProgress and onComplete. It extends BaseParams and,
 * through Gson annotations, maps the two time fields to JSON keys that differ from their Java
 * names.
 */
package com.tencent.tcic.core.model.params.trtc;

import com.google.gson.annotations.SerializedName;
import com.tencent.tcic.core.model.params.BaseParams;

public class MusicParams extends BaseParams {

    public int audioId;
    public String path;
    /**
     * loopCount starts at 0, and publish and isShortFile start false, when built through the
     * no-argument constructor.
     */
    public int loopCount = 0;
    public boolean publish = false;
    /**
     * Gson keys this field by its own name, isShortFile, although the accessors are isShortFile()
     * and setShortFile(), so JSON must use isShortFile.
     */
    public boolean isShortFile = false;

    /**
     * Serialized under startTimeMS; starts at 0.
     */
    @SerializedName("startTimeMS")
    public long startTimeMs = 0;

    /**
     * Serialized under endTimeMS; its default of -1 differs from the start time's 0.
     */
    @SerializedName("endTimeMS")
    public long endTimeMs = -1;

    public boolean onStart;
    public boolean onProgress;
    public boolean onComplete;

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public boolean isPublish() {
        return publish;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public boolean isShortFile() {
        return isShortFile;
    }

    public void setShortFile(boolean shortFile) {
        isShortFile = shortFile;
    }

    public long getStartTimeMs() {
        return startTimeMs;
    }

    /**
     * Takes an int that Java widens to the long field, so values outside the int range cannot be
     * set through this method.
     */
    public void setStartTimeMs(int startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    public long getEndTimeMs() {
        return endTimeMs;
    }

    public void setEndTimeMs(int endTimeMs) {
        this.endTimeMs = endTimeMs;
    }

    public boolean isOnStart() {
        return onStart;
    }

    public void setOnStart(boolean onStart) {
        this.onStart = onStart;
    }

    public boolean isOnProgress() {
        return onProgress;
    }

    public void setOnProgress(boolean onProgress) {
        this.onProgress = onProgress;
    }

    public boolean isOnComplete() {
        return onComplete;
    }

    public void setOnComplete(boolean onComplete) {
        this.onComplete = onComplete;
    }
}
