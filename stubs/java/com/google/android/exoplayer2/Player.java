// Stand-in for ExoPlayer's Player interface: only the members this project calls.
package com.google.android.exoplayer2;

public interface Player {

    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ALL = 2;

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    boolean isPlaying();

    void seekTo(int windowIndex, long positionMs);

    int getCurrentWindowIndex();

    long getCurrentPosition();

    void setRepeatMode(int repeatMode);

    void release();
}
