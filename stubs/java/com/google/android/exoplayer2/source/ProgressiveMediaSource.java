// Stand-in for ExoPlayer's ProgressiveMediaSource: keeps its Uri, loads nothing.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public final class ProgressiveMediaSource implements MediaSource {

    private final Uri uri;

    private ProgressiveMediaSource(Uri uri) {
        this.uri = uri;
    }

    /** Not in the real source: the Uri it was made for. */
    public Uri getUri() {
        return uri;
    }

    public static final class Factory {

        /**
         * The factory is ignored here, while ExoPlayer uses it to read the media.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource(uri);
        }
    }
}
