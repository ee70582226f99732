/*
 * Frees the player of a right-answer effect sound once it finishes, so each newly created effect
 * player is released.
 */
package com.alviria.whatsong.activities;

import android.media.MediaPlayer;

final class RightSoundEffectReleaser implements MediaPlayer.OnCompletionListener {
    public static final RightSoundEffectReleaser INSTANCE = new RightSoundEffectReleaser();

    RightSoundEffectReleaser() {
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        player.release();
    }
}
