/*
 * Holds one int that AdsHelper.shouldShowRatePrompt requires above zero before allowing the
 * prompt.
 */
package com.mitador.breakingnewsvideo.matrendingapp;

public class AdLimitSettings {
    private int value;

    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }

    public void handleValue(String value) {
    }
}
