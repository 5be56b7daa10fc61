// Stand-in for Unity Ads (an ad service, not rebuilt): a placement loaded after initialize becomes
// ready on the main thread (an error without a placement id) and reports to the listener current
// at its load; show plays it through, start then a completed finish, and uses it up.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INVALID_ARGUMENT, SHOW_ERROR }

    private static IUnityAdsListener listener;
    private static final Map<String, IUnityAdsListener> listeners = new HashMap<>();
    private static final Set<String> ready = new HashSet<>();

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityListener, boolean testMode) {
        listener = unityListener;
    }

    public static void load(String placementId) {
        final IUnityAdsListener placementListener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId.isEmpty()) {
                placementListener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "No placement id");
                return;
            }
            listeners.put(placementId, placementListener);
            ready.add(placementId);
            placementListener.onUnityAdsReady(placementId);
        });
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        IUnityAdsListener placementListener = listeners.get(placementId);
        if (!ready.remove(placementId)) {
            if (listener != null) {
                listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
            }
            return;
        }
        placementListener.onUnityAdsStart(placementId);
        placementListener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
