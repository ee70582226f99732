/*
 * Stateless Volley error listener shared via INSTANCE by the picture compete marquee request; it
 * only prints the stack trace, so the marquee keeps its earlier text.
 */
package com.alviria.whatsong.activities;

import com.android.volley.VolleyError;

import com.android.volley.Response;

final class CompetePictureActivityErrorHandler implements Response.ErrorListener {
    public static final CompetePictureActivityErrorHandler INSTANCE;

    static {
        INSTANCE = new CompetePictureActivityErrorHandler();
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
