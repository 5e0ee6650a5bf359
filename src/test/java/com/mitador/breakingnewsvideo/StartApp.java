/*
 * Runs the app for a person to watch, not to check: it starts the shared local servers and
 * launches the splash screen in Robolectric. It then pumps the main looper until the splash either
 * shows its layout or finishes, and follows at most one started activity. Along the way it prints
 * each screen reached, the loaded ad config counts and the AppOpenManager log lines. Nothing is
 * asserted, so the printed output is the whole result.
 */
package com.mitador.breakingnewsvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.startup.InitializationProvider;

import com.mitador.breakingnewsvideo.matrendingapp.AdsHelper;
import com.mitador.breakingnewsvideo.matrendingapp.Magic_SplashScreen;
import com.mitador.breakingnewsvideomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the stand-in servers, launches
 * Magic_SplashScreen under GoogleAnalyticsApp in Robolectric and prints each screen it reaches.
 * Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestServers.start();
        System.out.println("Template server: " + TestServers.templates.url());
        System.out.println("Ads services: " + TestServers.ads.url());
        // A device creates the manifest's providers before the app runs; Robolectric does not, so
        // androidx.startup's provider (ProcessLifecycleOwner, AppOpenManager's ON_START) is set up here.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.mitador.breakingnewsvideomaker.androidx-startup");
        // setup() drives the splash through create, start and resume, so its config fetch is
        // already under way when this returns.
        Magic_SplashScreen splash = Robolectric.buildActivity(Magic_SplashScreen.class).setup().get();
        System.out.println("Screen: Magic_SplashScreen");
        View main = splash.findViewById(R.id.LL_Main);
        // The config fetch finishes off the main thread, so this polls up to 100 times, 100 ms
        // apart (about 10 s), and each idle() runs the callbacks it posted. The loop stops early
        // once LL_Main is visible or the splash is finishing.
        for (int i = 0; i < 100 && main.getVisibility() != View.VISIBLE && !splash.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // When no config arrived, the trending count prints as 0 rather than reading element 0 of
        // an empty list.
        System.out.println("Ads config: " + AdsHelper.adConfigs.size() + " config(s), "
                + (AdsHelper.adConfigs.isEmpty() ? 0 : AdsHelper.adConfigs.get(0).getNetworkItems().size())
                + " trending app(s)");
        // A visible LL_Main means the splash waits for Get Started; otherwise it has already
        // started the next screen by itself.
        if (main.getVisibility() == View.VISIBLE) {
            System.out.println("Screen: Magic_SplashScreen shows Get Started");
            splash.findViewById(R.id.btnGetStarted).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Robolectric records started activities instead of running them, so the next screen is
        // built here from the intent's component class. The intent is passed on so its extras
        // reach that activity; only this one step is followed.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next != null) {
            Activity started = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen: " + started.getClass().getSimpleName());
        }
        // ShadowLog keeps every Log call, so the AppOpenManager lines from the whole run can be
        // read back after the fact.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppOpenManager")) {
            System.out.println("AppOpenManager: " + item.msg);
        }
    }
}
