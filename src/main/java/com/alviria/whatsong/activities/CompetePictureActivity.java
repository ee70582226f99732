/*
 * Builds the picture variant of the compete screen: three fragment pages in a ViewPager with a
 * TabLayout bound to it. It also has a marquee TextView filled from the same remote text as the
 * song screen, and a 50-high banner ad. onCreate sets these up in a fixed order: layout, marquee,
 * a Volley request queued on the shared AppController, pages, tabs, banner. A back press may start
 * loading an interstitial that this activity, as its listener, shows once loaded. onDestroy
 * releases the ads, and view lookups are memoized per id by getViewById.
 */
package com.alviria.whatsong.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alviria.whatsong.R;
import com.alviria.whatsong.app.AppController;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Random;

import unnamed.AppResources;
import unnamed.ChallengeListFragment;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PictureInfoFragment;
import unnamed.PictureInfoListFragment;
import com.android.volley.toolbox.StringRequest;
import unnamed.TabPagerAdapter;
import com.android.volley.Response;

/**
 * Three-tab picture compete screen with a server-fed marquee and a banner. It implements
 * InterstitialAdListener so it can be passed to interstitialAd.setAdListener(this).
 */
public final class CompetePictureActivity extends AppCompatActivity implements InterstitialAdListener {

    /**
     * Null until a back press chooses to load an ad; each new load overwrites it, and onDestroy
     * acts only on the value held last.
     */
    private InterstitialAd interstitialAd;
    /**
     * Built in onCreate, added to adViewContainer, and destroyed in onDestroy.
     */
    private AdView adView;

    /**
     * Integer id to View map, created on first use and held as long as the activity.
     */
    private HashMap viewCache;

    /**
     * A new ad is built on every call and replaces any earlier one. The callbacks read whatever
     * interstitialAd holds at the time they fire.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, "YOUR_COMPETE_PICTURE_INTERSTITIAL_PLACEMENT_ID");
        if (interstitialAd == null) {
            Intrinsics.throwNpe();
        }
        interstitialAd.setAdListener(this);
        if (interstitialAd == null) {
            Intrinsics.throwNpe();
        }
        interstitialAd.loadAd();
    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        if (interstitialAd == null) {
            Intrinsics.throwNpe();
        }
        // Shows the instance held in the field as soon as it finishes loading, with no further
        // user action after the back press that requested it.
        interstitialAd.show();
    }

    @Override
    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
        // Failures are ignored: no ad is shown and nothing retries until a later back press builds
        // a fresh ad.
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(error, "error");
    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
    }

    // Looks up a view by id, caching the result
    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View viewById = (View) this.viewCache.get(Integer.valueOf(id));
        // A null result from findViewById is stored but reads back as null, so a missing id is
        // searched again on each call.
        if (viewById == null) {
            viewById = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), viewById);
        }

        return viewById;
    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
    }

    @Override
    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
    }

    @Override
    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before any lookup, since findViewById finds nothing until a content view is
        // set.
        setContentView(R.layout.activity_compete_picture);
        TextView goiY = (TextView) getViewById(AppResources.Id.marqueeGoiY);
        Intrinsics.checkExpressionValueIsNotNull(goiY, "marqueeGoiY");
        // A TextView's marquee only scrolls while selected, so selection is set before the text is
        // loaded.
        goiY.setSelected(true);
        // GET request for the marquee text; Volley delivers the body to the listener on the main
        // thread and errors to the shared handler.
        StringRequest req = new StringRequest("https://content.example/marqueeGiutCoHon.json",
                new Response.Listener<String>() {
                    @Override
                    public final void onResponse(String response) {
                        try {
                            // Each character becomes its ISO-8859-1 byte as %XX and those bytes
                            // are then decoded as UTF-8, so Ã© turns into %C3%A9 and then é.
                            TextView goiY = (TextView) getViewById(AppResources.Id.marqueeGoiY);
                            Intrinsics.checkExpressionValueIsNotNull(goiY, "marqueeGoiY");
                            // Re-read the response text as UTF-8
                            goiY.setText(URLDecoder.decode(URLEncoder.encode(response, "iso8859-1"), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            // Both charsets must exist in every Java runtime, so this is not
                            // expected to run; rethrowUnchecked never returns, and the throw only
                            // satisfies flow analysis.
                            throw rethrowUnchecked(e);
                        }
                    }

                    // Throws the given exception unchanged, without declaring it
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                        // T is inferred as RuntimeException at the call and the cast is erased, so
                        // the checked exception passes through undeclared.
                        throw (T) thrown;
                    }
                },
                CompetePictureActivityErrorHandler.INSTANCE);
        AppController controller = AppController.Companion.getInstance();
        if (controller == null) {
            Intrinsics.throwNpe();
        }
        // The request runs in the background; setup continues without waiting for the response.
        controller.addToRequestQueue(req);
        // Insertion order sets the pages to positions 0, 1 and 2, each with a title from string
        // resources.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ChallengeListFragment(), getString(R.string.nhaovo));
        adapter.addFragment(new PictureInfoListFragment(), getString(R.string.dangduyet));
        adapter.addFragment(new PictureInfoFragment(), getString(R.string.daduyet));
        ViewPager viewPager = (ViewPager) getViewById(AppResources.Id.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
        // Setting the adapter first lets setupWithViewPager find all three pages when it creates
        // the tabs.
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) getViewById(AppResources.Id.tabLayout);
        tabLayout.setupWithViewPager((ViewPager) getViewById(AppResources.Id.viewPager));
        // Added to its container before loadAd so the banner appears in place once its content
        // loads.
        adView = new AdView(this, "YOUR_COMPETE_PICTURE_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        RelativeLayout adContainer = (RelativeLayout) getViewById(AppResources.Id.adViewContainer);
        adContainer.addView(adView);
        if (adView == null) {
            Intrinsics.throwNpe();
        }
        adView.loadAd();
        TextView goiY2 = (TextView) getViewById(AppResources.Id.marqueeGoiY);
        Intrinsics.checkExpressionValueIsNotNull(goiY2, "marqueeGoiY");
        // Selection is applied once more after the rest of the layout is filled in.
        goiY2.setSelected(true);
    }

    @Override
    protected void onDestroy() {
        // The banner is always destroyed; the interstitial only if a back press created one.
        super.onDestroy();
        if (adView == null) {
            Intrinsics.throwNpe();
        }
        adView.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back key loads an interstitial about half of the time
            if (new Random().nextInt(2) == 1) {
                loadInterstitialAd();
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

}
