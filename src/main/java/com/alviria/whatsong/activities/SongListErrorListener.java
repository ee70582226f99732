package com.alviria.whatsong.activities;

import com.android.volley.VolleyError;

import unnamed.od;

/**
 * Only logs the failure. The song list stays empty, so no background music plays.
 */
final class SongListErrorListener implements od.a {
    public static final SongListErrorListener INSTANCE = new SongListErrorListener();

    @Override
    public final void a(VolleyError volleyError) {
        volleyError.printStackTrace();
    }
}
