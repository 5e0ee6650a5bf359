/*
 * Robolectric test of the splash flow: the config fetch fills the screen, and Get Started opens
 * StartActivity. A pause and resume before the fetch ends must leave exactly one receiver for the
 * fetch broadcast, and destroying the splash must remove it. The test polls the main looper until
 * the main layout becomes visible.
 */
package com.mitador.breakingnewsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.mitador.breakingnewsvideo.activity.StartActivity;
import com.mitador.breakingnewsvideo.matrendingapp.AdsHelper;
import com.mitador.breakingnewsvideo.matrendingapp.GoogleAnalyticsApp;
import com.mitador.breakingnewsvideo.matrendingapp.Magic_SplashScreen;
import com.mitador.breakingnewsvideomaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {

    @Before
    public void setUp() throws Exception {
        TestServers.start();
    }

    @Test
    public void splashFetchesConfigAndGetStartedOpensStartActivity() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GoogleAnalyticsApp);
        // Runs the androidx startup initializers, which is how ProcessLifecycleOwner reaches
        // AppOpenManager.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.mitador.breakingnewsvideomaker.androidx-startup");
        ActivityController<Magic_SplashScreen> controller = Robolectric.buildActivity(Magic_SplashScreen.class).setup();
        Magic_SplashScreen splash = controller.get();
        assertEquals(Lifecycle.State.RESUMED, splash.getLifecycle().getCurrentState());
        // Covered and uncovered (an app-open ad) before the fetch ends: the receiver is there once.
        controller.pause().resume();
        // The action string is used exactly as the app registers it.
        Intent fetched = new Intent("TEstbrodcast");
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(fetched).size());
        // AppOpenManager got ON_START from ProcessLifecycleOwner: no ad is held, so it cannot show one.
        assertEquals("Can not show ad.", ShadowLog.getLogsForTag("AppOpenManager").get(0).msg);
        View main = splash.findViewById(R.id.LL_Main);
        // Up to 100 polls at 50 ms, about 5 s, idling the main looper so the fetch result can be
        // applied.
        for (int i = 0; i < 100 && main.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, main.getVisibility());
        RecyclerView grid = splash.findViewById(R.id.recyclerView);
        assertEquals(3, grid.getAdapter().getItemCount());
        // The fetched config stores the ad type list that AdTurnTest also uses.
        assertEquals("g,f,u", splash.preferences.getString("mAdsType"));

        splash.findViewById(R.id.btnGetStarted).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // After Get Started, finishAction is left empty.
        assertEquals("", AdsHelper.finishAction);
        controller.pause().stop().destroy();
        // Destroy must unregister the fetch receiver.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(fetched).size());
    }
}
