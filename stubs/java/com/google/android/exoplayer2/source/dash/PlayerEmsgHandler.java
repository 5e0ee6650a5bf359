// Stand-in for ExoPlayer's PlayerEmsgHandler: only holds the PlayerEmsgCallback type.
package com.google.android.exoplayer2.source.dash;

public final class PlayerEmsgHandler {

    public interface PlayerEmsgCallback {
    }
}
