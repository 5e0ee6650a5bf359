// Stand-in for ExoPlayer's MediaSource: a type only, no members.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
