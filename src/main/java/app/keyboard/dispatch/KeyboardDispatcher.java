package app.keyboard.dispatch;

import app.keyboard.dispatch.broadcast.ToastBroadcaster;
import app.theme.core.keyboard.dispatch.handler.MainKeyboardHandler;
import app.theme.core.keyboard.dispatch.handler.PreInstallKeyboardHandler;

import app.keyboard.CheckStatus;

import android.content.Context;
import android.os.Bundle;

/**
 * Handles keyboard-related actions based on check results.
 */
public class KeyboardDispatcher {

    /**
     * Dispatches a keyboard action based on the provided check status.
     *
     * @param context The application context
     * @param status The status containing the keyboard action details
     */
    public static void dispatch(Context context, CheckStatus status) {
        // The status type selects the handler family; only type 3 also looks at the keyboard type.
        int type = status.getType();
        app.keyboard.type.KeyboardHandler keyboardType = status.getKeyboardType();
        
        KeyboardHandler handler;
        switch (type) {
            case 2:
                handler = HandlerFactory.createHandler(type, ThemeKeyboardHandler.class);
                break;
                
            case 3:
                // Calling equals on keyboardType throws if the status carries no keyboard type, so
                // type 3 needs one set.
                if (keyboardType.equals(app.keyboard.type.KeyboardHandler.PRE_INSTALL_KEYBOARD)) {
                    handler = HandlerFactory.createHandler(type, PreInstallKeyboardHandler.class);
                } else {
                    handler = HandlerFactory.createHandler(type, MainKeyboardHandler.class);
                }
                break;
                
            case 4:
                handler = HandlerFactory.createHandler(type, ToastBroadcaster.class);
                break;
                
            default:
                // Unknown types fall back to a handler whose show does nothing.
                handler = HandlerFactory.createHandler(type, DefaultHandler.class);
        }
        
        // The factory result is checked for null, so a failed creation skips the action silently.
        if (handler != null) {
            handler.show(context, status.getAction());
        }
    }

    /**
     * Sends the theme broadcast with the show_toast flag set.
     *
     * @param context The application context
     * @param action The broadcast action
     */
    public static void showToast(Context context, String action) {
        // Type 4 matches the toast branch of dispatch, so both paths build the same broadcaster.
        KeyboardHandler handler = HandlerFactory.createHandler(
                4, 
                ToastBroadcaster.class);

        if (handler != null) {
            Bundle bundle = new Bundle();
            // The broadcaster only honours the flag when this key is present in the bundle.
            bundle.putBoolean("show_toast", true);
            handler.showWithBundle(context, action, bundle);
        }
    }
}
