// Stand-in for ExoPlayer's DashManifest: a type only, no members.
package com.google.android.exoplayer2.source.dash.manifest;

public class DashManifest {
}
