/*
 * Static bitmap slots that the screens read and write directly; nothing here clears them.
 */
package core.app.base.common;

import android.graphics.Bitmap;

/**
 * Hands the picked image to the crop screen, and the cropped one back.
 */
public class BitmapHolder {
    public static Bitmap selectedBitmap;
    public static Bitmap croppedBitmap;
}
