/*
 * Stateless Volley error listener shared through INSTANCE by the compete marquee request; it only
 * prints the failure's stack trace and leaves the marquee text unchanged.
 */
package com.alviria.whatsong.activities;

import com.android.volley.VolleyError;

import com.android.volley.Response;

final class CompeteActivityErrorHandler implements Response.ErrorListener {
    public static final CompeteActivityErrorHandler INSTANCE;

    static {
        INSTANCE = new CompeteActivityErrorHandler();
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
