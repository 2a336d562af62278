// Stand-in for the real-time audio/video SDK: written from its callers in this project; no media inside.
package com.tencent.liteav.audio;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Background music tracks, keyed by music id. It keeps what it is given: the tracks playing,
 * those paused, and the positions and volumes set.
 */
public class TXAudioEffectManager {

    /** One music track to play. */
    public static class AudioMusicParam {
        public int id;
        public String path;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    public final Map<Integer, AudioMusicParam> playingMusic = new HashMap<>();
    public final Set<Integer> pausedMusic = new HashSet<>();
    public final Map<Integer, Integer> musicPositions = new HashMap<>();
    public final Map<Integer, Integer> musicPlayoutVolumes = new HashMap<>();
    public final Map<Integer, Integer> musicPublishVolumes = new HashMap<>();
    public int allMusicVolume = 100;

    public void startPlayMusic(AudioMusicParam param) {
        playingMusic.put(param.id, param);
        pausedMusic.remove(param.id);
    }

    public void stopPlayMusic(int id) {
        playingMusic.remove(id);
        pausedMusic.remove(id);
    }

    public void pausePlayMusic(int id) {
        if (playingMusic.containsKey(id)) {
            pausedMusic.add(id);
        }
    }

    public void resumePlayMusic(int id) {
        pausedMusic.remove(id);
    }

    public void seekMusicToPosInMS(int id, int pts) {
        musicPositions.put(id, pts);
    }

    public void setAllMusicVolume(int volume) {
        allMusicVolume = volume;
    }

    public void setMusicPlayoutVolume(int id, int volume) {
        musicPlayoutVolumes.put(id, volume);
    }

    public void setMusicPublishVolume(int id, int volume) {
        musicPublishVolumes.put(id, volume);
    }
}
