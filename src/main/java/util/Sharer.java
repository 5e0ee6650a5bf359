package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Sends a finished video to another app.
 */
public class Sharer {

    public static void shareToWhatsApp(Activity activity, String path) {
        share(activity, path, "com.whatsapp", "WhatsApp");
    }

    public static void shareToInstagram(Activity activity, String path) {
        share(activity, path, "com.instagram.android", "Instagram");
    }

    public static void shareToTwitter(Activity activity, String path) {
        share(activity, path, "com.twitter.android", "Twitter");
    }

    public static void shareToFacebook(Activity activity, String path) {
        share(activity, path, "com.facebook.katana", "Facebook");
    }

    public static void shareToMessenger(Activity activity, String path) {
        share(activity, path, "com.facebook.orca", "Messenger");
    }

    /** Lets the user choose the app. */
    public static void shareToOther(Activity activity, String path) {
        activity.startActivity(Intent.createChooser(buildIntent(activity, path), "Share video"));
    }

    /**
     * appName is used only in the toast text, so it can differ from the package name.
     */
    private static void share(Activity activity, String path, String packageName, String appName) {
        Intent intent = buildIntent(activity, path);
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, appName + " is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    private static Intent buildIntent(Activity activity, String path) {
        // The authority is the app's package name plus ".provider". FileProvider throws
        // IllegalArgumentException if the path lies outside the roots that provider declares.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag, the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
