/*
 * A Handler task that shows the next loading frame; rotateLogo reposts it, which forms a 600 ms
 * loop.
 */
package app.splash;

class RotateLogoTask implements Runnable {
    final SplashFragment fragment;

    RotateLogoTask(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.rotateLogo();
    }
}
