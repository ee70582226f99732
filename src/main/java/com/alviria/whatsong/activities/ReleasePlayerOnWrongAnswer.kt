/*
 * Frees the wrong-answer sound's MediaPlayer once its playback ends.
 */
package com.alviria.whatsong.activities

import android.media.MediaPlayer

internal object ReleasePlayerOnWrongAnswer : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) {
        player.release()
    }
}
