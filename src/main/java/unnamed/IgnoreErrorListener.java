package unnamed;

import com.android.volley.VolleyError;

/**
 * A shared error listener that does nothing, so a failed request leaves the caller's state
 * untouched.
 */
final class IgnoreErrorListener implements od.a {
   public static final IgnoreErrorListener INSTANCE = new IgnoreErrorListener();

   @Override
   public final void a(VolleyError e) {
   }

}
