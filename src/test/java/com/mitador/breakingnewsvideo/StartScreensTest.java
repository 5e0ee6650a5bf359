/*
 * Drives the splash, start, trending, exit and rate screens in Robolectric against the local
 * servers from TestServers. Each test resets AdsHelper's static state, runs the splash until its
 * config fetch settles, then builds each following screen by hand. It checks the outcome through
 * the intents Robolectric records, which next() reads one at a time. splashWith swaps in a second
 * ads server that serves a given JSON config for the length of one splash, then restores the
 * shared one.
 */
package com.mitador.breakingnewsvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitador.breakingnewsvideo.activity.MainActivity;
import com.mitador.breakingnewsvideo.activity.StartActivity;
import com.mitador.breakingnewsvideo.activity.Works_Class;
import com.mitador.breakingnewsvideo.activity.gameopen;
import com.mitador.breakingnewsvideo.matrendingapp.AdsConfig;
import com.mitador.breakingnewsvideo.matrendingapp.AdsHelper;
import com.mitador.breakingnewsvideo.matrendingapp.Magic_SplashScreen;
import com.mitador.breakingnewsvideo.matrendingapp.Magic_TrendingAppScreen;
import com.mitador.breakingnewsvideomaker.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import stubs.servers.AdsServer;

/** Splash, start screen, trending screen, exit and rate dialogs. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    /**
     * Prefix of the store listing URLs; a package name appended to it gives the link the screens
     * are expected to open.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        // AdsHelper keeps its state in static fields that outlive a test, so each test begins with
        // no configs, an empty finish action, ad index -1 and retry count 0.
        AdsHelper.adConfigs = new ArrayList<>();
        AdsHelper.finishAction = "";
        AdsHelper.currentAdIndex = -1;
        AdsHelper.retryCount = 0;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Returns the started activity's class name, the data string for an intent with no
        // component (the store links), or null when nothing was started. Each call consumes one
        // recorded intent, so a second call sees the next one or null.
        return i == null ? null : i.getComponent() == null ? i.getDataString() : i.getComponent().getClassName();
    }

    static <T extends Activity> T launch(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /** Launches the splash and waits until the config fetch has ended in the grid or a next screen. */
    static Magic_SplashScreen splash() throws InterruptedException {
        Magic_SplashScreen s = launch(Magic_SplashScreen.class);
        View main = s.findViewById(R.id.LL_Main);
        // Polls up to 100 times, 50 ms apart (about 5 s), running the main looper each time; the
        // assertion below fails the test if the fetch never settled.
        for (int i = 0; i < 100 && main.getVisibility() != View.VISIBLE && !s.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(main.getVisibility() == View.VISIBLE || s.isFinishing());
        return s;
    }

    /** The splash against a second ads server that answers json. */
    Magic_SplashScreen splashWith(String json) throws Exception {
        // The file is laid out as ads/<package>.json under a fresh temp folder, the path from
        // which this server answers for the app id.
        Path dir = tmp.newFolder().toPath();
        Files.createDirectory(dir.resolve("ads"));
        Files.writeString(dir.resolve("ads/com.mitador.breakingnewsvideomaker.json"), json);
        AdsServer other = AdsServer.start(0, dir);
        String saved = System.getProperty("ads.services.url");
        // The app builds its config request from this property, so the splash launched next asks
        // the second server.
        System.setProperty("ads.services.url", other.url() + "Ads/Services/app_services.php?app_id=");
        try {
            return splash();
        } finally {
            System.setProperty("ads.services.url", saved);
            other.stop();
        }
    }

    @Test
    public void configWithEmptyTrendingAppsLeavesEmptyGridAndBackOffersExit() throws Exception {
        // An empty Trending_Apps list with one popup ad: the grid gets an adapter with 0 rows, but
        // the start screen still shows the popup, and back press shows the exit dialog rather than
        // the trending screen.
        Magic_SplashScreen s = splashWith("{\"Trending_Apps\": [], \"Popup_Ads\": [{\"app_id\": \"com.example.only\", \"app_name\": \"Only\","
                + " \"app_description\": \"\", \"app_icon\": \"\", \"ads_image\": \"\", \"is_redirect\": 0}]}");
        assertEquals(0, ((RecyclerView) s.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        s.findViewById(R.id.btnGetStarted).performClick();
        idle();
        assertEquals(StartActivity.class.getName(), next(s));

        StartActivity start = launch(StartActivity.class);
        assertEquals("Only", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtTitle)).getText().toString());
        start.onBackPressed();
        idle();
        assertNull(next(start));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing() && exit.findViewById(R.id.closeapp) != null);
    }

    @Test
    public void configWithEmptyPopupAdsKeepsTrendingAppsAndGetStartedZeroGoesOnOnce() throws Exception {
        // With get_started at 0 the splash skips its grid and starts StartActivity exactly once,
        // as the second next() returning null shows. With ads_priority 1 it stores "g" as
        // mAdsType, and with show_gamezop 0 the start screen hides imggif. With no popup ads no
        // dialog appears, and back press opens the trending screen.
        Magic_SplashScreen s = splashWith("{\"Popup_Ads\": [], \"Flags\": {"
                + "\"ads_priority\": {\"Summary\": \"\", \"value\": 1},"
                + "\"show_gamezop\": {\"Summary\": \"\", \"value\": 0},"
                + "\"get_started\": {\"Summary\": \"\", \"value\": 0}},"
                + "\"Trending_Apps\": [{\"app_id\": \"com.example.one\", \"app_name\": \"One\","
                + " \"app_description\": \"\", \"app_icon\": \"icons/one.png\"}]}");
        assertTrue(s.isFinishing());
        assertEquals(StartActivity.class.getName(), next(s));
        assertNull(next(s));
        AdsConfig config = AdsHelper.adConfigs.get(0);
        assertTrue(config.getAdItems().isEmpty());
        assertEquals(1, config.getNetworkItems().size());
        assertEquals("g", s.preferences.getString("mAdsType"));

        StartActivity start = launch(StartActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.INVISIBLE, start.findViewById(R.id.imggif).getVisibility());
        start.onBackPressed();
        idle();
        assertEquals(Magic_TrendingAppScreen.class.getName(), next(start));
    }

    @Test
    public void startScreenShowsPopupAdAndOpensScreensThroughAdTurn() throws Exception {
        splash();
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = controller.get();
        // The start screen asks for both storage permissions on its first resume.
        ShadowActivity.PermissionsRequest asked = shadowOf(start).getLastRequestedPermission();
        assertArrayEquals(new String[] {"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"}, asked.requestedPermissions);
        // Closing the permission dialog resumes the screen, which does not ask again.
        controller.pause().resume();
        assertSame(asked, shadowOf(start).getLastRequestedPermission());
        Dialog ad = ShadowDialog.getLatestDialog();
        String title = ((TextView) ad.findViewById(R.id.txtTitle)).getText().toString();
        // The default server offers two popup ads and either may be shown, so the expected
        // description, No Thanks visibility and store link all follow from the title that
        // appeared.
        boolean reader = title.equals("News Reader");
        assertTrue(reader || title.equals("Photo Frames"));
        assertEquals(reader ? "Read the day's headlines offline." : "Put your photos in frames.",
                ((TextView) ad.findViewById(R.id.txtDescription)).getText().toString());
        assertEquals(reader ? View.GONE : View.VISIBLE, ad.findViewById(R.id.btnNoThanks).getVisibility());
        // Tapping the ad dismisses it and opens that app's listing.
        ad.findViewById(R.id.mainView).performClick();
        assertFalse(ad.isShowing());
        assertEquals(STORE + "com.example." + (reader ? "newsreader" : "photoframes"), next(start));

        View gif = start.findViewById(R.id.imggif);
        assertEquals(View.VISIBLE, gif.getVisibility());
        gif.performClick();
        assertEquals(gameopen.class.getName(), next(start));
        start.findViewById(R.id.btnCreateVideo).performClick();
        // The looper is idled after each button because the next screen is started from a posted
        // callback, not from the click itself.
        idle();
        assertEquals(MainActivity.class.getName(), next(start));
        start.findViewById(R.id.btnMyCreation).performClick();
        idle();
        assertEquals(Works_Class.class.getName(), next(start));
    }

    @Test
    public void trendingGridOpensListingsAndExitDialogButtons() throws Exception {
        splash();
        StartActivity start = launch(StartActivity.class);
        Magic_TrendingAppScreen trending = launch(Magic_TrendingAppScreen.class);
        RecyclerView grid = trending.findViewById(R.id.recyclerView);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Position 1 of the three-app grid is expected to open the lyrical listing through the
        // Play Store app, hence the com.android.vending package.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.main).performClick();
        Intent store = shadowOf(trending).getNextStartedActivity();
        assertEquals(STORE + "com.example.lyrical", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        trending.findViewById(R.id.btnClose).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btnRate).performClick();
        assertEquals(STORE + "com.mitador.breakingnewsvideomaker", next(trending));
        // The rate button opens this app's own listing but leaves the exit dialog up; only
        // IV_Close dismisses it, and the screen stays alive.
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.IV_Close).performClick();
        assertFalse(exit.isShowing());
        assertFalse(trending.isFinishing());

        trending.findViewById(R.id.btnClose).performClick();
        // closeapp finishes both the trending screen and the start screen underneath it.
        ShadowDialog.getLatestDialog().findViewById(R.id.closeapp).performClick();
        assertTrue(trending.isFinishing());
        assertTrue(start.isFinishing());
    }

    /**
     * getShownDialogs also holds popup and progress dialogs, so only those with the five-star
     * button count as rate dialogs.
     */
    static List<Dialog> rateDialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.btn5StareRate) != null) shown.add(d);
        }
        return shown;
    }

    @Test
    public void rateDialogOnEveryShowRateThCallUntilRated() throws Exception {
        splash();
        MainActivity main = null;
        // Cumulative rate dialog counts after each of six launches: a new one appears on launches
        // 3 and 6.
        for (int shown : new int[] {0, 0, 1, 1, 1, 2}) {
            main = launch(MainActivity.class);
            assertEquals(shown, rateDialogs().size());
        }
        // After rating through the second dialog, three more launches add none and the count stays
        // at 2.
        rateDialogs().get(1).findViewById(R.id.btn5StareRate).performClick();
        assertEquals(STORE + "com.mitador.breakingnewsvideomaker", next(main));
        for (int call = 0; call < 3; call++) {
            launch(MainActivity.class);
        }
        assertEquals(2, rateDialogs().size());
    }

    @Test
    public void offlineSplashGoesStraightOnAndTurnsEndAtOnceWithoutRateDialog() throws Exception {
        // The first splash loads the config; the device is then set offline and the config's limit
        // value set to 1 before the second splash.
        splash();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        AdsHelper.adConfigs.get(0).getSettings().getLimits().setValue(1);
        Magic_SplashScreen s = launch(Magic_SplashScreen.class);
        // Offline, the splash finishes at once and starts StartActivity without waiting for a
        // fetch.
        assertTrue(s.isFinishing());
        assertEquals(StartActivity.class.getName(), next(s));

        StartActivity start = launch(StartActivity.class);
        start.findViewById(R.id.btnCreateVideo).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), next(start));
        // Create Video opens MainActivity directly, leaving currentAdIndex at -1 and storing
        // AdsPosition 0; MainActivity then shows no rate dialog.
        assertEquals(-1, AdsHelper.currentAdIndex);
        assertEquals(0, start.preferences.getInt("AdsPosition", -1));
        launch(MainActivity.class);
        assertEquals(0, rateDialogs().size());
    }
}
