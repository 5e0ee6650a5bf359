/*
 * Checks template browsing against the local template server: MainActivity and Allcategorylist
 * fetch a category's templates into a two-column grid under a category strip. Cards open
 * VideoPriviewActivity with the template's URLs, and strip rows switch the category through
 * MainActivity's static categoryId and categoryName. Because loading is asynchronous, assertions
 * poll through waitFor until RecyclerView holders exist. The last test checks how native ad rows
 * are mixed in and how they collapse when the ad load fails.
 */
package com.mitador.breakingnewsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitador.breakingnewsvideo.activity.Allcategorylist;
import com.mitador.breakingnewsvideo.activity.MainActivity;
import com.mitador.breakingnewsvideo.activity.StartActivity;
import com.mitador.breakingnewsvideo.activity.VideoPriviewActivity;
import com.mitador.breakingnewsvideo.matrendingapp.AdsHelper;
import com.mitador.breakingnewsvideo.matrendingapp.PreferenceStore;
import com.mitador.breakingnewsvideomaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.storage.AppStorage;

@RunWith(RobolectricTestRunner.class)
public class TemplateBrowseTest {

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        AdsHelper.finishAction = "";
        // Static state survives between tests, and a strip click here sets category 14, so each
        // test restarts from category 2 with no name, no finish action, no ad configs and native
        // ads not hidden.
        AdsHelper.adConfigs.clear();
        AppStorage.hideNativeAds = false;
        MainActivity.categoryId = 2;
        MainActivity.categoryName = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 polls of 25 ms (about 5 s), running the main looper each time so posted
        // results reach the views.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.gridView);
    }

    /** The title of the card at position, once the grid holds that many rows and has laid them out. */
    private static String title(Activity a, int position) {
        // Null when no holder exists yet, either because the data has not arrived or because it
        // has not been laid out, which lets waitFor poll on it.
        RecyclerView.ViewHolder h = grid(a).findViewHolderForAdapterPosition(position);
        return h == null ? null : ((TextView) h.itemView.findViewById(R.id.txtName)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent next(Activity a, Class<?> expected) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Asserts the component class and returns the intent so callers can check its extras.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void createVideoShowsCategoryTwoAndTapsOpenPreviewAndCategory() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btnCreateVideo).performClick();
        idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(start, MainActivity.class)).setup().get();
        // The first dialog shown is the loading indicator: its content frame's first child is a
        // ProgressBar.
        Dialog progress = ShadowDialog.getLatestDialog();
        View frame = ((ViewGroup) progress.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((ViewGroup) frame).getChildAt(0) instanceof ProgressBar);

        // Category 2 holds two templates, Portrait then Ticker; waiting on row 1 makes sure both
        // are bound.
        waitFor(() -> "Breaking News Ticker".equals(title(main, 1)));
        assertFalse(progress.isShowing());
        assertEquals("Breaking News Portrait", title(main, 0));
        assertEquals(2, grid(main).getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid(main).getLayoutManager()).getSpanCount());
        RecyclerView strip = main.findViewById(R.id.recycler_view);
        assertEquals(26, strip.getAdapter().getItemCount());

        View card = row(grid(main), 1).findViewById(R.id.cardView);
        ImageView thumb = row(grid(main), 1).findViewById(R.id.roundcornersimageview);
        // Waits until the thumbnail has replaced the place_holder drawable.
        waitFor(() -> shadowOf(thumb.getDrawable()).getCreatedFromResId() != R.drawable.place_holder);
        Drawable background = card.getBackground();
        // The applied tint is not public, so the background drawable's mTint field is read by
        // reflection; the color must be one of the AppStorage.colorPalette entries.
        java.lang.reflect.Field tint = background.getClass().getDeclaredField("mTint");
        tint.setAccessible(true);
        int color = ((ColorStateList) tint.get(background)).getDefaultColor();
        assertTrue(Arrays.stream(AppStorage.colorPalette).anyMatch(c -> Color.parseColor(c) == color));

        // imgcat toggles the category strip between gone and visible.
        main.findViewById(R.id.imgcat).performClick();
        assertEquals(View.GONE, strip.getVisibility());
        main.findViewById(R.id.imgcat).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());

        String url = TestServers.templates.url();
        card.performClick();
        idle();
        Intent preview = next(main, VideoPriviewActivity.class);
        assertEquals("Breaking News Ticker", preview.getStringExtra("VIDEO_NAME"));
        // Each extra is the server URL plus a fixed folder and the template's file name.
        assertEquals(url + "videos/breaking_landscape.mp4", preview.getStringExtra("VIDEO_URL"));
        assertEquals(url + "thumbs/breaking_landscape.jpg", preview.getStringExtra("VIDEO_THUMB_URL"));
        assertEquals(url + "zips/breaking_landscape.zip", preview.getStringExtra("VIDEO_ZIP_URL"));

        // Strip row 0 is category 14, "Latest"; tapping it sets the statics and opens
        // Allcategorylist without a finish action.
        row(strip, 0).performClick();
        assertEquals(14, MainActivity.categoryId);
        assertEquals("Latest", MainActivity.categoryName);
        idle();
        next(main, Allcategorylist.class);
        assertEquals("", AdsHelper.finishAction);
    }

    @Test
    public void allcategorylistLoadsTheChosenCategoryThenTheSelectedOne() throws Exception {
        MainActivity.categoryId = 2;
        MainActivity.categoryName = "News";
        Allcategorylist list = Robolectric.buildActivity(Allcategorylist.class).setup().get();
        // The header shows categoryName with " Video" appended.
        assertEquals("News Video", ((TextView) list.findViewById(R.id.txtcatname)).getText().toString());
        waitFor(() -> "Breaking News Ticker".equals(title(list, 1)));
        assertEquals("Breaking News Portrait", title(list, 0));

        row(list.findViewById(R.id.recycler_view), 0).performClick();   // Latest, category 14
        // Category 14 puts News Flash Square first and Portrait second, so a changed row 0 shows
        // the grid reloaded in place.
        waitFor(() -> "News Flash Square".equals(title(list, 0)));
        assertEquals("Breaking News Portrait", title(list, 1));

        row(grid(list), 0).findViewById(R.id.cardView).performClick();
        idle();
        assertEquals("News Flash Square", next(list, VideoPriviewActivity.class).getStringExtra("VIDEO_NAME"));
    }

    @Test
    public void unreachableServerShowsTheToastAndDropsTheIndicator() throws Exception {
        String saved = System.getProperty("template.server.url");
        int port;
        // Binding port 0 and then closing the socket yields a port with nothing listening, so
        // requests to it are refused.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        System.setProperty("template.server.url", "http://127.0.0.1:" + port + "/");
        try {
            for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, Allcategorylist.class)) {
                ShadowToast.reset();
                Activity a = Robolectric.buildActivity(screen).setup().get();
                Dialog progress = ShadowDialog.getLatestDialog();
                waitFor(() -> ShadowToast.getLatestToast() != null);
                assertEquals("Something went wrong...Please try later!", ShadowToast.getTextOfLatestToast());
                // On the failed request, both screens show the toast, close the loading dialog and
                // never set a grid adapter.
                assertFalse(progress.isShowing());
                assertNull(grid(a).getAdapter());
            }
        } finally {
            // Restored in finally so later tests reach the real template server again.
            System.setProperty("template.server.url", saved);
        }
    }

    @Test
    public void everySeventhRowIsAnAdOnlyWithANativeUnit() throws Exception {
        MainActivity.categoryName = "News";
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, Allcategorylist.class)) {
            // Without a unit: template rows of one column each.
            new PreferenceStore(RuntimeEnvironment.getApplication()).putString(AdsHelper.googleNativeKey, "");
            ActivityController<? extends Activity> first = Robolectric.buildActivity(screen).setup();
            Activity a = first.get();
            waitFor(() -> title(a, 1) != null);
            RecyclerView.Adapter<?> adapter = grid(a).getAdapter();
            GridLayoutManager.SpanSizeLookup span = ((GridLayoutManager) grid(a).getLayoutManager()).getSpanSizeLookup();
            for (int i : new int[]{0, 1, 7, 14}) {
                // Without a unit, rows 0, 1, 7 and 14 are all template type 1, spanning one
                // column.
                assertEquals(1, adapter.getItemViewType(i));
                assertEquals(1, span.getSpanSize(i));
            }
            assertEquals("Breaking News Portrait", title(a, 0));
            assertFalse(AppStorage.hideNativeAds);

            // With a unit: row 0 is made an ad row; its failure (stand-in) hides it and sets the
            // flag, and the next layout puts template 0 there.
            new PreferenceStore(a).putString(AdsHelper.googleNativeKey, "ca-app-pub-test/native");
            first.pause().stop().destroy();
            Activity b = Robolectric.buildActivity(screen).setup().get();
            waitFor(() -> AppStorage.hideNativeAds && "Breaking News Portrait".equals(title(b, 0)));
            assertEquals("Breaking News Ticker", title(b, 1));
            // The holder recycled for view type 2 is the ad row, with both its loading view and
            // its ad container gone.
            View adRow = grid(b).getRecycledViewPool().getRecycledView(2).itemView;
            assertEquals(View.GONE, adRow.findViewById(R.id.adsloadview).getVisibility());
            assertEquals(View.GONE, adRow.findViewById(R.id.native_banner_ad_container).getVisibility());
            adapter = grid(b).getAdapter();
            span = ((GridLayoutManager) grid(b).getLayoutManager()).getSpanSizeLookup();
            // With hideNativeAds set, row 7 is a plain template row as well.
            assertEquals(1, adapter.getItemViewType(7));
            assertEquals(1, span.getSpanSize(7));
            AppStorage.hideNativeAds = false;   // before any failure: rows 0, 7, 14 are ads
            // With the flag cleared, rows at multiples of seven (0, 7 and 14) are ad type 2
            // spanning both columns, and row 8 is a template.
            for (int i : new int[]{0, 7, 14}) {
                assertEquals(2, adapter.getItemViewType(i));
                assertEquals(2, span.getSpanSize(i));
            }
            assertEquals(1, adapter.getItemViewType(8));
            assertEquals(1, span.getSpanSize(8));
            // The ad row comes before the templates, which all stay shown and open.
            assertEquals(3, adapter.getItemCount());
            adapter.notifyDataSetChanged();
            // A measure and layout pass at 1080 by 1080 rebinds the holders after
            // notifyDataSetChanged, so title() sees the shifted rows.
            int spec = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
            grid(b).measure(spec, spec);
            grid(b).layout(0, 0, 1080, 1080);
            assertEquals("Breaking News Portrait", title(b, 1));
            assertEquals("Breaking News Ticker", title(b, 2));
            // Row 1 opens Portrait, so the card-to-template mapping allows for the ad row in
            // front.
            row(grid(b), 1).findViewById(R.id.cardView).performClick();
            idle();
            assertEquals("Breaking News Portrait", next(b, VideoPriviewActivity.class).getStringExtra("VIDEO_NAME"));
        }
    }
}
