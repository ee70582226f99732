/*
 * Volley error callback for the marquee text request: it only prints the stack trace, so the text
 * view keeps its current content.
 */
package com.alviria.whatsong.activities;

import com.android.volley.VolleyError;

import com.android.volley.Response;

final class MarqueeErrorListener implements Response.ErrorListener {
    public static final MarqueeErrorListener INSTANCE = new MarqueeErrorListener();

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        volleyError.printStackTrace();
    }
}
