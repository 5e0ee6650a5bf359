/*
 * Groups a NewsItem list, a TrendingItem list and an AdSettings2 object, each set and read through
 * plain accessors. AdsHelper keeps a static list of these, and shouldShowRatePrompt reads the
 * settings of its first entry.
 */
package com.mitador.breakingnewsvideo.matrendingapp;

import java.util.ArrayList;

public class AdsConfig {
    private ArrayList<NewsItem> adItems;
    private ArrayList<TrendingItem> networkItems;
    private AdSettings2 settings;

    public void setAdItems(ArrayList<NewsItem> adItems) { this.adItems = adItems; }
    public void setNetworkItems(ArrayList<TrendingItem> networkItems) { this.networkItems = networkItems; }
    public void setSettings(AdSettings2 settings) { this.settings = settings; }

    public AdSettings2 getSettings() {
        return settings;
    }
    public ArrayList<NewsItem> getAdItems() { return adItems; }
    public ArrayList<TrendingItem> getNetworkItems() { return networkItems; }
    public void onCallback(AdCallbacks callbacks) {
    }
}
