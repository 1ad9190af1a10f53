package app.theme.core.keyboard.dispatch.handler;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import app.keyboard.dispatch.KeyboardHandler;

/**
 * Shows the input-method picker, so the pre-installed keyboard can be chosen.
 */
public class PreInstallKeyboardHandler extends KeyboardHandler {

    @Override
    public void show(Context context, String action) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The picker takes no target, so action is ignored and the user chooses the keyboard.
        manager.showInputMethodPicker();
    }
}
