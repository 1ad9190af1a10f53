package app.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The home key closes the system dialogs; the splash then no longer opens the theme screen.
 */
class CloseDialogReceiver extends BroadcastReceiver {
    final SplashFragment fragment;

    CloseDialogReceiver(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other close reasons leave skipped unchanged; a missing reason extra never matches.
        if ("homekey".equals(intent.getStringExtra("reason"))) {
            fragment.skipped = true;
        }
    }
}
