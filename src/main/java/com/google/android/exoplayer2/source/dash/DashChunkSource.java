/*
 * ExoPlayer's DASH chunk-source contract: a Factory builds one source per manifest period for the
 * chosen adaptation sets, and the owner then pushes manifest refreshes and new track selections
 * into that same instance instead of building a new one.
 */
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.chunk.ChunkSource;
import com.google.android.exoplayer2.source.dash.PlayerEmsgHandler.PlayerEmsgCallback;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.LoaderErrorThrower;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.List;

public interface DashChunkSource extends ChunkSource {

  /**
   * The factory receives everything the source needs at build time, including the manifest
   * loader's error thrower, the caption formats and the callback for event-message tracks.
   */
  interface Factory {

    /**
     * Builds an instance for one manifest period and the given adaptation set indices.
     */
    DashChunkSource createDashChunkSource(LoaderErrorThrower manifestLoaderErrorThrower,
        DashManifest manifest, int periodIndex, int[] adaptationSetIndices, TrackSelection trackSelection,
        int trackType, long elapsedRealtimeOffset, boolean enableEventMessageTrack,
        List<Format> closedCaptionFormats, PlayerEmsgCallback playerEmsgCallback,
        TransferListener transferListener);
  }

  /**
   * Switches an existing instance to a newer manifest and period index.
   */
  void updateManifest(DashManifest newManifest, int periodIndex);

  /**
   * Hands the instance a replacement for the track selection it was created with.
   */
  void updateTrackSelection(TrackSelection trackSelection);
}
