/*
 * Hooks that take an ad type string for shown and hidden events.
 */
package com.mitador.breakingnewsvideo.matrendingapp;

public class AdCallbacks {

    public void onAdShown(String adType) {}

    public void onAdHidden(String adType) {}
}
