// Stand-in for the Google Mobile Ads LoadAdError: the error every stand-in load ends with.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
