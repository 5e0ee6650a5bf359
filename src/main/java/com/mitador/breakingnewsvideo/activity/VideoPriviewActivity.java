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

import com.mitador.breakingnewsvideo.custom.VTextViewMedium;
import com.mitador.breakingnewsvideo.matrendingapp.AdsManager;
import com.mitador.breakingnewsvideo.matrendingapp.AdsHelper;
import com.mitador.breakingnewsvideomaker.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import app.util.e_2;
import app.util.f_2;
import app.util.k;
import e.b.a.e.c_2;
import e.c.b.a.h1.b0;
import e.c.b.a.h1.e0;
import e.c.b.a.h1.u;
import e.c.b.a.k1.s;
import e.c.b.a.l1.i0;
import e.c.b.a.x0;
import e.c.b.a.z;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class VideoPriviewActivity extends BaseActivity {

    //Video Url
    private String videoUrl;
    private String videoName;
    private String videoZipUrl;

    private ImageView backButton;
    private ImageView playButton;
    private ImageView createButton;

    private PlayerView playerView;
    private x0 player;

    private boolean playWhenReady = true;
    private int resumeWindow = 0;
    private long resumePosition = 0L;

    public static VideoPriviewActivity instance;

    public e_2 downloader;
    public RoundedHorizontalProgressBar progressBar;
    public Dialog progressDialog;
    public VTextViewMedium progressText;
    public int lastProgress = 0;
    public String folderName = "";
    public String jsonCommand = "";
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


        e_2.a builder = new e_2.a();
        builder.a(this);
        g.z client = new g.z.a().a();
        builder.a(k.a(client));
        builder.a(3);
        downloader = builder.a();


        // Requires the VIDEO_ZIP_URL extra. The folder name is the zip file name with every ".zip"
        // removed, so ".../news1.zip" gives "news1" and "a.zip.zip" gives "a".
        String name = new File(videoZipUrl).getName().replace(".zip", "");
        File parentFolder = new File(e.d.a.a.c("BOO_APP").getPath() + File.separator + name);
        // If this zip was already downloaded and extracted, the preview plays the local output.mp4
        // instead of VIDEO_URL.
        if (parentFolder.exists()) {
            File videoFile = new File(parentFolder.getPath() + File.separator + "output.mp4");
            if (videoFile.exists()) {
                videoUrl = videoFile.getPath();
            }
        }

        //initViews
        initViews();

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

                // This must produce the same folder name as the completion handler, which takes it
                // from the downloaded file's name. Otherwise a finished download is never found
                // and is fetched again.
                String name = new File(videoZipUrl).getName().replace(".zip", "");
                File parentFolder = new File(e.d.a.a.c("BOO_APP").getPath() + File.separator + name);
                if (parentFolder.exists()) {
                    File jsonFile = new File(parentFolder.getPath() + File.separator + "python.json");
                    File videoFile = new File(parentFolder.getPath() + File.separator + "output.mp4");
                    String folder = parentFolder.getPath();
                    // All three must exist. A half-extracted folder falls through to a fresh
                    // download.
                    if (jsonFile.exists() && videoFile.exists() && new File(folder).exists()) {
                        // If the JSON cannot be read, the tap does nothing: no navigation and no
                        // download.
                        if (readJsonFile(jsonFile.getPath())) {

                            nextIntent = new Intent(VideoPriviewActivity.this, ImageSelectionActivity.class);
                            nextIntent.putExtra("JSON_COMMAND_STRING", jsonCommand);
                            nextIntent.putExtra("DOWNLOADED_VIDEO_URL", videoFile.getPath());
                            nextIntent.putExtra("DOWNLOADED_VIDEO_FOLDER", new File(folder).getPath());
                            nextIntent.putExtra("VIDEO_NAME", videoName);
                            // This blocks further taps while the interstitial is up. onResume
                            // clears the flag again.
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // nextIntent and finishAction must be set before the ad is shown.
                            // finishReceiver starts nextIntent only while finishAction still holds
                            // this value.
                            AdsHelper.finishAction = "ImageSelectionActivity";
                            AdsManager.showInterstitialAd(VideoPriviewActivity.this);
                        }
                    } else {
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

        player = z.b(this);

        playerView.setPlayer(player);

        b0 mediaSource = buildMediaSource(Uri.parse(videoUrl));
        // Restore the saved play state and position, then prepare the source
        player.b(playWhenReady);
        player.a(resumeWindow, resumePosition);
        player.a(mediaSource, false, false);
        player.a(2);


        // Player Console Play
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Returning false leaves the event unconsumed, so PlayerView still handles it
                // after this toggle.
                if (player.y()) {
                    player.b(false);
                    playButton.setVisibility(View.VISIBLE);
                } else {
                    player.b(true);
                    playButton.setVisibility(View.GONE);
                }

                return false;
            }
        });

    }

    /**
     * This saves the position, window and play state so the next initPlayer resumes where playback
     * stopped. The null check makes repeated calls do nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            resumePosition = player.getCurrentPosition();
            resumeWindow = player.h();
            playWhenReady = player.d();
            player.z();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This can run before any onResume has registered the receiver, so the unregister failure
        // is caught.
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

            // finishAction is reset so a later broadcast cannot relaunch. finish() removes the
            // preview from the back stack.
            if (AdsHelper.finishAction.equals("ImageSelectionActivity")) {
                startActivity(nextIntent);
                finish();
                AdsHelper.finishAction = "";
            }


        }
    };

    private b0 buildMediaSource(Uri uri) {

        s dataSourceFactory = new s(this, "exoplayer-codelab");
        e0.a mediaSource = new e0.a(dataSourceFactory);


        e0 src1 = mediaSource.a(uri);
        e0 src2 = mediaSource.a(Uri.parse(videoUrl)
        );


        return new u(new b0[]{src1, src2});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each branch on i0.a pairs one init with one release: onResume/onPause on one side,
        // onStart/onStop on the other. Change them together.
        if (i0.a <= 23) {
            releasePlayer();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        registerReceiver(finishReceiver, new IntentFilter(getPackageName() + ".ImageSelectionActivity"));
        // On the other branch, this only rebuilds the player if onStart did not create one.
        if (i0.a <= 23 || player == null) {
            initPlayer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (i0.a > 23) {
            initPlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (i0.a > 23) {
            releasePlayer();
        }
    }

    //-------------Override Current Extends Methods-------------//


    //-------------Download Zip----------//
    public void startDownload() {


        // showDownloadDialog must run first; otherwise progressDialog is null here.
        progressDialog.show();

        f_2.b builder = new f_2.b();

        builder.a(videoZipUrl);

        // Listener callbacks
        builder.a(new DownloadListener());

        builder.b(3);

        builder.b(3L, TimeUnit.SECONDS);

        builder.a(1L, TimeUnit.SECONDS);

        builder.a(2);

        // Build the download request
        f_2 request = builder.a();

        // Start the download
        downloader.a(request);

    }

    /**
     * This tolerates being called before any dialog exists or after it has closed.
     */
    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A new dialog is built on every call but not shown; startDownload shows it. It cannot be
     * cancelled by the user and is closed only by the completion handler.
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

    public class DownloadListener extends e.a.a.a {

        @Override
        public void a(int id, long downloaded, long total) {
            super.a(id, downloaded, total);
            // Handle in progress
            int progress = (int) ((downloaded * 100) / total);
            progressBar.a(0, lastProgress, progress);
            // lastProgress keeps the previous value for the next update.
            lastProgress = progress;

            progressText.setText(progress + " %");
        }

        @Override
        public void a(int id, String filePath) {
            super.a(id, filePath);
            // Handle completion
            File file = new File(filePath);
            if (file.exists()) {
                File parentFolder = e.d.a.a.c("BOO_APP");

                folderName = file.getName().replace(".zip", "");


                try {
                    // The zip is deleted only if extraction succeeds. On IOException it stays and
                    // the checks below decide what happens.
                    c_2.a(file, parentFolder);
                    file.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Set ZipFolder
                File root = e.d.a.a.b("BOO_APP");
                if (!root.exists()) {
                    root.mkdirs();
                }

                String folder = parentFolder.getPath() + File.separator + folderName + File.separator;
                File jsonFile = new File(folder + "python.json");
                File videoFile = new File(folder + "output.mp4");
                String analyzerFolder = folder;

                // The dialog closes whether or not the extracted files are found. If they are
                // missing, nothing further happens.
                dismissDialog();
                if (jsonFile.exists() && videoFile.exists() && new File(analyzerFolder).exists()) {
                    if (readJsonFile(jsonFile.getPath())) {

                        nextIntent = new Intent(VideoPriviewActivity.this, ImageSelectionActivity.class);
                        nextIntent.putExtra("JSON_COMMAND_STRING", jsonCommand);
                        nextIntent.putExtra("DOWNLOADED_VIDEO_URL", videoFile.getPath());
                        nextIntent.putExtra("DOWNLOADED_VIDEO_FOLDER", new File(analyzerFolder).getPath());
                        nextIntent.putExtra("VIDEO_NAME", videoName);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        AdsHelper.finishAction = "ImageSelectionActivity";
                        AdsManager.showInterstitialAd(VideoPriviewActivity.this);
                    }
                }
            }
        }

        @Override
        public void a(int id, int errorCode, String message) {
            super.a(id, errorCode, message);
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

            char[] buf = new char[10];

            int count;
            while ((count = br.read(buf)) != -1) {
                text.append(buf, 0, count);
                // A fresh buffer each pass does not change the result, since only count chars are
                // appended.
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
