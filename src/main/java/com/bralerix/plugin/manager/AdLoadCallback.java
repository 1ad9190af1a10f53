/*
 * Relays each load event from the ad loader into the shared static AdManager.state, which isLoaded
 * and toggle then read to decide whether another load may start.
 */
package com.bralerix.plugin.manager;

class AdLoadCallback extends app.ads.loader.AdManager.NoOpCallback {
    final AdManager manager;

    AdLoadCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoaded(Object res) {
        AdManager.state = AdManager.LoadState.LOADED;
    }

    @Override
    public void onLoading() {
        AdManager.state = AdManager.LoadState.LOADING;
    }

    @Override
    public void onFailed(String errMsg) {
        AdManager.state = AdManager.LoadState.FAILED;
    }
}
