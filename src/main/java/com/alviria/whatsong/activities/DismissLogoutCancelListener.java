/*
 * Dismisses the dialog it is attached to and does nothing else; ProfileActivity uses the shared
 * INSTANCE as the negative button of the logout confirmation.
 */
package com.alviria.whatsong.activities;

import android.content.DialogInterface;

final class DismissLogoutCancelListener implements DialogInterface.OnClickListener {
    public static final DismissLogoutCancelListener INSTANCE;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static {
        INSTANCE = new DismissLogoutCancelListener();
    }
}
