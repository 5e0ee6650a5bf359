/*
 * Base for the app's screens. It picks a window style from the status bar height, hands the
 * activity to ContextHolder and builds urlService for network calls. urlService is created at the
 * end of onCreate, so subclasses must call super.onCreate before using it. It also offers dp to
 * pixel conversion, the fixed category list and copying an asset into storage.
 */
package com.mitador.breakingnewsvideo.activity;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.mitador.breakingnewsvideo.matrendingapp.AdsActivity;
import com.mitador.breakingnewsvideo.model.CategoryModel;
import com.mitador.breakingnewsvideo.view.LoadingDialog;
import com.mitador.breakingnewsvideomaker.R;

import core.app.base.api.ApiClient;
import core.app.base.api.ApiService;
import app.storage.AppStorage;
import core.tools.helper.ContextHolder;
import core.tools.helper.RandomPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class BaseActivity extends AdsActivity {
    public static LoadingDialog sharedDialog = new LoadingDialog();
    public ApiService urlService;

    static {
        // Loaded once when the class initializes, before any onCreate runs, because getUrl is
        // implemented in this library.
        System.loadLibrary("native-lib");
    }

    public static int dpToPx(float dp) {
        // Scales by system density over the 160 dpi baseline: at 480 dpi the factor is 3, so 24 dp
        // gives 72 px.
        return Math.round(dp * (((float) Resources.getSystem().getDisplayMetrics().densityDpi) / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            this.statusBarHeight = getResources().getDimensionPixelSize(identifier);
        }
        // A status bar taller than 24 dp selects the no-action-bar theme, otherwise the window
        // goes fullscreen. If the platform dimension is not found, the height stays 0 and
        // fullscreen is chosen.
        if (this.statusBarHeight > dpToPx(24.0f)) {
            setTheme(R.style.AppTheme_NoActionBar);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        new ContextHolder(this);
        // The base URL comes from the native getUrl, passed through AppStorage.resolveUrl.
        this.urlService = ApiClient.getClient(AppStorage.resolveUrl(getUrl())).create(ApiService.class);
    }

    int statusBarHeight = 0;

    public ArrayList<CategoryModel> createCategoryList() {
        String[] names = {"Latest", "Popular", "Valentine Week", "Love", "News", "Lyrical", "Particle", "Magical", "Dialogue", "Birthday", "Annivarsary", "Wedding", "Navratri", "Friendship", "Indian", "Republic Day", "Holi", "Rakhi", "Janmashtami", "15 Aug", "Ganesha", "Mahadev", "Diwali", "Crismistmas", "2021", "Makar  Sankranti"};
        int[] ids = {14, 13, 23, 16, 2, 21, 16, 3, 4, 1, 5, 29, 15, 8, 10, 22, 24, 9, 11, 26, 12, 7, 17, 18, 19, 20};
        ArrayList<CategoryModel> categories = new ArrayList<>();
        // Both arrays hold 26 entries paired by index, so entry 0 is Latest with id 14.
        for (int i = 0; i < 26; i++) {
            CategoryModel categoryModel = new CategoryModel();
            categoryModel.setName(names[i]);
            categoryModel.setCategory(ids[i]);
            categories.add(categoryModel);
        }
        return categories;
    }

    private void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            // Copies in chunks of up to 1024 bytes until read returns -1. Empty input writes
            // nothing, and the streams stay open for the caller.
            int read = inputStream.read(buffer);
            if (read != -1) {
                outputStream.write(buffer, 0, read);
            } else {
                return;
            }
        }
    }

    public void copyAssetToStorage(String fileName) {
        AssetManager assets = getAssets();
        // Both streams are closed whether or not the copy fails.
        try (InputStream input = assets.open(fileName)) {
            String folderPath = RandomPicker.getFolder("BOO_APP").getPath();
            // The file keeps the asset's name, and an existing file of that name is overwritten.
            File file = new File(folderPath, fileName);
            try (OutputStream fileOutputStream = new FileOutputStream(file)) {
                copyStream(input, fileOutputStream);
                input.close();
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        } catch (IOException e) {
            // Failures are logged, not rethrown, so callers get no sign that the copy did not
            // happen.
            Log.e("tag", "Failed to copy asset file: " + fileName, e);
        }
    }

    public native String getUrl();
}
