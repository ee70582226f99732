/*
 * Takes the station that another screen stored in AppState, titles the screen with it and streams
 * its link in a WebView. The WebView is kept in a field only so that onDestroy can reach it.
 */
package com.alviria.whatsong.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alviria.whatsong.R;

import unnamed.AppState;
import unnamed.RadioStation;

/**
 * Plays the station stored in AppState by loading its page in a WebView. The WebView is destroyed
 * when the screen closes, which stops the sound.
 */
public final class ListenRadioActivity extends AppCompatActivity {
    private WebView wvRadio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_radio);
        RadioStation radio = AppState.INSTANCE.getRadio();
        // The station is gone when the process was restarted on this screen.
        if (radio == null) {
            finish();
            return;
        }
        setTitle(radio.getTitle());
        wvRadio = (WebView) findViewById(R.id.wvRadio);
        // Scripts are turned on and the gesture rule is turned off, so the page's media can start
        // playing on load with no tap inside the WebView.
        wvRadio.getSettings().setJavaScriptEnabled(true);
        wvRadio.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps links and redirects inside this WebView rather than opening
        // a browser.
        wvRadio.setWebViewClient(new WebViewClient());
        wvRadio.loadUrl(radio.getLink());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // wvRadio is still null when onCreate returned early because no station was set.
        if (wvRadio != null) {
            wvRadio.destroy();
        }
    }
}
