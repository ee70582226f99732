/*
 * Starts a MediaPlayer as soon as its asynchronous prepare finishes.
 */
package com.alviria.whatsong.activities

import android.media.MediaPlayer

internal object StartOnPreparedListener : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) {
        player.start()
    }
}
