/*
 * Installs multidex while the base context is attached. On creation it starts Mobile Ads
 * initialization and builds the app-open ad manager.
 */
package com.mitador.breakingnewsvideo.matrendingapp;

import android.app.Application;
import android.content.Context;

public class GoogleAnalyticsApp extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        androidx.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getApplicationContext();
        com.google.android.gms.ads.MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
            }
        });
        // Not kept in a field; the constructor registers the manager for activity callbacks and
        // process lifecycle events, and it works through those.
        AppOpenManager appOpenManager = new AppOpenManager(this);
    }
}
