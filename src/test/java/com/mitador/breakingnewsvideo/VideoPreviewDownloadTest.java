/*
 * Checks the step from a template card to the editor. VideoPriviewActivity plays the template
 * video, and Create either downloads and unpacks the template zip into a per-template folder or
 * reuses that folder when it already holds the files. In both cases it then opens
 * ImageSelectionActivity with the JSON command and file paths. Further tests check
 * DownloadManager's retries and single failure callback with both image loaders, and NetUtils'
 * file name rules. setUp empties the template folder so every test starts without a download.
 */
package com.mitador.breakingnewsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.mitador.breakingnewsvideo.activity.ImageSelectionActivity;
import com.mitador.breakingnewsvideo.activity.MainActivity;
import com.mitador.breakingnewsvideo.activity.VideoPriviewActivity;
import com.mitador.breakingnewsvideo.matrendingapp.AdsHelper;
import com.mitador.breakingnewsvideomaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import app.util.DownloadCallback;
import app.util.DownloadManager;
import app.util.DownloadRequest;
import app.util.FallbackImageLoader;
import app.util.ImageLoader;
import app.util.NetUtils;
import app.util.PreferredImageLoader;
import core.tools.helper.ContextHolder;
import core.tools.helper.RandomPicker;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewDownloadTest {
    /**
     * Template file name used by the server's URLs and as the name of the local folder.
     */
    private static final String NAME = "news_portrait";
    private File folder;

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        AdsHelper.finishAction = "";
        // Only the construction matters here: it runs before RandomPicker.getFolder is called, and
        // the object is discarded.
        new ContextHolder(RuntimeEnvironment.getApplication());
        // The folder is deleted so the first test truly downloads, and the second fills it itself.
        folder = new File(RandomPicker.getFolder("BOO_APP"), NAME);
        deleteTree(folder.toPath());
    }

    @Test
    public void templateTapPreviewsAndFirstCreateDownloadsThenOpensEditor() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // A 1080 by 1920 layout pass gives the grid its holders, so row 0's card can be tapped.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPriviewActivity.class.getName(), preview.getComponent().getClassName());

        ActivityController<VideoPriviewActivity> controller = Robolectric.buildActivity(VideoPriviewActivity.class, preview).setup();
        VideoPriviewActivity activity = controller.get();
        String videoUrl = TestServers.templates.url() + "videos/" + NAME + ".mp4";
        PlayerView playerView = activity.findViewById(R.id.videoPlayer);
        SimpleExoPlayer player = (SimpleExoPlayer) playerView.getPlayer();
        ConcatenatingMediaSource source = (ConcatenatingMediaSource) player.getMediaSource();
        // The player's first media source is the remote template video.
        assertEquals(Uri.parse(videoUrl), ((ProgressiveMediaSource) source.getMediaSource(0)).getUri());
        assertTrue(player.isPlaying());

        View playIcon = activity.findViewById(R.id.imgPlayView);
        // A tap pauses playback and shows the play icon.
        touch(playerView);
        assertFalse(player.getPlayWhenReady());
        assertEquals(View.VISIBLE, playIcon.getVisibility());
        player.seekTo(0, 1500);
        // After a full pause, stop, restart and resume cycle, the player stays paused at the 1500
        // ms seek position; the next tap resumes it and hides the icon.
        controller.pause().stop().restart().start().resume();
        SimpleExoPlayer again = (SimpleExoPlayer) playerView.getPlayer();
        assertFalse(again.getPlayWhenReady());
        assertEquals(1500, again.getCurrentPosition());
        touch(playerView);
        assertTrue(again.isPlaying());
        assertEquals(View.GONE, playIcon.getVisibility());

        activity.findViewById(R.id.btnCreate).performClick();
        // Create shows the progress dialog at once, and it closes only when the download and
        // unpacking end.
        assertTrue(activity.progressDialog.isShowing());
        waitFor(() -> !activity.progressDialog.isShowing());
        assertEquals(100, activity.progressBar.getProgress());
        assertEquals("100 %", activity.progressText.getText().toString());
        assertTrue(new File(folder, "python.json").isFile());
        assertTrue(new File(folder, "output.mp4").isFile());
        // python.json and output.mp4 end up in the template folder, and the downloaded zip is
        // removed from the cache.
        assertFalse(new File(activity.getCacheDir(), "downloads/" + NAME + ".zip").exists());

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSelectionActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(new String(Files.readAllBytes(new File(folder, "python.json").toPath()), "UTF-8"),
                editor.getStringExtra("JSON_COMMAND_STRING"));
        assertEquals(new File(folder, "output.mp4").getPath(), editor.getStringExtra("DOWNLOADED_VIDEO_URL"));
        assertEquals(folder.getPath(), editor.getStringExtra("DOWNLOADED_VIDEO_FOLDER"));
        assertEquals(preview.getStringExtra("VIDEO_NAME"), editor.getStringExtra("VIDEO_NAME"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondCreateOpensEditorFromTheFolderWithoutDownload() throws Exception {
        Path template = TestServers.templates.templateFolder(NAME);
        // The two files are copied in beforehand, so the folder looks like an earlier download.
        Files.createDirectories(folder.toPath());
        for (String n : new String[]{"python.json", "output.mp4"}) {
            Files.copy(template.resolve(n), folder.toPath().resolve(n));
        }
        String server = TestServers.templates.url();
        Intent preview = new Intent(RuntimeEnvironment.getApplication(), VideoPriviewActivity.class)
                .putExtra("VIDEO_NAME", "Breaking News Portrait")
                .putExtra("VIDEO_URL", server + "videos/" + NAME + ".mp4")
                .putExtra("VIDEO_ZIP_URL", server + "zips/" + NAME + ".zip");
        VideoPriviewActivity activity = Robolectric.buildActivity(VideoPriviewActivity.class, preview).setup().get();
        SimpleExoPlayer player = (SimpleExoPlayer) ((PlayerView) activity.findViewById(R.id.videoPlayer)).getPlayer();
        ConcatenatingMediaSource source = (ConcatenatingMediaSource) player.getMediaSource();
        String localVideo = new File(folder, "output.mp4").getPath();
        // With the folder present, the preview plays the local output.mp4 instead of the URL.
        assertEquals(Uri.parse(localVideo), ((ProgressiveMediaSource) source.getMediaSource(0)).getUri());

        activity.findViewById(R.id.btnCreate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No download runs, so the progress dialog is never created.
        assertNull(activity.progressDialog);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSelectionActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(new String(Files.readAllBytes(template.resolve("python.json")), "UTF-8"),
                editor.getStringExtra("JSON_COMMAND_STRING"));
        assertEquals(localVideo, editor.getStringExtra("DOWNLOADED_VIDEO_URL"));
        assertEquals(folder.getPath(), editor.getStringExtra("DOWNLOADED_VIDEO_FOLDER"));
        assertEquals("Breaking News Portrait", editor.getStringExtra("VIDEO_NAME"));
    }

    /** Each loader: a 404 and a refused connection are tried retryTime + 1 times, then one onFailure on the main thread. */
    @Test
    public void downloaderRetriesThenReportsFailureOnce() throws Exception {
        int unusedPort;
        // Bind and close to find a port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            unusedPort = socket.getLocalPort();
        }
        String missing = TestServers.templates.url() + "zips/missing.zip";
        String refused = "http://127.0.0.1:" + unusedPort + "/zips/" + NAME + ".zip";
        ImageLoader[] loaders = {PreferredImageLoader.create(), FallbackImageLoader.create()};
        for (ImageLoader real : loaders) {
            // Worked counts: the 404 with retryTime 2 takes 3 tries and fails with code 404; the
            // refused connection with retryTime 1 takes 2 tries and fails with code 0.
            assertFailure(real, missing, 2, 404);
            assertFailure(real, refused, 1, 0);
        }

        // The preview's failed download (4 tries, 3 s apart) closes its dialog and tells the user.
        Intent preview = new Intent(RuntimeEnvironment.getApplication(), VideoPriviewActivity.class)
                .putExtra("VIDEO_NAME", "Missing").putExtra("VIDEO_URL", missing).putExtra("VIDEO_ZIP_URL", missing);
        VideoPriviewActivity activity = Robolectric.buildActivity(VideoPriviewActivity.class, preview).setup().get();
        activity.findViewById(R.id.btnCreate).performClick();
        assertTrue(activity.progressDialog.isShowing());
        // Bounded at 400 polls of 50 ms (20 s) to cover the retries with time to spare.
        for (int i = 0; i < 400 && activity.progressDialog.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.progressDialog.isShowing());
        assertEquals("Something went wrong...Please try later!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void assertFailure(ImageLoader real, String url, int retryTime, int expectedCode) throws Exception {
        AtomicInteger tries = new AtomicInteger();
        // The loader is wrapped to count each attempt before delegating to the real one.
        DownloadManager manager = new DownloadManager.Builder().context(RuntimeEnvironment.getApplication())
                .loader(u -> { tries.incrementAndGet(); return real.load(u); }).build();
        List<String> calls = new ArrayList<>();
        manager.add(new DownloadRequest.Builder().url(url).retryTime(retryTime)
                .retryInterval(20, TimeUnit.MILLISECONDS).downloadCallback(new DownloadCallback() {
                    @Override
                    public void onSuccess(int id, String filePath) {
                        calls.add("success");
                    }

                    @Override
                    public void onFailure(int id, int errorCode, String message) {
                        // Failures must be delivered on the main thread.
                        assertTrue(Looper.getMainLooper().isCurrentThread());
                        calls.add("failure " + errorCode);
                    }
                }).build());
        waitFor(() -> !calls.isEmpty());
        // After the first callback, a further wait and idle would catch a second, late callback,
        // which would make the list longer than one entry.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // The message names the loader and URL, so a failure shows which combination broke.
        assertEquals(real + " " + url, List.of("failure " + expectedCode), calls);
        // For example, retryTime 2 means one first try plus two retries, so 3 loads.
        assertEquals(retryTime + 1, tries.get());
    }

    @Test
    public void fileNameRules() throws Exception {
        // A filename in the Content-Disposition header wins over the URL.
        assertEquals("b.zip", NetUtils.getFileName("http://h/zips/a.zip", "attachment; filename=b.zip"));
        assertEquals("a.zip", NetUtils.getFileName("http://h/zips/a.zip", "inline"));
        // Without a header name, the last path segment is used, with the query dropped and percent
        // escapes decoded.
        assertEquals("a.zip", NetUtils.getFileName("http://h/zips/a.zip?token=1&x=2", null));
        assertEquals("news one.zip", NetUtils.getFileName("http://h/zips/news%20one.zip", ""));
        String url = "http://h/download/latest";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
        // For this URL, whose last segment has no dot, the expected name is the MD5 of the whole
        // URL. It is written as 32 hex digits, with %032x keeping leading zeros, followed by
        // ".down".
        assertEquals(String.format("%032x", new BigInteger(1, md5)) + ".down", NetUtils.getFileName(url, null));
    }

    /** A tap: press and release. */
    private static void touch(View view) {
        // Down then up at the same point 50 ms apart, so the view sees a complete tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 polls of 50 ms (about 10 s), running the main looper each time; the final
        // assertion fails the test on timeout.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void deleteTree(Path root) throws IOException {
        if (!Files.exists(root)) return;
        try (Stream<Path> paths = Files.walk(root)) {
            // Reverse order puts each path after its children, so files are deleted before their
            // directories; failed deletes are ignored.
            paths.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
        }
    }
}
