package common.mvp;

/**
 * Drives a view through its screen's lifecycle.
 */
public interface Presenter {
    /**
     * Called as the screen lifecycle runs: create, then resume and pause, then destroy.
     */
    void onCreate();

    void onResume();

    void onPause();

    void onDestroy();
}
