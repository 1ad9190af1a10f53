package app.keyboard.dispatch;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the theme keyboard's own screen for its apply-theme action.
 */
public class ThemeKeyboardHandler extends KeyboardHandler {

    @Override
    public void show(Context context, String action) {
        Intent intent = new Intent(action);
        // Needed whenever the context is not an activity, such as a receiver's.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
