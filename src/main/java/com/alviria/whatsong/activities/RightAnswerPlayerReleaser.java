/*
 * Completion listener that releases whichever MediaPlayer finishes; initGame attaches its shared
 * instance to the first right-answer clip player.
 */
package com.alviria.whatsong.activities;

import android.media.MediaPlayer;

final class RightAnswerPlayerReleaser implements MediaPlayer.OnCompletionListener {
    public static final RightAnswerPlayerReleaser INSTANCE = new RightAnswerPlayerReleaser();

    RightAnswerPlayerReleaser() {
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        player.release();
    }
}
