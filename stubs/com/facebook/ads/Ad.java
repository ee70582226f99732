// Stand-in for Facebook Audience Network's com.facebook.ads.Ad (a banner or interstitial ad).
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
