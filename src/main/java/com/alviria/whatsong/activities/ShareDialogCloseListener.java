/*
 * Stateless shared button listener that only dismisses its dialog; the rating prompt on the main
 * screen uses it for its negative button.
 */
package com.alviria.whatsong.activities;

import android.content.DialogInterface;

final class ShareDialogCloseListener implements DialogInterface.OnClickListener {
    public static final ShareDialogCloseListener INSTANCE = new ShareDialogCloseListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
