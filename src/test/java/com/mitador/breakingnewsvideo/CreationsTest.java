/*
 * Robolectric tests of the saved-videos screen (Works_Class), the share screen and
 * FileListAdapter's sorting and deleting. setUp empties the app's storage folder and writes two
 * small files with fixed modification times, so the newest-first order is known. Clicks go through
 * the real views, and queued main-looper work is run with idle() before any started activity or
 * changed file is checked.
 */
package com.mitador.breakingnewsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.mitador.breakingnewsvideo.activity.MainActivity;
import com.mitador.breakingnewsvideo.activity.Share_Actvity_Class;
import com.mitador.breakingnewsvideo.activity.Works_Class;
import com.mitador.breakingnewsvideo.matrendingapp.AdsHelper;
import com.mitador.breakingnewsvideomaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.adapter.FileListAdapter;
import app.storage.AppStorage;
import core.tools.helper.ContextHolder;

/** My Creations (Works_Class) and the share screen. */
@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    private File older;
    private File newer;

    @Before
    public void setUp() throws IOException {
        // AppStorage is only used after this constructor call; the new instance itself is not
        // kept.
        new ContextHolder(RuntimeEnvironment.getApplication());
        // Leftover files from other tests would change the counts and the order asserted below.
        for (File f : AppStorage.getStorageDir().listFiles()) {
            f.delete();
        }
        // 1,000,000 ms against 2,000,000 ms means news_2.mp4 always sorts first.
        older = video("news_1.mp4", 1_000_000L);
        newer = video("news_2.mp4", 2_000_000L);
        AdsHelper.finishAction = "";
    }

    private static File video(String name, long modified) throws IOException {
        File file = new File(AppStorage.getStorageDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A few bytes, so the file exists and is not empty.
            out.write(new byte[]{0, 0, 0, 24});
        }
        // This is set after the stream is closed, since writing would update the modification time
        // again.
        file.setLastModified(modified);
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myCreationsListsNewestFirstOpensShareAndDeletesThroughTheDialog() {
        Works_Class works = Robolectric.buildActivity(Works_Class.class).setup().get();
        GridView grid = works.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 0 is the newest file, news_2.mp4.
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("news_2.mp4", ((TextView) first.findViewById(R.id.txtVideoName)).getText().toString());

        first.findViewById(R.id.imgThumb).performClick();
        idle();
        // A thumbnail tap opens the share screen with the file's path in VIDEO_PATH.
        Intent share = shadowOf(works).getNextStartedActivity();
        assertEquals(Share_Actvity_Class.class.getName(), share.getComponent().getClassName());
        assertEquals(newer.getPath(), share.getStringExtra("VIDEO_PATH"));

        first.findViewById(R.id.btnDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button must leave the file on disk and the grid count unchanged.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(newer.exists());
        assertEquals(2, grid.getAdapter().getCount());

        first.findViewById(R.id.btnDelete).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Delete this file?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button deletes news_2.mp4; after idling, the adapter holds only the older
        // file.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(newer.exists());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(older, grid.getAdapter().getItem(0));
    }

    @Test
    public void shareScreenPlaysTheVideoAndSendsItToEachApp() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Share_Actvity_Class.class)
                .putExtra("VIDEO_PATH", newer.getPath());
        // The share screen is started directly with VIDEO_PATH set, as a thumbnail tap would start
        // it.
        Share_Actvity_Class screen = Robolectric.buildActivity(Share_Actvity_Class.class, start).setup().get();
        SimpleExoPlayer player = (SimpleExoPlayer) ((PlayerView) screen.findViewById(R.id.videoPlayer)).getPlayer();
        ConcatenatingMediaSource source = (ConcatenatingMediaSource) player.getMediaSource();
        // The first child of the concatenating source must be built from the plain file path
        // parsed as a URI.
        assertEquals(Uri.parse(newer.getPath()), ((ProgressiveMediaSource) source.getMediaSource(0)).getUri());
        assertTrue(player.isPlaying());

        // This array is index-paired with apps below; btnMessanger is the view id as it stands.
        int[] buttons = {R.id.btnWhatsApp, R.id.btnInstagram, R.id.btnTwitter, R.id.btnFacebook, R.id.btnMessanger};
        String[] apps = {"com.whatsapp", "com.instagram.android", "com.twitter.android", "com.facebook.katana", "com.facebook.orca"};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("video/*", sent.getType());
            assertEquals(apps[i], sent.getPackage());
            Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            // The stream is a content URI whose path ends with the file's name, not the raw file
            // path.
            assertEquals("content", stream.getScheme());
            assertTrue(stream.getPath().endsWith(newer.getName()));
        }
        screen.findViewById(R.id.btnMore).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The intent inside the chooser has no package, so the user picks the app.
        assertNull(inner.getPackage());
        assertEquals("video/*", inner.getType());

        // With no MainActivity instance, the Home click is only checked to finish this screen.
        MainActivity.instance = null;
        screen.findViewById(R.id.btnHome).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sortedFilesAndDeleteFileRules() {
        // No context is passed; getSortedFiles reads the storage folder by itself.
        FileListAdapter adapter = new FileListAdapter(null);
        File[] sorted = adapter.getSortedFiles();
        assertEquals(newer, sorted[0]);
        assertEquals(older, sorted[1]);
        assertTrue(FileListAdapter.deleteFile(older.getPath()));
        assertFalse(older.exists());
        // A second delete of the same path returns false because the file is already gone.
        assertFalse(FileListAdapter.deleteFile(older.getPath()));
    }
}
