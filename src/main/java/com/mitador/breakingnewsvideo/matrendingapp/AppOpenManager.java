/*
 * Shows a full-screen app-open ad each time the app comes to the foreground, and holds at most one
 * loaded ad ready. Activity callbacks track which activity the ad is shown over. The process
 * lifecycle's ON_START calls showAdIfAvailable, which either shows the held ad or starts a load. A
 * dismissed ad is dropped and a new load begins, so each ad is shown once. The ad unit id comes
 * from preferences, and nothing loads while it is empty.
 */
package com.mitador.breakingnewsvideo.matrendingapp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, androidx.lifecycle.LifecycleObserver {

    private final GoogleAnalyticsApp application;
    /**
     * The activity the ad is shown over. It is set whenever any activity starts or resumes, and
     * cleared when any activity is destroyed.
     */
    private Activity currentActivity;
    private com.google.android.gms.ads.appopen.AppOpenAd appOpenAd = null;
    /**
     * Replaced by each loadAd call that gets past the availability check.
     */
    private com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /** Constructor. */
    public AppOpenManager(GoogleAnalyticsApp application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        // Registers for process-wide lifecycle events, so ON_START arrives when the app as a whole
        // comes to the foreground, not once per activity.
        androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private com.google.android.gms.ads.AdRequest buildAdRequest() {
        return new com.google.android.gms.ads.AdRequest.Builder().build();
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public void showAdIfAvailable() {
        // If the app open ad is already showing, do not show the ad again.
        if (!isAdShowing && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");

            com.google.android.gms.ads.FullScreenContentCallback fullScreenContentCallback =
                    new com.google.android.gms.ads.FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isAdShowing = false;
                            // Starts the next load at once, so an ad can be ready for the next
                            // foreground.
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            // Dropped, so that a later foreground loads a new ad.
                            appOpenAd = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isAdShowing = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            // Reached both while an ad is showing and when no ad is held; loadAd returns at once
            // if an ad is already held.
            loadAd();
        }
    }

    /** ActivityLifecycleCallback methods. */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, even if another activity is still started.
        currentActivity = null;
    }

    /** LifecycleObserver methods. */
    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
    public void onResume() {
        // Runs on every foreground entry, including the first app start.
        showAdIfAvailable();
        Log.d(LOG_TAG, "onResume");
    }


    public void loadAd() {
        // Do not load ad if there is an unused ad.
        if (isAdAvailable()) {
            return;
        }
        loadCallback =
                new com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.appopen.AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    // A failed load leaves appOpenAd null, so the next showAdIfAvailable call
                    // tries again.
                    @Override
                    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {

                    }

                };

        com.google.android.gms.ads.AdRequest request = buildAdRequest();
        // PreferenceStore returns an empty string for a missing key, so an unset ad unit skips the
        // load.
        String adUnit = new PreferenceStore(application).getString(AdsHelper.googleAppOpenKey);
        if (adUnit != null && !adUnit.isEmpty()){
            com.google.android.gms.ads.appopen.AppOpenAd.load(application, adUnit, request, 1, loadCallback);
        }

    }

    private static final String LOG_TAG = "AppOpenManager";
    /**
     * This field is static, so all instances share one flag. Only the callback's onAdShowedFullScreenContent() sets it to
     * true.
     */
    private static boolean isAdShowing = false;
}
