/*
 * Receives the splash ad loader's result. On success it marks the shared AdManager state as
 * loaded, stops the splash timers, animation and ad broadcast receiver, and stores the ad id for
 * the next screen. It then leaves the splash. A failure only records the failed state, so the
 * splash's own timeout still decides when to leave.
 */
package app.splash;

class PluginLoadListener implements app.ads.loader.MultiAdLoader.BannerLoadListener {
    final SplashFragment fragment;

    PluginLoadListener(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(Object object, String adId) {
        com.bralerix.plugin.manager.AdManager.state = com.bralerix.plugin.manager.AdManager.LoadState.LOADED;
        fragment.cancelPending();
        fragment.unregisterAdReceiver();
        fragment.adId = adId;
        fragment.skipToMain();
    }

    @Override
    public void onFailed(String message) {
        com.bralerix.plugin.manager.AdManager.state = com.bralerix.plugin.manager.AdManager.LoadState.FAILED;
    }
}
