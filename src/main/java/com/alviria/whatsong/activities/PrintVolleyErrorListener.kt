/*
 * A Volley error listener that only prints the error's stack trace; the question request uses it.
 */
package com.alviria.whatsong.activities

import com.android.volley.VolleyError

import com.android.volley.Response

internal object PrintVolleyErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        error.printStackTrace()
    }
}
