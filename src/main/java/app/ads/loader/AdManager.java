/*
 * Loads and shows interstitial ads through the Google Mobile Ads SDK, keyed by ad unit id in a
 * static cache shared with InterstitialListener. load builds an InterstitialAd, attaches an
 * InterstitialListener, puts the ad in adCache and starts the request, and the listener later
 * re-puts it on success and drives the LoadCallback. isLoading and isLoaded read the cached ad's
 * state, and showIfLoaded shows the ad and then evicts it, so a unit must be loaded again before
 * it can be shown again.
 */
package app.ads.loader;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bralerix.plugin.manager.App;

import app.ads.common.util.HashUtils;
import app.ads.config.AdConfig;
import app.base.utils.DeviceUtils;
import common.util.PackageUtils;

import java.util.concurrent.ConcurrentHashMap;

public class AdManager {

    /**
     * Holds one entry per ad unit id: each new request replaces it, InterstitialListener writes it
     * again on success, and showIfLoaded removes it.
     */
    static ConcurrentHashMap<String, InterstitialAd> adCache = new ConcurrentHashMap<>();

    public static AdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final AdManager INSTANCE = new AdManager();
    }

    /**
     * True only when a cached ad for the id exists and its request is still pending; load uses it
     * to drop duplicate requests.
     */
    private boolean isLoading(String adUnitId) {
        return !TextUtils.isEmpty(adUnitId) && adCache.containsKey(adUnitId)
                && adCache.get(adUnitId)!=null && adCache.get(adUnitId).isLoading();
    }

    /**
     * Disabled interstitials, a null context or an empty unit id fail at once through onFailed,
     * and no ad is created.
     */
    public void load(Context context, String adId, String adUnitId, final LoadCallback callback) {
        if (TextUtils.isEmpty(adUnitId) || context == null || !AdConfig.interstitialEnabled) {
            if (callback != null) {
                callback.onFailed("context or admob_ad_unit_id is null");
            }
            return;
        }

        // A request already in flight for this unit returns with no callback at all, so this
        // caller hears nothing from this call.
        if (isLoading(adUnitId)) {
            return;
        }

        // A unit that has already loaded is handed to the callback without a new request.
        if (this.isLoaded(adUnitId) && callback != null) {
            callback.onLoaded(adCache.get(adUnitId));
            return;
        }

        // Built on the application context because the ad outlives this call in adCache.
        InterstitialAd interstitialAd = new InterstitialAd(context.getApplicationContext());
        interstitialAd.setAdUnitId(adUnitId);

        // The ad is cached when its request starts, so isLoading sees it while pending.
        AdListener adListener = new InterstitialListener(this, adId, callback, adUnitId, interstitialAd);

        interstitialAd.setAdListener(adListener);

        if (interstitialAd.isLoading() || interstitialAd.isLoaded()) {
            if (callback != null) {
                callback.onFailed("InterstitialAd is not init");
            }
        } else {
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            addTestDevice(requestBuilder);
            adCache.put(adUnitId, interstitialAd);
            interstitialAd.loadAd(requestBuilder.build());
            if (callback != null) {
                callback.onLoading();
            }
        }
    }

    /**
     * Shows the cached ad only when it has finished loading, then evicts it so the same ad object
     * is not shown twice; returns false when the id is empty, interstitials are off, or the ad is
     * not ready.
     */
    public boolean showIfLoaded(String adUnitId) {
        if (!TextUtils.isEmpty(adUnitId) && AdConfig.interstitialEnabled) {
            if (isLoaded(adUnitId)) {
                adCache.get(adUnitId).show();
                adCache.remove(adUnitId);
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the SDK's loaded state of the cached ad; an empty id or a missing entry counts as not
     * loaded.
     */
    public boolean isLoaded(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId))
            return false;

        if (adCache.containsKey(adUnitId) && adCache.get(adUnitId)!=null) {
            return adCache.get(adUnitId).isLoaded();
        }
        return false;
    }


    /**
     * Marks this device as a test device only when one specific package is installed; any
     * exception is caught, and the request then goes out without a test device.
     */
    private void addTestDevice(AdRequest.Builder requestBuilder) {
        if (!PackageUtils.isPackageInstalled(App.getInstance(), "com.willme.topactivity")) {
            return;
        }
        try {
            String id = DeviceUtils.getDeviceId(App.getInstance());
            if (!TextUtils.isEmpty(id)) {
                // The device id is hashed by HashUtils and upper-cased to form the id string the
                // request builder receives.
                String androidId = HashUtils.hash(id).toUpperCase();
                // Admob test device id
                requestBuilder.addTestDevice(androidId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * onLoading follows the request being sent, onLoaded comes with the ad (synchronously if it is
     * already cached), onFailed reports a failed precondition or SDK error, and onClosed reports
     * dismissal of the shown ad.
     */
    public interface LoadCallback {
        void onLoading();

        void onLoaded(Object ad);

        void onClosed();

        void onFailed(String message);
    }

    /**
     * Empty implementation for callers that need no load events.
     */
    public static class NoOpCallback implements LoadCallback {

        @Override
        public void onLoading() {

        }

        @Override
        public void onLoaded(Object ad) {

        }

        @Override
        public void onClosed() {

        }

        @Override
        public void onFailed(String message) {

        }
    }
}
