package app.keyboard.dispatch;

import android.content.Context;

/**
 * Default handler implementation that does nothing.
 * Used as fallback for unknown error codes.
 */
public class DefaultHandler extends KeyboardHandler {
    /**
     * Leaving this empty keeps unknown status types from triggering any broadcast.
     */
    @Override
    public void show(Context context, String action) {
        // No action for default handler
    }
}
