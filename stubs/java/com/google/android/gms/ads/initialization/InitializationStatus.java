// Stand-in for the Google Mobile Ads InitializationStatus: a type only, no members.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
