/*
 * Robolectric test that the game screen loads the game URL stored in preferences, with JavaScript
 * on, and that back finishes it. TestServers serves game.html.
 */
package com.mitador.breakingnewsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.mitador.breakingnewsvideo.activity.gameopen;
import com.mitador.breakingnewsvideo.matrendingapp.AdsHelper;
import com.mitador.breakingnewsvideo.matrendingapp.PreferenceStore;
import com.mitador.breakingnewsvideomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game screen. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    @Test
    public void gameScreenLoadsTheStoredGameUrlAndLeavesWithBack() throws Exception {
        TestServers.start();
        String url = TestServers.ads.url() + "game.html";
        new PreferenceStore(RuntimeEnvironment.getApplication()).putString(AdsHelper.gameUrlKey, url);
        gameopen game = Robolectric.buildActivity(gameopen.class).setup().get();
        WebView web = game.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The client returns true and loads the new URL in the same WebView itself, so that URL
        // becomes the last one loaded.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "?level=2"));
        assertEquals(url + "?level=2", shadowOf(web).getLastLoadedUrl());
        game.findViewById(R.id.imgback).performClick();
        assertTrue(game.isFinishing());
    }
}
