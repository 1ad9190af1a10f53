/*
 * Maps SDK ad lifecycle events to analytics events tagged with the placement id given at
 * construction. InterstitialListener extends it and calls super, so reporting happens before its
 * own callbacks.
 */
package app.ads.loader;

import com.google.android.gms.ads.AdListener;
import com.bralerix.plugin.manager.App;

import app.analytics.AnalyticsReporter;

public class AnalyticsAdListener extends AdListener {

    /**
     * Placement tag sent with every event.
     */
    private String adId;

    public AnalyticsAdListener(String adId) {
        this.adId = adId;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        AnalyticsReporter.report(App.getInstance(), adId, "ad_closed", null);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The error code is not forwarded to analytics.
        AnalyticsReporter.report(App.getInstance(), this.adId, "ad_failed", null);
    }

    @Override
    public void onAdLoaded() {
        AnalyticsReporter.report(App.getInstance(), adId, "ad_success", null);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        AnalyticsReporter.report(App.getInstance(), this.adId, "ad_show", null);
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        AnalyticsReporter.report(App.getInstance(), this.adId, "ad_click", null);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        // Reported under the same event name as onAdOpened.
        AnalyticsReporter.report(App.getInstance(), this.adId, "ad_show", null);
    }

}
