/*
 * Runs after ThemeSplashFragment posts it and, only while that fragment is still attached, asks
 * ImeStateChecker to check the activity's keyboard and then refresh the update banner.
 */
package app.splash;

import android.support.v4.app.FragmentActivity;

class BannerCheckTask implements Runnable {
    final ThemeSplashFragment fragment;
    final FragmentActivity activity;

    BannerCheckTask(ThemeSplashFragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        app.ime.ImeStateChecker.check(activity, new BannerReadyCallback(this));
    }
}
