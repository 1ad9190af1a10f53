package app.theme.core.keyboard.dispatch.handler;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.keyboard.dispatch.KeyboardHandler;

/**
 * Opens the input-method settings, where the installed keyboard can be turned on.
 */
public class MainKeyboardHandler extends KeyboardHandler {

    @Override
    public void show(Context context, String action) {
        // The action passed in is ignored; the settings screen is always opened.
        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
        // Lets the screen start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
