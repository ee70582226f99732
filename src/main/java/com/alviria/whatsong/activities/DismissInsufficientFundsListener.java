/*
 * Dismisses the dialog it is attached to and does nothing else; ProfileActivity uses the shared
 * INSTANCE as the positive button of the dialog shown when the balance is below 10000.
 */
package com.alviria.whatsong.activities;

import android.content.DialogInterface;

final class DismissInsufficientFundsListener implements DialogInterface.OnClickListener {
    public static final DismissInsufficientFundsListener INSTANCE;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static {
        INSTANCE = new DismissInsufficientFundsListener();
    }
}
