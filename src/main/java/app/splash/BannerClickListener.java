package app.splash;

import android.view.View;

/**
 * Banner tap: logs the click and opens the store for the keyboard package.
 */
class BannerClickListener implements View.OnClickListener {
    final ThemeSplashFragment fragment;
    final String adId;

    BannerClickListener(ThemeSplashFragment fragment, String adId) {
        this.fragment = fragment;
        this.adId = adId;
    }

    @Override
    public void onClick(View v) {
        app.analytics.UpdateAnalytics.logUpdateClick("update", "banner", adId);
        // getActivity() may be null if the fragment has detached.
        common.util.StoreUtils.openMarket(adId, fragment.getActivity());
    }
}
