/*
 * Lists video templates for a chosen category: a horizontal category strip sits above a two-column
 * grid that loadCategoryVideos fills from urlService, and showTemplates binds the result and keeps
 * it for later taps. Tapping a template or a category does not navigate at once. It stores a
 * target name in the shared AdsHelper.finishAction, shows an interstitial, and makes the window
 * ignore touches. navReceiver later reads that name and starts the queued screen, using
 * previewIntent for a template, and onResume makes the window touchable again. categoryId,
 * categoryName and instance are static, so they can be read without a reference to this object.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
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

import app.adapter.CategoryAdapter;
import app.adapter.TemplateAdapter;
import app.listener.SelectionListener;
import app.storage.AppStorage;
import core.tools.helper.RandomPicker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    /**
     * Starts at 2, the same id that setupCategoryList loads first. It is overwritten with the
     * tapped category before that category's ad is shown.
     */
    public static int categoryId = 2;
    public static String categoryName;
    private RecyclerView categoryRecycler;
    private RecyclerView templateRecycler;
    private ImageView backButton;
    private ImageView categoryToggleButton;
    private CategoryAdapter categoryAdapter;
    private TemplateAdapter templateAdapter;
    /**
     * Replaced as a whole by showTemplates. openVideoPreview indexes into it by grid position, so
     * it must hold the same list the adapter is showing.
     */
    private ArrayList<Templates> templates = new ArrayList<>();
    /**
     * Built by openVideoPreview before the ad starts but only started later by navReceiver, so it
     * has to live in a field rather than a local.
     */
    Intent previewIntent = new Intent();
    BroadcastReceiver navReceiver = new BroadcastReceiver() {

        // Opens the screen that was queued before the interstitial ad was shown
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each branch clears finishAction after starting its screen, so a later matching
            // broadcast with no new tap opens nothing. Any other value falls through both branches
            // and starts nothing.
            if (AdsHelper.finishAction.equals("VideoPriviewActivity")) {
                MainActivity.this.startActivity(previewIntent);
                AdsHelper.finishAction = "";
            } else if (AdsHelper.finishAction.equals("Allcategorylist")) {
                Intent intent1 = new Intent(MainActivity.this, Allcategorylist.class);
                MainActivity.this.startActivity(intent1);
                AdsHelper.finishAction = "";
            }
        }
    };
    /**
     * Set in onCreate and cleared in onDestroy. Share_Actvity_Class uses it to finish this screen
     * from its home button.
     */
    public static MainActivity instance;


    private void initViews() {
        backButton = findViewById(R.id.btnBack);
        categoryToggleButton = findViewById(R.id.imgcat);
        categoryRecycler = findViewById(R.id.recycler_view);
        templateRecycler = findViewById(R.id.gridView);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.onBackPressed();
            }
        });

        categoryToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is true only when the strip and all its parents are visible, so the
                // strip is hidden only when it is really on screen and made visible in every other
                // case.
                if (categoryRecycler.isShown()) {
                    categoryRecycler.setVisibility(View.GONE);
                } else {
                    categoryRecycler.setVisibility(View.VISIBLE);
                }
            }
        });

        // Builds the strip and starts the first template load, so categoryRecycler and
        // templateRecycler must already be set above.
        setupCategoryList();

    }

    /**
     * Requests templates for catId and hands the list to showTemplates only when it is non-empty.
     * A response without a true status, data or templates leaves the grid as it was.
     */
    public void loadCategoryVideos(int catId) {
        // Paired with RandomPicker.dismiss on both the response and the failure path, so every
        // enqueued call closes what this call opens.
        RandomPicker.show(MainActivity.this, Color.RED, Color.WHITE, 5);
        Call<CategoryVideo> call = urlService.getCategoryVideos("0", String.valueOf(catId), "1");
        call.enqueue(new Callback<CategoryVideo>() {
            @TargetApi(Build.VERSION_CODES.O)
            @Override
            public void onResponse(Call<CategoryVideo> call, Response<CategoryVideo> response) {
                // body() is null for an unsuccessful HTTP code, so server errors also end here
                // silently, apart from the dismiss below.
                if (response.body() != null && response.body().isStatus()) {
                    if (response.body().getData() != null && response.body().getData().getTemplates() != null && response.body().getData().getTemplates().size() > 0) {
                        showTemplates(response.body().getData().getTemplates());
                    }
                }
                RandomPicker.dismiss();
            }

            @Override
            public void onFailure(Call<CategoryVideo> call, Throwable t) {
                // Only calls that fail without any response, such as a lost connection, reach this
                // toast.
                Toast.makeText(getApplicationContext(), "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                RandomPicker.dismiss();
            }
        });
    }


    /**
     * position must be a valid index into templates. Title, video, thumbnail and zip URLs of that
     * template are copied into previewIntent as extras.
     */
    public void openVideoPreview(int position) {

        previewIntent = new Intent(MainActivity.this, VideoPriviewActivity.class);
        previewIntent.putExtra("VIDEO_NAME", templates.get(position).getTitle());
        previewIntent.putExtra("VIDEO_URL", templates.get(position).getVideo_url());
        previewIntent.putExtra("VIDEO_THUMB_URL", templates.get(position).getThumb_url());
        previewIntent.putExtra("VIDEO_ZIP_URL", templates.get(position).getZip_url());

        AdsHelper.finishAction = "VideoPriviewActivity";
        AdsManager.showInterstitialAd(MainActivity.this);

        // Taps are ignored while the ad is up, so a second template cannot queue another screen.
        // The flag is cleared in onResume.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.activity_main);
        instance = MainActivity.this;
        copyAssetToStorage("watermark.png");
        copyAssetToStorage("removewatermark.png");

        if (AdsHelper.shouldShowRatePrompt(this, preferences)) {
            showRateDialog();
        }
        initViews();

        // Registered once and unregistered in onDestroy, so the ad turn that ends while an ad
        // covers this screen is still heard.
        this.registerReceiver(navReceiver, new IntentFilter(this.getPackageName() + ".VideoPriviewActivity"));
        this.registerReceiver(navReceiver, new IntentFilter(this.getPackageName() + ".Allcategorylist"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer MainActivity may already have replaced instance. Clearing it only while it still
        // points here keeps that newer reference.
        if (instance == this) {
            instance = null;
        }
        if (navReceiver != null) {
            // unregisterReceiver throws if the receiver is not registered. The exception is caught
            // and printed so destruction still finishes.
            try {
                unregisterReceiver(navReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


        if (categoryAdapter != null) {
            // Sets the adapter's static selectedPosition back to 4 on every resume and redraws the
            // strip. This is skipped until setupCategoryList has built the adapter.
            CategoryAdapter.selectedPosition = 4;
            categoryAdapter.notifyDataSetChanged();
        }
    }

    public void setupCategoryList() {

        categoryAdapter = new CategoryAdapter(this);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        categoryRecycler.setHasFixedSize(true);
        categoryRecycler.setAdapter(categoryAdapter);

        categoryAdapter.setCategories(createCategoryList());
        categoryAdapter.setListener(new SelectionListener<Boolean, String, Integer>() {
            @Override
            public void onSelected(Boolean aBoolean, String title, Integer categoryId) {

                // The class prefix is needed because the parameter categoryId shadows the static
                // field. Id and title are stored before the ad, so they are already set when
                // navReceiver opens Allcategorylist.
                MainActivity.categoryId = categoryId;
                MainActivity.categoryName = title;

                AdsHelper.finishAction = "Allcategorylist";
                AdsManager.showInterstitialAd(MainActivity.this);

            }
        });

        // Loads category 2, matching the initial value of categoryId.
        loadCategoryVideos(2);

    }

    /**
     * Builds a new adapter and layout manager on every load instead of updating the old ones, then
     * stores the list so openVideoPreview reads the same templates the grid shows.
     */
    public void showTemplates(final ArrayList<Templates> templates) {
        // Reset before the new adapter is attached, so getSpanSize starts with native slots
        // enabled.
        AppStorage.hideNativeAds = false;
        templateAdapter = new TemplateAdapter(MainActivity.this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Read from preferences on every span lookup. With a missing or empty unit, every
                // cell spans one column.
                String native_unit = new PreferenceStore(MainActivity.this).getString(AdsHelper.googleNativeKey);
                if (native_unit != null && !native_unit.isEmpty()) {
                    if (AppStorage.hideNativeAds) {
                        return 1;
                    } else if (i % 7 == 0) {
                        return 2;
                    } else {
                        return 1;
                    }
                } else {
                    return 1;
                }
            }
        });
        templateRecycler.setLayoutManager(gridLayoutManager);
        templateRecycler.setHasFixedSize(true);
        templateRecycler.setAdapter(templateAdapter);
        templateAdapter.setTemplates(templates);
        this.templates = templates;

    }

}
