/*
 * Holds an AdLimitSettings reference, its only state, through getLimits and setLimits.
 * AdsHelper.shouldShowRatePrompt reaches it via AdsConfig.getSettings and treats null limits as no
 * prompt. The applyAdSettings overloads accept each of the ad item, count and model types.
 */
package com.mitador.breakingnewsvideo.matrendingapp;

public class AdSettings2 {
    private AdLimitSettings limits;

    public AdLimitSettings getLimits() {
        return limits;
    }

    public void setLimits(AdLimitSettings limits) {
        this.limits = limits;
    }

    public void applyAdSettings(CounterModel counterModel) {
    }

    public void applyAdSettings(ProgressModel progressModel) {
    }

    public void applyAdSettings(AdUrlItem urlItem) {
    }

    public void applyAdSettings(AdIdItem idItem) {
    }

    public void applyAdSettings(AdNameItem nameItem) {
    }

    public void applyAdSettings(AdTitleItem titleItem) {
    }

    public void applyAdSettings(AdTextItem textItem) {
    }

    public void applyAdSettings(AdTagItem tagItem) {
    }

    public void applyAdSettings(AdRetryCount retryCount) {
    }

    public void applyAdSettings(AdDisplayCount displayCount) {
    }

    public void applyAdSettings(AdDelaySettings delaySettings) {
    }
}
