/*
 * Slides the update banner in from above. It moves the banner up by its own measured height, makes
 * it visible, then animates it back to its resting position.
 */
package app.splash;

import android.view.View;

class BannerSlideInTask implements Runnable {
    final ThemeSplashFragment fragment;

    BannerSlideInTask(ThemeSplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The task is posted through bannerView.post after the view is added, so the height is
        // already measured here.
        fragment.bannerView.setTranslationY(-fragment.bannerView.getHeight());
        fragment.bannerView.setVisibility(View.VISIBLE);
        fragment.bannerView.animate().translationY(0.0f).start();
    }
}
