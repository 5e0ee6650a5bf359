// Stand-in for ExoPlayer's DataSource: only holds the Factory type; reads nothing.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
