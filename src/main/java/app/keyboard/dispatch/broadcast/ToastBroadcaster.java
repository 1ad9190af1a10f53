package app.keyboard.dispatch.broadcast;

import com.ikeyboard.theme.PolygonLion.R;

import app.keyboard.dispatch.KeyboardHandler;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

/**
 * Handler that sends a broadcast carrying this theme's package and name.
 */
public class ToastBroadcaster extends KeyboardHandler {
    

    
    @Override
    public void show(Context context, String action) {
        // Plain show never requests a toast; only showWithBundle can turn it on.
        sendThemeBroadcast(context, action, false);
    }
    
    @Override
    public void showWithBundle(Context context, String action, Bundle bundle) {
        // Check if bundle contains show_toast parameter
        if (bundle != null && bundle.containsKey("show_toast")) {
            // Use the provided show_toast value
            boolean showToast = bundle.getBoolean("show_toast");
            sendThemeBroadcast(context, action, showToast);
        } else {
            // If no show_toast parameter, just send the regular broadcast
            sendThemeBroadcast(context, action, false);
        }
    }
    
    /**
     * The intent has no component or package, so it reaches every receiver registered for the
     * action.
     */
    private void sendThemeBroadcast(Context context, String action, boolean showToast) {
        Intent intent = new Intent();
        intent.putExtra("themepackname", context.getPackageName());

        String appName;

        try {
            appName = context.getString(R.string.app_name);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            // A missing app name resource falls back to a fixed label rather than failing the
            // broadcast.
            appName = "Theme";
        }

        intent.putExtra("themename", appName);
        intent.putExtra("show_toast", showToast);
        intent.setAction(action);

        context.sendBroadcast(intent);
    }
}
