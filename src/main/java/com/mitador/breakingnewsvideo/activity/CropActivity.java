/*
 * Lets the user crop the image in BitmapHolder.selectedBitmap to a ratio set by the video
 * orientation, and saves the crop as a JPEG. onCreate scales the bitmap to the screen and
 * setupViews hands it to the cropper. On save, the crop is kept in BitmapHolder.croppedBitmap and
 * written into the folder from the DOWNLOADED_VIDEO_FOLDER extra. A broadcast then announces the
 * file name, and the gallery selection screen and this one close.
 */
package com.mitador.breakingnewsvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.mitador.breakingnewsvideo.matrendingapp.AdsManager;
import com.mitador.breakingnewsvideomaker.R;

import app.storage.AppStorage;
import core.app.base.common.BitmapHolder;

import java.io.File;
import java.io.FileOutputStream;

public class CropActivity extends BaseActivity {

    private ImageView backButton;
    private ImageView saveButton;
    private CropImageView cropImageView;
    private Bitmap bitmapToCrop;
    private int frameType = 0;
    private String downloadFolderPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.crop_activity);
        AdsManager.loadNativeAdWithHeight(this,
                (FrameLayout) findViewById(R.id.native_banner_ad_container),
                (LinearLayout) findViewById(R.id.adsloadview), 130);
        // The extra must be present: saveBitmap builds a File from it before its try block, and a
        // null path throws there.
        downloadFolderPath = getIntent().getStringExtra("DOWNLOADED_VIDEO_FOLDER");
        // A bottom margin of 0 lets the image use the full display height;
        // BitmapHolder.selectedBitmap must be set before this screen starts.
        bitmapToCrop = scaleBitmapToScreen(BitmapHolder.selectedBitmap, 0);
        setupViews();
    }

    private void setupViews() {
        backButton = (ImageView) findViewById(R.id.btnBack);
        saveButton = (ImageView) findViewById(R.id.btnSave);
        LinearLayout rel = (LinearLayout) findViewById(R.id.rel);
        cropImageView = (CropImageView) findViewById(R.id.cropimage);

        cropImageView.setImageBitmap(bitmapToCrop);
        cropImageView.setFixedAspectRatio(true);
        // videoOrientation must be non-null. p gives 2:3, l gives 16:9 and s gives 1:1; any other
        // value keeps the cropper's own ratio while it stays fixed.
        if (AppStorage.videoOrientation.equals("p")) {
            cropImageView.setAspectRatio(2, 3);
        } else {
            if (AppStorage.videoOrientation.equals("l")) {
                cropImageView.setAspectRatio(16, 9);
            } else {
                if (AppStorage.videoOrientation.equals("s")) {
                    cropImageView.setAspectRatio(1, 1);
                }
            }
        }

        cropImageView.setGuidelines(frameType);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageSelectionActivity.exportMode = 0;
                // Stored before the write, so the crop stays in BitmapHolder even when saving
                // fails.
                BitmapHolder.croppedBitmap = cropImageView.getCroppedImage();
                // Milliseconds keep names distinct; a value of 123 gives CropIMG_123.jpg.
                String fileName = "CropIMG_" + System.currentTimeMillis() + ".jpg";
                if (!saveBitmap(downloadFolderPath, BitmapHolder.croppedBitmap, fileName, CropActivity.this)) {
                    // After a failed write the screen stays open and no broadcast is sent.
                    Toast.makeText(CropActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getPackageName() + "." + "USER_ACTION");
                intent.putExtra("BROADCAST_ADD_IMAGE_REFRESH", true);
                // Receivers get only the file name and must join it with the same folder to find
                // the image.
                intent.putExtra("Crop_Path", fileName);
                sendBroadcast(intent);
                if (com.mitador.breakingnewsvideo.gallery.ImageSelectionActivity.instance != null) {
                    com.mitador.breakingnewsvideo.gallery.ImageSelectionActivity.instance.finish();
                }
                finish();
            }
        });
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public static boolean saveBitmap(String fullPath, Bitmap bitmap, String fileName, Activity activity) {
        File path = new File(fullPath);
        // The result of mkdirs is ignored. A missing folder shows up as an exception when the file
        // is opened, which is printed, and the caller gets false.
        path.mkdirs();
        File mypath = new File(path, fileName);
        try (FileOutputStream fos = new FileOutputStream(mypath)) {
            // JPEG at quality 90 of 100; true is returned once writing and flushing finish without
            // an exception.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public Bitmap scaleBitmapToScreen(Bitmap bitmap, int bottomMargin) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float bottomMarginInPX = (float) bottomMargin;
        float requiredScreenWidth = (float) dm.widthPixels;
        float requiredScreenHeight = ((float) dm.heightPixels) - bottomMarginInPX;
        float bitmapWidth = (float) bitmap.getWidth();
        float bitmapHeight = (float) bitmap.getHeight();
        float width2HeightRatio = bitmapWidth / bitmapHeight;
        float height2WidthRatio = bitmapHeight / bitmapWidth;
        // Fits the width when the bitmap is wider than the screen, or when it fits the height and
        // is not tall and narrow; otherwise fits the height. On a 1080x1920 screen, 2000x1000
        // becomes 1080x540. 600x1200 becomes 960x1920, since its width over height, 0.5, is not
        // above 0.75 and its height over width, 2, is above 1.5.
        if (bitmapWidth > requiredScreenWidth || (!(bitmapHeight > requiredScreenHeight) && (width2HeightRatio > 0.75f || !(height2WidthRatio > 1.5f)))) {
            requiredScreenHeight = requiredScreenWidth * height2WidthRatio;
        } else {
            requiredScreenWidth = requiredScreenHeight * width2HeightRatio;
        }
        // The float sizes are truncated to ints, and filter false scales without bilinear
        // filtering.
        return Bitmap.createScaledBitmap(bitmap, (int) requiredScreenWidth, (int) requiredScreenHeight, false);
    }
}
