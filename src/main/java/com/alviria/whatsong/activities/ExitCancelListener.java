/*
 * Stateless shared button listener that only dismisses its dialog; the exit confirmation's
 * negative button uses INSTANCE, leaving the screen open.
 */
package com.alviria.whatsong.activities;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {
    public static final ExitCancelListener INSTANCE = new ExitCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
