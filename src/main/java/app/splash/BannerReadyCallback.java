/*
 * Passes ImeStateChecker's ready signal on to the fragment held by the originating check task,
 * which then rebuilds or removes its update banner.
 */
package app.splash;

class BannerReadyCallback implements app.ime.ImeStateChecker.Callback {
    final BannerCheckTask checkTask;

    BannerReadyCallback(BannerCheckTask checkTask) {
        this.checkTask = checkTask;
    }

    @Override
    public void onReady() {
        checkTask.fragment.refreshBanner();
    }
}
