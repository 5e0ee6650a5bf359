/*
 * Plays a finished video from the VIDEO_PATH extra in a looping ExoPlayer, offers buttons that
 * pass that path to Sharer for each target, and loads a native ad into a fixed container.
 * initPlayer creates the player and releasePlayer tears it down, following the lifecycle pairing
 * in onPause, onResume, onStart and onStop. releasePlayer saves playWhenReady, window and position
 * into fields that the next initPlayer restores, so playback continues where it stopped. The home
 * button finishes earlier screens through their static references and then this one.
 */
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

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import util.Sharer;

public class Share_Actvity_Class extends BaseActivity {

    private ImageView backButton, whatsAppButton, facebookButton, instagramButton, messengerButton, twitterButton, moreButton,homeButton;
    private PlayerView playerView;

    private SimpleExoPlayer player;

    /**
     * Playback state carried from one releasePlayer to the next initPlayer. The defaults start
     * playing at window 0, position 0.
     */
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
                // Each static reference is checked for null because that screen may already be
                // gone. Those screens are finished first and this one last.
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

        // Every share button hands the same videoPath to one Sharer method. moreButton uses
        // shareToOther.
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

    private void initPlayer() {
        // A new player is made on every call, so each initPlayer must be followed by releasePlayer
        // before the next one. The lifecycle pairing below keeps that order.
        player = ExoPlayerFactory.newSimpleInstance(this);
        playerView.setPlayer(player);
        MediaSource mediaSource = buildMediaSource(Uri.parse(videoPath));
        player.setPlayWhenReady(playWhenReady);
        // Seeking before prepare, and passing false for resetPosition and resetState, keeps the
        // restored window and position instead of starting from the beginning.
        player.seekTo(resumeWindow, resumePosition);
        player.prepare(mediaSource, false, false);
        // REPEAT_MODE_ALL goes back to the first source after the last one ends, so playback never
        // stops by itself.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
    }


    private void releasePlayer() {
        if (player != null) {
            // These values are read before release, since the player cannot be queried afterwards.
            // Setting player to null lets onResume see that a new one is needed.
            resumePosition = player.getCurrentPosition();
            resumeWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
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

        // Loads a native ad into native_banner_frame with a height argument of 130, passing
        // adsloadview alongside the frame.
        AdsManager.loadNativeAdWithHeight(this, native_banner_frame, adsloadview, 130);

        // Set before initViews, because the share listeners and the player built later both read
        // videoPath.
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
        // When Util.SDK_INT is 23 or lower, the player lives from onResume to onPause. Above that, it
        // lives from onStart to onStop. The four callbacks must stay paired this way.
        if (Util.SDK_INT <= 23) {
            // On these versions onResume creates a new player, so releasing here keeps one player
            // per visible period.
            releasePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, on SDK 30 onStart has already created the player, so player is non-null and
        // this is skipped. On SDK 23 or lower it always runs, after onPause released the previous
        // player.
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


    /**
     * Called from initPlayer with Uri.parse(videoPath), so both sources come from the same path
     * and the list holds the clip twice in a row. The string is the user agent for the data
     * source.
     */
    private MediaSource buildMediaSource(Uri uri) {
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(this, "exoplayer-codelab");

        ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        ProgressiveMediaSource first = factory.createMediaSource(uri);
        ProgressiveMediaSource second = factory.createMediaSource(Uri.parse(videoPath));

        return new ConcatenatingMediaSource(new MediaSource[]{first, second});
    }
}
