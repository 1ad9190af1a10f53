package app.ime;

import android.app.Activity;

/**
 * Lets the caller go on once the input method state can be read, on the UI thread.
 */
public class ImeStateChecker {

    public interface Callback {
        void onReady();
    }

    public static void check(Activity activity, final Callback callback) {
        // The callback always runs on the UI thread; when already on it, it runs at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onReady();
            }
        });
    }
}
