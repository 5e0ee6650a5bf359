// Stand-in for ExoPlayer's ChunkSource: a type only, no members.
package com.google.android.exoplayer2.source.chunk;

public interface ChunkSource {
}
