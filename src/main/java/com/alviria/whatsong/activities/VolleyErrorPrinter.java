/*
 * Prints the stack trace of a failed Volley request and nothing more; one shared instance is used.
 */
package com.alviria.whatsong.activities;

import com.android.volley.VolleyError;

import com.android.volley.Response;

final class VolleyErrorPrinter implements Response.ErrorListener {
   public static final VolleyErrorPrinter instance = new VolleyErrorPrinter();

   @Override
   public final void onErrorResponse(VolleyError volleyError) {
      volleyError.printStackTrace();
   }
}
