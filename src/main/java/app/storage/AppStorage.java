/*
 * Static state that the screens share through class fields, plus helpers for the server base URL,
 * the finished-video folder and media timing. The fields are plain statics with no locking or
 * reset, so values persist until some screen overwrites them. getStorageDir reads
 * ContextHolder.context, so a ContextHolder must have been created before it is called.
 */
package app.storage;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import com.mitador.breakingnewsvideo.model.ImageSelectionModel;

import java.io.File;
import java.util.ArrayList;

import core.tools.helper.ContextHolder;

/**
 * State shared between the screens, and the app's storage and time helpers.
 */
public class AppStorage {
    /** Card colours of the template grids. */
    public static String[] colorPalette = {"#F44336", "#E91E63", "#9C27B0", "#3F51B5", "#009688", "#FF9800"};
    /** The images of the template being edited. */
    public static ArrayList<ImageSelectionModel> selectedImages = new ArrayList<>();
    /** "p", "l" or "s": the shape of the template's images, which the crop screen keeps. */
    public static String videoOrientation = "p";
    /** Set when a native ad failed to load, so that the grids stop leaving room for ad rows. */
    public static boolean hideNativeAds = false;

    /**
     * Retrofit's base URL for the template server's address: with a trailing slash, and an
     * address that never resolves when none is set, so that requests fail as they do offline.
     */
    public static String resolveUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return "http://template-server.invalid/";
        }
        // Trimming before the slash check means trailing spaces can't hide an existing slash.
        // Retrofit's Builder.baseUrl rejects a base URL that doesn't end in a slash, and ApiClient
        // receives this value.
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    /** The folder of finished videos, which My Creations lists. */
    public static File getStorageDir() {
        File folder = ContextHolder.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // mkdirs returns false when the folder already exists and the result is ignored, so
        // repeated calls just return the same folder.
        folder.mkdirs();
        return folder;
    }

    /** The video's duration in milliseconds, or 0 when it can't be read. */
    public static long getDurationMs(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws IllegalArgumentException on an unreadable URI and parseLong
            // throws NumberFormatException on bad text; both are RuntimeExceptions, so both give
            // 0.
            retriever.setDataSource(context, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // Release sits in finally so the retriever is freed on every path, and its own failure
            // is swallowed so it can't replace the returned value.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** FFmpeg's "HH:MM:SS.cc" in milliseconds, e.g. "00:00:15.00" gives 15000. */
    public static long timeToMillis(String time) {
        // Example: "01:02:03.50" splits into 1, 2 and 3.5, giving (3600 + 120 + 3.5) * 1000 =
        // 3723500. Text with fewer than three colon-separated parts throws
        // ArrayIndexOutOfBoundsException.
        String[] parts = time.trim().split(":");
        return Math.round((Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
                + Double.parseDouble(parts[2])) * 1000);
    }
}
