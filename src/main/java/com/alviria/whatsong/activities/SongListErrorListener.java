/*
 * Volley error callback for the song list request: it only prints the stack trace, so the shared
 * link list stays as it was, possibly empty.
 */
package com.alviria.whatsong.activities;

import com.android.volley.VolleyError;

import com.android.volley.Response;

final class SongListErrorListener implements Response.ErrorListener {
    public static final SongListErrorListener INSTANCE = new SongListErrorListener();

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        volleyError.printStackTrace();
    }
}
