package com.mitador.breakingnewsvideo.matrendingapp;

import android.app.Application;
import android.content.Context;

public class GoogleAnalyticsApp extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        d.m.a.c(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getApplicationContext();
        com.google.android.gms.ads.o.a(this, new com.google.android.gms.ads.c0.c_2() {
            @Override
            public void a(com.google.android.gms.ads.c0.b initializationStatus) {
            }
        });
        // The instance is not stored in a field. It stays reachable through the lifecycle
        // registrations made in its constructor.
        AppOpenManager appOpenManager = new AppOpenManager(this);
    }
}
