/*
 * Handles a tap on the keyboard-update banner. It logs an update click tagged "banner" and then
 * opens the store page for the keyboard package captured when the banner was built.
 */
package app.splash;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
    final ThemeSplashFragment fragment;
    final String imePackage;

    BannerClickListener(ThemeSplashFragment fragment, String imePackage) {
        this.fragment = fragment;
        this.imePackage = imePackage;
    }

    @Override
    public void onClick(View v) {
        app.analytics.UpdateAnalytics.logUpdateClick("update", "banner", imePackage);
        common.util.StoreUtils.openMarket(imePackage, fragment.getActivity());
    }
}
