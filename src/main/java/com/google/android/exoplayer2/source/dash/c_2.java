package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.source.dash.k.b;

import e.c.b.a.d0;
import e.c.b.a.k1.b0;
import e.c.b.a.k1.f0;

import java.util.List;

public interface c_2 extends e.c.b.a.h1.p0.h_2 {

  interface a {

    /**
     * Builds an instance for one manifest period and the given adaptation set indices.
     */
    c_2 a(b0 manifestLoaderErrorThrower,
        b manifest, int periodIndex, int[] adaptationSetIndices, e.c.b.a.j1.j_2 trackSelection,
        int trackType, long elapsedRealtimeOffset, boolean enableEventMessageTrack,
        List<d0> closedCaptionFormats, j_2.c_2 playerEmsgCallback,
        f0 transferListener);
  }

  /**
   * Switches an existing instance to a newer manifest and period index.
   */
  void a(b newManifest, int periodIndex);

  void a(e.c.b.a.j1.j_2 eventListener);
}
