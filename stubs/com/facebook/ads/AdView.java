// Stand-in for Facebook Audience Network's com.facebook.ads.AdView: a banner slot that never receives an ad, so it
// stays an empty view.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * This body is empty, unlike the SDK's AdView, which requests a banner.
     */
    @Override
    public void loadAd() {
    }

    @Override
    public void destroy() {
    }
}
