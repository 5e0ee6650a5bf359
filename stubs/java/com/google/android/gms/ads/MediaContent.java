// Stand-in for the Google Mobile Ads MediaContent: a type only, no members.
package com.google.android.gms.ads;

public interface MediaContent {
}
