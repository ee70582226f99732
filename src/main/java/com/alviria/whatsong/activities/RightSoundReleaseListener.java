/*
 * Releases a media player when its sound for a right answer completes; one shared instance is
 * used.
 */
package com.alviria.whatsong.activities;

import android.media.MediaPlayer;

final class RightSoundReleaseListener implements MediaPlayer.OnCompletionListener {
   public static final RightSoundReleaseListener instance = new RightSoundReleaseListener();

   @Override
   public final void onCompletion(MediaPlayer mediaPlayer) {
      mediaPlayer.release();
   }
}
