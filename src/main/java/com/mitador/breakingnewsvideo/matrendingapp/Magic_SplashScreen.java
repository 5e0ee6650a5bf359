/*
 * Splash screen whose next step is decided by broadcasts. On creation it registers one receiver
 * for two actions. It then starts ad setup when online, or goes straight to StartActivity when
 * offline. The shared AdsHelper.finishAction string carries state between steps: the receiver or
 * the Get Started button sets it before showing an interstitial. A later broadcast that finds it
 * set opens StartActivity, clears it and closes this screen. Otherwise only the "TEstbrodcast"
 * action is handled, and a stored preference chooses between showing the app grid and going
 * straight to the interstitial.
 */
package com.mitador.breakingnewsvideo.matrendingapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitador.breakingnewsvideo.activity.BaseActivity;
import com.mitador.breakingnewsvideo.activity.StartActivity;
import com.mitador.breakingnewsvideomaker.R;

public class Magic_SplashScreen extends BaseActivity {
    private TextView getStartedButton;
    LinearLayout mainLayout;
    private RecyclerView recyclerView;
    private MagSplashTradingAdapter adapter;
    /**
     * Runs on the main thread for either registered action. The finishAction check comes first, so
     * any broadcast received after the flag is set navigates away.
     */
    BroadcastReceiver navigationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("Magic_SplashScreen", "doInBackground: 19");
            if (AdsHelper.finishAction.equals("Roma_DashboardActivity")) {
                Intent intent1 = new Intent(Magic_SplashScreen.this, StartActivity.class);
                Magic_SplashScreen.this.startActivity(intent1);
                AdsHelper.finishAction = "";
                Magic_SplashScreen.this.finish();
                return;
            }
            // Only the fetch's broadcast goes on: a turn's second finish broadcast (a preload that
            // ends at once) arrives after the reset above and would start another turn.
            if (!"TEstbrodcast".equals(intent.getAction())) {
                return;
            }

            // A missing key counts as 1, so the grid is shown unless another value has been
            // stored.
            int showSplash = preferences.getInt(AdsHelper.getStartedKey, 1);
            if (showSplash == 1) {
                loadContent();
                mainLayout.setVisibility(View.VISIBLE);
            } else {
                // Marks the next received broadcast as the signal to leave for StartActivity.
                AdsHelper.finishAction = "Roma_DashboardActivity";
                AdsManager.showInterstitialAd(Magic_SplashScreen.this);
            }
        }
    };

    /**
     * Sizes grid items to a third of the current display width in both orientations, matching the
     * three-column GridLayoutManager set below. For example, a 1080 px wide display gives 360 px
     * items.
     */
    private void setupGrid(int orientation) {

        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // With no adapter yet, no width is passed and only the layout manager is set.
        if (adapter != null) {
            int w = metrics.widthPixels;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                w = w / 3;
                adapter.onItemChanged(w);
            } else {
                w = w / 3;
                adapter.onItemChanged(w);
            }
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupGrid(newConfig.orientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mag_splash_acvtivity);
        // Both filters deliver to the same receiver. It is registered once, before the fetch
        // starts, and stays until onDestroy, so the fetch's end is heard even while an ad covers
        // the screen.
        registerReceiver(navigationReceiver, new IntentFilter("TEstbrodcast"));
        registerReceiver(navigationReceiver, new IntentFilter(getPackageName() + ".Roma_DashboardActivity"));
        if (AdsHelper.isNetworkConnected(this)) {
            initAds();
        } else {
            Intent startIntent = new Intent(getApplicationContext(), StartActivity.class);
            startActivity(startIntent);
            // Resets the shared flag to its empty idle value, as the receiver does after
            // navigating.
            AdsHelper.finishAction = "";
            Magic_SplashScreen.this.finish();
        }
        getStartedButton = (TextView) findViewById(R.id.btnGetStarted);
        mainLayout = (LinearLayout) findViewById(R.id.LL_Main);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same hand-off as the receiver's skip branch: the next broadcast received after
                // this opens StartActivity.
                AdsHelper.finishAction = "Roma_DashboardActivity";
                AdsManager.showInterstitialAd(Magic_SplashScreen.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. The single receiver instance was registered for
        // both filters, and one unregister removes it from all of them.
        unregisterReceiver(navigationReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    public void loadContent() {
        setupGrid(this.getResources().getConfiguration().orientation);
        adapter = new MagSplashTradingAdapter(this);
        recyclerView.setAdapter(adapter);
        // Takes the network items of the first ad config; an empty adConfigs list throws
        // IndexOutOfBoundsException here.
        adapter.setItems(AdsHelper.adConfigs.get(0).getNetworkItems());
    }
}
