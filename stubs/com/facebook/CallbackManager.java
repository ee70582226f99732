// Stand-in for the Facebook SDK's com.facebook.CallbackManager. The stand-in login and share buttons report to
// their callbacks themselves (no Facebook activity is started), so no activity result is ever pending here.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // This always returns false, unlike the SDK's manager, which routes the result
                    // to the registered login or share callback.
                    return false;
                }
            };
        }
    }
}
