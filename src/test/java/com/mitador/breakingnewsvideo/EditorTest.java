/*
 * Robolectric tests of the video editor (ImageSelectionActivity): picking and cropping images from
 * the gallery, and the FFmpeg render that ends on the share screen. setUp copies the news_portrait
 * template from TestServers into the app folder and registers MediaProvider under the "media"
 * authority, so MediaStore queries and inserts reach it. The render runs on its own thread, so
 * tests poll with waitFor. They check the command the editor logs, and run the real ffprobe on the
 * output file.
 */
package com.mitador.breakingnewsvideo;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.provider.MediaStore.Video.Media.DATA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.mitador.breakingnewsvideo.activity.CropActivity;
import com.mitador.breakingnewsvideo.activity.ImageSelectionActivity;
import com.mitador.breakingnewsvideo.activity.Share_Actvity_Class;
import com.mitador.breakingnewsvideo.gallery.Album;
import com.mitador.breakingnewsvideo.gallery.ImageFetcher;
import com.mitador.breakingnewsvideo.matrendingapp.AdsHelper;
import com.mitador.breakingnewsvideo.view.AdProgressDialog;
import com.mitador.breakingnewsvideomaker.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.storage.AppStorage;
import core.app.base.common.BitmapHolder;
import core.tools.helper.ContextHolder;
import core.tools.helper.RandomPicker;

/** The editor: gallery pick and crop, and the FFmpeg render to the share screen. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /** The device's MediaStore: the pictures it lists, the videos inserted. */
    public static class MediaProvider extends ContentProvider {
        /**
         * These lists are static because Robolectric creates the provider instance; the test fills
         * and reads them directly. Copy-on-write lists let the render thread insert while the test
         * iterates.
         */
        static final List<Object[]> pictures = new CopyOnWriteArrayList<>();
        static final List<ContentValues> inserted = new CopyOnWriteArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * The selection, arguments and sort order are ignored. Rows come back in list order, so
         * each row must match the caller's projection column for column.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : pictures) cursor.addRow(row);
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // The returned id is the insert count, 1 for the first video.
            return ContentUris.withAppendedId(uri, inserted.size());
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private File folder;
    private String json;

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        new ContextHolder(RuntimeEnvironment.getApplication());
        AdsHelper.finishAction = "";
        // This flag is static and set by the editor itself (a crop sets it to 0). With 1, Save
        // shares the downloaded video without a dialog; with 0, Save opens the watermark dialog.
        ImageSelectionActivity.exportMode = 1;
        BitmapHolder.selectedBitmap = null;
        MediaProvider.pictures.clear();
        MediaProvider.inserted.clear();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // The template folder goes inside the app's BOO_APP folder, where the editor's command
        // expects img1.jpg, img2.jpg and frame.mp4.
        folder = new File(RandomPicker.getFolder("BOO_APP"), "news_portrait");
        folder.mkdirs();
        try (var files = Files.list(TestServers.templates.templateFolder("news_portrait"))) {
            for (Path p : (Iterable<Path>) files::iterator) Files.copy(p, folder.toPath().resolve(p.getFileName().toString()));
        }
        // python.json holds the filter chains under keys such as "r" and "i".
        json = Files.readString(new File(folder, "python.json").toPath());
        // The 2000 ms duration is registered for both the URI and the plain path, because the
        // retriever may be given either. It becomes "-t 2" in the command.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(video())), METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(video(), METADATA_KEY_DURATION, "2000");
    }

    private String video() { return folder + "/output.mp4"; }

    private ImageSelectionActivity openEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectionActivity.class)
                .putExtra("JSON_COMMAND_STRING", json).putExtra("DOWNLOADED_VIDEO_URL", video())
                .putExtra("DOWNLOADED_VIDEO_FOLDER", folder.getPath()).putExtra("VIDEO_NAME", "Breaking News Portrait");
        ImageSelectionActivity editor = Robolectric.buildActivity(ImageSelectionActivity.class, intent).setup().get();
        // The watermark images are copied into the BOO_APP folder, which is the path
        // expectedCommand gives as the fourth input.
        editor.copyAssetToStorage("watermark.png");
        editor.copyAssetToStorage("removewatermark.png");
        return editor;
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private static void waitFor(BooleanSupplier done, boolean idling) throws InterruptedException {
        // Polls up to 400 times at 50 ms, about 20 s. Idling runs work the render thread posts to
        // the main looper; the final assert fails the test on timeout.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            if (idling) idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Gives the render's output the duration a device reads from it; waits for the share screen. */
    private void finishRender(ImageSelectionActivity editor) throws Exception {
        // Idling is not needed here: the render thread sets outputPath itself.
        waitFor(() -> editor.outputPath != null, false);
        ShadowMediaMetadataRetriever.addMetadata(editor.outputPath, METADATA_KEY_DURATION, "2000");
        // The render thread opens the share screen, then finishes the editor.
        waitFor(() -> editor.isFinishing(), true);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Share_Actvity_Class.class.getName(), share.getComponent().getClassName());
        assertEquals(editor.outputPath, share.getStringExtra("VIDEO_PATH"));
        // The render's output is also inserted into MediaStore under its DATA column.
        assertEquals(editor.outputPath, MediaProvider.inserted.get(0).getAsString(DATA));
        // ffprobe must be on the PATH. A zero exit code and both a video and an audio stream show
        // the file is really playable.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_streams", editor.outputPath).redirectErrorStream(true).start();
        String probe = new String(p.getInputStream().readAllBytes());
        assertEquals(probe, 0, p.waitFor());
        assertTrue(probe, probe.contains("codec_type=video") && probe.contains("codec_type=audio"));
    }

    /** The arguments of the editor's last FFmpeg run, from its log line. */
    private static List<String> loggedCommand() {
        String command = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ImageSelectionActivity")) {
            // 9 is the length of "command: ". Only the last matching line is kept.
            if (item.msg.startsWith("command: ")) command = item.msg.substring(9);
        }
        // Splitting on spaces works only because no argument in these commands contains a space.
        return Arrays.asList(command.split(" "));
    }

    /** The command up to the map of the filter's video; extra: the secondary input's options. */
    private List<String> expectedCommand(String watermark, String filterKey, String... extra) throws Exception {
        // Placeholders are replaced the same way fixFilterNames does, e.g. {pythonf} becomes fade.
        String filter = new JSONObject(json).getJSONArray(filterKey).getString(0)
                .replace("{pythonf}", "fade").replace("{pythono}", "overlay");
        // Inputs 0 and 1 are each image looped at 10 fps for 2 s, input 2 is frame.mp4 and input 3
        // is the watermark. Extra options come after these, so a secondary video becomes input 4.
        List<String> c = new ArrayList<>(List.of("-y", "-hide_banner",
                "-loop", "1", "-framerate", "10", "-t", "2", "-i", folder + "/img1.jpg",
                "-loop", "1", "-framerate", "10", "-t", "2", "-i", folder + "/img2.jpg",
                "-i", folder + "/frame.mp4", "-i", RandomPicker.getFolder("BOO_APP") + "/" + watermark));
        c.addAll(Arrays.asList(extra));
        c.addAll(List.of("-filter_complex", filter, "-map", "[outv]"));
        return c;
    }

    @Test
    public void saveRendersWithWatermarkAndOpensShareScreen() throws Exception {
        ImageSelectionActivity editor = openEditor();
        assertEquals(2, ((RecyclerView) editor.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // A stale crop file is planted; the render must delete it, as checked at the end.
        File oldCrop = new File(folder, "CropIMG_1.jpg");
        Files.copy(new File(folder, "img1.jpg").toPath(), oldCrop.toPath());
        ImageSelectionActivity.exportMode = 0;
        editor.findViewById(R.id.btnSave).performClick();
        // btnYes keeps the watermark, so the command uses watermark.png and filter key "r".
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();

        finishRender(editor);
        List<String> expected = expectedCommand("watermark.png", "r");
        // Here audio is frame.mp4's own track (input 2) copied as is.
        expected.addAll(List.of("-map", "2:a", "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                "-t", "2", "-r", "10", "-c:a", "copy", "-flags", "+global_header", "-b", "48000k", editor.outputPath));
        assertEquals(expected, loggedCommand());
        String progress = AdProgressDialog.timeTextView.getText().toString();
        // The progress text must be a whole percentage, at least 50 by the time the share screen
        // opens.
        assertTrue(progress, progress.matches("\\d+%") && Integer.parseInt(progress.replace("%", "")) >= 50);
        assertFalse(oldCrop.exists());
    }

    @Test
    public void galleryPickAndCropReplaceTheTappedImage() throws Exception {
        File camera = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), "Camera");
        camera.mkdirs();
        File picture = new File(camera, "landscape.jpg");
        Files.copy(TestServers.templates.templateFolder("breaking_landscape").resolve("img1.jpg"), picture.toPath());
        // The first row points at a real picture in the Camera bucket. The next one names a file
        // that does not exist, in the Screenshots bucket.
        MediaProvider.pictures.add(new Object[]{picture.getPath(), "Camera", "image/jpeg", 200L, 0f, 0f, picture.length()});
        MediaProvider.pictures.add(new Object[]{camera + "/gone.jpg", "Screenshots", "image/jpeg", 100L, 0f, 0f, 10L});
        ImageSelectionActivity editor = openEditor();
        RecyclerView thumbs = editor.findViewById(R.id.recyclerView);
        layout(thumbs);
        thumbs.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        var gallery = Robolectric.buildActivity(com.mitador.breakingnewsvideo.gallery.ImageSelectionActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        Spinner albums = gallery.findViewById(R.id.sp_album_name);
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < albums.getCount(); i++) names.add(albums.getItemAtPosition(i));
        // "All Image" comes first, then the two buckets.
        assertEquals(3, names.size());
        assertEquals("All Image", names.get(0));
        RecyclerView grid = gallery.findViewById(R.id.rv_image_list);
        layout(grid);
        // In "All Image", position 1 is gone.jpg, so the tap shows a toast and starts nothing.
        clickImage(grid, 1);
        assertEquals("No File Found.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());
        albums.setSelection(names.indexOf("Camera"));
        // The spinner must be laid out and the looper idled before its selection reaches the grid.
        layout(albums);
        idle();
        layout(grid);
        assertEquals(1, grid.getAdapter().getItemCount());
        clickImage(grid, 0);
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        // CropImageView sizes itself to the picture in onLayout; a device then lays it out again.
        cropper.findViewById(R.id.cropimage).requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        cropper.findViewById(R.id.btnSave).performClick();
        assertTrue(cropper.isFinishing());
        assertTrue(gallery.isFinishing());
        // A finished crop sets exportMode to 0, which marks the images as edited.
        assertEquals(0, ImageSelectionActivity.exportMode);
        RecyclerView.Adapter<?> before = thumbs.getAdapter();
        idle();
        // On return the editor builds a new adapter instead of updating the old one.
        assertNotSame(before, thumbs.getAdapter());
        assertEquals(2, thumbs.getAdapter().getItemCount());
        // Only the tapped slot, index 1, now holds the crop; index 0 stays the template's
        // img1.jpg.
        String cropped = AppStorage.selectedImages.get(1).getPath();
        assertTrue(cropped, new File(cropped).getName().matches("CropIMG_\\d+\\.jpg"));
        assertEquals(folder + "/img1.jpg", AppStorage.selectedImages.get(0).getPath());
        Bitmap out = BitmapFactory.decodeFile(cropped);   // written into the template folder
        // The crop is 2:3 width to height, within 0.03.
        assertEquals(2.0 / 3, out.getWidth() / (double) out.getHeight(), 0.03);
    }

    private static void layout(View view) {
        // Without an exact measure and layout, findViewHolderForAdapterPosition would return null.
        int spec = View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, 900, 900);
    }

    private static void clickImage(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_selected).performClick();
    }

    @Test
    public void removeWatermarkWaitsForTheRewardAndItsRenderTakesTheSecondaryInput() throws Exception {
        ImageSelectionActivity editor = openEditor();
        ImageSelectionActivity.exportMode = 0;
        editor.findViewById(R.id.btnSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnremove).performClick();
        idle();
        // With no reward ad available, removing the watermark shows a toast, starts no render and
        // closes every dialog.
        assertEquals("Video not available at this moment, Try later", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertNull(editor.outputPath);
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());

        // A render that fails (its frame is missing), then another: the inputs are not repeated.
        File frame = new File(folder, "frame.mp4");
        File aside = new File(folder, "frame.aside");
        assertTrue(frame.renameTo(aside));
        editor.startRenderTask();
        waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()), true);
        assertTrue(aside.renameTo(frame));
        // Cleared so finishRender waits for the second render's output, not a value from the
        // failed run.
        editor.outputPath = null;

        // A secondary input and seek start add "-ss 0.5 -i <video>" as input 4. Filter key "i"
        // then takes audio from [outa], and -shortest ends at the shorter stream.
        editor.secondaryInputPath = video();
        editor.seekStart = "0.5";
        editor.startRenderTask();
        finishRender(editor);
        List<String> expected = expectedCommand("removewatermark.png", "i", "-ss", "0.5", "-i", video());
        expected.addAll(List.of("-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-map", "[outa]",
                "-shortest", "-t", "2", "-r", "10", "-flags", "+global_header", "-b", "48000k", editor.outputPath));
        assertEquals(expected, loggedCommand());
    }

    @Test
    public void saveWithoutEditsSharesTheDownloadedVideoAndNoLeaves() throws Exception {
        ImageSelectionActivity editor = openEditor();
        // With exportMode still 1, Save skips rendering: the downloaded video itself is shared and
        // inserted into MediaStore.
        editor.findViewById(R.id.btnSave).performClick();
        idle();
        assertEquals(video(), shadowOf(editor).getNextStartedActivity().getStringExtra("VIDEO_PATH"));
        assertTrue(editor.isFinishing());
        assertEquals(video(), MediaProvider.inserted.get(0).getAsString(DATA));

        ImageSelectionActivity.exportMode = 0;
        ImageSelectionActivity second = openEditor();
        second.findViewById(R.id.btnSave).performClick();
        // btnNo finishes the editor without rendering.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void filterNamesOrientationTimesAndAlbums() throws Exception {
        ImageSelectionActivity editor = openEditor();
        // fixFilterNames is private and is reached by reflection.
        Method fix = ImageSelectionActivity.class.getDeclaredMethod("fixFilterNames", String.class);
        fix.setAccessible(true);
        assertEquals("-filter_complex [0][1]alphamerge,zoompan,fade[a];[a][2]overlay",
                fix.invoke(editor, "-{pythoncomplex} [0][1]{pythonmerge},{pythonz}pan,{pythonf}[a];[a][2]{pythono}"));

        Path templates = TestServers.templates.templateFolder("news_portrait").getParent();
        assertEquals("p", editor.getOrientation(templates.resolve("news_portrait/img1.jpg").toString()));
        assertEquals("l", editor.getOrientation(templates.resolve("breaking_landscape/img1.jpg").toString()));
        assertEquals("s", editor.getOrientation(templates.resolve("news_square/img1.jpg").toString()));
        // A path that cannot be read falls back to "p".
        assertEquals("p", editor.getOrientation(folder + "/missing.jpg"));

        assertEquals(15000, AppStorage.timeToMillis("00:00:15.00"));
        // 1 h + 2 min + 3.45 s = 3,600,000 + 120,000 + 3,450 = 3,723,450 ms.
        assertEquals(3723450, AppStorage.timeToMillis("01:02:03.45"));

        // MediaStore answers newest taken first; a bucket's album is sorted newest added first.
        long[] added = {100, 300, 200};
        for (int i = 0; i < 3; i++) MediaProvider.pictures.add(new Object[]{"/p" + i, "Camera", "image/jpeg", added[i], 0f, 0f, 1L});
        List<Album> albums = new ImageFetcher().loadAlbums(editor);
        // One album of all images plus one per bucket. Here every row is in Camera, giving two.
        assertEquals(2, albums.size());
        assertEquals("/p0 /p1 /p2", paths(albums.get(0)));
        // The bucket album is sorted by the added value, 300, 200, 100, so the order is p1, p2,
        // p0.
        assertEquals("/p1 /p2 /p0", paths(albums.get(1)));
        // An album in a parcel reads back whole, and what follows it stays readable.
        Parcel parcel = Parcel.obtain();
        albums.get(1).writeToParcel(parcel, 0);
        // A string written after the album is read back only if createFromParcel consumes exactly
        // what writeToParcel wrote.
        parcel.writeString("next");
        parcel.setDataPosition(0);
        Album copy = Album.CREATOR.createFromParcel(parcel);
        assertEquals("Camera", copy.getName());
        assertEquals("/p1 /p2 /p0", paths(copy));
        assertEquals("next", parcel.readString());
    }

    private static String paths(Album album) {
        StringBuilder paths = new StringBuilder();
        for (var item : album.getImages()) paths.append(paths.length() > 0 ? " " : "").append(item.getPath());
        return paths.toString();
    }
}
