/*
 * Lets the user swap images in a downloaded video template, then render a new video from the
 * template's JSON command with mobile-ffmpeg. The intent extras supply the template JSON, the
 * video, and its image folder. loadImages turns the JSON into thumbnails, and a crop result
 * arriving on userActionReceiver rewrites one image name in commandJsonString and reloads the
 * list. On save, exportMode either shares the downloaded video after an interstitial or opens a
 * dialog. From the dialog a watermarked render starts at once, or an unwatermarked one starts
 * after a rewarded ad. Each render parses commandJsonString into commandJson and imageModels,
 * builds an argument list, and runs ffmpeg on a worker thread. Navigation after an interstitial
 * goes through navigationReceiver, which acts on the shared AdsHelper.finishAction value.
 */
package com.mitador.breakingnewsvideo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.mitador.breakingnewsvideo.custom.VTextViewMedium;
import com.mitador.breakingnewsvideo.matrendingapp.AdsHelper;
import com.mitador.breakingnewsvideo.matrendingapp.AdsManager;
import com.mitador.breakingnewsvideo.matrendingapp.PreferenceStore;
import com.mitador.breakingnewsvideo.model.ImageModel;
import com.mitador.breakingnewsvideo.model.ImagePrifixModel;
import com.mitador.breakingnewsvideo.model.ImageSelectionModel;
import com.mitador.breakingnewsvideo.view.AdProgressDialog;
import com.mitador.breakingnewsvideo.view.Magic_VTextView;
import com.mitador.breakingnewsvideomaker.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import app.adapter.ImageAdapter;
import app.listener.SelectionListener;
import app.storage.AppStorage;
import app.util.PathUtils;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import core.tools.helper.RandomPicker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageSelectionActivity extends BaseActivity {
    /**
     * Passed to PathUtils.getOutputPath by both render tasks to choose the rendered file's path.
     */
    private String videoName;
    /**
     * The template JSON as text. loadImages, userActionReceiver and both render tasks each parse
     * it afresh, so rewriting this string is how a crop reaches the thumbnails and later renders.
     */
    private String commandJsonString;
    /**
     * Holds the downloaded video's path on the direct-share path, or
     * PathUtils.getOutputPath(videoName) once a render task runs. runFfmpeg and the share intent
     * both read it.
     */
    public String outputPath;
    /**
     * The downloaded video's location. It is measured for totalDurationMs, played by the player,
     * and shared unchanged when exportMode is not 0.
     */
    private String videoUrl;
    /**
     * Every image and static-input name in the JSON is joined onto this folder. After a successful
     * render, crop files in it are deleted.
     */
    private String videoFolder;
    /**
     * The wait dialog shown while a rewarded ad loads. It is replaced by showProgressDialog and
     * closed by dismissProgress.
     */
    private Dialog dialog_progress;
    /**
     * Set in a render task's doInBackground and read afterwards by the build method on a separate
     * thread, so the task must run before the build.
     */
    private JSONObject commandJson;
    private VTextViewMedium tvTitle;
    /**
     * Set in onCreate. The AdMob callbacks and showRewardedAd's toast use it as their Activity and
     * Context.
     */
    public static ImageSelectionActivity activeInstance;
    /**
     * Denominator of the render progress percentage, in milliseconds.
     */
    private long totalDurationMs;
    /**
     * Render progress dialog; its static AdProgressDialog.timeTextView shows the percentage.
     */
    AdProgressDialog loadingHelper;


    /**
     * Null between releasePlayer and initializePlayer; onResume uses that null to decide whether
     * to build a new player.
     */
    private  SimpleExoPlayer exoPlayer;
    private ImageAdapter thumbnailAdapter;
    private PlayerView videoPlayer;
    private RecyclerView recyclerView;
    private ImageView backButton, saveButton, playIconView;


    /**
     * Together with the two fields below, saved by releasePlayer and handed back to the new player
     * by initializePlayer, so playback resumes where it stopped.
     */
    private boolean playWhenReady = true;
    private int resumeWindow = 0;
    private long resumePosition = 0;


    /**
     * Filled by the build methods from the template's "static_inputs" array and read back by
     * position inside the same loop.
     */
    private ArrayList<ImagePrifixModel> staticInputs = new ArrayList<>();
    public ArrayList<ImageModel> imageModels = new ArrayList<>();
    /**
     * Empty means no extra input. When set, the command gains an extra -i (with optional -ss
     * seekStart), uses the "i" section instead of "r", adds "o", and drops "-c:a copy".
     */
    public String secondaryInputPath = "";
    public String seekStart = "";
    /**
     * Parsed from the template's video.duration string by the render tasks.
     */
    public long videoDuration;
    /**
     * Thumbnail position last tapped. userActionReceiver writes the cropped path into the image
     * entry at this index.
     */
    private int selectedIndex = 0;

    /**
     * Static switch read by the save button: 0 opens the render dialog, and any other value shares
     * the downloaded video without rendering.
     */
    public static int exportMode = 1;
    /**
     * Keeps position, window index and play flag before releasing, so initializePlayer can
     * continue from there. Does nothing when no player exists.
     */
    private void releasePlayer() {
        if (exoPlayer != null) {
            resumePosition = exoPlayer.getCurrentPosition();
            resumeWindow = exoPlayer.getCurrentWindowIndex();
            playWhenReady = exoPlayer.getPlayWhenReady();
            exoPlayer.release();
            exoPlayer = null;
        }
    }



    /**
     * Closes the ad wait dialog if one was ever created. The render progress dialog,
     * loadingHelper, is separate and stays open.
     */
    private void dismissProgress() {

        if (dialog_progress != null) {

            dialog_progress.dismiss();
        }
    }
    /**
     * Must run before loadImages, because setupThumbnailList uses recyclerView.
     */
    private void bindViews() {
        backButton = findViewById(R.id.btnBack);
        saveButton = findViewById(R.id.btnSave);
        videoPlayer = findViewById(R.id.videoPlayer);
        playIconView = findViewById(R.id.imgPlayView);
        recyclerView = findViewById(R.id.recyclerView);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Mode 0 lets the user choose between a watermarked render and an ad-gated
                // unwatermarked one.
                if(exportMode==0)
                {
                    showConfirmDialog();
                }
                else
                    {
                    // Without a render, the downloaded file itself is the output. It goes into the
                    // gallery now, but the share screen is started only by navigationReceiver.
                    outputPath=videoUrl;


                    shareIntent = new Intent(ImageSelectionActivity.this, Share_Actvity_Class.class);

                    shareIntent.putExtra("VIDEO_PATH", outputPath);
                        saveToGallery(outputPath);
                    // navigationReceiver reads this value to start shareIntent and finish the
                    // screen.
                    AdsHelper.finishAction= "Share_Actvity_Classdirect";
                    AdsManager.showInterstitialAd(ImageSelectionActivity.this);

                    // Touches stay blocked while the ad and navigation happen; onResume clears the
                    // flag again.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                }

            }
        });
    }

    /**
     * Rebuilds AppStorage.selectedImages from the JSON "images" array and refreshes the thumbnail
     * list. If parsing throws, the list built so far stays in AppStorage but the adapter is not
     * rebuilt.
     */
    private void loadImages() {
        try {
            JSONArray imagesArray=new JSONObject(commandJsonString).getJSONArray("images");
            AppStorage.selectedImages=new ArrayList<ImageSelectionModel>();
            for (int i = 0; i < imagesArray.length(); i++) {

                JSONObject jsonObject = imagesArray.getJSONObject(i);
                    ImageSelectionModel imageSelectionModel=new ImageSelectionModel();
                    imageSelectionModel.setName(jsonObject.optString("name"));
                    // Each image's file path is videoFolder plus its JSON name, so "a.png" in
                    // folder /f becomes /f/a.png.
                    imageSelectionModel.setPath(videoFolder+ File.separator+imageSelectionModel.getName());
                    // optInt yields 0 for a missing "w" or "h", and optString yields "" for a
                    // missing name.
                    imageSelectionModel.setWidth(jsonObject.optInt("w"));
                    imageSelectionModel.setHeight(jsonObject.optInt("h"));
                    AppStorage.selectedImages.add(imageSelectionModel);
                    // Overwritten on every pass, so AppStorage.videoOrientation ends up describing the
                    // last image. With an empty array it keeps its previous value.
                    AppStorage.videoOrientation=getOrientation(imageSelectionModel.getPath());

            }
            // Creates a new adapter on every call, so after a crop the whole list is replaced.
            setupThumbnailList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a player for videoUrl that loops forever. buildMediaSource joins the clip to itself,
     * so one loop plays it twice.
     */
    private void initializePlayer() {



        exoPlayer = ExoPlayerFactory.newSimpleInstance(this);
        videoPlayer.setPlayer(exoPlayer);
        MediaSource mediaSource = buildMediaSource(Uri.parse(videoUrl));
        exoPlayer.setPlayWhenReady(playWhenReady);
        // Seeking before prepare, with resetPosition false, keeps the position saved by
        // releasePlayer; a new screen starts at window 0, position 0.
        exoPlayer.seekTo(resumeWindow, resumePosition);
        exoPlayer.prepare(mediaSource, false, false);

        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);



        // Returning false leaves the event unconsumed, so PlayerView still handles it.
        videoPlayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A tap toggles once, on its press.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                // Pausing shows the play icon and resuming hides it, keeping the icon in step with
                // the player.
                if (exoPlayer.isPlaying()) {
                    exoPlayer.setPlayWhenReady(false);
                    playIconView.setVisibility(View.VISIBLE);
                } else {
                    exoPlayer.setPlayWhenReady(true);
                    playIconView.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be read before bindViews and loadImages, which need commandJsonString
        // and videoFolder.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_slection_activity);


        UnityAdsCallbacks unityAdsCallbacks= new UnityAdsCallbacks();

        // Initialises Unity Ads early, so its rewarded placement may be ready when showRewardedAd
        // checks it; the listener starts the render when a placement finishes.
        UnityAds.initialize(this, getResources().getString(R.string.unityGameID), AdsHelper.adsEnabled);
        UnityAds.addListener(unityAdsCallbacks);

        /**
         *Banner Ad Load
         */
        FrameLayout fl = findViewById(R.id.native_banner_ad_container);
        LinearLayout ll = findViewById(R.id.adsloadview);
        // Loads a native ad 130 high into the banner container.
        AdsManager.loadNativeAdWithHeight(this, fl, ll, 130);
        activeInstance=this;
        videoName = getIntent().getStringExtra("VIDEO_NAME");
        commandJsonString = getIntent().getStringExtra("JSON_COMMAND_STRING");
        videoUrl = getIntent().getStringExtra("DOWNLOADED_VIDEO_URL");
        videoFolder = getIntent().getStringExtra("DOWNLOADED_VIDEO_FOLDER");


        loadingHelper=new AdProgressDialog();
        // Measured once here; every progress update divides by it.
        totalDurationMs = AppStorage.getDurationMs(this, Uri.parse(videoUrl));
        bindViews();
         loadImages();

        // All three actions feed the same navigationReceiver, which decides what to do from
        // AdsHelper.finishAction, not from the intent action. Registered once here, so the crop's
        // broadcast is handled once.
        ContextCompat.registerReceiver(this, navigationReceiver, new IntentFilter(getPackageName() + ".ImageSelectionActivity1"), ContextCompat.RECEIVER_NOT_EXPORTED);

        ContextCompat.registerReceiver(this, navigationReceiver, new IntentFilter(getPackageName() + ".Share_Actvity_Class1"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, navigationReceiver, new IntentFilter(getPackageName() + ".Share_Actvity_Classdirect"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // The crop result arrives on this action as a "Crop_Path" extra.
        ContextCompat.registerReceiver(this, userActionReceiver,
                new IntentFilter(this.getPackageName() + ".USER_ACTION"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }




    /**
     * Applies a crop: the path in "Crop_Path" becomes the name of the image at selectedIndex, then
     * the thumbnails are rebuilt from the updated JSON.
     */
    BroadcastReceiver userActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent!=null)
            {

                try {

                    String path=intent.getStringExtra("Crop_Path");
                    JSONObject jsonObject=new JSONObject(commandJsonString);
                    // A second parse gives a separate copy. JSONObject.put returns the object it
                    // was called on, so imageEntry is the image entry, not the root. If "Crop_Path" is
                    // missing, put with a null value removes "name", and loadImages then reads it
                    // as "".
                    JSONObject imageEntry=new JSONObject(commandJsonString).getJSONArray("images").getJSONObject(selectedIndex).put("name",path);
                    JSONArray jsonArray =jsonObject.getJSONArray("images");
                    // Replaces, rather than inserts, the entry at selectedIndex, so the image
                    // count stays the same.
                    jsonArray.put(selectedIndex,imageEntry);
                    jsonObject.put("images",jsonArray);
                    // Later renders parse this string, so they use the cropped file.
                    commandJsonString=jsonObject.toString();
                    loadImages();
                    Log.e("ImageSelectionActivity", "onReceive: " );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };




    /**
     * Receivers registered in onCreate stay registered until here, including while another screen
     * is on top.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();


        // The crop receiver is unregistered without a guard, while navigationReceiver is guarded
        // below.
        unregisterReceiver(userActionReceiver);
        if (navigationReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered.
                unregisterReceiver(navigationReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        }
    /**
     * Set before the interstitial on the direct path, and by runFfmpeg after a render;
     * navigationReceiver starts it.
     */
    Intent shareIntent;
    @Override
    public void onPause() {
        super.onPause();
        // Up to API 23 the player is freed on pause. From API 24 it is freed on stop instead,
        // because in multi-window mode a paused activity can still be visible.
        if (Util.SDK_INT <= 23) {

            releasePlayer();
        }

    }
    @Override
    public void onResume() {
        super.onResume();

        // Clears the no-touch flag set before ads and navigation, so returning to this screen
        // makes it usable again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // From API 24 onStart has already built the player and this check skips it. Up to API 23
        // the player released in onPause is rebuilt here.
        if (Util.SDK_INT <= 23 || exoPlayer == null) {

            initializePlayer();


        }


    }
    @Override
    public void onStart() {
        super.onStart();
        // Counterpart of onStop for API 24 and above.
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }

    }
    @Override
    public void onStop() {
        super.onStop();
        // Counterpart of onStart for API 24 and above.
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }

    }


    /**
     * true after btnYes and false after btnremove. Which render runs is decided by which task
     * starts, not by this flag.
     */
    boolean withWatermark;
    /**
     * Listener for Unity Ads. Only onUnityAdsFinish changes state; the other callbacks log.
     */
    public class UnityAdsCallbacks implements IUnityAdsListener {

        @Override
        public void  onUnityAdsReady(String placementId) {
            Log.e("ImageSelectionActivity", "onUnityAdsReady: "+placementId);
            Log.e("ImageSelectionActivity", "onUnityAdsReady: "+UnityAds.isReady(placementId));

        }

        @Override
        public void onUnityAdsStart(String placementId) {
            Log.e("ImageSelectionActivity", "onUnityAdsStart: "+placementId);
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

            Log.e("ImageSelectionActivity", "onUnityAdsFinish: "+placementId);
            Log.e("ImageSelectionActivity", "onUnityAdsFinish: "+finishState);


            // Any finish of the "rewardedVideo" placement, or any COMPLETED finish, closes the
            // wait dialog and starts the unwatermarked render. Otherwise only a SKIPPED state
            // shows the toast, and an ERROR finish does nothing.
            if(placementId.equals("rewardedVideo")||finishState.name().equals("COMPLETED")) {
                dismissProgress();
                startRenderTask();
            }
            else if(placementId.equals("rewardedVideo")||finishState.name().equals("SKIPPED")){
                Toast.makeText(getApplicationContext(), "Video not available at this moment, Try later", Toast.LENGTH_SHORT).show();
            }


        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            Log.e("ImageSelectionActivity", "onUnityAdsError: "+s);
            Log.e("ImageSelectionActivity", "onUnityAdsError: "+unityAdsError.toString());

        }
    }

    /**
     * Gates the unwatermarked render on a rewarded ad. The AdMob unit id comes from
     * PreferenceStore. With no id, a load failure, or a dismissal without reward, it falls back to
     * Unity's rewarded placement; with an earned reward, the dismissal starts startRenderTask.
     */
    public void showRewardAd() {
        showProgressDialog(this);
        PreferenceStore preferenceStore = new PreferenceStore(this);
        // A missing or empty stored id means AdMob is skipped entirely.
        String adsUnitID = preferenceStore.getString(AdsHelper.googleRewardKey);

        // Without an AdMob unit id, fall back to the Unity rewarded ad
        if (adsUnitID == null || adsUnitID.equals("")) {
            showRewardedAd(this);
        }
        else {



            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(activeInstance, adsUnitID, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError rewardedAdError) {
                    Log.d("ImageSelectionActivity",  rewardedAdError.getMessage());
                    // Load failure moves straight to the Unity placement, which handles its own
                    // not-ready case.
                    showRewardedAd(activeInstance);

                }

                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {

                    Log.e("ImageSelectionActivity", "admob video Ad was loaded.");
                     rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                        @Override
                        public void onAdShowedFullScreenContent() {

                            Log.d("ImageSelectionActivity", "Ad was shown.");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d("ImageSelectionActivity", "Ad was dismissed.");
                            dismissProgress();
                            // rewardGranted is only set by the reward listener below. When it is
                            // set the render starts and the reward is used up; otherwise the Unity
                            // ad is offered.
                            if(rewardGranted){
                                rewardGranted = false;
                                startRenderTask();
                            }
                            else
                            {
                                showRewardedAd(activeInstance);
                            }

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            Log.d("ImageSelectionActivity", "Ad failed to show.");
                            // Clears any stale reward; no render and no Unity fallback start from
                            // this callback.
                            rewardGranted = false;
                        }


                    });

                    // Closes the wait dialog before the ad covers the screen. The render progress
                    // dialog shown by the dialog button stays open.
                    dismissProgress();
                      rewardedAd.show(activeInstance, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            Log.e("ImageSelectionActivity", "onUserEarnedReward: ");
                            // Only records the reward. The render waits for
                            // onAdDismissedFullScreenContent, so it does not start while the ad is
                            // still showing.
                            rewardGranted = true;

                        }
                    });

                }
            });
        }
    }
    /**
     * Shared between the AdMob reward and dismiss callbacks, and reset each time it is used.
     */
    boolean rewardGranted = false;

    /**
     * Render choice dialog: btnYes renders with the watermark at once, btnNo leaves the screen,
     * and btnremove first requires a rewarded ad, then renders without the watermark.
     */
    public void showConfirmDialog() {
        final Dialog dialog = new Dialog(ImageSelectionActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not dismiss it, so the user has to pick one of the three buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.mag_render_video_dialog);

        Magic_VTextView btnYes = dialog.findViewById(R.id.btnYes);
        Magic_VTextView btnNo = dialog.findViewById(R.id.btnNo);
        Magic_VTextView btnremove = dialog.findViewById(R.id.btnremove);


        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withWatermark=true;


                dialog.dismiss();

                // The click already runs on the UI thread, so runOnUiThread executes this
                // immediately, before the thread below starts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            loadingHelper.show(ImageSelectionActivity.this);
                        } catch (Error e) {
                            Log.i("mobile-ffmpeg", "AX" + e);
                        }
                    }
                });
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Registers the process-wide ffmpeg log callback; each render start
                        // replaces it, and startRenderTask installs the same progress logic.
                        Config.enableLogCallback(new LogCallback() {
                            @Override
                            public void apply(final LogMessage message) {

                                Log.e("mobile-ffmpeg", message.getText());
                                final String logMessage = message.getText();
                                // ffmpeg reports progress in lines that contain "time=".
                                if (logMessage.contains("time=")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Takes the eleven characters after the last "time=",
                                            // such as 00:00:05.00. If timeToMillis gives 5000 for
                                            // that and totalDurationMs is 10000, progress is 50.
                                            // The line must hold at least eleven characters after
                                            // "time=", or substring throws.
                                            int progress = (int) ((double) AppStorage.timeToMillis(logMessage.substring(logMessage.lastIndexOf("time=") + 5, logMessage.lastIndexOf("time=") + 16)) / (double) totalDurationMs * 100.0);
                                            TextView timeTextView = AdProgressDialog.timeTextView;
                                            if (timeTextView != null) {

                                                // Values of 100 or more show as "100%". With
                                                // totalDurationMs of 0 and a positive time, the
                                                // double division gives Infinity, the int cast gives
                                                // Integer.MAX_VALUE, and this branch applies.
                                                if (progress >= 100) {
                                                    timeTextView.setText("100%");
                                                } else {
                                                    timeTextView.setText(((int) ((double) AppStorage.timeToMillis(logMessage.substring(logMessage.lastIndexOf("time=") + 5, logMessage.lastIndexOf("time=") + 16)) / (double) totalDurationMs * 100.0)) + "%");
                                                }
                                            }

                                        }
                                    });

                                }

                            }
                        });
                        // Parses the JSON off the UI thread and then builds the watermarked
                        // command.
                        CommandLoadTask commandLoadTask=new CommandLoadTask();
                        commandLoadTask.execute(commandJsonString);
                    }
                }).start();

            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dialog.dismiss();
              // Leaves the screen without rendering.
              onBackPressed();


            }
        });

        btnremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                withWatermark=false;

                dialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            loadingHelper.show(ImageSelectionActivity.this);
                        } catch (Error e) {
                            Log.i("mobile-ffmpeg", "AX" + e);
                        }
                    }
                });

               // The render starts only from an ad callback, after the ad ends.
               showRewardAd();
            }
        });

        dialog.show();
    }

    /**
     * Starts the unwatermarked render: installs the same progress callback as btnYes, then runs
     * VideoLoadTask, whose onPostExecute calls buildRemoveWatermarkCommand.
     */
    public void startRenderTask(){

        Config.enableLogCallback(new LogCallback() {
            @Override
            public void apply(final LogMessage message) {

                Log.e("mobile-ffmpeg", message.getText());
                final String logMessage = message.getText();
                if (logMessage.contains("time=")) {


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int progress = (int) ((double) AppStorage.timeToMillis(logMessage.substring(logMessage.lastIndexOf("time=") + 5, logMessage.lastIndexOf("time=") + 16)) / (double) totalDurationMs * 100.0);
                            TextView timeTextView = AdProgressDialog.timeTextView;
                            if (timeTextView != null) {

                                if (progress >= 100) {
                                    timeTextView.setText("100%");
                                } else {
                                    timeTextView.setText(((int) ((double) AppStorage.timeToMillis(logMessage.substring(logMessage.lastIndexOf("time=") + 5, logMessage.lastIndexOf("time=") + 16)) / (double) totalDurationMs * 100.0)) + "%");
                                }
                            }

                        }
                    });


                }

            }
        });




        // Each call creates a new task, since an AsyncTask instance can run only once.
        VideoLoadTask videoLoadTask=new VideoLoadTask();
        videoLoadTask.execute(commandJsonString);

    }

   /**
    * Parses commandJsonString into commandJson, imageModels and videoDuration, then builds and
    * runs the unwatermarked command.
    */
   private class VideoLoadTask extends AsyncTask<String,String,String> {

       @Override
       public void onPreExecute() {
           super.onPreExecute();
       }

       @Override
       public String doInBackground(String... params) {

           try {
               // A fresh output path for each render.
               outputPath = PathUtils.getOutputPath(videoName);

               commandJson = new JSONObject(commandJsonString);
               JSONArray images = commandJson.getJSONArray("images");

               // Emptied first, so a render after a failed one does not repeat the inputs.
               imageModels.clear();
               for (int i = 0; i < images.length(); i++) {
                   JSONObject item = images.getJSONObject(i);
                   String path = videoFolder + File.separator + item.getString("name");
                   // getString and getInt throw for a missing "name", "w", "h", "prefix" or
                   // "postfix", so every image entry needs all five here, unlike loadImages.
                   imageModels.add(new ImageModel(item.getString("name"), item.getInt("w"), item.getInt("h"), path, item.getJSONArray("prefix"), item.getJSONArray("postfix")));
               }
               // A failure here is only logged and onPostExecute still runs. If commandJson was
               // never set, the build method throws, and its catch closes the progress dialog.
               videoDuration = Long.parseLong(commandJson.getJSONObject("video").getString("duration"));
           }
           catch (Exception e)
           {
               Log.e("ImageSelectionActivity", "doInBackground: " );

           }


           // Always returns null, so onPostExecute logs "null".
           return null;
       }

       @Override
       public void onPostExecute(String message) {
           Log.e("ImageSelectionActivity", "onPostExecute: "+message);

           // A new thread is needed because FFmpeg.execute blocks until ffmpeg exits and must stay
           // off the UI thread.
           new Thread() {
               @Override
               public void run() {
                   super.run();
                   buildRemoveWatermarkCommand(outputPath);
               }
           }.start();


       }
    }

    /**
     * Same parsing as VideoLoadTask; it differs only by building the watermarked command.
     */
    private class CommandLoadTask extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {

            try {
                outputPath = PathUtils.getOutputPath(videoName);

                commandJson = new JSONObject(commandJsonString);
                JSONArray images = commandJson.getJSONArray("images");

                // Emptied first, so a render after a failed one does not repeat the inputs.
                imageModels.clear();
                for (int i = 0; i < images.length(); i++) {
                    JSONObject item = images.getJSONObject(i);
                    String path = videoFolder + File.separator + item.getString("name");
                    imageModels.add(new ImageModel(item.getString("name"), item.getInt("w"), item.getInt("h"), path, item.getJSONArray("prefix"), item.getJSONArray("postfix")));
                }
                videoDuration = Long.parseLong(commandJson.getJSONObject("video").getString("duration"));
            }
            catch (Exception e)
            {
                Log.e("ImageSelectionActivity", "doInBackground: " );

            }


            return null;
        }

        @Override
        public void onPostExecute(String message) {
            Log.e("ImageSelectionActivity", "onPostExecute: "+message);

            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Runs the blocking ffmpeg call off the UI thread.
                    buildWatermarkCommand(outputPath);
                }
            }.start();


        }
    }

    /**
     * Horizontal thumbnail list. A tap records the position, blocks touches, and shows an
     * interstitial with finishAction "ImageSelectionActivity1", which navigationReceiver turns
     * into opening the gallery picker.
     */
    public void setupThumbnailList() {
        thumbnailAdapter = new ImageAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(thumbnailAdapter);
        thumbnailAdapter.setImages(AppStorage.selectedImages);



        thumbnailAdapter.setListener(new SelectionListener<Boolean,String,Integer>(){

            @Override
            public void onSelected(Boolean aBoolean, String s, Integer position) {
                // userActionReceiver later uses this index for the returned crop.
                selectedIndex=position;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                AdsHelper.finishAction = "ImageSelectionActivity1";
                AdsManager.showInterstitialAd(ImageSelectionActivity.this);

            }
        });


    }

    /**
     * Builds the watermarked ffmpeg argument list from commandJson in a fixed order. ffmpeg
     * numbers inputs by position and the template's filter strings refer to those numbers, so the
     * order of images, static inputs, watermark and extra input must not change.
     */
    private void buildWatermarkCommand(String commandOutputPath) {
        ArrayList<String> commandList = new ArrayList<String>();
        try {


            // Arguments from "e" come first, ahead of every input.
            JSONArray eArray = commandJson.getJSONArray("e");

            if(eArray.length()!=0){
                for (int i=0;i<eArray.length();i++){

                    commandList.add(fixFilterNames(eArray.getString(i)));
                }
            }

            // For each image: its getKeys() strings, then its file, then its getValues() strings.
            for(int i =0;i<imageModels.size();i++)
            {
                if(imageModels.get(i).getKeys().length()!=0){
                    for (int k=0;k<imageModels.get(i).getKeys().length();k++){
                        commandList.add(fixFilterNames(imageModels.get(i).getKeys().getString(k)));
                    }

                }


                // Falls back to getLabel() when getPath() is null.
                commandList.add(imageModels.get(i).getPath()==null?imageModels.get(i).getLabel():imageModels.get(i).getPath());

                if(imageModels.get(i).getValues().length()!=0){
                    for(int k=0;k<imageModels.get(i).getValues().length();k++){
                        commandList.add(fixFilterNames(imageModels.get(i).getValues().getString(k)));
                    }
                }
            }

            // Static inputs follow the images, each with its prefix and postfix strings around its
            // path.
            JSONArray staticInputArray = commandJson.getJSONArray("static_inputs");

            for (int i = 0; i < staticInputArray.length(); i++) {
                JSONObject staticInput = staticInputArray.getJSONObject(i);
                // The template name is joined onto videoFolder, so the second constructor argument
                // is a full path.
                staticInputs.add(new ImagePrifixModel(staticInput.getString("name"),videoFolder+ File.separator+staticInput.getString("name"),staticInput.getJSONArray("prefix"), staticInput.getJSONArray("postfix")));

                if(staticInputs.get(i).getPrefixes().length()!=0){
                    for (int m=0;m<staticInputs.get(i).getPrefixes().length();m++){
                        commandList.add(fixFilterNames(staticInputs.get(i).getPrefixes().getString(m)));
                    }
                }

                // getName() is the folder-joined path (ImagePrifixModel keeps its second argument),
                // not the name as written in the template.
                commandList.add(staticInputs.get(i).getName());

                if(staticInputs.get(i).getPostfixes().length()!=0){
                    for (int m=0;m<staticInputs.get(i).getPostfixes().length();m++){
                        commandList.add(fixFilterNames(staticInputs.get(i).getPostfixes().getString(m)));
                    }
                }
            }

            // The watermark image is the input right after all template inputs; it comes from
            // RandomPicker's "BOO_APP" folder.
            commandList.add("-i");
            commandList.add(RandomPicker.getFolder("BOO_APP") + File.separator + getString(R.string.watermark_image));


            if (!secondaryInputPath.equals("")) {

                // An -ss placed before -i seeks that one input only.
                if (!seekStart.equals("")) {
                    commandList.add("-ss");
                    commandList.add(seekStart);
                }

                commandList.add("-i");
                commandList.add(secondaryInputPath);
            }


            JSONArray mArray = commandJson.getJSONArray("m");
            if(mArray.length()!=0){
                for(int i=0;i<mArray.length();i++){
                    commandList.add(fixFilterNames(mArray.getString(i)));
                }
            }



            // Exactly one of "r" or "i" is used, chosen by whether the extra input exists.
            if (secondaryInputPath.equals("")) {

                JSONArray rArray = commandJson.getJSONArray("r");
                if(rArray.length()!=0){
                    for(int i=0;i<rArray.length();i++){
                        commandList.add(fixFilterNames(rArray.getString(i)));
                    }
                }
            }
            else {

                JSONArray iArray = commandJson.getJSONArray("i");
                if(iArray.length()!=0){
                    for(int i=0;i<iArray.length();i++){
                        commandList.add(fixFilterNames(iArray.getString(i)));
                    }
                }
            }

            JSONArray nArray = commandJson.getJSONArray("n");
            if(nArray.length()!=0){
                for(int i=0;i<nArray.length();i++){
                    commandList.add(fixFilterNames(nArray.getString(i)));
                }
            }

            JSONArray gArray =  commandJson.getJSONArray("g");
            if(gArray.length()!=0){
                for(int i=0;i<gArray.length();i++){
                    commandList.add(fixFilterNames(gArray.getString(i)));
                }
            }

            JSONArray cArray = commandJson.getJSONArray("c");
            if(cArray.length()!=0){
                for(int i=0;i<cArray.length();i++){
                    commandList.add(fixFilterNames(cArray.getString(i)));
                }
            }

            // "o" is added only when the extra input exists.
            if (!secondaryInputPath.equals("")) {
                JSONArray oArray = commandJson.getJSONArray("o");
                if(oArray.length()!=0){
                    for(int i =0;i<oArray.length();i++){
                        commandList.add(fixFilterNames(oArray.getString(i)));
                    }
                }
            }

            JSONArray dArray = commandJson.getJSONArray("d");
            if(dArray.length()!=0){
                for(int i=0;i<dArray.length();i++){
                    commandList.add(fixFilterNames(dArray.getString(i)));
                }
            }

            JSONArray sArray = commandJson.getJSONArray("s");
            if (sArray.length() != 0) {
                for (int i = 0; i < sArray.length(); i++) {
                    commandList.add(fixFilterNames(sArray.getString(i)));
                }

            }


            // Audio is stream-copied only when there is no extra input.
            if (secondaryInputPath.equals("")) {
                commandList.add("-c:a");
                commandList.add("copy");
            }


            // Fixed output options are added after all template sections and just before the
            // output path.
            commandList.add("-flags");
            commandList.add("+global_header");
            commandList.add("-b");
            commandList.add("48000k");



            commandList.add(commandOutputPath);

            String[] commands=   commandList.toArray(new String[0]);
            // Logs the full command so a failed render can be reproduced from the log.
            Log.e("ImageSelectionActivity", "command: "+joinCommand(commands));

               // Blocks this worker thread until ffmpeg finishes.
               runFfmpeg(commands);

        }

        catch (Exception e)
        {
            // Any exception, including a missing JSON key, closes the progress dialog without a
            // message.
            loadingHelper.dismiss();

        }


    }

    /**
     * Adds the finished file to the MediaStore video table and then asks for a media scan.
     * BUCKET_ID is the hash of the lower-cased path, and DURATION comes from reading the file's
     * metadata.
     */
    public void saveToGallery(String outputFile) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, new File(outputFile).getName());
        values.put(MediaStore.Video.Media.DESCRIPTION, "video");
        values.put(MediaStore.Video.Media.DATA, outputFile);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Video.Media.BUCKET_ID, outputFile.toLowerCase(Locale.US).hashCode());
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, new File(outputFile).getName().toLowerCase(Locale.US));
        // getVideoDuration throws if the file has no readable duration, so the file must be a
        // complete video.
        values.put(MediaStore.Video.Media.DURATION, getVideoDuration(outputFile));
        values.put(MediaStore.Video.Media.DATA, outputFile);
        getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        scanMediaFile(this, outputFile);
    }

    /**
     * Runs ffmpeg synchronously on the calling thread. Return code 0 saves, shares and finishes;
     * 255 only logs; any other code closes the progress dialog and shows a toast on the UI thread.
     */
    public void runFfmpeg(String[] command)
    {
        int resultcommand = FFmpeg.execute(command);
        if (resultcommand == 0) {
            Log.e("ImageSelectionActivity", "FFMPEG onSuccess: " + "Successs");
            loadingHelper.dismiss();

            shareIntent = new Intent(this, Share_Actvity_Class.class);

            shareIntent.putExtra("VIDEO_PATH", outputPath);
            saveToGallery(outputPath);
            // Crop files are removed only after success, so a failed render can be retried with
            // the same crops.
            deleteCropFiles(videoFolder);
            // On a render the share screen opens directly; only the direct path goes through
            // navigationReceiver.
            startActivity(shareIntent);
            finish();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        } else if (resultcommand == 255) {
            Log.i("mobile-ffmpeg", "Command execution cancelled by user.");
        } else {
            Log.e("ImageSelectionActivity", "FFMPEGonFailure: " + "Failed");
            loadingHelper.dismiss();
            // Toast needs the UI thread, and this method runs on a worker thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ImageSelectionActivity.this,"Something went wrong",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Same argument order as buildWatermarkCommand, except that the overlay input is
     * R.string.removewatermark_image; both methods must change together to stay in step with the
     * templates.
     */
    private void buildRemoveWatermarkCommand(String commandOutputPath) {
        ArrayList<String> commandList = new ArrayList<String>();
        try {


            JSONArray eArray = commandJson.getJSONArray("e");

            if(eArray.length()!=0){
                for (int i=0;i<eArray.length();i++){

                    commandList.add(fixFilterNames(eArray.getString(i)));
                }
            }

            for(int i =0;i<imageModels.size();i++)
            {
                if(imageModels.get(i).getKeys().length()!=0){
                    for (int k=0;k<imageModels.get(i).getKeys().length();k++){
                        commandList.add(fixFilterNames(imageModels.get(i).getKeys().getString(k)));
                    }

                }


                commandList.add(imageModels.get(i).getPath()==null?imageModels.get(i).getLabel():imageModels.get(i).getPath());

                if(imageModels.get(i).getValues().length()!=0){
                    for(int k=0;k<imageModels.get(i).getValues().length();k++){
                        commandList.add(fixFilterNames(imageModels.get(i).getValues().getString(k)));
                    }
                }
            }

            JSONArray staticInputArray = commandJson.getJSONArray("static_inputs");

            for (int i = 0; i < staticInputArray.length(); i++) {
                JSONObject staticInput = staticInputArray.getJSONObject(i);
                staticInputs.add(new ImagePrifixModel(staticInput.getString("name"),videoFolder+ File.separator+staticInput.getString("name"),staticInput.getJSONArray("prefix"), staticInput.getJSONArray("postfix")));

                if(staticInputs.get(i).getPrefixes().length()!=0){
                    for (int m=0;m<staticInputs.get(i).getPrefixes().length();m++){
                        commandList.add(fixFilterNames(staticInputs.get(i).getPrefixes().getString(m)));
                    }
                }

                commandList.add(staticInputs.get(i).getName());

                if(staticInputs.get(i).getPostfixes().length()!=0){
                    for (int m=0;m<staticInputs.get(i).getPostfixes().length();m++){
                        commandList.add(fixFilterNames(staticInputs.get(i).getPostfixes().getString(m)));
                    }
                }
            }

            commandList.add("-i");
            // The only difference from the watermarked command is this overlay image.
            commandList.add(RandomPicker.getFolder("BOO_APP")+ File.separator+getString(R.string.removewatermark_image));


            if (!secondaryInputPath.equals("")) {

                if (!seekStart.equals("")) {
                    commandList.add("-ss");
                    commandList.add(seekStart);
                }

                commandList.add("-i");
                commandList.add(secondaryInputPath);
            }


            JSONArray mArray = commandJson.getJSONArray("m");
            if(mArray.length()!=0){
                for(int i=0;i<mArray.length();i++){
                    commandList.add(fixFilterNames(mArray.getString(i)));
                }
            }



            if (secondaryInputPath.equals("")) {

                JSONArray rArray = commandJson.getJSONArray("r");
                if(rArray.length()!=0){
                    for(int i=0;i<rArray.length();i++){
                        commandList.add(fixFilterNames(rArray.getString(i)));
                    }
                }
            }
            else {

                JSONArray iArray = commandJson.getJSONArray("i");
                if(iArray.length()!=0){
                    for(int i=0;i<iArray.length();i++){
                        commandList.add(fixFilterNames(iArray.getString(i)));
                    }
                }
            }

            JSONArray nArray = commandJson.getJSONArray("n");
            if(nArray.length()!=0){
                for(int i=0;i<nArray.length();i++){
                    commandList.add(fixFilterNames(nArray.getString(i)));
                }
            }

            JSONArray gArray =  commandJson.getJSONArray("g");
            if(gArray.length()!=0){
                for(int i=0;i<gArray.length();i++){
                    commandList.add(fixFilterNames(gArray.getString(i)));
                }
            }

            JSONArray cArray = commandJson.getJSONArray("c");
            if(cArray.length()!=0){
                for(int i=0;i<cArray.length();i++){
                    commandList.add(fixFilterNames(cArray.getString(i)));
                }
            }

            if (!secondaryInputPath.equals("")) {
                JSONArray oArray = commandJson.getJSONArray("o");
                if(oArray.length()!=0){
                    for(int i =0;i<oArray.length();i++){
                        commandList.add(fixFilterNames(oArray.getString(i)));
                    }
                }
            }

            JSONArray dArray = commandJson.getJSONArray("d");
            if(dArray.length()!=0){
                for(int i=0;i<dArray.length();i++){
                    commandList.add(fixFilterNames(dArray.getString(i)));
                }
            }

            JSONArray sArray = commandJson.getJSONArray("s");
            if (sArray.length() != 0) {
                for (int i = 0; i < sArray.length(); i++) {
                    commandList.add(fixFilterNames(sArray.getString(i)));
                }

            }


            if (secondaryInputPath.equals("")) {
                commandList.add("-c:a");
                commandList.add("copy");
            }


            commandList.add("-flags");
            commandList.add("+global_header");
            commandList.add("-b");
            commandList.add("48000k");



            commandList.add(commandOutputPath);

            String[] commands=   commandList.toArray(new String[0]);
            Log.e("ImageSelectionActivity", "command: "+joinCommand(commands));

            runFfmpeg(commands);

        }

        catch (Exception e)
        {
            loadingHelper.dismiss();

        }


    }

    /**
     * Joins the arguments with one space each, including after the last. Arguments are not quoted,
     * so a path containing spaces is ambiguous in the log.
     */
    private static String joinCommand(String[] command){
        StringBuilder joinBuilder=new StringBuilder();
        for(String s:command){
            joinBuilder.append(s+" ");
        }
        return joinBuilder.toString();
    }

    /**
     * Deletes files in the folder whose path contains both "CropIMG_" and ".jpg". For example,
     * /f/CropIMG_3.jpg matches and /f/photo.jpg does not.
     */
    private void deleteCropFiles(String folderPath)
    {
        File fplus = new File(folderPath);
        File[] files = fplus.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].getPath().toString().contains("CropIMG_") && files[i].getPath().toString().contains(".jpg")) {
                files[i].delete();
                // If the plain delete leaves the file, the canonical path is tried. After that,
                // Context.deleteFile is tried with the bare name, which only reaches the app's
                // private files directory.
                if (files[i].exists()) {
                    try {
                        files[i].getCanonicalFile().delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (files[i].exists()) {
                        File temp = files[i];
                        String filePath=temp.getName();
                        getApplicationContext().deleteFile(filePath);
                    }

                }
            }
        }
    }
    // Replaces the template placeholders with the real ffmpeg filter names
    private String fixFilterNames(String command){

        // Plain text replacement of each placeholder wherever it appears; for example,
        // "[0][1]{pythono}" becomes "[0][1]overlay". Text without placeholders passes unchanged.
        command = command.replace("{pythoncomplex}", "filter_complex");
        command = command.replace("{pythonmerge}", "alphamerge");
        command = command.replace("{pythono}", "overlay");
        command = command.replace("{pythonz}", "zoom");
        command = command.replace("{pythonf}", "fade");

        return command;
    }

    /**
     * Concatenates the given URI with videoUrl. Because initializePlayer passes videoUrl, the same
     * clip plays twice per loop.
     */
    private MediaSource buildMediaSource(Uri uri) {

        // The string is the user agent for any HTTP fetch of the URI.
        DefaultDataSourceFactory dataSourceFactory =new DefaultDataSourceFactory( ImageSelectionActivity.this, "exoplayer-codelab");

        ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(dataSourceFactory);

        ProgressiveMediaSource firstSource = factory.createMediaSource(uri);
        ProgressiveMediaSource secondSource = factory.createMediaSource(Uri.parse(videoUrl));



        return new ConcatenatingMediaSource(new MediaSource[]{firstSource,secondSource});


    }
    /**
     * Classifies an image by decoded size: wider than tall gives "l", square gives "s", and taller
     * or undecodable gives "p". For example, 1920x1080 gives "l" and 1080x1080 gives "s".
     */
    public String getOrientation(String path){
        File img_imgfile = new File(path);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes the whole bitmap just to read its dimensions.
        Bitmap bitmap = BitmapFactory.decodeFile(img_imgfile.getAbsolutePath(), options);
        int bitmap_width = 0;
        int bitmap_height = 0;
        String ovelayimgScale = "p";
        if(bitmap != null){
            bitmap_width = bitmap.getWidth();
            bitmap_height = bitmap.getHeight();

            if(bitmap_width >= bitmap_height) {
                ovelayimgScale = "l";
                // Reached only when width is at least height, so equality falls through to "s"
                // below.
                if(bitmap_height < bitmap_width) {
                    ovelayimgScale  = "l";
                }
                else if(bitmap_width == bitmap_height){

                    ovelayimgScale = "s";
                }
            }
            else{
                ovelayimgScale  = "p";
            }
        }
    return ovelayimgScale;
    }

    /*
     Helper method to show Processing Dialog
     */
    private void showProgressDialog(Activity activity) {

        // Closes a dialog still showing, so at most one wait dialog is on screen.
        if (dialog_progress != null && dialog_progress.isShowing()) {
            dialog_progress.dismiss();
        }
        dialog_progress = new Dialog(activity, R.style.ThemeWithCorners);

        dialog_progress.setContentView(R.layout.progress_dialog);
        LottieAnimationView ic_loading = dialog_progress.findViewById(R.id.IVLoading);

        VTextViewMedium tvLoading = dialog_progress.findViewById(R.id.txtLoading);
         tvTitle = dialog_progress.findViewById(R.id.txtTitle);

        tvTitle.setVisibility(View.VISIBLE);

        // Not cancelable, so only dismissProgress or a new showProgressDialog call closes it.
        dialog_progress.setCancelable(false);
        dialog_progress.show();
    }

    /**
     * Returns the duration in milliseconds from the file's metadata. Long.parseLong throws
     * NumberFormatException when the metadata has no duration.
     */
    public long getVideoDuration(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(filePath);
        String timeString = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long duration = Long.parseLong(timeString);
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return duration;
    }
     /**
      * Shows the Unity rewarded placement if it is ready. Otherwise it tells the user and closes
      * the wait dialog and the render progress, so no render starts.
      */
     public void showRewardedAd(Activity activity) {


        // The rewarded placement id comes from resources. onUnityAdsFinish then decides whether
        // the render starts.
        String placementId = activity.getResources().getString(R.string.placementIdreward);
        Log.e("ImageSelectionActivity", "mshowUnityFullscreenAds: "+UnityAds.isReady(placementId));

        if (UnityAds.isReady(placementId)) {
            UnityAds.show(activity, placementId);
        } else {
            Toast.makeText(activeInstance, "Video not available at this moment, Try later", Toast.LENGTH_SHORT).show();
            dismissProgress();
            // Also closes the render progress dialog opened by btnremove, since no render will
            // follow.
            loadingHelper.dismiss();
        }
    }
    /**
     * Asks the media scanner to index the file. Before KITKAT it sends ACTION_MEDIA_MOUNTED for
     * the path instead of the scan intent.
     */
    public void scanMediaFile(Context context, String path) {
        File photo = new File(path);
        Uri contentUri = Uri.fromFile(photo);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(path);
            Uri contentUri2 = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri2);
            context.sendBroadcast(mediaScanIntent);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(new File(path).getAbsolutePath())));
        }


    }
    /**
     * Acts on AdsHelper.finishAction, not on the broadcast's action. Both share values start
     * shareIntent and finish this screen; the gallery value opens the picker and keeps this
     * screen. Each branch resets the value to "", so a repeated broadcast does nothing.
     */
    BroadcastReceiver navigationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {

            if (AdsHelper.finishAction.equals("Share_Actvity_Class1")){
                startActivity(shareIntent);
                finish();
                AdsHelper.finishAction = "";
            }
            else   if (AdsHelper.finishAction.equals("Share_Actvity_Classdirect")){
                startActivity(shareIntent);
                finish();
                AdsHelper.finishAction = "";
            }
            else if (AdsHelper.finishAction.equals("ImageSelectionActivity1")){
                // This is the gallery package's class of the same simple name; it gets the
                // template folder. This screen stays open beneath it, so userActionReceiver can
                // receive the crop.
                Intent intent = new Intent(ImageSelectionActivity.this, com.mitador.breakingnewsvideo.gallery.ImageSelectionActivity.class);
                intent.putExtra("DOWNLOADED_VIDEO_FOLDER", videoFolder);
                startActivity(intent);
                AdsHelper.finishAction = "";
            }
        }
    };


}
