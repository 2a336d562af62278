package com.tencent.tcic.core.model.params.trtc;

import com.tencent.tcic.core.model.params.BaseParams;

/**
 * Names the music track to stop, pause or resume.
 */
public class PlayMusicParams extends BaseParams {

    public int audioId;

    public int getAudioId() {
        return audioId;
    }
}
