/*
 * Robolectric test of the interstitial turn rules: which shows take the next ad type from the
 * "g,f,u" list and which end at once. Each ended turn sends a broadcast whose action is the
 * package name plus "." plus AdsHelper.finishAction, and finished() counts these. setUp resets
 * static fields of AdsHelper and AdsManager because they outlive a single test, then stores the
 * list, its position and its length.
 */
package com.mitador.breakingnewsvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mitador.breakingnewsvideo.matrendingapp.AdsHelper;
import com.mitador.breakingnewsvideo.matrendingapp.AdsManager;
import com.mitador.breakingnewsvideo.matrendingapp.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad turn rules of AdsManager and AdsHelper. */
@RunWith(RobolectricTestRunner.class)
public class AdTurnTest {
    Activity activity;
    PreferenceStore prefs;

    @Before
    public void setUp() {
        // With this action, finished() counts broadcasts for "<package>.Works_Class".
        AdsHelper.finishAction = "Works_Class";
        // -1 means no turn has been counted yet; the loop later expects 0 after on-cycle calls and
        // 1 after the calls between.
        AdsHelper.currentAdIndex = -1;
        AdsManager.interstitialAd = null;
        AdsManager.facebookInterstitialAd = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = new PreferenceStore(activity);
        prefs.putString("mAdsType", "g,f,u");
        prefs.putInt("AdsPosition", 0);
        prefs.putInt("AdsTotalPosition", 3);
        // Set, so a Google preload asks the stand-in (whose failure comes later) and ends no turn now.
        prefs.putString(AdsHelper.googleInterstitialKey, "unit");
    }

    /** Finish broadcasts of this turn's action sent so far (without idling the looper). */
    int finished() {
        int n = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // The list holds every broadcast sent so far, so the count only grows across calls.
            if (i.getAction().equals(activity.getPackageName() + ".Works_Class")) n++;
        }
        return n;
    }

    @Test
    public void onCycleTurnsTakeTheNextTypeAndOthersEndAtOnce() {
        // No priority stored counts as 0: the turn ends at once and nothing advances.
        AdsManager.showInterstitialAd(activity);
        assertEquals(1, finished());
        assertEquals(-1, AdsHelper.currentAdIndex);
        assertEquals(0, prefs.getInt("AdsPosition", -1));

        // Priority 2: calls 1, 3, 5, 7 are on the cycle and take g, f, u, then g again (the list
        // wraps to position 1); the calls between end at once. Preloads peek without advancing.
        prefs.putInt(AdsHelper.priorityKey, 2);
        // The expected position after each of the seven calls. On-cycle calls move it 0→1, 1→2,
        // 2→3, then back to 1 when "g" is taken again; the calls between leave it unchanged.
        int[] position = {1, 1, 2, 2, 3, 3, 1};
        for (int call = 0; call < position.length; call++) {
            AdsManager.showInterstitialAd(activity);
            // Call 1 of this loop expects 2 because the no-priority call above already sent one
            // finish broadcast. Every call, on the cycle or not, adds exactly one more.
            assertEquals("call " + (call + 1), call + 2, finished());
            assertEquals("call " + (call + 1), position[call], prefs.getInt("AdsPosition", -1));
            assertEquals(call % 2, AdsHelper.currentAdIndex);
        }
        // The position is 1 after the last call, so the next type is the second entry, "f".
        assertEquals("f", AdsHelper.peekNextAdType(activity));
        AdsManager.preloadNextTurnAds(activity);
        assertEquals(1, prefs.getInt("AdsPosition", -1));
    }
}
