package com.alviria.whatsong.activities

import com.android.volley.VolleyError

import unnamed.VolleyCallbacks

internal object PrintVolleyErrorListener : VolleyCallbacks.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        error.printStackTrace()
    }
}
