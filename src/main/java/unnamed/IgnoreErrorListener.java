/*
 * A Volley error listener whose onErrorResponse does nothing, so failed requests are dropped
 * silently; INSTANCE is one shared copy.
 */
package unnamed;

import com.android.volley.VolleyError;

final class IgnoreErrorListener implements com.android.volley.Response.ErrorListener {
   public static final IgnoreErrorListener INSTANCE = new IgnoreErrorListener();

   @Override
   public final void onErrorResponse(VolleyError e) {
   }

}
