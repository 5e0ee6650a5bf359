package com.mitador.breakingnewsvideo.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mitador.breakingnewsvideo.matrendingapp.AdsManager;
import com.mitador.breakingnewsvideomaker.R;
import com.google.android.exoplayer2.ui.PlayerView;

import e.c.b.a.h1.b0;
import e.c.b.a.h1.e0;
import e.c.b.a.h1.u;
import e.c.b.a.k1.s;
import e.c.b.a.l1.i0;
import e.c.b.a.x0;
import e.c.b.a.z;
import util.Sharer;

/**
 * Plays the finished video from the VIDEO_PATH extra and offers share targets for that same path.
 */
public class Share_Actvity_Class extends BaseActivity {

    private ImageView backButton, whatsAppButton, facebookButton, instagramButton, messengerButton, twitterButton, moreButton,homeButton;
    private PlayerView playerView;

    private x0 player;

    private boolean playWhenReady = true;
    private int resumeWindow = 0;
    private long resumePosition = 0;
    private String videoPath;

    private void initViews() {
        backButton = findViewById(R.id.btnBack);
        playerView = findViewById(R.id.videoPlayer);
        whatsAppButton = findViewById(R.id.btnWhatsApp);
        facebookButton = findViewById(R.id.btnFacebook);
        instagramButton = findViewById(R.id.btnInstagram);
        messengerButton = findViewById(R.id.btnMessanger);
        twitterButton = findViewById(R.id.btnTwitter);
        moreButton = findViewById(R.id.btnMore);
        homeButton = findViewById(R.id.btnHome);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share_Actvity_Class.this.onBackPressed();
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each static instance is null-checked because that screen may not exist. This
                // screen finishes itself last.
                if (MainActivity.instance != null){
                    MainActivity.instance.finish();
                }

                if (VideoPriviewActivity.instance != null){
                    VideoPriviewActivity.instance.finish();
                }
                if (ImageSelectionActivity.activeInstance != null){
                    ImageSelectionActivity.activeInstance.finish();
                }

                Share_Actvity_Class.this.finish();

            }
        });

        whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sharer.shareToWhatsApp(Share_Actvity_Class.this, videoPath);
            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sharer.shareToInstagram(Share_Actvity_Class.this, videoPath);
            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sharer.shareToTwitter(Share_Actvity_Class.this, videoPath);
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sharer.shareToFacebook(Share_Actvity_Class.this, videoPath);
            }
        });

        messengerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sharer.shareToMessenger(Share_Actvity_Class.this, videoPath);
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sharer.shareToOther(Share_Actvity_Class.this, videoPath);
            }
        });

    }

    /**
     * Reuses playWhenReady, resumeWindow and resumePosition saved by releasePlayer. The first
     * start begins at window 0, position 0.
     */
    private void initPlayer() {
        player = z.b(this);
        playerView.setPlayer(player);
        b0 mediaSource = buildMediaSource(Uri.parse(videoPath));
        player.b(playWhenReady);
        player.a(resumeWindow, resumePosition);
        player.a(mediaSource, false, false);
        player.a(2);
    }


    /**
     * State is read before release so the next initPlayer resumes there. player is nulled so
     * onResume can tell that it must rebuild.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_share_activity);

        final FrameLayout native_banner_frame = (FrameLayout)
                findViewById(R.id.native_banner_ad_container);

        LinearLayout adsloadview = (LinearLayout) findViewById(R.id.adsloadview);

        AdsManager.loadNativeAdWithHeight(this, native_banner_frame, adsloadview, 130);

        // Null if the extra is missing; every share button and the media source use this value.
        videoPath = getIntent().getStringExtra("VIDEO_PATH");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // When i0.a is 23 or lower, the player lives from onResume to onPause. Above that, it
        // lives from onStart to onStop. The four callbacks must stay paired this way.
        if (i0.a <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check also rebuilds the player in the onStart/onStop case if it was released
        // but onStart did not run again.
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


    /**
     * Both entries come from the same factory. The second always uses videoPath, whatever uri is
     * passed in.
     */
    private b0 buildMediaSource(Uri uri) {
        s dataSourceFactory =
                new s(this, "exoplayer-codelab");

        e0.a factory = new e0.a(dataSourceFactory);
        e0 first = factory.a(uri);
        e0 second = factory.a(Uri.parse(videoPath));

        return new u(new b0[]{first, second});
    }
}
