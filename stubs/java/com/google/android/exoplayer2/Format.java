// Stand-in for ExoPlayer's Format: a type only, no members.
package com.google.android.exoplayer2;

public final class Format {
}
