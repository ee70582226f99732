/*
 * Shared singleton dialog button listener that only dismisses its dialog; ChatActivity uses it for
 * the exit dialog's negative button.
 */
package com.alviria.whatsong.activities;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE;

    DismissClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    static {
        INSTANCE = new DismissClickListener();
    }
}
