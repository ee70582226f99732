/*
 * Starts a MediaPlayer once asynchronous preparation finishes; the main screen sets it on its
 * background player after prepareAsync.
 */
package com.alviria.whatsong.activities;

import android.media.MediaPlayer;

final class MediaPreparedStarter implements MediaPlayer.OnPreparedListener {
    public static final MediaPreparedStarter INSTANCE = new MediaPreparedStarter();

    @Override
    public final void onPrepared(MediaPlayer player) {
        player.start();
    }
}
