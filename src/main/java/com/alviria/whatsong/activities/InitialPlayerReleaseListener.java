/*
 * Releases a media player when its playback completes, freeing its resources; one shared instance
 * serves all players.
 */
package com.alviria.whatsong.activities;

import android.media.MediaPlayer;

final class InitialPlayerReleaseListener implements MediaPlayer.OnCompletionListener {
   public static final InitialPlayerReleaseListener instance = new InitialPlayerReleaseListener();

   @Override
   public final void onCompletion(MediaPlayer mediaPlayer) {
      mediaPlayer.release();
   }
}
