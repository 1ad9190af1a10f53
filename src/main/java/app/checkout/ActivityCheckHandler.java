package app.checkout;

import android.app.Activity;
import android.content.Intent;

import app.keyboard.CheckStatus;
import app.keyboard.dispatch.KeyboardDispatcher;

/**
 * For the keyboard in use: sends it the theme, opens it and waits for the user to come back.
 */
public class ActivityCheckHandler extends BaseCheckHandler {
    public ActivityCheckHandler(CheckStatus status) {
        super(status);
    }

    @Override
    protected int apply(Activity activity) {
        KeyboardDispatcher.dispatch(activity, status);
        // A keyboard with no launcher activity still gets the theme but is not opened; the screen
        // waits all the same.
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(status.getChannel());
        if (launch != null) {
            activity.startActivity(launch);
        }
        return STATE_WAITING;
    }
}
