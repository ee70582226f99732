/*
 * Dismisses the dialog it is attached to and does nothing else; ProfileActivity uses the shared
 * INSTANCE as the positive button of the dialog shown while a withdrawal is pending.
 */
package com.alviria.whatsong.activities;

import android.content.DialogInterface;

final class DismissWaitListener implements DialogInterface.OnClickListener {
    public static final DismissWaitListener INSTANCE;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static {
        INSTANCE = new DismissWaitListener();
    }
}
