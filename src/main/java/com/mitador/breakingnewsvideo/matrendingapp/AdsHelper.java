/*
 * Shared static state and helpers for picking and gating ads. The ad rotation is a comma-separated
 * string stored under mAdsType in PreferenceStore, walked by an AdsPosition counter bounded by
 * AdsTotalPosition. getNextAdType advances that counter, while peekNextAdType reads the same slot
 * without moving it, so AdsManager preloads with a peek and later shows with a get. Static fields
 * hold preference key names, the current activity and the AdsConfig list, all shared across the
 * process through the class.
 */
package com.mitador.breakingnewsvideo.matrendingapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

public class AdsHelper {

    public static boolean adsEnabled;

    public static String priorityKey = "Priority";

    /**
     * Starts at -1 so that the first AdsManager.cycleAdPosition call yields 0, the only slot that
     * shows an ad.
     */
    public static int currentAdIndex = -1;
    public static int retryCount = 0;
    public static String extraParameterKey = "extraparameter";
    public static String getStartedKey = "getStarted";
    public static String showGamezopKey = "show_gamezop";
    public static String gameUrlKey = "game_url";
    public static String unityFailKey = "is_unity_fail";
    public static String googleNativeKey = "google_native";
    public static String googleInterstitialKey = "google_interstitial";
    public static String googleRewardKey = "google_reward";
    public static String googleAppOpenKey= "google_app_open";
    /**
     * Taken from the ads.base.url system property, with the given URL used when the property is
     * unset.
     */
    public static String adsBaseUrl = System.getProperty("ads.base.url", "http://ads-server.example/Ads/");
    /**
     * Set by AdsManager.showInterstitialAd and used by later callbacks and dialog calls that have
     * no activity argument of their own.
     */
    public static Activity currentActivity;
    public static ArrayList<AdsConfig> adConfigs = new ArrayList<AdsConfig>();




    /**
     * Returns the rotation entry at AdsPosition and advances it. For example, with mAdsType
     * "f,g,u", AdsTotalPosition 3 and AdsPosition 1, it returns "g" and stores 2. At AdsPosition 3
     * it returns "f" and stores 1, so the next call continues at the second entry.
     */
    public static String getNextAdType(Activity activity) {

        PreferenceStore preferenceStore = new PreferenceStore(activity);
        String mAdsType = preferenceStore.getString("mAdsType");

        // A missing or empty rotation falls back to "g", which AdsManager maps to a Google
        // interstitial.
        if (mAdsType == null || mAdsType.equals("")) return "g";
        String []mAdsList = mAdsType.split(",");

        if (mAdsList == null || mAdsList.length <= 0)
            return "g";


        String mAdType = "";
        if (preferenceStore.getInt("AdsPosition",0) <preferenceStore.getInt("AdsTotalPosition",0)) {
            mAdType = mAdsList[preferenceStore.getInt("AdsPosition",0)];
            preferenceStore.putInt("AdsPosition", preferenceStore.getInt("AdsPosition",0) + 1);
        } else {
            mAdType = mAdsList[0];
            preferenceStore.putInt("AdsPosition", 1);
        }

        Log.e("mAppConstant", "mgetNextAds: "+ mAdType);
        return mAdType;

    }

    /**
     * Makes the same choice as getNextAdType but leaves AdsPosition untouched, so the type
     * preloaded now matches what the next getNextAdType call returns, provided the stored values
     * do not change in between.
     */
    public static String peekNextAdType(Activity activity) {

        PreferenceStore preferenceStore = new PreferenceStore(activity);
        String mAdsType = preferenceStore.getString("mAdsType");

        if (mAdsType == null || mAdsType.equals("")) return "g";
        String []mAdsList = mAdsType.split(",");

        if (mAdsList == null || mAdsList.length <= 0)
            return "g";


        String mAdType = "";
        if (preferenceStore.getInt("AdsPosition",0) <preferenceStore.getInt("AdsTotalPosition",0))
            mAdType = mAdsList[preferenceStore.getInt("AdsPosition",0)];
        else {
            mAdType = mAdsList[0];
        }

        Log.e("mAppConstant", "mgetNextAds Load: "+ mAdType);
        return mAdType;

    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * setPackage limits the view intent to the Play Store app. NEW_TASK lets it start as its own
     * task, and NO_HISTORY keeps it off the back stack once the user leaves it.
     */
    public static void openPlayStoreListing(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        activity.startActivity(intent);
    }

    /**
     * Uniform index in the range 0 to tot minus 1. tot must be positive, because Random.nextInt
     * throws IllegalArgumentException otherwise.
     */
    public static int randomIndex(int tot) {
        Random rand = new Random();
        return rand.nextInt(tot);
    }

    /**
     * True only when online, the first AdsConfig has settings whose limits value is above 0, and
     * isRated is stored as 0 (absent also reads as 0). The chained null checks short-circuit, so
     * an empty list or missing settings yields false.
     */
    public static boolean shouldShowRatePrompt(Activity activity, PreferenceStore preferenceStore) {

        boolean isNetWorkConnected = isNetworkConnected(activity);
        if(!isNetWorkConnected) return false;
        if (adConfigs != null && adConfigs.size() > 0 && adConfigs.get(0).getSettings() != null &&
                adConfigs.get(0).getSettings().getLimits() != null && adConfigs.get(0).getSettings().getLimits().getValue() > 0 &&
                 preferenceStore.getInt("isRated",0) == 0)
            return true;

        return false;
    }



    /**
     * Suffix that AdsManager.notifyAdsFinished appends, after the package name and a dot, to build
     * its broadcast action.
     */
    public static String finishAction = "";
}
