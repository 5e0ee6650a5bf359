// Stand-in for ExoPlayer's ConcatenatingMediaSource: keeps its child sources in order.
package com.google.android.exoplayer2.source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ExoPlayer's class can also add or remove children.
 */
public final class ConcatenatingMediaSource implements MediaSource {

    private final List<MediaSource> mediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = new ArrayList<>(Arrays.asList(mediaSources));
    }

    public MediaSource getMediaSource(int index) {
        return mediaSources.get(index);
    }
}
