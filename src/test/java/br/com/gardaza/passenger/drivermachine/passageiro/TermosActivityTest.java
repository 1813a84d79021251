/*
 * Opens the terms screen and checks that its WebView loaded the server URL plus "termos", with the
 * App-Key header set from the app's resources. It then replays that request with HttpURLConnection
 * to confirm the server answers 200 with the terms heading.
 */
package br.com.gardaza.passenger.drivermachine.passageiro;

import android.webkit.WebView;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.RoboBase;
import br.com.gardaza.passenger.drivermachine.util.Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TermosActivityTest extends RoboBase {
    @Test
    public void termsPageLoadsWithAppKey() throws Exception {
        // The Robolectric shadow records the last URL and headers passed to loadUrl without
        // fetching anything, so the real request is made below.
        ShadowWebView w = shadowOf((WebView) launch(TermosActivity.class).findViewById(R.id.wvtermos));
        assertEquals(Util.getURL(app) + "termos", w.getLastLoadedUrl());
        assertEquals(app.getString(R.string.app_key), w.getLastAdditionalHttpHeaders().get("App-Key"));
        HttpURLConnection c = (HttpURLConnection) new URL(w.getLastLoadedUrl()).openConnection();
        // Every header the WebView was given is copied, so the replayed request matches the one
        // the app sends.
        w.getLastAdditionalHttpHeaders().forEach(c::setRequestProperty);
        assertEquals(200, c.getResponseCode());
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Termos de uso</h1>"));
    }
}
