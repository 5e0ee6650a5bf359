// Stand-in for Unity Ads 3's UnityAds: no placement is ever ready, so nothing is shown.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class UnityAds {

    private static final Set<IUnityAdsListener> listeners = new CopyOnWriteArraySet<>();

    private UnityAds() {
    }

    /**
     * Does nothing, so no listener ever gets onUnityAdsReady, unlike the SDK after a successful
     * initialize.
     */
    public static void initialize(Context context, String gameId, boolean testMode) {
    }

    public static void addListener(IUnityAdsListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Debug mode is ignored.
     */
    public static void setDebugMode(boolean debugMode) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    /** Nothing is ever ready: reports a show error, then finishes the placement with ERROR. */
    public static void show(Activity activity, String placementId) {
        String message = "Unity Ads show failed: Placement \"" + placementId + "\" is not ready";
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IUnityAdsListener listener : listeners) {
                listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, message);
                listener.onUnityAdsFinish(placementId, FinishState.ERROR);
            }
        });
    }

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED,
        INITIALIZE_FAILED,
        INVALID_ARGUMENT,
        SHOW_ERROR,
        INTERNAL_ERROR
    }
}
