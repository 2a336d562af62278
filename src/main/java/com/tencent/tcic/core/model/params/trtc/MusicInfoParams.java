/*
 * Describes one piece of music by an int audio id, with a position and three volumes, overall,
 * playout and publish, as a BaseParams subtype. Every field starts at 0 and setters accept any
 * int, with no range checked here.
 */
package com.tencent.tcic.core.model.params.trtc;

import com.tencent.tcic.core.model.params.BaseParams;

public class MusicInfoParams extends BaseParams {
    /**
     * audioId is the only field tying this object to a track, and its default of 0 looks the same
     * as an explicit id of 0.
     */
    public int audioId;
    public int position;
    /**
     * volume, playoutVolume and publishVolume are independent fields; setting one does not change
     * the others.
     */
    public int volume;
    public int playoutVolume;
    public int publishVolume;

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getPlayoutVolume() {
        return playoutVolume;
    }

    public void setPlayoutVolume(int playoutVolume) {
        this.playoutVolume = playoutVolume;
    }

    public int getPublishVolume() {
        return publishVolume;
    }

    public void setPublishVolume(int publishVolume) {
        this.publishVolume = publishVolume;
    }

    @Override
    public String toString() {
        return "MusicInfoParams{" +
                "audioId=" + audioId +
                ", position=" + position +
                ", volume=" + volume +
                ", playoutVolume=" + playoutVolume +
                ", publishVolume=" + publishVolume +
                '}';
    }
}
