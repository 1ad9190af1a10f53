/*
 * A timeout task that leaves the splash and flags the launch as a timeout skip.
 */
package app.splash;

class SkipTask implements Runnable {
    final SplashFragment fragment;

    SkipTask(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.openMain(true);
    }
}
