package com.alviria.whatsong.activities;

import com.android.volley.VolleyError;

import unnamed.VolleyCallbacks;

final class ErrorPrintListener implements VolleyCallbacks.ErrorListener {
    public static final ErrorPrintListener INSTANCE = new ErrorPrintListener();

    ErrorPrintListener() {
    }

    @Override
    public final void onErrorResponse(VolleyError it) {
        it.printStackTrace();
    }
}
