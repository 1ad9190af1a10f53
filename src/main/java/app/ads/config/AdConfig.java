/*
 * Holds constant ad switches; the interstitial and native flags follow adsEnabled, so changing it
 * toggles all three.
 */
package app.ads.config;

public final class AdConfig {

    public static final Boolean adsEnabled = true;

    // 插屏广告开关
    public static final Boolean interstitialEnabled = adsEnabled;
    public static final Boolean forceAdsOff = false;

    public static final Boolean nativeAdsEnabled = interstitialEnabled;

}
