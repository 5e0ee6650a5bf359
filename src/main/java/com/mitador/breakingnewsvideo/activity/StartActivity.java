/*
 * Runs the app's first screen. It may show a dialog for a randomly chosen ad item, shows a
 * clickable animated GIF depending on a preference, and offers create-video and my-creation
 * buttons. Both buttons, and the back key when network items exist, use the same ad handshake:
 * store a target name in AdsHelper.finishAction, show an interstitial, and let navReceiver start
 * Works_Class, MainActivity or Magic_TrendingAppScreen when a matching broadcast arrives. After
 * each such tap the window ignores touches until onResume clears the flag. Storage permissions are
 * requested once, in onCreate.
 */
package com.mitador.breakingnewsvideo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.mitador.breakingnewsvideo.matrendingapp.AdsHelper;
import com.mitador.breakingnewsvideo.matrendingapp.AdsManager;
import com.mitador.breakingnewsvideo.matrendingapp.Magic_TrendingAppScreen;
import com.mitador.breakingnewsvideo.matrendingapp.NewsItem;
import com.mitador.breakingnewsvideomaker.R;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class StartActivity extends BaseActivity {

    private ImageView createVideoButton, myCreationButton;

    GifImageView splashGif;
    public static StartActivity instance;
    // Opens the screen that was queued before the interstitial ad was shown
    BroadcastReceiver navReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {


            // Each branch clears finishAction after starting its screen. Any other value,
            // including an empty one, starts nothing.
            if (AdsHelper.finishAction.equals("Works_Class")) {
                Intent intent1 = new Intent(StartActivity.this, Works_Class.class);
                StartActivity.this.startActivity(intent1);
                AdsHelper.finishAction = "";
            } else if (AdsHelper.finishAction.equals("MainActivity")) {
                Intent mainIntent = new Intent(StartActivity.this, MainActivity.class);
                StartActivity.this.startActivity(mainIntent);
                AdsHelper.finishAction = "";
            } else if (AdsHelper.finishAction.equals("mTrendingAppScreen")) {
                Intent in = new Intent(StartActivity.this, Magic_TrendingAppScreen.class);
                StartActivity.this.startActivity(in);
                AdsHelper.finishAction = "";
            }
        }
    };

    private void initViews() {
        createVideoButton = findViewById(R.id.btnCreateVideo);
        myCreationButton = findViewById(R.id.btnMyCreation);
        splashGif = (GifImageView) findViewById(R.id.imggif);
        // Glide loads the animated image from the raw resource by its id.
        Glide.with(this).load(Integer.valueOf(R.raw.ic_game)).into(splashGif);

        BitmapFactory.decodeResource(getResources(), R.drawable.gamalert);

        // getInt defaults to 1, so the GIF is shown until the preference holds another value.
        // INVISIBLE keeps its space in the layout.
        if (preferences.getInt(AdsHelper.showGamezopKey, 1) == 1){
            splashGif.setVisibility(View.VISIBLE);
        } else {
            splashGif.setVisibility(View.INVISIBLE);
        }

        splashGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the buttons below, the GIF starts gameopen directly without an ad, but it
                // still makes the window untouchable until onResume.
                Intent intent = new Intent(StartActivity.this, gameopen.class);

                StartActivity.this.startActivity(intent);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });

        createVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only queues MainActivity; the screen itself is opened by navReceiver.
                AdsHelper.finishAction = "MainActivity";
                AdsManager.showInterstitialAd(StartActivity.this);

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });

        myCreationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AdsHelper.finishAction = "Works_Class";
                AdsManager.showInterstitialAd(StartActivity.this);

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            }
        });

    }

    @Override
    public void onBackPressed() {

        // Only the first ad config is checked. With at least one network item, the back key shows
        // an interstitial queued for the trending-app screen instead of leaving. With no configs
        // or no items, the exit dialog is shown.
        if (AdsHelper.adConfigs!=null && AdsHelper.adConfigs.size()>0) {

            if (AdsHelper.adConfigs.get(0).getNetworkItems() != null && AdsHelper.adConfigs.get(0).getNetworkItems().size() > 0) {

                AdsHelper.finishAction = "mTrendingAppScreen";
                AdsManager.showInterstitialAd(StartActivity.this);
            } else {
                showExitDialog();
            }
        } else {
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);
        instance = StartActivity.this;


        if (AdsHelper.adConfigs!=null && AdsHelper.adConfigs.size()>0) {

            if (AdsHelper.adConfigs.get(0).getAdItems() != null && AdsHelper.adConfigs.get(0).getAdItems().size() > 0) {

                // randomIndex gets the item count of the first config, and the chosen item is
                // shown in a dialog. Nothing is shown when configs or items are null or empty.
                NewsItem item = AdsHelper.adConfigs.get(0).getAdItems().get(AdsHelper.randomIndex(AdsHelper.adConfigs.get(0).getAdItems().size()));
                showAdsDialog(item);
            }
        }
        initViews();

        // Asked once per screen: closing the permission dialog resumes the screen, so asking on
        // resume would ask again without end.
        requestMissingPermissions();

        // navReceiver is registered once for each filter and unregistered in onDestroy, so it
        // also hears the ad turn that ends while an ad covers this screen.
        this.registerReceiver(navReceiver, new IntentFilter(this.getPackageName() + ".Works_Class"));
        // All four filters share one receiver object, so the single unregisterReceiver in
        // onDestroy removes every registration at once.
        this.registerReceiver(navReceiver, new IntentFilter(this.getPackageName() + ".MainActivity"));
        this.registerReceiver(navReceiver, new IntentFilter(this.getPackageName() + ".mHomeActivity"));
        this.registerReceiver(navReceiver, new IntentFilter(this.getPackageName() + ".mTrendingAppScreen"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (navReceiver != null) {
            try {
                // unregisterReceiver throws if nothing is registered. The exception is printed so
                // onDestroy still finishes.
                unregisterReceiver(navReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissions and grantResults are parallel arrays, so index i pairs a name with its
        // result. The log line runs once for each entry.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];

            if (permission.equals(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (permission.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        this.requestMissingPermissions();
                        break;
                    }
                }
            }
            Log.e("StartActivity", "onRequestPermissionsResult: ");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the untouchable flag set by the GIF and button taps, so the screen takes input
        // again once it is back in front.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Returns both storage permission names only when neither READ nor WRITE is granted. For
     * example, if READ is denied but WRITE is granted, the list is empty and
     * requestMissingPermissions asks for nothing.
     */
    public List<String> getMissingPermissions() {
        List<String> missingPermissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(
                this, "android.permission.READ_EXTERNAL_STORAGE"
        ) != PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(
                    this, "android.permission.WRITE_EXTERNAL_STORAGE"
            ) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add("android.permission.READ_EXTERNAL_STORAGE");
                missingPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }
        return missingPermissions;
    }

    /**
     * request permission.
     */
    public void requestMissingPermissions() {
        List<String> missingPermissions = this.getMissingPermissions();
        if (missingPermissions.size() > 0) {
            // The list is copied into a String array of the same size. Request code 0 is returned
            // to onRequestPermissionsResult along with the results, which arrive asynchronously.
            String[] permissions = missingPermissions.toArray(new String[missingPermissions.size()]);
            ActivityCompat.requestPermissions(this, permissions, 0);
        } else {
            Log.e("StartActivity", "requestPermissions: granted ");
        }
    }
}
