// Stand-in for ExoPlayer's TrackSelection: a type only, no members.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
}
