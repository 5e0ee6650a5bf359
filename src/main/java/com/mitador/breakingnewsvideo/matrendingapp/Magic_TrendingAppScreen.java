/*
 * Full-screen activity that lists the first ad config's network items in a three-column grid sized
 * to the screen width. The close button opens the exit dialog, and a configuration change resizes
 * the grid.
 */
package com.mitador.breakingnewsvideo.matrendingapp;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitador.breakingnewsvideo.activity.BaseActivity;
import com.mitador.breakingnewsvideomaker.R;

public class Magic_TrendingAppScreen extends BaseActivity {
    private ImageView closeButton;
    RecyclerView recyclerView;
    TrendingAppAdapter adapter;

    /**
     * Each item gets a third of the display width in either orientation; for example, a 720 px
     * wide display gives 240 px items.
     */
    private void setupGrid(int orientation) {

        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The null check lets setupGrid run before any adapter exists.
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
        // Window flags are set before super.onCreate and setContentView, so the first layout
        // already runs without the status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mag_trading_activity);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        closeButton = (ImageView) findViewById(R.id.btnClose);
        loadContent();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    public void loadContent() {
        setupGrid(this.getResources().getConfiguration().orientation);
        adapter = new TrendingAppAdapter(this);
        recyclerView.setAdapter(adapter);
        // Throws IndexOutOfBoundsException if adConfigs is empty.
        adapter.setItems(AdsHelper.adConfigs.get(0).getNetworkItems());
    }
}
