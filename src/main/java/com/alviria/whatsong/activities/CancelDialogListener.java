/*
 * Stateless shared button listener that only dismisses its dialog; the login screen's negative
 * button uses INSTANCE.
 */
package com.alviria.whatsong.activities;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
