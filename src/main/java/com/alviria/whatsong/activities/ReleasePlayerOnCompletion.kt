/*
 * Frees a one-shot MediaPlayer once playback ends; used for the correct-answer sound.
 */
package com.alviria.whatsong.activities

import android.media.MediaPlayer

internal object ReleasePlayerOnCompletion : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) {
        player.release()
    }
}
