/*
 * Shows a horizontal strip of categories above a two-column grid of video templates. It opens a
 * preview screen for a chosen template after an interstitial ad. Creation runs initViews, then
 * setupCategories, which loads the templates for MainActivity.categoryId. Picking another category
 * calls loadVideos again, and a usable response replaces the grid through showTemplates. Opening a
 * preview is split: openVideoPreview fills launchIntent and blocks touches, videoPreviewReceiver
 * starts it when the matching broadcast arrives, and onResume lifts the touch block.
 */
package com.mitador.breakingnewsvideo.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitador.breakingnewsvideo.matrendingapp.AdsHelper;
import com.mitador.breakingnewsvideo.matrendingapp.AdsManager;
import com.mitador.breakingnewsvideo.matrendingapp.PreferenceStore;
import com.mitador.breakingnewsvideo.model.CategoryVideo;
import com.mitador.breakingnewsvideo.model.Templates;
import com.mitador.breakingnewsvideomaker.R;

import app.adapter.AllCategoryAdapter;
import app.adapter.CategoryAdapter;
import app.listener.SelectionListener;
import app.storage.AppStorage;
import core.tools.helper.RandomPicker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class Allcategorylist extends BaseActivity {
    private CategoryAdapter categoryAdapter;
    private AllCategoryAdapter templateAdapter;
    private RecyclerView categoryListView;
    private RecyclerView templateGridView;
    private ImageView backButton;
    private TextView titleText;
    /**
     * Replaced by showTemplates with the list the adapter shows, so a tapped position in
     * openVideoPreview indexes the same items; it stays empty until the first usable response.
     */
    private ArrayList<Templates> templates = new ArrayList();
    /**
     * Built by openVideoPreview and started later by videoPreviewReceiver; until a template is
     * chosen it is an empty Intent.
     */
    Intent launchIntent=new Intent();

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_category);
        initViews();
        // The receiver acts only while AdsHelper.finishAction holds the same
        // "VideoPriviewActivitycate" suffix used in this action name. Registered once here and
        // unregistered in onDestroy.
        registerReceiver(videoPreviewReceiver, new IntentFilter(getPackageName() + ".VideoPriviewActivitycate"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    if (videoPreviewReceiver != null) {
            // unregisterReceiver throws if the receiver is not registered, so the exception is
            // caught and printed instead of ending teardown with a crash.
            try {
                unregisterReceiver(this.videoPreviewReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    protected void onResume() {
        super.onResume();
        // Undoes the touch block set in openVideoPreview, so the screen responds again when it
        // comes back to the front.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void initViews() {
        backButton = findViewById(R.id.btnBack);
        titleText = findViewById(R.id.txtcatname);
        categoryListView = findViewById(R.id.recycler_view);
        templateGridView = findViewById(R.id.gridView);

        // The title uses MainActivity.categoryName as it is at creation; a later pick in the strip
        // does not update it.
        titleText.setText(MainActivity.categoryName + " Video");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setupCategories();
    }

    public void showTemplates(ArrayList<Templates> list) {
        // Reset on each new grid, so the ad rows described below span both columns again.
        AppStorage.hideNativeAds = false;
        templateAdapter = new AllCategoryAdapter(this);

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        // With a native ad unit stored, positions 0, 7, 14 and so on span both columns unless
        // AppStorage.hideNativeAds is true.
        // Every other position takes one column.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The stored native ad id is read on every span lookup. With an id stored,
                // position 14 gives 14 % 7 == 0 and spans 2 columns, while position 15 takes 1.
                PreferenceStore store = new PreferenceStore(Allcategorylist.this);
                String nativeId = store.getString(AdsHelper.googleNativeKey);
                if (nativeId != null && !nativeId.isEmpty()) {
                    if (AppStorage.hideNativeAds) {
                        return 1;
                    }
                    if (position % 7 == 0) {
                        return 2;
                    }
                }


                return 1;
            }
        });

        templateGridView.setLayoutManager(manager);
        templateGridView.setHasFixedSize(true);
        templateGridView.setAdapter(templateAdapter);
        templateAdapter.setTemplates(list);
        templates = list;
    }

    public void loadVideos(int categoryId) {
        // Both callbacks dismiss this indicator, so it closes on success, on an unusable response
        // and on failure.
        RandomPicker.show(this, Color.RED, Color.WHITE, 5);

        Call<CategoryVideo> callbackCall = urlService.getCategoryVideos("0",
                String.valueOf(categoryId), "1");
        callbackCall.enqueue(new Callback<CategoryVideo>() {

            @Override
            @TargetApi(Build.VERSION_CODES.O)
            public void onResponse(Call<CategoryVideo> call, Response<CategoryVideo> response) {
                // The grid is replaced only when status is true and the template list is
                // non-empty. Any other response keeps the current grid and shows no message.
                if (response.body() != null && response.body().isStatus() && response.body().getData() != null && response.body().getData().getTemplates() != null && (response.body().getData().getTemplates().size() > 0)) {
                    showTemplates(response.body().getData().getTemplates());
                }
                RandomPicker.dismiss();
            }

            @Override
            public void onFailure(Call<CategoryVideo> call, Throwable t) {
                // Only failures of the call itself reach here; an unusable response is handled
                // quietly in onResponse.
                Toast.makeText(Allcategorylist.this.getApplicationContext(), "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                RandomPicker.dismiss();
            }
        });
    }

    public void openVideoPreview(int position) {
        launchIntent = new Intent(this, VideoPriviewActivity.class);
        // position must be a valid index into templates, the list last passed to showTemplates, or
        // get throws.
        launchIntent.putExtra("VIDEO_NAME", this.templates.get(position).getTitle());
        launchIntent.putExtra("VIDEO_URL", this.templates.get(position).getVideo_url());
        launchIntent.putExtra("VIDEO_THUMB_URL", this.templates.get(position).getThumb_url());
        launchIntent.putExtra("VIDEO_ZIP_URL", this.templates.get(position).getZip_url());
        // Marks the pending action and then shows the ad. The preview starts only when a broadcast
        // with this activity's action arrives while the marker is still set.
        AdsHelper.finishAction = "VideoPriviewActivitycate";
        AdsManager.showInterstitialAd(this);
        // Blocks touches so no second template can be tapped while the ad is pending.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    BroadcastReceiver videoPreviewReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (AdsHelper.finishAction.equals("VideoPriviewActivitycate")) {
                startActivity(launchIntent);
                // Clearing the marker stops a repeated broadcast from starting the preview twice.
                AdsHelper.finishAction = "";
            }
        }
    };

    public void setupCategories() {
        categoryAdapter = new CategoryAdapter(this);
        categoryListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryListView.setHasFixedSize(true);
        categoryListView.setAdapter(categoryAdapter);
        categoryAdapter.setCategories(createCategoryList());
        // Of the three values a selection passes, only the id is used, to reload the grid.
        categoryAdapter.setListener(new SelectionListener<Boolean, String, Integer>() {
            @Override
            public void onSelected(Boolean isLoadAds, String categoryName, Integer categoryId) {
                 loadVideos(categoryId.intValue());
            }
        });

        loadVideos(MainActivity.categoryId);
    }
}
