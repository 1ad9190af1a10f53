/*
 * Bridges SDK events for one interstitial to AdManager's LoadCallback after AnalyticsAdListener
 * has reported them. It holds the ad and unit id so that a successful load re-puts this ad into
 * AdManager.adCache under that unit, which keeps isLoaded and showIfLoaded pointed at this
 * instance.
 */
package app.ads.loader;

import com.google.android.gms.ads.InterstitialAd;

class InterstitialListener extends AnalyticsAdListener {

    final AdManager manager;
    final AdManager.LoadCallback callback;
    final String adUnitId;
    final InterstitialAd ad;

    InterstitialListener(AdManager manager, String adId, AdManager.LoadCallback callback, String adUnitId, InterstitialAd ad) {
        super(adId);
        this.manager = manager;
        this.callback = callback;
        this.adUnitId = adUnitId;
        this.ad = ad;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        if (callback != null) {
            callback.onClosed();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The SDK error code reaches the callback as text, for example "errorCode: 3".
        super.onAdFailedToLoad(errorCode);
        if (callback != null) {
            callback.onFailed("errorCode: "+errorCode);
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if (AdManager.adCache != null) {
            AdManager.adCache.put(adUnitId, ad);
        }
        if (callback != null) {
            callback.onLoaded(ad);
        }
    }
}
