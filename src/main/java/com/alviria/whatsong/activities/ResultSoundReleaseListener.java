/*
 * Releases a media player when its reaction sound completes; one shared instance serves every such
 * player.
 */
package com.alviria.whatsong.activities;

import android.media.MediaPlayer;

final class ResultSoundReleaseListener implements MediaPlayer.OnCompletionListener {
   public static final ResultSoundReleaseListener instance = new ResultSoundReleaseListener();

   @Override
   public final void onCompletion(MediaPlayer mediaPlayer) {
      mediaPlayer.release();
   }
}
