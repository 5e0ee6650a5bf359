// Stand-in for ExoPlayer's LoaderErrorThrower: a type only, no members.
package com.google.android.exoplayer2.upstream;

public interface LoaderErrorThrower {
}
