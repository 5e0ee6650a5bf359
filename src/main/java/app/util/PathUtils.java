/*
 * Builds output file paths inside AppStorage's finished-video folder.
 */
package app.util;

import java.io.File;

import app.storage.AppStorage;

/**
 * Where a rendered video goes.
 */
public class PathUtils {

    /** A new file in the folder of finished videos, named after the template and the time. */
    public static String getOutputPath(String videoName) {
        // Each run of other characters becomes one underscore, so "My clip!" becomes "My_clip_"; a
        // null name becomes "video".
        String name = (videoName == null ? "video" : videoName).replaceAll("[^A-Za-z0-9_-]+", "_");
        return new File(AppStorage.getStorageDir(), name + "_" + System.currentTimeMillis() + ".mp4").getPath();
    }
}
