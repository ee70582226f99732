package com.alviria.whatsong.activities;

import com.android.volley.VolleyError;

import unnamed.od;

/**
 * Only logs the failure. The marquee keeps the text the layout gave it.
 */
final class MarqueeErrorListener implements od.a {
    public static final MarqueeErrorListener INSTANCE = new MarqueeErrorListener();

    @Override
    public final void a(VolleyError volleyError) {
        volleyError.printStackTrace();
    }
}
