package app.checkout;

import android.app.Activity;

import app.keyboard.CheckStatus;

/**
 * Applies the theme for a check status and shows the apply ad it is given, if loaded.
 */
public abstract class BaseCheckHandler {
    /**
     * Returned while the keyboard is open and the theme screen waits for the user to return.
     */
    public static final int STATE_WAITING = 144;

    /**
     * The check this handler was made for; fixed for the handler's life.
     */
    protected final CheckStatus status;

    protected BaseCheckHandler(CheckStatus status) {
        this.status = status;
    }

    /**
     * The ad is shown before the theme is applied; the result is what apply returns, STATE_WAITING
     * or another state.
     */
    public int check(Activity activity, String adUnitId) {
        app.ads.loader.AdManager.getInstance().showIfLoaded(adUnitId);
        return apply(activity);
    }

    protected abstract int apply(Activity activity);

    /**
     * Called when the user comes back while the theme screen waits; nothing is held open, so there
     * is nothing to end.
     */
    public void cancel() {
    }
}
