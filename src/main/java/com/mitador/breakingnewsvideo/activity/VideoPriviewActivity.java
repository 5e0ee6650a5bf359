/*
 * Previews a template video and, on request, moves on to ImageSelectionActivity with that
 * template's extracted files. At start it works out a per-template folder under the BOO_APP folder
 * from the zip URL's file name, and plays that folder's output.mp4 if it exists, otherwise the
 * VIDEO_URL extra. The create button reuses an already extracted folder, or downloads and extracts
 * the zip while a progress dialog is shown. In both cases it reads python.json into jsonCommand,
 * fills nextIntent, blocks touches, sets AdsHelper.finishAction and shows an interstitial.
 * finishReceiver then starts nextIntent and finishes this screen. The ExoPlayer instance is
 * created and released across lifecycle callbacks that depend on the SDK level, and releasePlayer
 * saves the playback state that initPlayer restores.
 */
package com.mitador.breakingnewsvideo.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mitador.breakingnewsvideo.custom.VTextViewMedium;
import com.mitador.breakingnewsvideo.matrendingapp.AdsManager;
import com.mitador.breakingnewsvideo.matrendingapp.AdsHelper;
import com.mitador.breakingnewsvideomaker.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import app.util.DownloadCallback;
import app.util.DownloadManager;
import app.util.DownloadRequest;
import app.util.PreferredImageLoader;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import core.tools.helper.RandomPicker;
import net.lingala.zip4j.ZipFile;
import okhttp3.OkHttpClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class VideoPriviewActivity extends BaseActivity {

    //Video Url
    private String videoUrl;
    /**
     * Display name passed on unchanged to ImageSelectionActivity as VIDEO_NAME.
     */
    private String videoName;
    /**
     * Zip URL whose file name, minus ".zip", names the template folder. It must not be null,
     * because onCreate builds a File from it.
     */
    private String videoZipUrl;

    private ImageView backButton;
    private ImageView playButton;
    private ImageView createButton;

    private PlayerView playerView;
    private SimpleExoPlayer player;

    /**
     * Playback state saved by releasePlayer and restored by the next initPlayer, so playback
     * resumes where it stopped.
     */
    private boolean playWhenReady = true;
    private int resumeWindow = 0;
    private long resumePosition = 0L;

    /**
     * Set to the current instance on each onCreate.
     */
    public static VideoPriviewActivity instance;

    public DownloadManager downloader;
    public RoundedHorizontalProgressBar progressBar;
    public Dialog progressDialog;
    public VTextViewMedium progressText;
    /**
     * Percentage from the previous progress callback, used as the start of the next bar animation.
     */
    public int lastProgress = 0;
    public String folderName = "";
    /**
     * Raw text of python.json as read by readJsonFile, sent as JSON_COMMAND_STRING.
     */
    public String jsonCommand = "";
    /**
     * Filled just before the interstitial is shown and started by finishReceiver, so it must be
     * set before finishAction is set.
     */
    Intent nextIntent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.video_privew_activity);

        AdsManager.loadNativeAdWithHeight(this, (FrameLayout) this.findViewById(R.id.native_banner_ad_container), (LinearLayout) this.findViewById(R.id.adsloadview),130 );


        instance = this;

        // Get Intents Data
        videoUrl = getIntent().getStringExtra("VIDEO_URL");
        videoName = getIntent().getStringExtra("VIDEO_NAME");
        getIntent().getStringExtra("VIDEO_THUMB_URL");
        videoZipUrl = getIntent().getStringExtra("VIDEO_ZIP_URL");


        // Downloader backed by an OkHttp client with a pool of three threads. It is built once per
        // activity and used by startDownload.
        DownloadManager.Builder builder = new DownloadManager.Builder();
        builder.context(this);
        OkHttpClient client = new OkHttpClient.Builder().build();
        builder.loader(PreferredImageLoader.create(client));
        builder.threadPoolSize(3);
        downloader = builder.build();


        // For a URL ending in news1.zip, name is "news1", so a previous download is looked for in
        // BOO_APP/news1/output.mp4.
        String name = new File(videoZipUrl).getName().replace(".zip", "");
        File parentFolder = new File(RandomPicker.getFolder("BOO_APP").getPath() + File.separator + name);
        if (parentFolder.exists()) {
            File videoFile = new File(parentFolder.getPath() + File.separator + "output.mp4");
            if (videoFile.exists()) {
                // A local copy replaces the VIDEO_URL extra, so the preview plays from storage.
                videoUrl = videoFile.getPath();
            }
        }

        //initViews
        initViews();
        // Registered once here and unregistered in onDestroy.
        registerReceiver(finishReceiver, new IntentFilter(getPackageName() + ".ImageSelectionActivity"));
    }

    private void initViews() {

        playerView = findViewById(R.id.videoPlayer);

        backButton = findViewById(R.id.btnBack);
        playButton = findViewById(R.id.imgPlayView);
        createButton = findViewById(R.id.btnCreate);

        // back Button Click
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // create Button Click
        createButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                // Same folder rule as onCreate and onSuccess. All three must agree, or a finished
                // download is not found again.
                String name = new File(videoZipUrl).getName().replace(".zip", "");
                File parentFolder = new File(RandomPicker.getFolder("BOO_APP").getPath() + File.separator + name);
                if (parentFolder.exists()) {
                    File jsonFile = new File(parentFolder.getPath() + File.separator + "python.json");
                    File videoFile = new File(parentFolder.getPath() + File.separator + "output.mp4");
                    String folder = parentFolder.getPath();
                    // All of python.json, output.mp4 and the folder must be present to skip the
                    // download. If any is missing, the zip is fetched again.
                    if (jsonFile.exists() && videoFile.exists() && new File(folder).exists()) {
                        // If reading python.json fails, the click does nothing and no download is
                        // started.
                        if (readJsonFile(jsonFile.getPath())) {

                            nextIntent = new Intent(VideoPriviewActivity.this, ImageSelectionActivity.class);
                            nextIntent.putExtra("JSON_COMMAND_STRING", jsonCommand);
                            nextIntent.putExtra("DOWNLOADED_VIDEO_URL", videoFile.getPath());
                            nextIntent.putExtra("DOWNLOADED_VIDEO_FOLDER", new File(folder).getPath());
                            nextIntent.putExtra("VIDEO_NAME", videoName);
                            // Touches stay blocked while the ad is up. onResume clears the flag.
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            AdsHelper.finishAction = "ImageSelectionActivity";
                            AdsManager.showInterstitialAd(VideoPriviewActivity.this);
                        }
                    } else {
                        // showDownloadDialog must run before startDownload, which calls show() on
                        // the dialog it creates.
                        showDownloadDialog();
                        startDownload();
                    }
                } else {
                    showDownloadDialog();
                    startDownload();
                }


            }
        });

    }

    private void initPlayer() {

        // A new player is created on each call. The lifecycle branches ensure that releasePlayer
        // runs between two calls.
        player = ExoPlayerFactory.newSimpleInstance(this);

        playerView.setPlayer(player);

        // buildMediaSource receives videoUrl and also adds videoUrl itself, so the source holds
        // that video twice in a row. With REPEAT_MODE_ALL, the pair loops.
        MediaSource mediaSource = buildMediaSource(Uri.parse(videoUrl));
        // Restore the saved play state and position, then prepare the source
        player.setPlayWhenReady(playWhenReady);
        player.seekTo(resumeWindow, resumePosition);
        // The two false arguments keep the position set by seekTo rather than resetting it.
        player.prepare(mediaSource, false, false);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);


        // Player Console Play
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Returning false leaves the event unconsumed, so PlayerView still handles it
                // after this toggle. A tap toggles once, on its press.
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                // playButton serves as a paused indicator. It is shown when playback stops and
                // hidden when it starts.
                if (player.isPlaying()) {
                    player.setPlayWhenReady(false);
                    playButton.setVisibility(View.VISIBLE);
                } else {
                    player.setPlayWhenReady(true);
                    playButton.setVisibility(View.GONE);
                }

                return false;
            }
        });

    }

    private void releasePlayer() {
        if (player != null) {
            // Position, window index and playWhenReady are read before release, because the player
            // cannot be queried after it.
            resumePosition = player.getCurrentPosition();
            resumeWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            // Clearing the field makes a second call do nothing and lets onResume see that a
            // player is needed.
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A failed unregister is caught.
        if (finishReceiver != null) {
            try {
                unregisterReceiver(finishReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //-------------Override Current Extends Methods-------------//
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only acts when finishAction was set by this screen's create flow. It then resets the
            // value so a later broadcast does not start the screen twice.
            if (AdsHelper.finishAction.equals("ImageSelectionActivity")) {
                startActivity(nextIntent);
                finish();
                AdsHelper.finishAction = "";
            }


        }
    };

    private MediaSource buildMediaSource(Uri uri) {

        // The second argument is the user-agent string given to the data source factory.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, "exoplayer-codelab");
        ProgressiveMediaSource.Factory mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory);


        ProgressiveMediaSource src1 = mediaSource.createMediaSource(uri);
        ProgressiveMediaSource src2 = mediaSource.createMediaSource(Uri.parse(videoUrl)
        );


        // Plays src1 and then src2 as one timeline.
        return new ConcatenatingMediaSource(new MediaSource[]{src1, src2});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each branch on Util.SDK_INT pairs one init with one release: onResume/onPause on one side,
        // onStart/onStop on the other. Change them together.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // On newer SDKs onStart has already created the player, so this branch runs only on SDK 23
        // and below or when no player exists.
        if (Util.SDK_INT <= 23 || player == null) {
            initPlayer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            initPlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    //-------------Override Current Extends Methods-------------//


    //-------------Download Zip----------//
    public void startDownload() {


        // Precondition: showDownloadDialog has already been called, otherwise progressDialog is
        // null here.
        progressDialog.show();

        DownloadRequest.Builder builder = new DownloadRequest.Builder();

        builder.url(videoZipUrl);

        // Listener callbacks
        builder.downloadCallback(new DownloadListener());

        builder.retryTime(3);

        builder.retryInterval(3L, TimeUnit.SECONDS);

        builder.progressInterval(1L, TimeUnit.SECONDS);

        // Request settings: three retries spaced three seconds apart, progress reported every
        // second, and priority 2.
        builder.priority(2);

        // Build the download request
        DownloadRequest request = builder.build();

        // Start the download
        downloader.add(request);

    }

    public void dismissDialog() {
        // Does nothing if no dialog was created or it is already closed, so both completion
        // handlers can call it unconditionally.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A new dialog is built on every call but not shown; startDownload shows it. It cannot be
     * cancelled by the user and is closed only by the completion or failure handler.
     */
    public void showDownloadDialog() {

        // Create the Dialog here
        progressDialog = new Dialog(this);
        progressDialog.setContentView(R.layout.download_dialog);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar = progressDialog.findViewById(R.id.rh_progress_bar);
        progressText = progressDialog.findViewById(R.id.txtProgress);

    }

    /**
     * Download callbacks update the dialog's bar and text, extract the finished zip, and start the
     * same interstitial flow as the create button.
     */
    public class DownloadListener extends DownloadCallback {

        @Override
        public void onProgress(int id, long downloaded, long total) {
            super.onProgress(id, downloaded, total);
            // Handle in progress
            int progress = (int) ((downloaded * 100) / total);
            // Animates from the last reported value to the new one, so the bar moves forward
            // smoothly between callbacks.
            progressBar.animateProgress(0, lastProgress, progress);
            lastProgress = progress;

            progressText.setText(progress + " %");
        }

        @Override
        public void onSuccess(int id, String filePath) {
            super.onSuccess(id, filePath);
            // Handle completion
            File file = new File(filePath);
            if (file.exists()) {
                // The zip is extracted into the BOO_APP root, so it must contain a top-level
                // folder named like the zip. For example, news1.zip must contain news1/python.json
                // and news1/output.mp4.
                File parentFolder = RandomPicker.getFolder("BOO_APP");

                folderName = file.getName().replace(".zip", "");


                try {
                    // The zip is deleted only if extraction succeeds. On IOException it stays, the
                    // user is told, and the checks below decide what happens.
                    new ZipFile(file).extractAll(parentFolder.getPath());
                    file.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(VideoPriviewActivity.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }

                // Set ZipFolder
                File root = RandomPicker.getFolder("BOO_APP");
                if (!root.exists()) {
                    root.mkdirs();
                }

                // Ends with a separator, so the two file names below can be appended directly.
                String folder = parentFolder.getPath() + File.separator + folderName + File.separator;
                File jsonFile = new File(folder + "python.json");
                File videoFile = new File(folder + "output.mp4");

                // The dialog is closed before the checks. If a file is missing or unreadable, the
                // user is left on this screen with no further message beyond the extraction toast.
                dismissDialog();
                if (jsonFile.exists() && videoFile.exists() && new File(folder).exists()) {
                    if (readJsonFile(jsonFile.getPath())) {

                        nextIntent = new Intent(VideoPriviewActivity.this, ImageSelectionActivity.class);
                        nextIntent.putExtra("JSON_COMMAND_STRING", jsonCommand);
                        nextIntent.putExtra("DOWNLOADED_VIDEO_URL", videoFile.getPath());
                        nextIntent.putExtra("DOWNLOADED_VIDEO_FOLDER", new File(folder).getPath());
                        nextIntent.putExtra("VIDEO_NAME", videoName);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        AdsHelper.finishAction = "ImageSelectionActivity";
                        AdsManager.showInterstitialAd(VideoPriviewActivity.this);
                    }
                }
            }
        }

        @Override
        public void onFailure(int id, int errorCode, String message) {
            super.onFailure(id, errorCode, message);
            // Only the dialog and a toast follow. No retry happens here, and the user can press
            // create again.
            dismissDialog();
            Toast.makeText(VideoPriviewActivity.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
        }
    }

    //-------------Download Zip----------//

    //-----------------Read Json File ---------//
    public boolean readJsonFile(String path) {

        try {

            File file = new File(path);

            //Read text from file
            StringBuilder text = new StringBuilder();

            BufferedReader br = new BufferedReader(new FileReader(file));

            // A fresh 10-character buffer per read. Only the first count characters are appended,
            // so a short last read adds no stale characters.
            char[] buf = new char[10];

            int count;
            while ((count = br.read(buf)) != -1) {
                text.append(buf, 0, count);
                buf = new char[10];
            }

            br.close();

            jsonCommand = text.toString();
            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }
    //-----------------Read Json File ---------//
}
