/*
 * Completion listener that releases the finished MediaPlayer; initGame sets it on the wrong-answer
 * clip player created at start.
 */
package com.alviria.whatsong.activities;

import android.media.MediaPlayer;

final class WrongAnswerPlayerReleaser implements MediaPlayer.OnCompletionListener {
    public static final WrongAnswerPlayerReleaser INSTANCE = new WrongAnswerPlayerReleaser();

    WrongAnswerPlayerReleaser() {
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        player.release();
    }
}
