/*
 * A screen that shows device images in a three-column grid and lets the user switch albums with a
 * spinner. onCreate loads a native ad, records the DOWNLOADED_VIDEO_FOLDER extra, wires the views,
 * builds the adapter with that folder, and only then loads the albums. That order matters because
 * populateSpinner hands images to the adapter, which must already exist. Albums are loaded
 * synchronously through ImageFetcher. Choosing a spinner entry swaps the adapter's list to the
 * album at the same index, which works because albumNames is filled in the same order as albums.
 */
package com.mitador.breakingnewsvideo.gallery;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitador.breakingnewsvideo.activity.BaseActivity;
import com.mitador.breakingnewsvideo.matrendingapp.AdsManager;
import com.mitador.breakingnewsvideomaker.R;

import java.util.ArrayList;

public class ImageSelectionActivity extends BaseActivity {
    /**
     * Set in onCreate to the most recently created instance, so other classes can reach it
     * statically.
     */
    public static ImageSelectionActivity instance;
    public String videoFolder;
    private ArrayList<Album> albums = new ArrayList<>();
    private ImageSelectionAdapter adapter;
    private RecyclerView imageList;
    private Spinner albumSpinner;
    private ImageView saveButton;
    private ImageView backButton;
    /**
     * In the code shown, it is only used to clear pending callbacks in onDestroy.
     */
    private Handler handler = new Handler();
    private ArrayList<String> albumNames = new ArrayList<>();
    private ArrayList<ImageItem> images = new ArrayList<>();

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_test);
        AdsManager.loadNativeAdWithHeight(ImageSelectionActivity.this, ((FrameLayout) findViewById(R.id.native_banner_ad_container)), ((LinearLayout) findViewById(R.id.adsloadview)),
                130);
        instance = this;
        // Can be null if the launching intent lacks the extra; it is passed on unchanged to the
        // adapter and then to CropActivity.
        videoFolder = getIntent().getStringExtra("DOWNLOADED_VIDEO_FOLDER");
        initViews();
        setupRecyclerView();
        loadAlbums();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending runnable and message on this handler, so none of them runs after
        // the activity is destroyed.
        this.handler.removeCallbacksAndMessages(null);
    }

    public void loadAlbums() {
        // The media store query runs on the calling thread, which is the main thread when it is
        // called from onCreate.
        this.albums = new ImageFetcher().loadAlbums(this);
        populateSpinner();
    }

    private void initViews() {
        this.albumSpinner = findViewById(R.id.sp_album_name);
        this.imageList = findViewById(R.id.rv_image_list);
        this.saveButton = findViewById(R.id.btnSave);
        this.backButton = findViewById(R.id.back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageSelectionActivity.this.onBackPressed();
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
    }

    public void setupRecyclerView() {
        // Three columns per row for the image grid.
        this.imageList.setLayoutManager(new GridLayoutManager(this, 3));
        this.adapter = new ImageSelectionAdapter(this, videoFolder);
        this.imageList.setAdapter(this.adapter);
        new LinearLayoutManager(this).setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    public void populateSpinner() {
        // Names are appended in album order, so spinner position i refers to albums.get(i).
        for (int i = 0; i < this.albums.size(); i++) {
            this.albumNames.add(this.albums.get(i).getName());
        }
        // ImageFetcher always returns at least the all-images album, so this branch runs whenever
        // loading completes.
        if (this.albumNames.size() > 0) {
            this.albumSpinner.setPrompt(this.albumNames.get(0));
            ArrayAdapter<String> nameAdapter = new ArrayAdapter<>(this, R.layout.spinner_adapter_layout, this.albumNames);
            nameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.albumSpinner.setAdapter(nameAdapter);
            // The grid shows the first album, which holds all images, before any spinner selection
            // event arrives.
            this.images = this.albums.get(0).getImages();
            this.adapter.setImages(this.images);
            this.albumSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The adapter gets the album's own list by reference, not a copy.
                    ImageSelectionActivity.this.images = ImageSelectionActivity.this.albums.get(i).getImages();
                    ImageSelectionActivity.this.adapter.setImages(ImageSelectionActivity.this.images);
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                    Log.e("Photo_SelectImageActivi", "onNothingSelected: ");
                }
            });
        }
    }
}
