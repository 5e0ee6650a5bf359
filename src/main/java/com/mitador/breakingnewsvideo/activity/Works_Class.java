/*
 * Lists the user's saved works in a grid and opens one for sharing behind an interstitial ad.
 * FileListAdapter supplies the sorted files. Selecting a file that still exists fills shareIntent,
 * sets AdsHelper.finishAction, shows the interstitial and blocks touches. When a broadcast with
 * the matching action arrives, the receiver starts Share_Actvity_Class and clears finishAction.
 * Unlike the preview screen, it does not finish this activity. onResume lifts the touch block when
 * the screen returns.
 */
package com.mitador.breakingnewsvideo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mitador.breakingnewsvideo.matrendingapp.AdsManager;
import com.mitador.breakingnewsvideo.matrendingapp.AdsHelper;
import com.mitador.breakingnewsvideomaker.R;

import app.adapter.FileListAdapter;
import app.listener.SelectionListener;

import java.io.File;

public class Works_Class extends BaseActivity {

    private GridView worksGrid;
    private ImageView backButton;

    private FileListAdapter adapter;
    /**
     * Set on each selection and started by the receiver, so only the most recent selection is
     * shared.
     */
    Intent shareIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.mywork_activity);
        AdsManager.loadNativeAdWithHeight(this, (FrameLayout) this.findViewById(R.id.native_banner_ad_container), (LinearLayout) this.findViewById(R.id.adsloadview),130 );

        worksGrid = findViewById(R.id.gridView);
        backButton = findViewById(R.id.btnBack);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        loadWorks();
        // The action name must match what is broadcast after the interstitial, or shareIntent
        // never starts. Registered once here and unregistered in onDestroy.
        registerReceiver(receiver, new IntentFilter(getPackageName() + ".Share_Actvity_Class"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens in onCreate; a failed unregister is caught.
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Receiver Code //
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast is ignored unless this screen set finishAction. Resetting the value
            // afterwards stops a repeated broadcast from opening the share screen again.
            if (AdsHelper.finishAction.equals("Share_Actvity_Class")) {
                startActivity(shareIntent);
                AdsHelper.finishAction = "";
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void loadWorks() {

        // A new adapter is created on each call, and the file list is loaded only here, in
        // onCreate.
        adapter = new FileListAdapter(this);
        worksGrid.setAdapter(adapter);
        adapter.setFiles(adapter.getSortedFiles());
        adapter.setListener(new SelectionListener<Boolean, String, Integer>() {
            @Override
            public void onSelected(Boolean select, String s, Integer integer) {
                // Get File
                File file = new File(s);
                // A path whose file no longer exists is ignored silently.
                if (file.exists()) {
                    shareIntent = new Intent(Works_Class.this, Share_Actvity_Class.class);
                    shareIntent.putExtra("VIDEO_PATH", file.getPath());
                    AdsHelper.finishAction = "Share_Actvity_Class";
                    AdsManager.showInterstitialAd(Works_Class.this);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }
        });

    }

}
