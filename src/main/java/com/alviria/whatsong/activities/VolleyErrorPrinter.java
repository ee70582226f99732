package com.alviria.whatsong.activities;

import com.android.volley.VolleyError;

import unnamed.Response;

final class VolleyErrorPrinter implements Response.ErrorListener {
   public static final VolleyErrorPrinter instance = new VolleyErrorPrinter();

   @Override
   public final void onErrorResponse(VolleyError volleyError) {
      volleyError.printStackTrace();
   }
}
