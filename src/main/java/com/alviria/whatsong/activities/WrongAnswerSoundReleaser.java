/*
 * Releases each wrong-answer clip player that checkAnswer creates as soon as the clip has played
 * to its end.
 */
package com.alviria.whatsong.activities;

import android.media.MediaPlayer;

final class WrongAnswerSoundReleaser implements MediaPlayer.OnCompletionListener {
    public static final WrongAnswerSoundReleaser INSTANCE = new WrongAnswerSoundReleaser();

    WrongAnswerSoundReleaser() {
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        player.release();
    }
}
