/*
 * Frees the MediaPlayer of a random wrong-answer effect sound when it completes; checkAnswer
 * attaches the one shared instance.
 */
package com.alviria.whatsong.activities;

import android.media.MediaPlayer;

final class WrongSoundEffectReleaser implements MediaPlayer.OnCompletionListener {
    public static final WrongSoundEffectReleaser INSTANCE = new WrongSoundEffectReleaser();

    WrongSoundEffectReleaser() {
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        player.release();
    }
}
