/*
 * Static helpers that share one progress-dialog slot: show replaces whatever is in it and dismiss
 * empties it. getFolder needs ContextHolder to be set first, randomIndex passes straight to
 * AdsHelper, and load turns any decoding failure into null.
 */
package core.tools.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mitador.breakingnewsvideo.matrendingapp.AdsHelper;

import java.io.File;

/**
 * Small static helpers: the progress indicator, the app folder, a random index and the decoding of
 * a picked image.
 */
public class RandomPicker {
    /**
     * Only one indicator is tracked. show and dismiss touch views, so they belong on the main
     * thread.
     */
    private static Dialog progressDialog;

    /**
     * Shows a spinning indicator in the given colour on a square of the background colour, with
     * padding in dp. A previous indicator is closed first.
     */
    public static void show(Activity activity, int color, int backgroundColor, int padding) {
        dismiss();
        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        // Converts dp to pixels: padding 16 at density 2.5 gives 40 px.
        int px = Math.round(padding * activity.getResources().getDisplayMetrics().density);
        FrameLayout frame = new FrameLayout(activity);
        frame.setPadding(px, px, px, px);
        frame.setBackgroundColor(backgroundColor);
        frame.addView(progressBar);
        progressDialog = new Dialog(activity);
        progressDialog.setContentView(frame);
        // A transparent window leaves only the coloured frame visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the back button can't close it; only dismiss does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog wasn't showing, so a later show starts fresh.
        progressDialog = null;
    }

    /**
     * The app's own folder of that name (templates, watermarks), created when missing.
     */
    public static File getFolder(String name) {
        // A null type gives the root of the app's external files folder.
        File folder = new File(ContextHolder.context.getExternalFilesDir(null), name);
        folder.mkdirs();
        return folder;
    }

    public static int randomIndex(int size) {
        return AdsHelper.randomIndex(size);
    }

    /**
     * Decodes the image at path, or returns null when it can't be read.
     */
    public static Bitmap load(String path) {
        try {
            // decodeFile returns null for a missing or undecodable file, and the catch also turns
            // an out-of-memory error during decoding into null.
            return BitmapFactory.decodeFile(path);
        } catch (RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }
}
