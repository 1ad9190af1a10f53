/*
 * A Handler task that advances the splash progress by one percent; advanceProgress schedules it
 * again itself.
 */
package app.splash;

class ProgressTask implements Runnable {
    final SplashFragment fragment;

    ProgressTask(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.advanceProgress();
    }
}
