package app.keyboard.dispatch;

import android.content.Context;
import android.os.Bundle;

/**
 * Carries out a keyboard action chosen by KeyboardDispatcher.
 */
public abstract class KeyboardHandler {

    /**
     * Handlers may ignore action; the settings and picker handlers open fixed screens.
     */
    public abstract void show(Context context, String action);

    /**
     * Handlers that take no extras show as usual.
     */
    public void showWithBundle(Context context, String action, Bundle bundle) {
        show(context, action);
    }
}
