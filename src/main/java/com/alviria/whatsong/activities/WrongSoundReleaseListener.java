/*
 * Releases a media player when its sound for a wrong answer completes; one shared instance is
 * used.
 */
package com.alviria.whatsong.activities;

import android.media.MediaPlayer;

final class WrongSoundReleaseListener implements MediaPlayer.OnCompletionListener {
   public static final WrongSoundReleaseListener instance = new WrongSoundReleaseListener();

   @Override
   public final void onCompletion(MediaPlayer mediaPlayer) {
      mediaPlayer.release();
   }
}
