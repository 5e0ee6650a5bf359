package com.mitador.breakingnewsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;

import com.mitador.breakingnewsvideo.matrendingapp.GoogleAnalyticsApp;
import com.mitador.breakingnewsvideo.matrendingapp.Magic_SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsUnderTheApplication() throws Exception {
        TestServers.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof GoogleAnalyticsApp);
        ActivityController<Magic_SplashScreen> controller = Robolectric.buildActivity(Magic_SplashScreen.class).setup();
        assertEquals(Lifecycle.State.RESUMED, controller.get().getLifecycle().getCurrentState());
    }
}
