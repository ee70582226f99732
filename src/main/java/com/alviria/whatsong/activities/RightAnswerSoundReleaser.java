/*
 * Releases a MediaPlayer when its playback ends; checkAnswer sets its single instance on each new
 * right-answer clip player.
 */
package com.alviria.whatsong.activities;

import android.media.MediaPlayer;

final class RightAnswerSoundReleaser implements MediaPlayer.OnCompletionListener {
    public static final RightAnswerSoundReleaser INSTANCE = new RightAnswerSoundReleaser();

    RightAnswerSoundReleaser() {
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        player.release();
    }
}
