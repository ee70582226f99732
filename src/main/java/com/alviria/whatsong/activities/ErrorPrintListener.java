/*
 * Shared Volley error listener that only prints the failure's stack trace; the song-list request's
 * error handler delegates to its single instance.
 */
package com.alviria.whatsong.activities;

import com.android.volley.VolleyError;

import com.android.volley.Response;

final class ErrorPrintListener implements Response.ErrorListener {
    public static final ErrorPrintListener INSTANCE = new ErrorPrintListener();

    ErrorPrintListener() {
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
