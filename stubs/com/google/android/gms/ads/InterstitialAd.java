// Stand-in for the Google Mobile Ads SDK's InterstitialAd (an ad service is not rebuilt here).
// A load stays pending until the main looper delivers onAdLoaded; only a test's own call to
// setFilled can turn fill off, for one ad unit or for all, and those loads then fail with code 3
// (no fill). show() reports opened, impression and closed, and the ad cannot be shown again.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class InterstitialAd {
    public static final int ERROR_CODE_NO_FILL = 3;

    private static final Set<String> unfilledUnits = new HashSet<>();
    private static boolean allUnfilled;

    private String adUnitId;
    private AdListener adListener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * For tests: with a null unit, turns fill on or off for every unit.
     */
    public static synchronized void setFilled(String adUnitId, boolean filled) {
        if (adUnitId == null) {
            allUnfilled = !filled;
            unfilledUnits.clear();
        } else if (filled) {
            unfilledUnits.remove(adUnitId);
        } else {
            unfilledUnits.add(adUnitId);
        }
    }

    private static synchronized boolean isFilled(String adUnitId) {
        return !allUnfilled && !unfilledUnits.contains(adUnitId);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * This stub ignores the request, unlike the SDK, which sends it; fill depends only on
     * setFilled.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = isFilled(adUnitId);
                if (adListener == null) {
                    return;
                }
                if (loaded) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdImpression();
            adListener.onAdClosed();
        }
    }
}
