// Stand-in for ExoPlayer's TransferListener: a type only, no members.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
