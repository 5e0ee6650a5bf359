/*
 * Loads and shows full-screen ads from Facebook Audience Network, Google Mobile Ads and Unity Ads,
 * and fills Google native ad views. showInterstitialAd gates each turn on the network and a stored
 * priority, steps a shared counter with cycleAdPosition and shows only on slot 0, taking the
 * network from AdsHelper's rotation. Declined turns, misses, dismissals and load or show failures
 * end the turn through notifyAdsFinished, which dismisses the shared LoadingDialog and broadcasts
 * the finish action. Dismissals and misses also call preloadNextTurnAds, which peeks the next
 * rotation entry and loads that network's interstitial into the static fields. The loaded ads, the
 * dialog and the current activity are static, so every screen shares them.
 */
package com.mitador.breakingnewsvideo.matrendingapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitador.breakingnewsvideo.activity.BaseActivity;
import com.mitador.breakingnewsvideo.view.LoadingDialog;
import com.mitador.breakingnewsvideomaker.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import app.storage.AppStorage;

public class AdsManager {

    /**
     * The most recent Facebook interstitial requested by loadFacebookFullScreenAd;
     * showInterstitialAd shows it only after isAdLoaded reports true.
     */
    public static InterstitialAd facebookInterstitialAd;
    /**
     * Set when a Google load succeeds and cleared on dismissal, show failure or load failure, so
     * non-null means a loaded ad that has not yet been dismissed or failed.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;

    /**
     * True only when an active network exists and reports itself connected.
     */
    public static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Starts loading a Facebook interstitial into facebookInterstitialAd without showing it; with
     * no network the turn ends at once. The listener ends the turn on both dismissal and error,
     * but only dismissal queues the following load, so after an error nothing new is loading.
     */
    public static void loadFacebookFullScreenAd(Activity activity){
        Log.d("mAds_Manage_Class","scrLoadFacebookFullScreenAds: ");
        // Runs on every load and before the network check, so initialization happens even when the
        // load is then skipped.
        AudienceNetworkAds.initialize(activity);

        if(!isNetworkConnected(activity)){
            notifyAdsFinished(activity); return;
        }
        // Replaces the previous static instance; the placement id comes from the
        // facebook_fullscreen_id string resource.
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(activity, activity.getResources().getString(R.string.facebook_fullscreen_id));

        // Registers the device id from the fb_test_id resource as a test device for Audience
        // Network.
        AdSettings.addTestDevice(activity.getResources().getString(R.string.fb_test_id));


        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.d("mAds_Manage_Class","onInterstitialDisplayed: ");
            }
            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("mAds_Manage_Class", "facebook Interstitial ad dismissed.");
                // Ends the current turn first, then queues the load for the next turn.
                notifyAdsFinished(activity);
                preloadNextTurnAds(activity);
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("mAds_Manage_Class","onError: ");
                notifyAdsFinished(activity);
                // Ad error callback

            }
            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("mAds_Manage_Class","onAdLoaded: ");
                // Interstitial ad is loaded and ready to be displayed
            }
            @Override
            public void onAdClicked(Ad ad) {
                Log.d("mAds_Manage_Class","onAdClicked: ");
                // Ad clicked callback
            }
            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("mAds_Manage_Class","onLoggingImpression: ");
                // Ad impression logged callback
            }
        };


        // The load is asynchronous; the outcome arrives only through the listener above.
        facebookInterstitialAd.loadAd(facebookInterstitialAd.buildLoadAdConfig()
                .withAdListener(listener)
                .build());



    }

    /**
     * Loads a Google interstitial with the unit id stored under the google_interstitial key. A
     * missing or empty id ends the turn immediately. A fresh LoadingDialog is assigned first so
     * that the dismiss inside notifyAdsFinished has a non-null dialog to act on.
     */
    public static void loadGoogleFullScreenAd(Activity activity){
        PreferenceStore preferenceStore = new PreferenceStore(activity);
        String adUnitId = preferenceStore.getString(AdsHelper.googleInterstitialKey);
        if(adUnitId == null || adUnitId.isEmpty()) {
            BaseActivity.sharedDialog = new LoadingDialog();
            notifyAdsFinished(activity);
            return;
        }
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, adUnitId, adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {

                Log.e("mAds_Manage_Class", "onAdLoaded");
                // Stored for showInterstitialAd. The content callback is attached right away,
                // before any show, so dismissal and show failure both reach the handlers below.
                interstitialAd = ad;


                interstitialAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "The ad was dismissed.");
                        // Cleared before the preload, so showInterstitialAd cannot show this ad
                        // again while the next one is still loading.
                        interstitialAd = null;
                        notifyAdsFinished(activity);
                        preloadNextTurnAds(activity);
                    }

                    // The ad that could not be shown is dropped and the turn ends, so the caller
                    // does not wait for a dismissal that never comes.
                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        // Called when fullscreen content failed to show.
                        super.onAdFailedToShowFullScreenContent(adError);
                        interstitialAd = null;
                        notifyAdsFinished(activity);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });

            }

            @Override
            public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
                Log.e("mAds_Manage_Class", loadAdError.getMessage());
                // A load failure clears the reference and ends the turn without queuing another
                // load, so the next load waits for another path to call preloadNextTurnAds.
                interstitialAd = null;

                notifyAdsFinished(activity);

            }




        });

    }

    /**
     * Loads the interstitial for the network that the next show will use, as given by
     * peekNextAdType without advancing the rotation. Only "f" and "g" start a load; "u" or any
     * other entry loads nothing here. Trimming and lowercasing first lets an entry such as " G "
     * match "g".
     */
    public static void preloadNextTurnAds(Activity activity) {
        Log.d("mAds_Manage_Class", "scrPreloadNextTurnAds: start");


        String adType = AdsHelper.peekNextAdType(activity);

        adType = adType.trim().toLowerCase();

        if (adType.equals("f")){
            loadFacebookFullScreenAd(activity);
            Log.e("mAds_Manage_Class", "scrPreloadNextTurnAds:F ");
        } else if (adType.equals("g")) {
            loadGoogleFullScreenAd(activity);
            Log.d("mAds_Manage_Class", "scrPreloadNextTurnAds:G ");
        }

    }


    /**
     * Shows the Unity placement named by the placementId string resource when it is ready, putting
     * the loading dialog over AdsHelper.currentActivity first. When it is not ready, the turn ends
     * and the next ad is preloaded here, which is why showInterstitialAd counts this path as
     * shown.
     */
    public static void showUnityFullscreenAd(Activity activity) {

        final String SPLASH_PLACEMENT_ID = activity.getResources().getString(R.string.placementId);
        Log.e("mAds_Manage_Class","mshowUnityFullscreenAds: "+ UnityAds.isReady(SPLASH_PLACEMENT_ID));
        if (UnityAds.isReady(SPLASH_PLACEMENT_ID)) {
            //if ad is ready show the ad
            BaseActivity.sharedDialog.show(AdsHelper.currentActivity);
            UnityAds.show(activity, SPLASH_PLACEMENT_ID);
        } else {
            notifyAdsFinished(activity);
            // Uses AdsHelper.currentActivity rather than the argument; showInterstitialAd sets
            // both to the same activity before calling this method.
            preloadNextTurnAds(AdsHelper.currentActivity);
        }

    }

    /**
     * Ends an ad turn by dismissing the shared loading dialog and broadcasting an intent whose
     * action is the package name, a dot and AdsHelper.finishAction. BaseActivity.sharedDialog must
     * be non-null here, because dismiss is called on it directly.
     */
    public static void notifyAdsFinished(Activity activity) {
        BaseActivity.sharedDialog.dismiss();

        activity.sendBroadcast(new Intent(activity.getPackageName() + "." + AdsHelper.finishAction));


    }

    /**
     * Entry point for one ad turn: it records the activity, installs a new shared LoadingDialog,
     * and declines the turn when offline or when the stored Priority is 0. Otherwise
     * cycleAdPosition steps a counter against the priority, and only slot 0 shows an ad. With
     * Priority 3, successive calls give slots 0, 1, 2, 0, so the first of every three calls shows
     * one.
     */
    public static void showInterstitialAd(Activity activity) {
        PreferenceStore preferenceStore = new PreferenceStore(activity);

        AdsHelper.currentActivity = activity;
        // A new dialog each turn; this instance is the one that the later notifyAdsFinished
        // dismisses.
        BaseActivity.sharedDialog = new LoadingDialog();


        boolean isNetWorkConnected = isNetworkConnected(activity);
        if(!isNetWorkConnected){
            notifyAdsFinished(activity);
            return;
        }
        int adPriority = preferenceStore.getInt(AdsHelper.priorityKey, 0);

        if (adPriority == 0) {
            notifyAdsFinished(activity);
            return;
        } else {
            int columnPosition = cycleAdPosition(preferenceStore.getInt(AdsHelper.priorityKey, 3));
            Log.e("mAds_Manage_Class", "Priority : " + columnPosition);

            boolean isAdShown = false;
            if (columnPosition == 0) {
                // The rotation advances even when the chosen ad turns out not to be loaded, so a
                // miss still moves on to the next entry.
                String adType = AdsHelper.getNextAdType(activity);


                adType = adType.trim().toLowerCase();

                if (adType.equals("f")) {

                    // Shows the Facebook ad only once fully loaded; otherwise the turn ends and
                    // the preload below runs.
                    if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {

                        BaseActivity.sharedDialog.show(AdsHelper.currentActivity);

                        facebookInterstitialAd.show();


                        isAdShown = true;

                    } else {
                        notifyAdsFinished(activity);
                    }

                } else if (adType.equals("g")) {

                    // Any exception from show ends the turn instead of propagating, and isAdShown
                    // stays false, so the next load is still queued.
                    try {
                        if (interstitialAd != null) {
                            BaseActivity.sharedDialog.show(AdsHelper.currentActivity);
                            interstitialAd.show(AdsHelper.currentActivity);
                            isAdShown = true;
                        } else {
                            notifyAdsFinished(activity);
                        }
                    } catch (Exception e) {
                        notifyAdsFinished(activity);
                    }



                } else if (adType.equals("u")) {
                    // Marked as shown even when Unity is not ready. In that case
                    // showUnityFullscreenAd already ends the turn and preloads, so the preload
                    // below must be skipped to avoid a second one.
                    showUnityFullscreenAd(activity);
                    isAdShown = true;
                } else {
                    notifyAdsFinished(activity);
                }


                // A miss on the showing slot queues the next load here; a shown Facebook or Google
                // ad queues it from its dismissal callback instead.
                if (!isAdShown)
                    preloadNextTurnAds(activity);

            } else {
                // Non-zero slots end the turn without touching the rotation or preloading.
                notifyAdsFinished(activity);
            }
        }
    }




    /**
     * Loads one Google native ad into container using native_ad_layout, setting the media height
     * to the given pixel value when it is non-zero. Without a stored google_native unit id, both
     * views are hidden and nothing loads. On success defaultView is hidden and the container shows
     * the ad; on failure both are hidden. Video in the ad starts muted.
     */
    public static void loadNativeAdWithHeight(Activity activity,FrameLayout container,LinearLayout defaultView, int height) {

        PreferenceStore preferenceStore = new PreferenceStore(activity);
        String adUnitId = preferenceStore.getString(AdsHelper.googleNativeKey);
        if(adUnitId == null || adUnitId.isEmpty()) {
            defaultView.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            return; }

        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(activity, adUnitId);

        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("mAds_Manage_Class","onAdLoaded: ");
            }
        });

        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                defaultView.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                // Show the ad.
                NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.native_ad_layout, null);

                populateNativeAdViewWithHeight(nativeAd, adView,height);
                // Clearing first keeps a single ad view when the same container is loaded more
                // than once.
                container.removeAllViews();
                container.addView(adView);
            }
        });

        com.google.android.gms.ads.VideoOptions.Builder videoOptionsBuilder = new com.google.android.gms.ads.VideoOptions.Builder();
        videoOptionsBuilder.setStartMuted(true);
        com.google.android.gms.ads.VideoOptions videoOptions = videoOptionsBuilder.build();
        com.google.android.gms.ads.nativead.NativeAdOptions.Builder adOptionsBuilder = new com.google.android.gms.ads.nativead.NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptionsBuilder.build());
        com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                defaultView.setVisibility(View.GONE);
                container.setVisibility(View.GONE);
            }
        };
        builder.withAdListener(adListener);
        // The request is asynchronous; the views change only inside the callbacks above.
        builder.build().loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    /**
     * Same flow as loadNativeAdWithHeight but inflates native_ad_layout_cell and keeps the
     * layout's media size. On failure it also flags AppStorage and refreshes an enclosing
     * RecyclerView.
     */
    public static void loadNativeAd(Activity activity,FrameLayout container,LinearLayout defaultView) {

        PreferenceStore preferenceStore = new PreferenceStore(activity);
        String adUnitId = preferenceStore.getString(AdsHelper.googleNativeKey);
        if(adUnitId == null || adUnitId.isEmpty()) {
            defaultView.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            return; }

        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(activity, adUnitId);

          builder.withAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("mAds_Manage_Class","onAdLoaded: ");
                }
            });

          builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
          @Override
          public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {

                 defaultView.setVisibility(View.GONE);
                 container.setVisibility(View.VISIBLE);
                 // Show the ad.
                NativeAdView adView  = (NativeAdView) activity.getLayoutInflater()
                         .inflate(R.layout.native_ad_layout_cell, null);

                  populateNativeAdView(nativeAd, adView);
                  container.removeAllViews();
                  container.addView(adView);
               }
          });

        com.google.android.gms.ads.VideoOptions.Builder videoOptionsBuilder = new com.google.android.gms.ads.VideoOptions.Builder();
        videoOptionsBuilder.setStartMuted(true);
        com.google.android.gms.ads.VideoOptions videoOptions = videoOptionsBuilder.build();
        com.google.android.gms.ads.nativead.NativeAdOptions.Builder adOptionsBuilder = new com.google.android.gms.ads.nativead.NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptionsBuilder.build());
        com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Only this variant sets AppStorage.hideNativeAds, and only on a failed load.
                AppStorage.hideNativeAds=true;
                defaultView.setVisibility(View.GONE);
                container.setVisibility(View.GONE);
                // The template lists count their ad rows, so the list holding this row is redrawn
                // without them.
                if (container.getParent().getParent() instanceof RecyclerView) {
                    ((RecyclerView) container.getParent().getParent()).getAdapter().notifyDataSetChanged();
                }
            }
        };
        builder.withAdListener(adListener);
        builder.build().loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }


    /**
     * Binds a loaded native ad's assets to adView's child views by id, then registers the ad.
     * Headline and media are always filled. Body, call to action, price, store, rating and
     * advertiser become INVISIBLE when absent, keeping their space, while a missing icon is GONE.
     * The layout must hold each id with the view type cast here, or a ClassCastException results.
     */
    public static void populateNativeAdView(com.google.android.gms.ads.nativead.NativeAd nativeAd,
                                            NativeAdView adView) {
        // Set the media view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));


        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Optional assets are hidden when the ad does not provide them.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Register the populated view with the native ad.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Same binding as populateNativeAdView, plus an optional fixed media height applied before the
     * media content is set.
     */
    public static void populateNativeAdViewWithHeight(com.google.android.gms.ads.nativead.NativeAd nativeAd,
                                           NativeAdView adView,int height) {
        // Set the media view.
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);


        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // A height of 0 keeps the layout's own media size. For example, height 300 gives a media
        // view 300 px tall spanning the full width.
        if(height != 0){
            ViewGroup.LayoutParams params = mediaView.getLayoutParams();
            params.height = height;
            // The media spans the full ad width while height is in pixels.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaView.setLayoutParams(params);
        }

        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Optional assets are hidden when the ad does not provide them.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Register the populated view with the native ad.
        adView.setNativeAd(nativeAd);

    }


    /**
     * Increments the shared AdsHelper.currentAdIndex and wraps it to 0 once it reaches tot. From
     * the initial -1 with tot 3, calls return 0, 1, 2, 0. A tot of 0 or less makes every call
     * return 0, since the incremented index is then always at least tot.
     */
    public static int cycleAdPosition(int tot) {
        AdsHelper.currentAdIndex++;
        if (AdsHelper.currentAdIndex >= tot)
            AdsHelper.currentAdIndex = 0;

        return AdsHelper.currentAdIndex;
    }

    /**
     * Unity Ads listener that logs each event. When an ad with placement id video finishes, it
     * ends the turn and preloads the next ad. It depends on AdsHelper.currentActivity, which
     * showInterstitialAd sets before any Unity show.
     */
    public static class UnityAdsEventLogger implements IUnityAdsListener {

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            Log.e("mAds_Manage_Class","onUnityAdsError: "+message);
            Log.e("mAds_Manage_Class","onUnityAdsError: "+error.toString());
// Unity Ads error callback
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            Log.e("mAds_Manage_Class","onUnityAdsFinish: "+placementId);
            Log.e("mAds_Manage_Class","onUnityAdsFinish: "+result);
// Unity Ads finish callback
            if(placementId.equals("video")) {
                notifyAdsFinished(AdsHelper.currentActivity);
                preloadNextTurnAds(AdsHelper.currentActivity);
            }

        }

        @Override
        public void onUnityAdsReady(String placementId) {
            // Unity Ads placement ready to be shown callback
            // Check if the placement is ready to be shown
            Log.e("mAds_Manage_Class","onUnityAdsReady: "+placementId);

            Log.e("mAds_Manage_Class","onUnityAdsReady: "+UnityAds.isReady(placementId));
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            Log.e("mAds_Manage_Class","onUnityAdsStart: "+placementId);
// Unity Ads start callback
        }
    } // End of Unity Ad Listener
}
