/*
 * Base activity that fetches a remote ads configuration and shows the app's ad, exit and rate
 * dialogs. initAds starts FetchAdsConfigTask, which parses the server's JSON on a background
 * thread. The task writes each flag into the PreferenceStore and replaces AdsHelper.adConfigs with
 * one AdsConfig holding settings, popup ads and trending apps. When the task finishes, ads are
 * preloaded and a broadcast is sent. showAdsDialog renders a popup ad built from that parse, and
 * showRateDialog reads its display limit from the stored config.
 */
package com.mitador.breakingnewsvideo.matrendingapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.mitador.breakingnewsvideo.activity.StartActivity;
import com.mitador.breakingnewsvideomaker.R;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.HttpGet;
import com.unity3d.ads.UnityAds;

import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses inherit the dialogs and initAds; the static state in AdsHelper (adConfigs,
 * retryCount) is shared by every instance.
 */
public class AdsActivity extends AppCompatActivity {
    /**
     * Created in onCreate and written by the background task, so onCreate must have run before
     * initAds starts the fetch.
     */
    public PreferenceStore preferences;

    /**
     * Shows one popup ad. The NewsItem fields carry the popup JSON under other names: date holds
     * app_id, key holds app_name, url holds app_description, description holds app_icon, title
     * holds ads_image and count holds is_redirect.
     */
    public void showAdsDialog(final NewsItem item) {
        Log.e("mAds_Api_Class", "mAdsDialog: ");
        final Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ads_dialog);
        ImageView logoView = dialog.findViewById(R.id.imgLogo);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtDescription = dialog.findViewById(R.id.txtDescription);
        TextView btnInstall = dialog.findViewById(R.id.btnInstall);
        TextView btnNoThanks = dialog.findViewById(R.id.btnNoThanks);
        LinearLayout linearLayout = dialog.findViewById(R.id.mainView);
        String imgUrl = "";
        // The icon path is preferred and the ad image is the fallback. For example, an empty
        // description and a title of banner.png give adsBaseUrl + banner.png; with neither, the
        // empty string is passed to Glide.
        if (item != null && item.getDescription() != null && !item.getDescription().equals("")) {
            imgUrl = AdsHelper.adsBaseUrl + item.getDescription();
        } else if (item != null && item.getTitle() != null && !item.getTitle().equals("")) {
            imgUrl = AdsHelper.adsBaseUrl + item.getTitle();
        }
        Glide.with(this).load(imgUrl).into(logoView);
        txtTitle.setText(item.getKey());
        txtDescription.setText(item.getUrl());
        // An is_redirect of 1 hides No Thanks. Since the dialog cannot be cancelled, the only way
        // out is then tapping the main view, which opens the listing.
        if (item.getCount() == 1) {
            btnNoThanks.setVisibility(View.GONE);
        } else {
            btnNoThanks.setVisibility(View.VISIBLE);
        }

        // Tapping anywhere on the main view opens the store listing for the ad's app_id and then
        // closes the dialog.
        linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AdsHelper.openPlayStoreListing(AdsActivity.this, item.getDate());
                dialog.dismiss();
            }
        });
        btnNoThanks.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Exit confirmation. Back and outside taps are disabled, so one of its three buttons must
     * close it.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        // It has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.mag_exit_app);
        // The variable names are swapped against the layout ids: no is btnRate and yes is
        // closeapp.
        TextView no = dialog.findViewById(R.id.btnRate);
        TextView yes = dialog.findViewById(R.id.closeapp);
        TextView IV_Close = dialog.findViewById(R.id.IV_Close);
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Also finishes the start screen when its static instance is set, so confirming
                // exit closes both activities instead of returning to it.
                Activity activity = StartActivity.instance;
                if (activity != null) {
                    activity.finish();
                }
                AdsActivity.this.finish();
            }
        });
        IV_Close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens this app's own listing and leaves the dialog open.
                AdsHelper.openPlayStoreListing(AdsActivity.this, AdsActivity.this.getPackageName());
            }
        });
        dialog.show();
    }

    /**
     * An inner (non-static) task, so it can reach the activity's preferences, package name and
     * setDefaultAds. One HTTP client is built per task instance, and an AsyncTask instance can be
     * executed only once.
     */
    public class FetchAdsConfigTask extends AsyncTask<String, Void, Void> {
        HttpClient httpClient;
        String response;

        public FetchAdsConfigTask() {
            this.httpClient = HttpClientBuilder.create().build();
        }

        // Loads the ads configuration from the server and stores the flags in the preferences.
        @Override
        public Void doInBackground(String... strings) {
            try {
                // The endpoint can be overridden by the ads.services.url system property. The
                // app's package name is appended as the app_id query value.
                HttpGet httpGet = new HttpGet(System.getProperty("ads.services.url", "https://ads.example/Ads/Services/app_services.php?app_id=") + AdsActivity.this.getPackageName());
                BasicResponseHandler basicResponseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string and throws for error status
                // codes, which lands in the ClientProtocolException handler.
                this.response = this.httpClient.execute(httpGet, basicResponseHandler);
                // The shared list is replaced before parsing. If parsing fails after this point,
                // it stays empty until a later fetch succeeds.
                AdsHelper.adConfigs = new ArrayList<>();
                JSONObject configJson = new JSONObject(this.response);
                AdsConfig adsConfig = new AdsConfig();
                JSONObject appDetails = configJson.optJSONObject("App_Details");
                // A missing App_Details section is skipped. If the section is present but lacks
                // app_id or app_name, getString throws and the rest of the parse is abandoned.
                if (appDetails != null) {
                    AdCallbacks adCallbacks = new AdCallbacks();
                    adCallbacks.onAdShown(appDetails.getString("app_id"));
                    adCallbacks.onAdHidden(appDetails.getString("app_name"));
                    adsConfig.onCallback(adCallbacks);
                }
                JSONObject flagsObject = configJson.optJSONObject("Flags");
                AdSettings2 adSettings2 = new AdSettings2();
                // Each flag is optional through optJSONObject, but a present flag needs both
                // Summary and value. Otherwise getString or getInt throws, and the remaining
                // flags, lists and config are not stored, although preferences already written
                // keep their new values.
                if (flagsObject != null) {
                    JSONObject value1 = flagsObject.optJSONObject("ads_priority");
                    if (value1 != null) {
                        CounterModel counterModel = new CounterModel();
                        counterModel.setLabel(value1.getString("Summary"));
                        counterModel.setValue(value1.getInt("value"));
                        adSettings2.applyAdSettings(counterModel);
                        // Numeric flags are stored with putInt and text flags with putString, each
                        // under its AdsHelper key, so other code can read them without the config
                        // object.
                        preferences.putInt(AdsHelper.priorityKey, counterModel.getValue());
                    }
                    JSONObject value2 = flagsObject.optJSONObject("ads_type");
                    if (value2 != null) {
                        ProgressModel progressModel = new ProgressModel();
                        progressModel.setLabel(value2.getString("Summary"));
                        progressModel.setValue(value2.getInt("value"));
                        adSettings2.applyAdSettings(progressModel);
                        preferences.putInt(AdsHelper.extraParameterKey, progressModel.getValue());
                    }
                    JSONObject value3 = flagsObject.optJSONObject("is_unity_fail");
                    if (value3 != null) {
                        AdRetryCount adRetryCount = new AdRetryCount();
                        adRetryCount.handleValue(value3.getString("Summary"));
                        adRetryCount.setValue(value3.getInt("value"));
                        adSettings2.applyAdSettings(adRetryCount);
                        preferences.putInt(AdsHelper.unityFailKey, adRetryCount.getValue());
                    }
                    JSONObject value4 = flagsObject.optJSONObject("show_gamezop");
                    if (value4 != null) {
                        AdDisplayCount adDisplayCount = new AdDisplayCount();
                        adDisplayCount.handleValue(value4.getString("Summary"));
                        adDisplayCount.setValue(value4.getInt("value"));
                        adSettings2.applyAdSettings(adDisplayCount);
                        preferences.putInt(AdsHelper.showGamezopKey, adDisplayCount.getValue());
                    }
                    JSONObject value5 = flagsObject.optJSONObject("game_url");
                    if (value5 != null) {
                        AdIdItem adIdItem = new AdIdItem();
                        adIdItem.handleValue(value5.getString("Summary"));
                        adIdItem.setValue(value5.getString("value"));
                        adSettings2.applyAdSettings(adIdItem);
                        preferences.putString(AdsHelper.gameUrlKey, adIdItem.getValue());
                    }
                    JSONObject value6 = flagsObject.optJSONObject("google_native");
                    if (value6 != null) {
                        AdTextItem adTextItem = new AdTextItem();
                        adTextItem.handleValue(value6.getString("Summary"));
                        adTextItem.setValue(value6.getString("value"));
                        adSettings2.applyAdSettings(adTextItem);
                        preferences.putString(AdsHelper.googleNativeKey, adTextItem.getValue());
                    }
                    JSONObject value7 = flagsObject.optJSONObject("google_interstitial");
                    if (value7 != null) {
                        AdTitleItem adTitleItem = new AdTitleItem();
                        adTitleItem.handleValue(value7.getString("Summary"));
                        adTitleItem.setValue(value7.getString("value"));
                        adSettings2.applyAdSettings(adTitleItem);
                        preferences.putString(AdsHelper.googleInterstitialKey, adTitleItem.getValue());
                    }
                    JSONObject value8 = flagsObject.optJSONObject("google_reward");
                    if (value8 != null) {
                        AdTagItem adTagItem = new AdTagItem();
                        adTagItem.handleValue(value8.getString("Summary"));
                        adTagItem.setValue(value8.getString("value"));
                        adSettings2.applyAdSettings(adTagItem);
                        preferences.putString(AdsHelper.googleRewardKey, adTagItem.getValue());
                    }
                    JSONObject value9 = flagsObject.optJSONObject("google_app_open");
                    if (value9 != null) {
                        AdNameItem adNameItem = new AdNameItem();
                        adNameItem.handleValue(value9.getString("Summary"));
                        adNameItem.setValue(value9.getString("value"));
                        adSettings2.applyAdSettings(adNameItem);
                        preferences.putString(AdsHelper.googleAppOpenKey, adNameItem.getValue());
                    }
                    // show_rate is kept only in the in-memory settings through setLimits, not in
                    // preferences; showRateDialog reads it from there.
                    JSONObject value10 = flagsObject.optJSONObject("show_rate");
                    if (value10 != null) {
                        AdLimitSettings adLimitSettings = new AdLimitSettings();
                        adLimitSettings.handleValue(value10.getString("Summary"));
                        adLimitSettings.setValue(value10.getInt("value"));
                        adSettings2.setLimits(adLimitSettings);
                    }
                    JSONObject value11 = flagsObject.optJSONObject("get_started");
                    if (value11 != null) {
                        AdDelaySettings adDelaySettings = new AdDelaySettings();
                        adDelaySettings.handleValue(value11.getString("Summary"));
                        adDelaySettings.setValue(value11.getInt("value"));
                        adSettings2.applyAdSettings(adDelaySettings);
                        preferences.putInt(AdsHelper.getStartedKey, adDelaySettings.getValue());
                    }
                    // ads_sequence is a comma-separated list. A non-empty one is stored whole,
                    // AdsPosition is reset to 0 and AdsTotalPosition is set to the entry count;
                    // for example, "g,f,u" gives 3.
                    JSONObject value12 = flagsObject.optJSONObject("ads_sequence");
                    if (value12 != null) {
                        AdUrlItem adUrlItem = new AdUrlItem();
                        adUrlItem.handleValue(value12.getString("Summary"));
                        adUrlItem.setValue(value12.getString("value"));
                        adSettings2.applyAdSettings(adUrlItem);
                        if (adUrlItem.getValue() == null || adUrlItem.getValue().equals("")) {
                            setDefaultAds();
                        } else {
                            String[] split = adUrlItem.getValue().split(",");
                            // split never returns null, but a value made only of commas, such as
                            // ",", yields a zero-length array because trailing empty strings are
                            // dropped, so the defaults are used.
                            if (split == null || split.length <= 0) {
                                setDefaultAds();
                            } else {
                                preferences.putString("mAdsType", adUrlItem.getValue());
                                preferences.putInt("AdsPosition", 0);
                                preferences.putInt("AdsTotalPosition", split.length);
                            }
                        }
                    } else {
                        // A missing ads_sequence also falls back to the defaults. If Flags itself
                        // is absent, none of this runs and the stored sequence is left as it was.
                        setDefaultAds();
                    }
                    adsConfig.setSettings(adSettings2);
                }
                // getJSONArray throws JSONException when the key is missing or not an array, so
                // Popup_Ads and Trending_Apps must both be present for the config to be added.
                JSONArray popupAds = configJson.getJSONArray("Popup_Ads");
                if (popupAds != null) {
                    ArrayList<NewsItem> newsItems = new ArrayList<>();
                    for (int i = 0; i < popupAds.length(); i++) {
                        JSONObject popupAd = popupAds.getJSONObject(i);
                        NewsItem newsItem = new NewsItem();
                        newsItem.setDate(popupAd.getString("app_id"));
                        newsItem.setKey(popupAd.getString("app_name"));
                        newsItem.setUrl(popupAd.getString("app_description"));
                        newsItem.setDescription(popupAd.getString("app_icon"));
                        newsItem.setTitle(popupAd.getString("ads_image"));
                        // is_redirect must be an integer here; it decides whether showAdsDialog
                        // offers No Thanks.
                        newsItem.setCount(popupAd.getInt("is_redirect"));
                        newsItems.add(newsItem);
                    }
                    adsConfig.setAdItems(newsItems);
                }
                JSONArray trendingApps = configJson.getJSONArray("Trending_Apps");
                if (trendingApps != null) {
                    ArrayList<TrendingItem> trendingItems = new ArrayList<>();
                    for (int i = 0; i < trendingApps.length(); i++) {
                        JSONObject trendingApp = trendingApps.getJSONObject(i);
                        TrendingItem trendingItem = new TrendingItem();
                        trendingItem.setDetailUrl(trendingApp.getString("app_id"));
                        trendingItem.setTitle(trendingApp.getString("app_name"));
                        trendingItem.setExtra(trendingApp.getString("app_description"));
                        trendingItem.setThumbUrl(trendingApp.getString("app_icon"));
                        trendingItems.add(trendingItem);
                    }
                    adsConfig.setNetworkItems(trendingItems);
                }
                // Added only after every section has parsed, so after a successful fetch the list
                // holds exactly one config, the one showRateDialog reads at index 0.
                AdsHelper.adConfigs.add(adsConfig);
                Log.e("mAds_Api_Class", "doInBackground: 111");
            } catch (ClientProtocolException e) {
                Log.d("mAds_Api_Class", "doInBackground() called with: strings = [" + strings + "]");
                e.printStackTrace();
            } catch (IOException e) {
                Log.d("mAds_Api_Class", "doInBackground() called with: strings = [" + strings + "]");
                e.printStackTrace();
            } catch (JSONException e) {
                Log.d("mAds_Api_Class", "doInBackground() called with: strings = [" + strings + "]");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on the main thread after doInBackground. The broadcast with action TEstbrodcast
         * tells registered receivers that the fetch attempt has finished, whatever its outcome.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AdsManager.preloadNextTurnAds(AdsActivity.this);
            Intent intent1 = new Intent("TEstbrodcast");
            sendBroadcast(intent1);
        }
    }

    /**
     * Starts the config fetch asynchronously, then initializes the Audience Network, Mobile Ads
     * and Unity Ads SDKs straight away without waiting for the config.
     */
    public void initAds() {
        new FetchAdsConfigTask().execute(new String[0]);
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this);
        AdsManager.UnityAdsEventLogger unityAdsEventLogger = new AdsManager.UnityAdsEventLogger();
        UnityAds.initialize(getApplicationContext(), getResources().getString(R.string.unityGameID), AdsHelper.adsEnabled);
        UnityAds.addListener(unityAdsEventLogger);
        // Unity debug mode is switched on for every run, not only for test builds.
        UnityAds.setDebugMode(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.preferences = new PreferenceStore(this);
    }

    /**
     * Rate prompt with two buttons. The rate button opens this app's listing and records isRated
     * as 1; No Thanks only dismisses. This method does not check isRated itself.
     */
    public void showRateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.mag_rateapp_dialog);
        Button rateButton = dialog.findViewById(R.id.btn5StareRate);
        Button noThanksButton = dialog.findViewById(R.id.btnNoThanks);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsHelper.openPlayStoreListing(AdsActivity.this, AdsActivity.this.getPackageName());
                AdsActivity.this.preferences.putInt("isRated", 1);
                dialog.dismiss();
            }
        });
        noThanksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The dialog is shown only once the call counter reaches the configured limit.
        AdsHelper.retryCount++;
        // With a limit of 3, the first two calls only count, the third shows the dialog and resets
        // the counter to 0. A limit of 0 or 1 shows it on every call. The counter is static, so
        // calls from any AdsActivity add to the same count.
        if (AdsHelper.retryCount >= AdsHelper.adConfigs.get(0).getSettings().getLimits().getValue()) {
            AdsHelper.retryCount = 0;
            dialog.show();
        }
    }

    /**
     * Fallback sequence of one entry, "g", with the position reset to 0. It is used when the
     * server sends no usable ads_sequence.
     */
    public void setDefaultAds() {
        preferences.putString("mAdsType", "g");
        preferences.putInt("AdsPosition", 0);
        preferences.putInt("AdsTotalPosition", 1);
    }
}
