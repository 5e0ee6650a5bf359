// Stand-in for ExoPlayer's PlayerView: an empty FrameLayout that keeps its player; draws no video.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {

    private Player player;

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayer(Player player) {
        // The player is only stored here, while ExoPlayer's PlayerView also shows its video and
        // controls.
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
