// Stand-in for Facebook Audience Network's AdSettings: test devices are accepted and ignored.
package com.facebook.ads;

public final class AdSettings {

    private AdSettings() {
    }

    /**
     * The hash is ignored here, while Audience Network uses it to serve test ads to that device.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
